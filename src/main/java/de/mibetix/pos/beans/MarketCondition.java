/*
 * Holds one row of twelve nullable values under a five-part key (tenantNo, companyNo,
 * departmentNo, marketNo and conditionCd) as a subclass of TRow. Setters store whatever they are
 * given, so the class enforces no ranges, ordering or non-null rules of its own. isEqual compares
 * all twelve values, copy transfers all twelve between two instances, and getKey builds a
 * semicolon-joined identity from the five key fields only.
 */
package de.mibetix.pos.beans;

import net.taldatec.util.Utils;

public class MarketCondition extends net.taldatec.transaction.TRow {
        /**
         * Fixed serialization version. Changing it makes previously serialized instances fail to
         * deserialize with InvalidClassException.
         */
        private static final long serialVersionUID = 1L;


        /**
         * The fields from here through conditionCd form the key that getKey returns. The seven
         * after it are payload that only isEqual and copy look at.
         */
        private java.lang.Integer tenantNo;
        private java.lang.Integer companyNo;
        private java.lang.Integer departmentNo;
        private java.lang.Integer marketNo;
        private java.lang.String conditionCd;
        private java.lang.Integer salesPricelistId;
        private java.lang.String itemConditionCd;
        private java.lang.String salesCreditCd;
        private java.lang.String aboCardConditionCd;
        /**
         * These three a-prefixed fields have the same types as salesPricelistId, itemConditionCd
         * and salesCreditCd. They are handled after aboCardConditionCd in isEqual and copy.
         */
        private java.lang.Integer aSalesPricelistId;
        private java.lang.String aItemConditionCd;
        private java.lang.String aSalesCreditCd;


        public java.lang.Integer getTenantNo() {
                return this.tenantNo;
        }

        public void setTenantNo(java.lang.Integer tenantNo) {
                this.tenantNo = tenantNo;
        }

        public java.lang.Integer getCompanyNo() {
                return this.companyNo;
        }

        public void setCompanyNo(java.lang.Integer companyNo) {
                this.companyNo = companyNo;
        }

        public java.lang.Integer getDepartmentNo() {
                return this.departmentNo;
        }

        public void setDepartmentNo(java.lang.Integer departmentNo) {
                this.departmentNo = departmentNo;
        }

        public java.lang.Integer getMarketNo() {
                return this.marketNo;
        }

        public void setMarketNo(java.lang.Integer marketNo) {
                this.marketNo = marketNo;
        }

        public java.lang.String getConditionCd() {
                return this.conditionCd;
        }

        public void setConditionCd(java.lang.String conditionCd) {
                this.conditionCd = conditionCd;
        }

        public java.lang.Integer getSalesPricelistId() {
                return this.salesPricelistId;
        }

        public void setSalesPricelistId(java.lang.Integer salesPricelistId) {
                this.salesPricelistId = salesPricelistId;
        }

        public java.lang.String getItemConditionCd() {
                return this.itemConditionCd;
        }

        public void setItemConditionCd(java.lang.String itemConditionCd) {
                this.itemConditionCd = itemConditionCd;
        }

        public java.lang.String getSalesCreditCd() {
                return this.salesCreditCd;
        }

        public void setSalesCreditCd(java.lang.String salesCreditCd) {
                this.salesCreditCd = salesCreditCd;
        }

        public java.lang.String getAboCardConditionCd() {
                return this.aboCardConditionCd;
        }

        public void setAboCardConditionCd(java.lang.String aboCardConditionCd) {
                this.aboCardConditionCd = aboCardConditionCd;
        }

        public java.lang.Integer getASalesPricelistId() {
                return this.aSalesPricelistId;
        }

        public void setASalesPricelistId(java.lang.Integer aSalesPricelistId) {
                this.aSalesPricelistId = aSalesPricelistId;
        }

        public java.lang.String getAItemConditionCd() {
                return this.aItemConditionCd;
        }

        public void setAItemConditionCd(java.lang.String aItemConditionCd) {
                this.aItemConditionCd = aItemConditionCd;
        }

