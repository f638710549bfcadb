/*
 * Holds one row of twenty-four nullable values keyed by tenantNo, posCd and closureId, as a
 * subclass of TRow. The fields are closure data (closureTs, closureDay, firstSalesInvId and
 * lastSalesInvId, and a closureFromTs to closureToTs pair) plus a block of bu-prefixed strings for
 * names, address, contact, tax ids and bank details. isEqual compares all of them, copy moves all
 * of them between instances, and getKey uses only the three key fields. Setters store whatever
 * they receive, so no ordering between the from and to values or the first and last ids is
 * enforced.
 */
package de.mibetix.pos.beans;

import net.taldatec.util.Utils;

public class PosClosure extends net.taldatec.transaction.TRow {
        /**
         * Fixed serialization version. Changing it makes previously serialized instances fail to
         * deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;


        /**
         * tenantNo, posCd and closureId form the key used by getKey; all later fields are payload.
         */
        private java.lang.Integer tenantNo;
        private java.lang.String posCd;
        private java.lang.Integer closureId;
        /**
         * The four Date fields hold mutable objects by reference. Getters return and setters keep
         * the caller's instance, so calling setTime on a Date obtained from a getter changes this
         * row's value as well.
         */
        private java.util.Date closureTs;
        private java.util.Date closureDay;
        /**
         * Nothing here relates firstSalesInvId to lastSalesInvId. A caller treating them as a
         * range must itself handle null values and a first id greater than the last.
         */
        private java.lang.Integer firstSalesInvId;
        private java.lang.Integer lastSalesInvId;
        /**
         * closureFromTs and closureToTs are likewise independent: neither needs to be set, and the
         * from value is not required to precede the to value.
         */
        private java.util.Date closureFromTs;
        private java.util.Date closureToTs;
        /**
         * The bu fields from buNm1 to buBic are plain strings with no format checks. isEqual and
         * copy handle them in this declaration order.
         */
        private java.lang.String buNm1;
        private java.lang.String buNm2;
        private java.lang.String buStreet;
        private java.lang.String buCountryCd;
        private java.lang.String buPostalCd;
        private java.lang.String buCity;
        private java.lang.String buEmail;
        private java.lang.String buPhone;
        private java.lang.String buWeb;
        private java.lang.String buTaxId;
        private java.lang.String buEuTaxId;
        private java.lang.String buIban;
        private java.lang.String buBankAcctHolder;
        private java.lang.String buBankNm;
        private java.lang.String buBic;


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

        public java.lang.Integer getClosureId() {
                return this.closureId;
        }

        public void setClosureId(java.lang.Integer closureId) {
                this.closureId = closureId;
        }

        public java.util.Date getClosureTs() {
                return this.closureTs;
        }

        public void setClosureTs(java.util.Date closureTs) {
                this.closureTs = closureTs;
        }

        public java.util.Date getClosureDay() {
                return this.closureDay;
        }

        public void setClosureDay(java.util.Date closureDay) {
                this.closureDay = closureDay;
        }

        public java.lang.Integer getFirstSalesInvId() {
                return this.firstSalesInvId;
        }

        public void setFirstSalesInvId(java.lang.Integer firstSalesInvId) {
                this.firstSalesInvId = firstSalesInvId;
        }

        public java.lang.Integer getLastSalesInvId() {
                return this.lastSalesInvId;
        }

        public void setLastSalesInvId(java.lang.Integer lastSalesInvId) {
                this.lastSalesInvId = lastSalesInvId;
        }

        public java.util.Date getClosureFromTs() {
                return this.closureFromTs;
        }

        public void setClosureFromTs(java.util.Date closureFromTs) {
                this.closureFromTs = closureFromTs;
        }

        public java.util.Date getClosureToTs() {
                return this.closureToTs;
        }

        public void setClosureToTs(java.util.Date closureToTs) {
                this.closureToTs = closureToTs;
        }

        public java.lang.String getBuNm1() {
                return this.buNm1;
        }

        public void setBuNm1(java.lang.String buNm1) {
                this.buNm1 = buNm1;
        }

