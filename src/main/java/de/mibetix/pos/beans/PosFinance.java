/*
 * Holds one row of eight nullable values keyed by tenantNo and posCd, as a subclass of TRow:
 * string codes, costCenter1 and two Boolean flags. isEqual compares all eight fields, copy
 * transfers all eight, and getKey uses only the two key fields.
 */
package de.mibetix.pos.beans;

import net.taldatec.util.Utils;

public class PosFinance extends net.taldatec.transaction.TRow {
        private static final long serialVersionUID = 1L;


        private java.lang.Integer tenantNo;
        private java.lang.String posCd;
        private java.lang.String consultantCd;
        private java.lang.String clientCd;
        private java.lang.String costCenter1;
        private java.lang.String posAccountCd;
        /**
         * Both flags are Boolean objects rather than primitives, so each can be TRUE, FALSE or
         * null. Unboxing a null flag into a boolean throws NullPointerException.
         */
        private java.lang.Boolean lockedInValues;
        private java.lang.Boolean accountSwitch;


        public java.lang.Integer getTenantNo() {
                return this.tenantNo;
        }

        public void setTenantNo(java.lang.Integer tenantNo) {
                this.tenantNo = tenantNo;
        }

        public java.lang.String getPosCd() {
                return this.posCd;
        }

        public void setPosCd(java.lang.String posCd) {
                this.posCd = posCd;
        }

        public java.lang.String getConsultantCd() {
                return this.consultantCd;
        }

        public void setConsultantCd(java.lang.String consultantCd) {
                this.consultantCd = consultantCd;
        }

        public java.lang.String getClientCd() {
                return this.clientCd;
        }

        public void setClientCd(java.lang.String clientCd) {
                this.clientCd = clientCd;
        }

        public java.lang.String getCostCenter1() {
                return this.costCenter1;
        }

        public void setCostCenter1(java.lang.String costCenter1) {
                this.costCenter1 = costCenter1;
        }

        public java.lang.String getPosAccountCd() {
                return this.posAccountCd;
        }

        public void setPosAccountCd(java.lang.String posAccountCd) {
                this.posAccountCd = posAccountCd;
        }

        public java.lang.Boolean getLockedInValues() {
                return this.lockedInValues;
        }

        public void setLockedInValues(java.lang.Boolean lockedInValues) {
                this.lockedInValues = lockedInValues;
        }

        public java.lang.Boolean getAccountSwitch() {
                return this.accountSwitch;
        }

        public void setAccountSwitch(java.lang.Boolean accountSwitch) {
                this.accountSwitch = accountSwitch;
        }



        public Object clone() throws CloneNotSupportedException {
                return super.clone();
        }

        /**
         * Compares the eight fields with Utils.equals in declaration order and returns false at
         * the first mismatch. Two rows for the same tenantNo and posCd that differ only in
         * accountSwitch compare unequal here, even though getKey gives them the same value. other
         * must not be null, because its getters are called directly.
         */
        public boolean isEqual(PosFinance other) {
                if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
                        return false;
                }
                if (!Utils.equals(this.getPosCd(), other.getPosCd())) {
                        return false;
                }
                if (!Utils.equals(this.getConsultantCd(), other.getConsultantCd())) {
                        return false;
                }
                if (!Utils.equals(this.getClientCd(), other.getClientCd())) {
                        return false;
                }
                if (!Utils.equals(this.getCostCenter1(), other.getCostCenter1())) {
                        return false;
                }
                if (!Utils.equals(this.getPosAccountCd(), other.getPosAccountCd())) {
                        return false;
                }
                if (!Utils.equals(this.getLockedInValues(), other.getLockedInValues())) {
                        return false;
                }
                if (!Utils.equals(this.getAccountSwitch(), other.getAccountSwitch())) {
                        return false;
                }
                return true;
        }


        /**
         * Never reads this; it writes all eight fields of from into to through the setters.
         * Integer, String and Boolean are immutable, so the two instances share no changeable
         * state afterwards. Neither argument may be null.
         */
        public void copy(PosFinance to, PosFinance from) {
                to.setTenantNo(from.getTenantNo());
                to.setPosCd(from.getPosCd());
                to.setConsultantCd(from.getConsultantCd());
                to.setClientCd(from.getClientCd());
                to.setCostCenter1(from.getCostCenter1());
                to.setPosAccountCd(from.getPosAccountCd());
                to.setLockedInValues(from.getLockedInValues());
                to.setAccountSwitch(from.getAccountSwitch());
        }


        /**
         * Returns getKeyMember of tenantNo and getKeyMember of posCd joined by one semicolon. The
         * codes, cost center and flags do not affect it, so every row with the same tenantNo and
         * posCd yields the same key.
         */
        public String getKey() {
                String s = "";
                s += this.getKeyMember(this.getTenantNo());
                s += ";" + this.getKeyMember(this.getPosCd());
                return s;
        }

}