        public java.lang.String getASalesCreditCd() {
                return this.aSalesCreditCd;
        }

        public void setASalesCreditCd(java.lang.String aSalesCreditCd) {
                this.aSalesCreditCd = aSalesCreditCd;
        }



        /**
         * Adds no field handling of its own; the result is whatever the superclass clone returns.
         */
        public Object clone() throws CloneNotSupportedException {
                return super.clone();
        }

        /**
         * Compares field by field in declaration order with Utils.equals and returns false at the
         * first mismatch, so later getters are not called once one value differs. All twelve
         * fields count, unlike in getKey: two rows with the same key but different salesCreditCd
         * are unequal here. other must not be null, because its getters are called directly.
         */
        public boolean isEqual(MarketCondition other) {
                if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
                        return false;
                }
                if (!Utils.equals(this.getCompanyNo(), other.getCompanyNo())) {
                        return false;
                }
                if (!Utils.equals(this.getDepartmentNo(), other.getDepartmentNo())) {
                        return false;
                }
                if (!Utils.equals(this.getMarketNo(), other.getMarketNo())) {
                        return false;
                }
                if (!Utils.equals(this.getConditionCd(), other.getConditionCd())) {
                        return false;
                }
                if (!Utils.equals(this.getSalesPricelistId(), other.getSalesPricelistId())) {
                        return false;
                }
                if (!Utils.equals(this.getItemConditionCd(), other.getItemConditionCd())) {
                        return false;
                }
                if (!Utils.equals(this.getSalesCreditCd(), other.getSalesCreditCd())) {
                        return false;
                }
                if (!Utils.equals(this.getAboCardConditionCd(), other.getAboCardConditionCd())) {
                        return false;
                }
                if (!Utils.equals(this.getASalesPricelistId(), other.getASalesPricelistId())) {
                        return false;
                }
                if (!Utils.equals(this.getAItemConditionCd(), other.getAItemConditionCd())) {
                        return false;
                }
                if (!Utils.equals(this.getASalesCreditCd(), other.getASalesCreditCd())) {
                        return false;
                }
                return true;
        }


        /**
         * Never reads this; it writes every field of from into to through the setters, so it can
         * be called on any instance, including to or from. Values are assigned rather than
         * duplicated, and since Integer and String are immutable the two rows share no changeable
         * state afterwards. Neither argument may be null.
         */
        public void copy(MarketCondition to, MarketCondition from) {
                to.setTenantNo(from.getTenantNo());
                to.setCompanyNo(from.getCompanyNo());
                to.setDepartmentNo(from.getDepartmentNo());
                to.setMarketNo(from.getMarketNo());
                to.setConditionCd(from.getConditionCd());
                to.setSalesPricelistId(from.getSalesPricelistId());
                to.setItemConditionCd(from.getItemConditionCd());
                to.setSalesCreditCd(from.getSalesCreditCd());
                to.setAboCardConditionCd(from.getAboCardConditionCd());
                to.setASalesPricelistId(from.getASalesPricelistId());
                to.setAItemConditionCd(from.getAItemConditionCd());
                to.setASalesCreditCd(from.getASalesCreditCd());
        }


        /**
         * Joins the getKeyMember result for each of the five key fields with a semicolon, adding
         * four separators. With tenantNo 1, companyNo 2, departmentNo 3, marketNo 4 and
         * conditionCd X, the result is the getKeyMember value of each, in that order, as
         * m1;m2;m3;m4;m5. Reordering these lines or changing the separator changes every key
         * produced.
         */
        public String getKey() {
                String s = "";
                s += this.getKeyMember(this.getTenantNo());
                s += ";" + this.getKeyMember(this.getCompanyNo());
                s += ";" + this.getKeyMember(this.getDepartmentNo());
                s += ";" + this.getKeyMember(this.getMarketNo());
                s += ";" + this.getKeyMember(this.getConditionCd());
                return s;
        }

}