        public java.lang.String getBuNm2() {
                return this.buNm2;
        }

        public void setBuNm2(java.lang.String buNm2) {
                this.buNm2 = buNm2;
        }

        public java.lang.String getBuStreet() {
                return this.buStreet;
        }

        public void setBuStreet(java.lang.String buStreet) {
                this.buStreet = buStreet;
        }

        public java.lang.String getBuCountryCd() {
                return this.buCountryCd;
        }

        public void setBuCountryCd(java.lang.String buCountryCd) {
                this.buCountryCd = buCountryCd;
        }

        public java.lang.String getBuPostalCd() {
                return this.buPostalCd;
        }

        public void setBuPostalCd(java.lang.String buPostalCd) {
                this.buPostalCd = buPostalCd;
        }

        public java.lang.String getBuCity() {
                return this.buCity;
        }

        public void setBuCity(java.lang.String buCity) {
                this.buCity = buCity;
        }

        public java.lang.String getBuEmail() {
                return this.buEmail;
        }

        public void setBuEmail(java.lang.String buEmail) {
                this.buEmail = buEmail;
        }

        public java.lang.String getBuPhone() {
                return this.buPhone;
        }

        public void setBuPhone(java.lang.String buPhone) {
                this.buPhone = buPhone;
        }

        public java.lang.String getBuWeb() {
                return this.buWeb;
        }

        public void setBuWeb(java.lang.String buWeb) {
                this.buWeb = buWeb;
        }

        public java.lang.String getBuTaxId() {
                return this.buTaxId;
        }

        public void setBuTaxId(java.lang.String buTaxId) {
                this.buTaxId = buTaxId;
        }

        public java.lang.String getBuEuTaxId() {
                return this.buEuTaxId;
        }

        public void setBuEuTaxId(java.lang.String buEuTaxId) {
                this.buEuTaxId = buEuTaxId;
        }

        public java.lang.String getBuIban() {
                return this.buIban;
        }

        public void setBuIban(java.lang.String buIban) {
                this.buIban = buIban;
        }

        public java.lang.String getBuBankAcctHolder() {
                return this.buBankAcctHolder;
        }

        public void setBuBankAcctHolder(java.lang.String buBankAcctHolder) {
                this.buBankAcctHolder = buBankAcctHolder;
        }

        public java.lang.String getBuBankNm() {
                return this.buBankNm;
        }

        public void setBuBankNm(java.lang.String buBankNm) {
                this.buBankNm = buBankNm;
        }

        public java.lang.String getBuBic() {
                return this.buBic;
        }

        public void setBuBic(java.lang.String buBic) {
                this.buBic = buBic;
        }



        /**
         * Adds no field handling of its own; the result is whatever the superclass clone returns.
         */
        public Object clone() throws CloneNotSupportedException {
                return super.clone();
        }

