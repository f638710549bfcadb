/*
 * Holds the stored values of one sales invoice position as boxed fields, so each value can be
 * null, and exposes each through a plain getter and setter that store or return the reference
 * without checks or conversions. No value is derived from another here: rebate, tax, net, gross
 * and commission figures are only kept, so whoever fills the row keeps them consistent. Identity
 * comes from getKey, which joins four of the fields. isEqual compares every field declared here,
 * and copy transfers every field declared here. clone is left entirely to the TRow base class.
 */
package de.mibetix.pos.beans;

import net.taldatec.util.Utils;

public class SalesInvPosition
    extends
      net.taldatec.transaction.TRow
{

    /**
     * If instances are serialized through TRow, Java serialization checks this exact name and
     * type; a fixed 1L lets a stream written before a field was added still load, with the added
     * field left null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The two codes are distinct int values, 1 and 2, so a stored int tells them apart; no field
     * of this class holds either code.
     */
    public static final int SOURCE_LIST_PRICE = 1;
    public static final int SOURCE_USER_SUPPLIED = 2;

    /**
     * These first four fields are the parts getKey joins in this order, so changing any of them
     * after the row is keyed changes its identity.
     */
    private java.lang.Integer tenantNo;
    private java.lang.String posCd;
    private java.lang.Integer salesInvId;
    private java.lang.Integer salesInvPositionId;
    /**
     * Organisational and delivery-note numbers; isEqual compares them but getKey does not, so two
     * rows can share a key and still differ here.
     */
    private java.lang.Integer companyNo;
    private java.lang.Integer departmentNo;
    private java.lang.Integer salesDlnId;
    private java.lang.String itemCd;
    private java.lang.String itemNm;
    private java.lang.String unitCd;
    /**
     * Boolean wrapper with three states: code such as if (getStockable()) throws
     * NullPointerException on auto-unboxing while the field is unset.
     */
    private java.lang.Boolean stockable;
    /**
     * Double wrapper, so an unset amount is null rather than 0.0; arithmetic on getAmount()
     * unboxes and throws NullPointerException when null.
     */
    private java.lang.Double amount;
    private java.lang.String salesPricelistNm;
    private java.lang.String salesPricelistInstanceNm;
    /**
     * A java.util.Date is mutable and is stored by reference, so the caller that passed it in
     * still shares it with this row.
     */
    private java.util.Date salesPricelistValidFrom;
    /**
     * Boolean wrapper like stockable; any branch on it must handle null before unboxing.
     */
    private java.lang.Boolean grossPrice;
    private java.lang.Double listPrice;
    private java.lang.String itemConditionGroupNm;
    /**
     * Rate and applied-amount pairs are stored independently; setting the rate never updates the
     * applied price, and the reverse is also true.
     */
    private java.lang.Double itemRebateRatePercent;
    private java.lang.Double appliedItemRebatePrice;
    private java.lang.Boolean itemSpecialPrice;
    private java.lang.Double specialPrice;
    private java.lang.Double itemPrice;
    private java.lang.String itemTaxCd;
    /**
     * Base, price, rate and applied values for this stage are four separate fields; no invariant
     * between them is enforced here.
     */
    private java.lang.Double posRebateBasePrice;
    private java.lang.Double posRebatePrice;
    private java.lang.Double posRebateRatePercent;
    private java.lang.Double appliedPosRebatePrice;
    /**
     * Same layout as the stage above but with no separate rebate price field, so only three values
     * are stored for this stage.
     */
    private java.lang.Double invRebateBasePrice;
    private java.lang.Double invRebateRatePercent;
    private java.lang.Double appliedInvRebatePrice;
    /**
     * Result values are stored as given, never computed from item price, rebates or tax rate
     * inside this class.
     */
    private java.lang.Double positionNetPrice;
    private java.lang.String taxCd;
    private java.lang.String taxNm;
    private java.lang.String taxDesc;
    /**
     * Tax rate is held as a Double percent value next to the code, name and description strings;
     * the class keeps no link between them.
     */
    private java.lang.Double taxRatePercent;
    private java.lang.Double positionTaxPrice;
    private java.lang.Double positionGrossPrice;
    /**
     * Commission values are plain stored Doubles, compared and copied like every other field.
     */
    private java.lang.Double positionCommissionPrice;
    private java.lang.Double commissionOnSales;
    /**
     * Number and name are stored separately, so a number can be set while the name stays null and
     * the reverse.
     */
    private java.lang.Integer employeeNo;
    private java.lang.String employeeNm;
    private java.lang.Integer professionNo;
    private java.lang.String professionNm;
    /**
     * Three package strings with no cross-check between them.
     */
    private java.lang.String packageItemCd;
    private java.lang.String packageItemNm;
    private java.lang.String packageCd;
    private java.lang.String reportingCd;
    private java.lang.String reportingNm;
    /**
     * Boolean wrapper for the contract flag plus the contract number; the number may be set while
     * the flag is null or false, since nothing here ties them together.
     */
    private java.lang.Boolean customerContract;
    private java.lang.Integer customerContractNo;
    /**
     * Condition and card values are independent fields; ccUsed is another three-state Boolean.
     */
    private java.util.Date ccConditionValidFrom;
    private java.lang.String ccConditionCardNo;
    private java.lang.String ccConditionCardNm;
    private java.lang.String ccConditionCd;
    private java.lang.String ccCardUid;
    private java.lang.Boolean ccUsed;
    private java.lang.String itemMappingGroupCd;

    /**
     * Getters for these fields are named getASalesPricelistId, getVCustomerContractNo and so on;
     * under the JavaBeans decapitalize rule a name whose first two letters are capitals keeps its
     * case, so the bean property is "ASalesPricelistId", not "aSalesPricelistId".
     */
    private java.lang.Integer aSalesPricelistId;
    private java.lang.Integer vCustomerContractNo;
    /**
     * Two mutable Dates held by reference; a caller changing either object afterwards changes what
     * this row reports.
     */
    private java.util.Date vConditionValidFrom;
    private java.util.Date vConditionValidTo;
    private java.lang.String vConditionCardNo;
    private java.lang.String vCardUid;
    private java.lang.String vConditionCd;

    /**
     * Last two fields in declaration order; isEqual and copy also handle them last.
     */
    private java.lang.Double ccSpecialPrice;
    private java.lang.Double ccRebatePercent;

    public java.lang.Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(java.lang.Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public java.lang.String getPosCd() {
        return posCd;
    }

    public void setPosCd(java.lang.String posCd) {
        this.posCd = posCd;
    }

    public java.lang.Integer getSalesInvId() {
        return salesInvId;
    }

    public void setSalesInvId(java.lang.Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public java.lang.Integer getSalesInvPositionId() {
        return salesInvPositionId;
    }

    public void setSalesInvPositionId(java.lang.Integer salesInvPositionId) {
        this.salesInvPositionId = salesInvPositionId;
    }

    public java.lang.Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(java.lang.Integer companyNo) {
        this.companyNo = companyNo;
    }

    public java.lang.Integer getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(java.lang.Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    public java.lang.Integer getSalesDlnId() {
        return salesDlnId;
    }

    public void setSalesDlnId(java.lang.Integer salesDlnId) {
        this.salesDlnId = salesDlnId;
    }

    public java.lang.String getItemCd() {
        return itemCd;
    }

    public void setItemCd(java.lang.String itemCd) {
        this.itemCd = itemCd;
    }

    public java.lang.String getItemNm() {
        return itemNm;
    }

    public void setItemNm(java.lang.String itemNm) {
        this.itemNm = itemNm;
    }

    public java.lang.String getUnitCd() {
        return unitCd;
    }

    public void setUnitCd(java.lang.String unitCd) {
        this.unitCd = unitCd;
    }

    public java.lang.Boolean getStockable() {
        return stockable;
    }

    public void setStockable(java.lang.Boolean stockable) {
        this.stockable = stockable;
    }

    public java.lang.Double getAmount() {
        return amount;
    }

    public void setAmount(java.lang.Double amount) {
        this.amount = amount;
    }

    public java.lang.String getSalesPricelistNm() {
        return salesPricelistNm;
    }

    public void setSalesPricelistNm(java.lang.String salesPricelistNm) {
        this.salesPricelistNm = salesPricelistNm;
    }

    public java.lang.String getSalesPricelistInstanceNm() {
        return salesPricelistInstanceNm;
    }

    public void setSalesPricelistInstanceNm(java.lang.String salesPricelistInstanceNm) {
        this.salesPricelistInstanceNm = salesPricelistInstanceNm;
    }

    /**
     * Returns the stored Date instance itself, so calling setTime on the result changes this row's
     * value too.
     */
    public java.util.Date getSalesPricelistValidFrom() {
        return salesPricelistValidFrom;
    }

    public void setSalesPricelistValidFrom(java.util.Date salesPricelistValidFrom) {
        this.salesPricelistValidFrom = salesPricelistValidFrom;
    }

    public java.lang.Boolean getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(java.lang.Boolean grossPrice) {
        this.grossPrice = grossPrice;
    }

    public java.lang.Double getListPrice() {
        return listPrice;
    }

    public void setListPrice(java.lang.Double listPrice) {
        this.listPrice = listPrice;
    }

    public java.lang.String getItemConditionGroupNm() {
        return itemConditionGroupNm;
    }

    public void setItemConditionGroupNm(java.lang.String itemConditionGroupNm) {
        this.itemConditionGroupNm = itemConditionGroupNm;
    }

    public java.lang.Double getItemRebateRatePercent() {
        return itemRebateRatePercent;
    }

    public void setItemRebateRatePercent(java.lang.Double itemRebateRatePercent) {
        this.itemRebateRatePercent = itemRebateRatePercent;
    }

    public java.lang.Double getAppliedItemRebatePrice() {
        return appliedItemRebatePrice;
    }

    public void setAppliedItemRebatePrice(java.lang.Double appliedItemRebatePrice) {
        this.appliedItemRebatePrice = appliedItemRebatePrice;
    }

    public java.lang.Boolean getItemSpecialPrice() {
        return itemSpecialPrice;
    }

    public void setItemSpecialPrice(java.lang.Boolean itemSpecialPrice) {
        this.itemSpecialPrice = itemSpecialPrice;
    }

    public java.lang.Double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(java.lang.Double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public java.lang.Double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(java.lang.Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public java.lang.String getItemTaxCd() {
        return itemTaxCd;
    }

    public void setItemTaxCd(java.lang.String itemTaxCd) {
        this.itemTaxCd = itemTaxCd;
    }

    public java.lang.Double getPosRebateBasePrice() {
        return posRebateBasePrice;
    }

    public void setPosRebateBasePrice(java.lang.Double posRebateBasePrice) {
        this.posRebateBasePrice = posRebateBasePrice;
    }

    public java.lang.Double getPosRebatePrice() {
        return posRebatePrice;
    }

    public void setPosRebatePrice(java.lang.Double posRebatePrice) {
        this.posRebatePrice = posRebatePrice;
    }

    public java.lang.Double getPosRebateRatePercent() {
        return posRebateRatePercent;
    }

    public void setPosRebateRatePercent(java.lang.Double posRebateRatePercent) {
        this.posRebateRatePercent = posRebateRatePercent;
    }

    public java.lang.Double getAppliedPosRebatePrice() {
        return appliedPosRebatePrice;
    }

    public void setAppliedPosRebatePrice(java.lang.Double appliedPosRebatePrice) {
        this.appliedPosRebatePrice = appliedPosRebatePrice;
    }

    public java.lang.Double getInvRebateBasePrice() {
        return invRebateBasePrice;
    }

    public void setInvRebateBasePrice(java.lang.Double invRebateBasePrice) {
        this.invRebateBasePrice = invRebateBasePrice;
    }

    public java.lang.Double getInvRebateRatePercent() {
        return invRebateRatePercent;
    }

    public void setInvRebateRatePercent(java.lang.Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public java.lang.Double getAppliedInvRebatePrice() {
        return appliedInvRebatePrice;
    }

    public void setAppliedInvRebatePrice(java.lang.Double appliedInvRebatePrice) {
        this.appliedInvRebatePrice = appliedInvRebatePrice;
    }

    public java.lang.Double getPositionNetPrice() {
        return positionNetPrice;
    }

    public void setPositionNetPrice(java.lang.Double positionNetPrice) {
        this.positionNetPrice = positionNetPrice;
    }

    public java.lang.String getTaxCd() {
        return taxCd;
    }

    public void setTaxCd(java.lang.String taxCd) {
        this.taxCd = taxCd;
    }

    public java.lang.String getTaxNm() {
        return taxNm;
    }

    public void setTaxNm(java.lang.String taxNm) {
        this.taxNm = taxNm;
    }

    public java.lang.String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(java.lang.String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public java.lang.Double getTaxRatePercent() {
        return taxRatePercent;
    }

    public void setTaxRatePercent(java.lang.Double taxRatePercent) {
        this.taxRatePercent = taxRatePercent;
    }

    public java.lang.Double getPositionTaxPrice() {
        return positionTaxPrice;
    }

    public void setPositionTaxPrice(java.lang.Double positionTaxPrice) {
        this.positionTaxPrice = positionTaxPrice;
    }

    public java.lang.Double getPositionGrossPrice() {
        return positionGrossPrice;
    }

    public void setPositionGrossPrice(java.lang.Double positionGrossPrice) {
        this.positionGrossPrice = positionGrossPrice;
    }

    public java.lang.Double getPositionCommissionPrice() {
        return positionCommissionPrice;
    }

    public void setPositionCommissionPrice(java.lang.Double positionCommissionPrice) {
        this.positionCommissionPrice = positionCommissionPrice;
    }

    public java.lang.Double getCommissionOnSales() {
        return commissionOnSales;
    }

    public void setCommissionOnSales(java.lang.Double commissionOnSales) {
        this.commissionOnSales = commissionOnSales;
    }

    public java.lang.Integer getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(java.lang.Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

    public java.lang.String getEmployeeNm() {
        return employeeNm;
    }

    public void setEmployeeNm(java.lang.String employeeNm) {
        this.employeeNm = employeeNm;
    }

    public java.lang.Integer getProfessionNo() {
        return professionNo;
    }

    public void setProfessionNo(java.lang.Integer professionNo) {
        this.professionNo = professionNo;
    }

    public java.lang.String getProfessionNm() {
        return professionNm;
    }

    public void setProfessionNm(java.lang.String professionNm) {
        this.professionNm = professionNm;
    }

    public java.lang.String getPackageItemCd() {
        return packageItemCd;
    }

    public void setPackageItemCd(java.lang.String packageItemCd) {
        this.packageItemCd = packageItemCd;
    }

    public java.lang.String getPackageItemNm() {
        return packageItemNm;
    }

    public void setPackageItemNm(java.lang.String packageItemNm) {
        this.packageItemNm = packageItemNm;
    }

    public java.lang.String getPackageCd() {
        return packageCd;
    }

    public void setPackageCd(java.lang.String packageCd) {
        this.packageCd = packageCd;
    }

    public java.lang.String getReportingCd() {
        return reportingCd;
    }

    public void setReportingCd(java.lang.String reportingCd) {
        this.reportingCd = reportingCd;
    }

    public java.lang.String getReportingNm() {
        return reportingNm;
    }

    public void setReportingNm(java.lang.String reportingNm) {
        this.reportingNm = reportingNm;
    }

    public java.lang.Boolean getCustomerContract() {
        return customerContract;
    }

    public void setCustomerContract(java.lang.Boolean customerContract) {
        this.customerContract = customerContract;
    }

    public java.lang.Integer getCustomerContractNo() {
        return customerContractNo;
    }

    public void setCustomerContractNo(java.lang.Integer customerContractNo) {
        this.customerContractNo = customerContractNo;
    }

    /**
     * Returns the held Date itself; mutations by the caller are visible here and in any row that
     * received the same instance through copy.
     */
    public java.util.Date getCcConditionValidFrom() {
        return ccConditionValidFrom;
    }

    public void setCcConditionValidFrom(java.util.Date ccConditionValidFrom) {
        this.ccConditionValidFrom = ccConditionValidFrom;
    }

    public java.lang.String getCcConditionCardNo() {
        return ccConditionCardNo;
    }

    public void setCcConditionCardNo(java.lang.String ccConditionCardNo) {
        this.ccConditionCardNo = ccConditionCardNo;
    }

    public java.lang.String getCcConditionCardNm() {
        return ccConditionCardNm;
    }

    public void setCcConditionCardNm(java.lang.String ccConditionCardNm) {
        this.ccConditionCardNm = ccConditionCardNm;
    }

    public java.lang.String getCcConditionCd() {
        return ccConditionCd;
    }

    public void setCcConditionCd(java.lang.String ccConditionCd) {
        this.ccConditionCd = ccConditionCd;
    }

    public java.lang.String getCcCardUid() {
        return ccCardUid;
    }

    public void setCcCardUid(java.lang.String ccCardUid) {
        this.ccCardUid = ccCardUid;
    }

    public java.lang.Boolean getCcUsed() {
        return ccUsed;
    }

    public void setCcUsed(java.lang.Boolean ccUsed) {
        this.ccUsed = ccUsed;
    }

    public java.lang.String getItemMappingGroupCd() {
        return itemMappingGroupCd;
    }

    public void setItemMappingGroupCd(java.lang.String itemMappingGroupCd) {
        this.itemMappingGroupCd = itemMappingGroupCd;
    }

    /**
     * Bean introspection maps this getter and its setter to the property "ASalesPricelistId",
     * because the first two letters after "get" are capitals and are not lowercased.
     */
    public java.lang.Integer getASalesPricelistId() {
        return aSalesPricelistId;
    }

    public void setASalesPricelistId(java.lang.Integer aSalesPricelistId) {
        this.aSalesPricelistId = aSalesPricelistId;
    }

    /**
     * Property name seen by bean tools is "VCustomerContractNo", by the same two-capital rule as
     * the getter above.
     */
    public java.lang.Integer getVCustomerContractNo() {
        return vCustomerContractNo;
    }

    public void setVCustomerContractNo(java.lang.Integer vCustomerContractNo) {
        this.vCustomerContractNo = vCustomerContractNo;
    }

    /**
     * Like the other Date getters, this hands out the stored object, not a snapshot.
     */
    public java.util.Date getVConditionValidFrom() {
        return vConditionValidFrom;
    }

    public void setVConditionValidFrom(java.util.Date vConditionValidFrom) {
        this.vConditionValidFrom = vConditionValidFrom;
    }

    /**
     * Also returns the live Date held in the field.
     */
    public java.util.Date getVConditionValidTo() {
        return vConditionValidTo;
    }

    public void setVConditionValidTo(java.util.Date vConditionValidTo) {
        this.vConditionValidTo = vConditionValidTo;
    }

    public java.lang.String getVConditionCardNo() {
        return vConditionCardNo;
    }

    public void setVConditionCardNo(java.lang.String vConditionCardNo) {
        this.vConditionCardNo = vConditionCardNo;
    }

    public java.lang.String getVCardUid() {
        return vCardUid;
    }

    public void setVCardUid(java.lang.String vCardUid) {
        this.vCardUid = vCardUid;
    }

    public java.lang.String getVConditionCd() {
        return vConditionCd;
    }

    public void setVConditionCd(java.lang.String vConditionCd) {
        this.vConditionCd = vConditionCd;
    }

    public java.lang.Double getCcSpecialPrice() {
        return ccSpecialPrice;
    }

    public void setCcSpecialPrice(java.lang.Double ccSpecialPrice) {
        this.ccSpecialPrice = ccSpecialPrice;
    }

    public java.lang.Double getCcRebatePercent() {
        return ccRebatePercent;
    }

    public void setCcRebatePercent(java.lang.Double ccRebatePercent) {
        this.ccRebatePercent = ccRebatePercent;
    }

    /**
     * Adds no copying of its own and passes on whatever TRow.clone returns, so the fields declared
     * here get no extra handling in this override; a CloneNotSupportedException from the base
     * class reaches the caller unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares the fields one pair at a time through Utils.equals, in declaration order, and
     * returns false at the first pair that differs; comparable must not be null, because the first
     * getter call on it would throw NullPointerException. Fields kept by TRow are not part of this
     * comparison.
     */
    public boolean isEqual(SalesInvPosition comparable) {
        // The key fields come first, so rows with different identities are rejected after at most
        // four comparisons.
        if (!Utils.equals(this.getTenantNo(), comparable.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(this.getPosCd(), comparable.getPosCd())) {
            return false;
        }
        if (!Utils.equals(this.getSalesInvId(), comparable.getSalesInvId())) {
            return false;
        }
        if (!Utils.equals(this.getSalesInvPositionId(), comparable.getSalesInvPositionId())) {
            return false;
        }
        if (!Utils.equals(this.getCompanyNo(), comparable.getCompanyNo())) {
            return false;
        }
        if (!Utils.equals(this.getDepartmentNo(), comparable.getDepartmentNo())) {
            return false;
        }
        if (!Utils.equals(this.getSalesDlnId(), comparable.getSalesDlnId())) {
            return false;
        }
        if (!Utils.equals(this.getItemCd(), comparable.getItemCd())) {
            return false;
        }
        if (!Utils.equals(this.getItemNm(), comparable.getItemNm())) {
            return false;
        }
        if (!Utils.equals(this.getUnitCd(), comparable.getUnitCd())) {
            return false;
        }
        // Boolean wrappers are passed as objects, so no unboxing happens here and null values
        // reach Utils.equals as they are.
        if (!Utils.equals(this.getStockable(), comparable.getStockable())) {
            return false;
        }
        // Doubles are also passed boxed; how two values such as 1.0 and 1.0000001 compare is
        // decided by Utils.equals, not by this method.
        if (!Utils.equals(this.getAmount(), comparable.getAmount())) {
            return false;
        }
        if (!Utils.equals(this.getSalesPricelistNm(), comparable.getSalesPricelistNm())) {
            return false;
        }
        if (!Utils.equals(this.getSalesPricelistInstanceNm(), comparable.getSalesPricelistInstanceNm())) {
            return false;
        }
        // Dates are compared through Utils.equals as objects, so two distinct Date instances take
        // part in the comparison, not just the same reference.
        if (!Utils.equals(this.getSalesPricelistValidFrom(), comparable.getSalesPricelistValidFrom())) {
            return false;
        }
        if (!Utils.equals(this.getGrossPrice(), comparable.getGrossPrice())) {
            return false;
        }
        if (!Utils.equals(this.getListPrice(), comparable.getListPrice())) {
            return false;
        }
        if (!Utils.equals(this.getItemConditionGroupNm(), comparable.getItemConditionGroupNm())) {
            return false;
        }
        if (!Utils.equals(this.getItemRebateRatePercent(), comparable.getItemRebateRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getAppliedItemRebatePrice(), comparable.getAppliedItemRebatePrice())) {
            return false;
        }
        if (!Utils.equals(this.getItemSpecialPrice(), comparable.getItemSpecialPrice())) {
            return false;
        }
        if (!Utils.equals(this.getSpecialPrice(), comparable.getSpecialPrice())) {
            return false;
        }
        if (!Utils.equals(this.getItemPrice(), comparable.getItemPrice())) {
            return false;
        }
        if (!Utils.equals(this.getItemTaxCd(), comparable.getItemTaxCd())) {
            return false;
        }
        if (!Utils.equals(this.getPosRebateBasePrice(), comparable.getPosRebateBasePrice())) {
            return false;
        }
        if (!Utils.equals(this.getPosRebatePrice(), comparable.getPosRebatePrice())) {
            return false;
        }
        if (!Utils.equals(this.getPosRebateRatePercent(), comparable.getPosRebateRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getAppliedPosRebatePrice(), comparable.getAppliedPosRebatePrice())) {
            return false;
        }
        if (!Utils.equals(this.getInvRebateBasePrice(), comparable.getInvRebateBasePrice())) {
            return false;
        }
        if (!Utils.equals(this.getInvRebateRatePercent(), comparable.getInvRebateRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getAppliedInvRebatePrice(), comparable.getAppliedInvRebatePrice())) {
            return false;
        }
        // Stored result prices are compared directly, so two rows with the same inputs but a
        // different stored net price count as unequal.
        if (!Utils.equals(this.getPositionNetPrice(), comparable.getPositionNetPrice())) {
            return false;
        }
        if (!Utils.equals(this.getTaxCd(), comparable.getTaxCd())) {
            return false;
        }
        if (!Utils.equals(this.getTaxNm(), comparable.getTaxNm())) {
            return false;
        }
        if (!Utils.equals(this.getTaxDesc(), comparable.getTaxDesc())) {
            return false;
        }
        if (!Utils.equals(this.getTaxRatePercent(), comparable.getTaxRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getPositionTaxPrice(), comparable.getPositionTaxPrice())) {
            return false;
        }
        if (!Utils.equals(this.getPositionGrossPrice(), comparable.getPositionGrossPrice())) {
            return false;
        }
        if (!Utils.equals(this.getPositionCommissionPrice(), comparable.getPositionCommissionPrice())) {
            return false;
        }
        if (!Utils.equals(this.getCommissionOnSales(), comparable.getCommissionOnSales())) {
            return false;
        }
        if (!Utils.equals(this.getEmployeeNo(), comparable.getEmployeeNo())) {
            return false;
        }
        if (!Utils.equals(this.getEmployeeNm(), comparable.getEmployeeNm())) {
            return false;
        }
        if (!Utils.equals(this.getProfessionNo(), comparable.getProfessionNo())) {
            return false;
        }
        if (!Utils.equals(this.getProfessionNm(), comparable.getProfessionNm())) {
            return false;
        }
        if (!Utils.equals(this.getPackageItemCd(), comparable.getPackageItemCd())) {
            return false;
        }
        if (!Utils.equals(this.getPackageItemNm(), comparable.getPackageItemNm())) {
            return false;
        }
        if (!Utils.equals(this.getPackageCd(), comparable.getPackageCd())) {
            return false;
        }
        if (!Utils.equals(this.getReportingCd(), comparable.getReportingCd())) {
            return false;
        }
        if (!Utils.equals(this.getReportingNm(), comparable.getReportingNm())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerContract(), comparable.getCustomerContract())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerContractNo(), comparable.getCustomerContractNo())) {
            return false;
        }
        if (!Utils.equals(this.getCcConditionValidFrom(), comparable.getCcConditionValidFrom())) {
            return false;
        }
        if (!Utils.equals(this.getCcConditionCardNo(), comparable.getCcConditionCardNo())) {
            return false;
        }
        if (!Utils.equals(this.getCcConditionCardNm(), comparable.getCcConditionCardNm())) {
            return false;
        }
        if (!Utils.equals(this.getCcConditionCd(), comparable.getCcConditionCd())) {
            return false;
        }
        if (!Utils.equals(this.getCcCardUid(), comparable.getCcCardUid())) {
            return false;
        }
        if (!Utils.equals(this.getCcUsed(), comparable.getCcUsed())) {
            return false;
        }
        if (!Utils.equals(this.getItemMappingGroupCd(), comparable.getItemMappingGroupCd())) {
            return false;
        }
        // The block of a- and v-prefixed fields is compared like all others; adding a field to the
        // class means adding a check here too, or rows differing only in that field will compare
        // equal.
        if (!Utils.equals(this.getASalesPricelistId(), comparable.getASalesPricelistId())) {
            return false;
        }
        if (!Utils.equals(this.getVCustomerContractNo(), comparable.getVCustomerContractNo())) {
            return false;
        }
        if (!Utils.equals(this.getVConditionValidFrom(), comparable.getVConditionValidFrom())) {
            return false;
        }
        if (!Utils.equals(this.getVConditionValidTo(), comparable.getVConditionValidTo())) {
            return false;
        }
        if (!Utils.equals(this.getVConditionCardNo(), comparable.getVConditionCardNo())) {
            return false;
        }
        if (!Utils.equals(this.getVCardUid(), comparable.getVCardUid())) {
            return false;
        }
        if (!Utils.equals(this.getVConditionCd(), comparable.getVConditionCd())) {
            return false;
        }
        // These two checks run last, matching the declaration order of their fields.
        if (!Utils.equals(this.getCcSpecialPrice(), comparable.getCcSpecialPrice())) {
            return false;
        }
        if (!Utils.equals(this.getCcRebatePercent(), comparable.getCcRebatePercent())) {
            return false;
        }
        // Reached only when all 67 field pairs passed Utils.equals.
        return true;
    }

    /**
     * Copies every field declared in this class from one row to another through the public getters
     * and setters; it reads and writes only its arguments, never this, so any instance can call
     * it. Each reference is assigned as is, so afterwards both rows share the same Date objects,
     * while the boxed numbers, Booleans and Strings are immutable. Fields kept by TRow are not
     * copied, and a null to or from throws NullPointerException on the first line.
     */
    public void copy(SalesInvPosition to, SalesInvPosition from) {
        // The key fields are copied first; after the four calls to.getKey() builds from the same
        // values as from.getKey().
        to.setTenantNo(from.getTenantNo());
        to.setPosCd(from.getPosCd());
        to.setSalesInvId(from.getSalesInvId());
        to.setSalesInvPositionId(from.getSalesInvPositionId());
        to.setCompanyNo(from.getCompanyNo());
        to.setDepartmentNo(from.getDepartmentNo());
        to.setSalesDlnId(from.getSalesDlnId());
        to.setItemCd(from.getItemCd());
        to.setItemNm(from.getItemNm());
        to.setUnitCd(from.getUnitCd());
        to.setStockable(from.getStockable());
        to.setAmount(from.getAmount());
        to.setSalesPricelistNm(from.getSalesPricelistNm());
        to.setSalesPricelistInstanceNm(from.getSalesPricelistInstanceNm());
        // Shares the Date instance: from and to now point to one object, so a later setTime on
        // either shows in both rows.
        to.setSalesPricelistValidFrom(from.getSalesPricelistValidFrom());
        to.setGrossPrice(from.getGrossPrice());
        to.setListPrice(from.getListPrice());
        to.setItemConditionGroupNm(from.getItemConditionGroupNm());
        to.setItemRebateRatePercent(from.getItemRebateRatePercent());
        to.setAppliedItemRebatePrice(from.getAppliedItemRebatePrice());
        to.setItemSpecialPrice(from.getItemSpecialPrice());
        to.setSpecialPrice(from.getSpecialPrice());
        // Stored prices move over without being recomputed, so to ends up with whatever totals
        // from held, consistent or not.
        to.setItemPrice(from.getItemPrice());
        to.setItemTaxCd(from.getItemTaxCd());
        to.setPosRebateBasePrice(from.getPosRebateBasePrice());
        to.setPosRebatePrice(from.getPosRebatePrice());
        to.setPosRebateRatePercent(from.getPosRebateRatePercent());
        to.setAppliedPosRebatePrice(from.getAppliedPosRebatePrice());
        to.setInvRebateBasePrice(from.getInvRebateBasePrice());
        to.setInvRebateRatePercent(from.getInvRebateRatePercent());
        to.setAppliedInvRebatePrice(from.getAppliedInvRebatePrice());
        to.setPositionNetPrice(from.getPositionNetPrice());
        to.setTaxCd(from.getTaxCd());
        to.setTaxNm(from.getTaxNm());
        to.setTaxDesc(from.getTaxDesc());
        to.setTaxRatePercent(from.getTaxRatePercent());
        to.setPositionTaxPrice(from.getPositionTaxPrice());
        to.setPositionGrossPrice(from.getPositionGrossPrice());
        to.setPositionCommissionPrice(from.getPositionCommissionPrice());
        to.setCommissionOnSales(from.getCommissionOnSales());
        to.setEmployeeNo(from.getEmployeeNo());
        to.setEmployeeNm(from.getEmployeeNm());
        to.setProfessionNo(from.getProfessionNo());
        to.setProfessionNm(from.getProfessionNm());
        to.setPackageItemCd(from.getPackageItemCd());
        to.setPackageItemNm(from.getPackageItemNm());
        to.setPackageCd(from.getPackageCd());
        to.setReportingCd(from.getReportingCd());
        to.setReportingNm(from.getReportingNm());
        to.setCustomerContract(from.getCustomerContract());
        to.setCustomerContractNo(from.getCustomerContractNo());
        // Another shared Date reference, as with the pricelist date above.
        to.setCcConditionValidFrom(from.getCcConditionValidFrom());
        to.setCcConditionCardNo(from.getCcConditionCardNo());
        to.setCcConditionCardNm(from.getCcConditionCardNm());
        to.setCcConditionCd(from.getCcConditionCd());
        to.setCcCardUid(from.getCcCardUid());
        to.setCcUsed(from.getCcUsed());
        to.setItemMappingGroupCd(from.getItemMappingGroupCd());
        to.setASalesPricelistId(from.getASalesPricelistId());
        to.setVCustomerContractNo(from.getVCustomerContractNo());
        // Both of these Dates are shared with from after the copy.
        to.setVConditionValidFrom(from.getVConditionValidFrom());
        to.setVConditionValidTo(from.getVConditionValidTo());
        to.setVConditionCardNo(from.getVConditionCardNo());
        to.setVCardUid(from.getVCardUid());
        to.setVConditionCd(from.getVConditionCd());
        to.setCcSpecialPrice(from.getCcSpecialPrice());
        // The last field in declaration order; a field added to the class needs a matching line
        // here or it keeps its old value in to.
        to.setCcRebatePercent(from.getCcRebatePercent());
    }

    /**
     * Builds the row key from the four identity fields, each first passed through the inherited
     * getKeyMember. For example, if getKeyMember returned "1", "A", "10" and "3" for tenant, POS
     * code, invoice id and position id, the key would be "1;A;10;3". Order matters: swapping two
     * lines changes every key produced.
     */
    @Override
    public java.lang.String getKey() {
        // Starts empty so the first member is added without a leading separator; each later member
        // gets ";" in front of it.
        java.lang.String key = "";
        key += getKeyMember(this.getTenantNo());
        // The separator keeps members apart in the joined text, so "1" followed by "23" gives
        // "1;23" rather than "123".
        key += ";" + getKeyMember(this.getPosCd());
        key += ";" + getKeyMember(this.getSalesInvId());
        key += ";" + getKeyMember(this.getSalesInvPositionId());
        // The result always has exactly three ";" separators that this method inserts, whatever
        // each member returns.
        return key;
    }

}