        /**
         * Checks all twenty-four fields with Utils.equals in declaration order and stops at the
         * first difference. Rows sharing tenantNo, posCd and closureId, and therefore the same
         * getKey value, still compare unequal if, for example, only buPhone differs. other must
         * not be null, because its getters are called directly.
         */
        public boolean isEqual(PosClosure other) {
                if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
                        return false;
                }
                if (!Utils.equals(this.getPosCd(), other.getPosCd())) {
                        return false;
                }
                if (!Utils.equals(this.getClosureId(), other.getClosureId())) {
                        return false;
                }
                if (!Utils.equals(this.getClosureTs(), other.getClosureTs())) {
                        return false;
                }
                if (!Utils.equals(this.getClosureDay(), other.getClosureDay())) {
                        return false;
                }
                if (!Utils.equals(this.getFirstSalesInvId(), other.getFirstSalesInvId())) {
                        return false;
                }
                if (!Utils.equals(this.getLastSalesInvId(), other.getLastSalesInvId())) {
                        return false;
                }
                if (!Utils.equals(this.getClosureFromTs(), other.getClosureFromTs())) {
                        return false;
                }
                if (!Utils.equals(this.getClosureToTs(), other.getClosureToTs())) {
                        return false;
                }
                if (!Utils.equals(this.getBuNm1(), other.getBuNm1())) {
                        return false;
                }
                if (!Utils.equals(this.getBuNm2(), other.getBuNm2())) {
                        return false;
                }
                if (!Utils.equals(this.getBuStreet(), other.getBuStreet())) {
                        return false;
                }
                if (!Utils.equals(this.getBuCountryCd(), other.getBuCountryCd())) {
                        return false;
                }
                if (!Utils.equals(this.getBuPostalCd(), other.getBuPostalCd())) {
                        return false;
                }
                if (!Utils.equals(this.getBuCity(), other.getBuCity())) {
                        return false;
                }
                if (!Utils.equals(this.getBuEmail(), other.getBuEmail())) {
                        return false;
                }
                if (!Utils.equals(this.getBuPhone(), other.getBuPhone())) {
                        return false;
                }
                if (!Utils.equals(this.getBuWeb(), other.getBuWeb())) {
                        return false;
                }
                if (!Utils.equals(this.getBuTaxId(), other.getBuTaxId())) {
                        return false;
                }
                if (!Utils.equals(this.getBuEuTaxId(), other.getBuEuTaxId())) {
                        return false;
                }
                if (!Utils.equals(this.getBuIban(), other.getBuIban())) {
                        return false;
                }
                if (!Utils.equals(this.getBuBankAcctHolder(), other.getBuBankAcctHolder())) {
                        return false;
                }
                if (!Utils.equals(this.getBuBankNm(), other.getBuBankNm())) {
                        return false;
                }
                if (!Utils.equals(this.getBuBic(), other.getBuBic())) {
                        return false;
                }
                return true;
        }


        /**
         * Never reads this; it writes every field of from into to through the setters. Strings and
         * integers are immutable, but the four Dates end up shared: after copying, calling setTime
         * on to.getClosureTs() also changes the closureTs of from. A caller needing independent
         * timestamps must set new Date objects on one side after the copy. Neither argument may be
         * null.
         */
        public void copy(PosClosure to, PosClosure from) {
                to.setTenantNo(from.getTenantNo());
                to.setPosCd(from.getPosCd());
                to.setClosureId(from.getClosureId());
                to.setClosureTs(from.getClosureTs());
                to.setClosureDay(from.getClosureDay());
                to.setFirstSalesInvId(from.getFirstSalesInvId());
                to.setLastSalesInvId(from.getLastSalesInvId());
                to.setClosureFromTs(from.getClosureFromTs());
                to.setClosureToTs(from.getClosureToTs());
                to.setBuNm1(from.getBuNm1());
                to.setBuNm2(from.getBuNm2());
                to.setBuStreet(from.getBuStreet());
                to.setBuCountryCd(from.getBuCountryCd());
                to.setBuPostalCd(from.getBuPostalCd());
                to.setBuCity(from.getBuCity());
                to.setBuEmail(from.getBuEmail());
                to.setBuPhone(from.getBuPhone());
                to.setBuWeb(from.getBuWeb());
                to.setBuTaxId(from.getBuTaxId());
                to.setBuEuTaxId(from.getBuEuTaxId());
                to.setBuIban(from.getBuIban());
                to.setBuBankAcctHolder(from.getBuBankAcctHolder());
                to.setBuBankNm(from.getBuBankNm());
                to.setBuBic(from.getBuBic());
        }


        /**
         * Joins getKeyMember of tenantNo, posCd and closureId with semicolons, giving three
         * segments such as m1;m2;m3. None of the timestamps, invoice ids or bu fields take part,
         * so two instances with equal keys may differ in every other field. Any map keyed by this
         * string would treat such instances as one row.
         */
        public String getKey() {
                String s = "";
                s += this.getKeyMember(this.getTenantNo());
                s += ";" + this.getKeyMember(this.getPosCd());
                // closureId comes last, so keys for the same tenantNo and posCd differ only in
                // their final segment.
                s += ";" + this.getKeyMember(this.getClosureId());
                return s;
        }

}
