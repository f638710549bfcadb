/*
 * Holds one invoice position row as a plain bean: four key fields that getKey joins into a string,
 * and 65 further column fields, each with a getter and a setter that store and return the value
 * unchanged. isEqual and copy walk all 69 fields in declaration order, key fields first; the first
 * mismatch makes isEqual return false, and copy writes each field through the setters of the
 * target row. Nothing here computes or cross-checks values, so any relation between the price,
 * rebate and tax fields must be kept by the code that sets them.
 */
package de.mibetix.pos.beans;

/**
 * Extends TRow and adds no constructor, so a new row has every field null. All fields use wrapper
 * types, so null means "not set" and stays distinct from 0 or false.
 */
public class DSalesInvPosition extends net.taldatec.transaction.TRow {
	/**
	 * Fixed serialization version. If rows are serialized through the superclass, changing this
	 * number makes data written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	// pk 
	private java.lang.Integer tenantNo;
	/**
	 * posCd is the only String among the four key fields; getKey places it second, after tenantNo.
	 */
	private java.lang.String posCd;
	/**
	 * Third key segment in getKey. Two rows with the same tenantNo and posCd are told apart by
	 * this value and salesInvPositionId.
	 */
	private java.lang.Integer salesInvId;
	/**
	 * Last key segment; getKey appends it after the third ";".
	 */
	private java.lang.Integer salesInvPositionId;

	/**
	 * Returns the first key segment. getKey calls this getter rather than reading the field, so an
	 * override in a subclass would change the key as well.
	 */
	public java.lang.Integer getTenantNo() {
		return this.tenantNo;
	}
	
	/**
	 * Accepts any value, null included, with no check. Changing any key field changes the string
	 * getKey returns, so a row already stored under its old key must be stored again under the new
	 * one.
	 */
	public void setTenantNo(final java.lang.Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public java.lang.String getPosCd() {
		return this.posCd;
	}
	
	/**
	 * Changes the second key segment; the getKey rule described at setTenantNo applies here too.
	 */
	public void setPosCd(final java.lang.String posCd) {
		this.posCd = posCd;
	}
	public java.lang.Integer getSalesInvId() {
		return this.salesInvId;
	}
	
	public void setSalesInvId(final java.lang.Integer salesInvId) {
		this.salesInvId = salesInvId;
	}
	public java.lang.Integer getSalesInvPositionId() {
		return this.salesInvPositionId;
	}
	
	/**
	 * Changes the last key segment. isEqual compares this value like every other field, so rows
	 * differing only here are not equal.
	 */
	public void setSalesInvPositionId(final java.lang.Integer salesInvPositionId) {
		this.salesInvPositionId = salesInvPositionId;
	}

	// Spalten
	private java.lang.Integer companyNo;
	/**
	 * From companyNo just above to ccRebatePercent, these are the non-key columns. isEqual and
	 * copy handle them in this same order, and neither getKey nor any key logic reads them.
	 */
	private java.lang.Integer departmentNo;
	private java.lang.Integer salesDlnId;
	private java.lang.String itemCd;
	private java.lang.String itemNm;
	private java.lang.String unitCd;
	private java.lang.Boolean stockable;
	/**
	 * Stored as a boxed Double. Arithmetic on getAmount() unboxes it and throws
	 * NullPointerException when the amount was never set.
	 */
	private java.lang.Double amount;
	private java.lang.String salesPricelistNm;
	private java.lang.String salesPricelistInstanceNm;
	/**
	 * The setters and getters of every java.util.Date field pass the object reference through as
	 * is. Mutating a returned Date therefore changes this row's state as seen by isEqual and
	 * getKey-independent comparisons.
	 */
	private java.util.Date salesPricelistValidFrom;
	/**
	 * Boolean flags such as this one have three states: true, false and null. Code that tests them
	 * directly in a condition unboxes them and fails on null.
	 */
	private java.lang.Boolean grossPrice;
	private java.lang.Double listPrice;
	private java.lang.String itemConditionGroupNm;
	/**
	 * Each rate and price field from here on is a separate stored Double. The class never derives
	 * one from another, so for example appliedItemRebatePrice is not recalculated when
	 * itemRebateRatePercent changes.
	 */
	private java.lang.Double itemRebateRatePercent;
	private java.lang.Double appliedItemRebatePrice;
	private java.lang.Boolean itemSpecialPrice;
	private java.lang.Double specialPrice;
	private java.lang.Double itemPrice;
	private java.lang.String itemTaxCd;
	private java.lang.Double posRebateBasePrice;
	private java.lang.Double posRebatePrice;
	private java.lang.Double posRebateRatePercent;
	private java.lang.Double appliedPosRebatePrice;
	private java.lang.Double invRebateBasePrice;
	private java.lang.Double invRebateRatePercent;
	private java.lang.Double appliedInvRebatePrice;
	/**
	 * positionNetPrice, positionTaxPrice and positionGrossPrice are set independently. No code
	 * here keeps gross equal to net plus tax, so callers that change one must update the others
	 * themselves.
	 */
	private java.lang.Double positionNetPrice;
	private java.lang.String taxCd;
	private java.lang.String taxNm;
	private java.lang.String taxDesc;
	private java.lang.Double taxRatePercent;
	private java.lang.Double positionTaxPrice;
	private java.lang.Double positionGrossPrice;
	private java.lang.Double positionCommissionPrice;
	private java.lang.Double commissionOnSales;
	private java.lang.Integer employeeNo;
	private java.lang.String employeeNm;
	private java.lang.Integer professionNo;
	private java.lang.String professionNm;
	private java.lang.String packageItemCd;
	private java.lang.String packageItemNm;
	private java.lang.String packageCd;
	private java.lang.String reportingCd;
	private java.lang.String reportingNm;
	/**
	 * positionInvalid and positionInvalidMsg are not linked. A message can be present while the
	 * flag is false or null, and the flag can be true with no message.
	 */
	private java.lang.Boolean positionInvalid;
	private java.lang.String positionInvalidMsg;
	private java.lang.Boolean customerContract;
	private java.lang.Integer customerContractNo;
	/**
	 * The cc-prefixed fields from here to ccUsed are independent columns. No setter requires the
	 * others to be filled in first.
	 */
	private java.util.Date ccConditionValidFrom;
	private java.lang.String ccConditionCardNo;
	private java.lang.String ccConditionCardNm;
	private java.lang.String ccConditionCd;
	private java.lang.String ccCardUid;
	private java.lang.Boolean ccUsed;
	private java.lang.String itemMappingGroupCd;
	/**
	 * The getter and setter for this field are named getASalesPricelistId and
	 * setASalesPricelistId. Under JavaBeans introspection, a name whose first two letters are
	 * capitals keeps its case, so the property name is ASalesPricelistId, not the field name
	 * aSalesPricelistId. The v-prefixed fields below follow the same rule.
	 */
	private java.lang.Integer aSalesPricelistId;
	private java.lang.Integer vCustomerContractNo;
	/**
	 * vConditionValidFrom and vConditionValidTo are separate fields. No code here checks that the
	 * start lies before the end, and either one may be null.
	 */
	private java.util.Date vConditionValidFrom;
	private java.util.Date vConditionValidTo;
	private java.lang.String vConditionCardNo;
	private java.lang.String vCardUid;
	private java.lang.String vConditionCd;
	/**
	 * ccSpecialPrice and ccRebatePercent are compared and copied last, in both isEqual and copy.
	 */
	private java.lang.Double ccSpecialPrice;
	private java.lang.Double ccRebatePercent;

	public java.lang.Integer getCompanyNo() {
		return this.companyNo;
	}
	
	public void setCompanyNo(final java.lang.Integer companyNo) {
		this.companyNo = companyNo;
	}
	public java.lang.Integer getDepartmentNo() {
		return this.departmentNo;
	}
	
	public void setDepartmentNo(final java.lang.Integer departmentNo) {
		this.departmentNo = departmentNo;
	}
	public java.lang.Integer getSalesDlnId() {
		return this.salesDlnId;
	}
	
	public void setSalesDlnId(final java.lang.Integer salesDlnId) {
		this.salesDlnId = salesDlnId;
	}
	public java.lang.String getItemCd() {
		return this.itemCd;
	}
	
	public void setItemCd(final java.lang.String itemCd) {
		this.itemCd = itemCd;
	}
	public java.lang.String getItemNm() {
		return this.itemNm;
	}
	
	public void setItemNm(final java.lang.String itemNm) {
		this.itemNm = itemNm;
	}
	public java.lang.String getUnitCd() {
		return this.unitCd;
	}
	
	public void setUnitCd(final java.lang.String unitCd) {
		this.unitCd = unitCd;
	}
	/**
	 * Returns the boxed value. if (row.getStockable()) throws NullPointerException for a row where
	 * stockable was never set.
	 */
	public java.lang.Boolean getStockable() {
		return this.stockable;
	}
	
	public void setStockable(final java.lang.Boolean stockable) {
		this.stockable = stockable;
	}
	public java.lang.Double getAmount() {
		return this.amount;
	}
	
	/**
	 * Stores the Double as given. Negative values, zero, NaN and null are all accepted without a
	 * check.
	 */
	public void setAmount(final java.lang.Double amount) {
		this.amount = amount;
	}
	public java.lang.String getSalesPricelistNm() {
		return this.salesPricelistNm;
	}
	
	public void setSalesPricelistNm(final java.lang.String salesPricelistNm) {
		this.salesPricelistNm = salesPricelistNm;
	}
	public java.lang.String getSalesPricelistInstanceNm() {
		return this.salesPricelistInstanceNm;
	}
	
	public void setSalesPricelistInstanceNm(final java.lang.String salesPricelistInstanceNm) {
		this.salesPricelistInstanceNm = salesPricelistInstanceNm;
	}
	/**
	 * Returns the row's own Date object, not a new one, so callers that change it alter this row.
	 */
	public java.util.Date getSalesPricelistValidFrom() {
		return this.salesPricelistValidFrom;
	}
	
	/**
	 * Keeps the caller's Date reference. Changing that Date later also changes this row.
	 */
	public void setSalesPricelistValidFrom(final java.util.Date salesPricelistValidFrom) {
		this.salesPricelistValidFrom = salesPricelistValidFrom;
	}
	public java.lang.Boolean getGrossPrice() {
		return this.grossPrice;
	}
	
	public void setGrossPrice(final java.lang.Boolean grossPrice) {
		this.grossPrice = grossPrice;
	}
	public java.lang.Double getListPrice() {
		return this.listPrice;
	}
	
	public void setListPrice(final java.lang.Double listPrice) {
		this.listPrice = listPrice;
	}
	public java.lang.String getItemConditionGroupNm() {
		return this.itemConditionGroupNm;
	}
	
	public void setItemConditionGroupNm(final java.lang.String itemConditionGroupNm) {
		this.itemConditionGroupNm = itemConditionGroupNm;
	}
	public java.lang.Double getItemRebateRatePercent() {
		return this.itemRebateRatePercent;
	}
	
	public void setItemRebateRatePercent(final java.lang.Double itemRebateRatePercent) {
		this.itemRebateRatePercent = itemRebateRatePercent;
	}
	public java.lang.Double getAppliedItemRebatePrice() {
		return this.appliedItemRebatePrice;
	}
	
	public void setAppliedItemRebatePrice(final java.lang.Double appliedItemRebatePrice) {
		this.appliedItemRebatePrice = appliedItemRebatePrice;
	}
	public java.lang.Boolean getItemSpecialPrice() {
		return this.itemSpecialPrice;
	}
	
	public void setItemSpecialPrice(final java.lang.Boolean itemSpecialPrice) {
		this.itemSpecialPrice = itemSpecialPrice;
	}
	public java.lang.Double getSpecialPrice() {
		return this.specialPrice;
	}
	
	public void setSpecialPrice(final java.lang.Double specialPrice) {
		this.specialPrice = specialPrice;
	}
	public java.lang.Double getItemPrice() {
		return this.itemPrice;
	}
	
	public void setItemPrice(final java.lang.Double itemPrice) {
		this.itemPrice = itemPrice;
	}
	public java.lang.String getItemTaxCd() {
		return this.itemTaxCd;
	}
	
	public void setItemTaxCd(final java.lang.String itemTaxCd) {
		this.itemTaxCd = itemTaxCd;
	}
	public java.lang.Double getPosRebateBasePrice() {
		return this.posRebateBasePrice;
	}
	
	public void setPosRebateBasePrice(final java.lang.Double posRebateBasePrice) {
		this.posRebateBasePrice = posRebateBasePrice;
	}
	public java.lang.Double getPosRebatePrice() {
		return this.posRebatePrice;
	}
	
	public void setPosRebatePrice(final java.lang.Double posRebatePrice) {
		this.posRebatePrice = posRebatePrice;
	}
	public java.lang.Double getPosRebateRatePercent() {
		return this.posRebateRatePercent;
	}
	
	public void setPosRebateRatePercent(final java.lang.Double posRebateRatePercent) {
		this.posRebateRatePercent = posRebateRatePercent;
	}
	public java.lang.Double getAppliedPosRebatePrice() {
		return this.appliedPosRebatePrice;
	}
	
	public void setAppliedPosRebatePrice(final java.lang.Double appliedPosRebatePrice) {
		this.appliedPosRebatePrice = appliedPosRebatePrice;
	}
	public java.lang.Double getInvRebateBasePrice() {
		return this.invRebateBasePrice;
	}
	
	public void setInvRebateBasePrice(final java.lang.Double invRebateBasePrice) {
		this.invRebateBasePrice = invRebateBasePrice;
	}
	public java.lang.Double getInvRebateRatePercent() {
		return this.invRebateRatePercent;
	}
	
	public void setInvRebateRatePercent(final java.lang.Double invRebateRatePercent) {
		this.invRebateRatePercent = invRebateRatePercent;
	}
	public java.lang.Double getAppliedInvRebatePrice() {
		return this.appliedInvRebatePrice;
	}
	
	public void setAppliedInvRebatePrice(final java.lang.Double appliedInvRebatePrice) {
		this.appliedInvRebatePrice = appliedInvRebatePrice;
	}
	public java.lang.Double getPositionNetPrice() {
		return this.positionNetPrice;
	}
	
	/**
	 * Stores only this one value. positionTaxPrice and positionGrossPrice are left as they were.
	 */
	public void setPositionNetPrice(final java.lang.Double positionNetPrice) {
		this.positionNetPrice = positionNetPrice;
	}
	public java.lang.String getTaxCd() {
		return this.taxCd;
	}
	
	public void setTaxCd(final java.lang.String taxCd) {
		this.taxCd = taxCd;
	}
	public java.lang.String getTaxNm() {
		return this.taxNm;
	}
	
	public void setTaxNm(final java.lang.String taxNm) {
		this.taxNm = taxNm;
	}
	public java.lang.String getTaxDesc() {
		return this.taxDesc;
	}
	
	public void setTaxDesc(final java.lang.String taxDesc) {
		this.taxDesc = taxDesc;
	}
	public java.lang.Double getTaxRatePercent() {
		return this.taxRatePercent;
	}
	
	public void setTaxRatePercent(final java.lang.Double taxRatePercent) {
		this.taxRatePercent = taxRatePercent;
	}
	public java.lang.Double getPositionTaxPrice() {
		return this.positionTaxPrice;
	}
	
	public void setPositionTaxPrice(final java.lang.Double positionTaxPrice) {
		this.positionTaxPrice = positionTaxPrice;
	}
	public java.lang.Double getPositionGrossPrice() {
		return this.positionGrossPrice;
	}
	
	public void setPositionGrossPrice(final java.lang.Double positionGrossPrice) {
		this.positionGrossPrice = positionGrossPrice;
	}
	public java.lang.Double getPositionCommissionPrice() {
		return this.positionCommissionPrice;
	}
	
	public void setPositionCommissionPrice(final java.lang.Double positionCommissionPrice) {
		this.positionCommissionPrice = positionCommissionPrice;
	}
	public java.lang.Double getCommissionOnSales() {
		return this.commissionOnSales;
	}
	
	public void setCommissionOnSales(final java.lang.Double commissionOnSales) {
		this.commissionOnSales = commissionOnSales;
	}
	public java.lang.Integer getEmployeeNo() {
		return this.employeeNo;
	}
	
	public void setEmployeeNo(final java.lang.Integer employeeNo) {
		this.employeeNo = employeeNo;
	}
	public java.lang.String getEmployeeNm() {
		return this.employeeNm;
	}
	
	public void setEmployeeNm(final java.lang.String employeeNm) {
		this.employeeNm = employeeNm;
	}
	public java.lang.Integer getProfessionNo() {
		return this.professionNo;
	}
	
	public void setProfessionNo(final java.lang.Integer professionNo) {
		this.professionNo = professionNo;
	}
	public java.lang.String getProfessionNm() {
		return this.professionNm;
	}
	
	public void setProfessionNm(final java.lang.String professionNm) {
		this.professionNm = professionNm;
	}
	public java.lang.String getPackageItemCd() {
		return this.packageItemCd;
	}
	
	public void setPackageItemCd(final java.lang.String packageItemCd) {
		this.packageItemCd = packageItemCd;
	}
	public java.lang.String getPackageItemNm() {
		return this.packageItemNm;
	}
	
	public void setPackageItemNm(final java.lang.String packageItemNm) {
		this.packageItemNm = packageItemNm;
	}
	public java.lang.String getPackageCd() {
		return this.packageCd;
	}
	
	public void setPackageCd(final java.lang.String packageCd) {
		this.packageCd = packageCd;
	}
	public java.lang.String getReportingCd() {
		return this.reportingCd;
	}
	
	public void setReportingCd(final java.lang.String reportingCd) {
		this.reportingCd = reportingCd;
	}
	public java.lang.String getReportingNm() {
		return this.reportingNm;
	}
	
	public void setReportingNm(final java.lang.String reportingNm) {
		this.reportingNm = reportingNm;
	}
	public java.lang.Boolean getPositionInvalid() {
		return this.positionInvalid;
	}
	
	/**
	 * Sets only the flag. positionInvalidMsg keeps its earlier value unless it is set separately.
	 */
	public void setPositionInvalid(final java.lang.Boolean positionInvalid) {
		this.positionInvalid = positionInvalid;
	}
	public java.lang.String getPositionInvalidMsg() {
		return this.positionInvalidMsg;
	}
	
	public void setPositionInvalidMsg(final java.lang.String positionInvalidMsg) {
		this.positionInvalidMsg = positionInvalidMsg;
	}
	public java.lang.Boolean getCustomerContract() {
		return this.customerContract;
	}
	
	public void setCustomerContract(final java.lang.Boolean customerContract) {
		this.customerContract = customerContract;
	}
	public java.lang.Integer getCustomerContractNo() {
		return this.customerContractNo;
	}
	
	public void setCustomerContractNo(final java.lang.Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}
	public java.util.Date getCcConditionValidFrom() {
		return this.ccConditionValidFrom;
	}
	
	public void setCcConditionValidFrom(final java.util.Date ccConditionValidFrom) {
		this.ccConditionValidFrom = ccConditionValidFrom;
	}
	public java.lang.String getCcConditionCardNo() {
		return this.ccConditionCardNo;
	}
	
	public void setCcConditionCardNo(final java.lang.String ccConditionCardNo) {
		this.ccConditionCardNo = ccConditionCardNo;
	}
	public java.lang.String getCcConditionCardNm() {
		return this.ccConditionCardNm;
	}
	
	public void setCcConditionCardNm(final java.lang.String ccConditionCardNm) {
		this.ccConditionCardNm = ccConditionCardNm;
	}
	public java.lang.String getCcConditionCd() {
		return this.ccConditionCd;
	}
	
	public void setCcConditionCd(final java.lang.String ccConditionCd) {
		this.ccConditionCd = ccConditionCd;
	}
	public java.lang.String getCcCardUid() {
		return this.ccCardUid;
	}
	
	public void setCcCardUid(final java.lang.String ccCardUid) {
		this.ccCardUid = ccCardUid;
	}
	public java.lang.Boolean getCcUsed() {
		return this.ccUsed;
	}
	
	public void setCcUsed(final java.lang.Boolean ccUsed) {
		this.ccUsed = ccUsed;
	}
	public java.lang.String getItemMappingGroupCd() {
		return this.itemMappingGroupCd;
	}
	
	public void setItemMappingGroupCd(final java.lang.String itemMappingGroupCd) {
		this.itemMappingGroupCd = itemMappingGroupCd;
	}
	/**
	 * Getter named with a capital A after "get"; see the field comment for what this means for
	 * property lookup.
	 */
	public java.lang.Integer getASalesPricelistId() {
		return this.aSalesPricelistId;
	}
	
	/**
	 * Setter for aSalesPricelistId; like the other setters it accepts null without a check.
	 */
	public void setASalesPricelistId(final java.lang.Integer aSalesPricelistId) {
		this.aSalesPricelistId = aSalesPricelistId;
	}
	/**
	 * The property name derived from this getter is VCustomerContractNo, which is not the same as
	 * the field name.
	 */
	public java.lang.Integer getVCustomerContractNo() {
		return this.vCustomerContractNo;
	}
	
	public void setVCustomerContractNo(final java.lang.Integer vCustomerContractNo) {
		this.vCustomerContractNo = vCustomerContractNo;
	}
	public java.util.Date getVConditionValidFrom() {
		return this.vConditionValidFrom;
	}
	
	public void setVConditionValidFrom(final java.util.Date vConditionValidFrom) {
		this.vConditionValidFrom = vConditionValidFrom;
	}
	public java.util.Date getVConditionValidTo() {
		return this.vConditionValidTo;
	}
	
	/**
	 * Stores the end date with no comparison against vConditionValidFrom.
	 */
	public void setVConditionValidTo(final java.util.Date vConditionValidTo) {
		this.vConditionValidTo = vConditionValidTo;
	}
	public java.lang.String getVConditionCardNo() {
		return this.vConditionCardNo;
	}
	
	public void setVConditionCardNo(final java.lang.String vConditionCardNo) {
		this.vConditionCardNo = vConditionCardNo;
	}
	public java.lang.String getVCardUid() {
		return this.vCardUid;
	}
	
	public void setVCardUid(final java.lang.String vCardUid) {
		this.vCardUid = vCardUid;
	}
	public java.lang.String getVConditionCd() {
		return this.vConditionCd;
	}
	
	public void setVConditionCd(final java.lang.String vConditionCd) {
		this.vConditionCd = vConditionCd;
	}
	public java.lang.Double getCcSpecialPrice() {
		return this.ccSpecialPrice;
	}
	
	/**
	 * Setter for the second-to-last field that isEqual and copy handle.
	 */
	public void setCcSpecialPrice(final java.lang.Double ccSpecialPrice) {
		this.ccSpecialPrice = ccSpecialPrice;
	}
	public java.lang.Double getCcRebatePercent() {
		return this.ccRebatePercent;
	}
	
	/**
	 * Setter for the last field in declaration order. A field added after this one must also be
	 * added to isEqual and copy, or it will be ignored by both.
	 */
	public void setCcRebatePercent(final java.lang.Double ccRebatePercent) {
		this.ccRebatePercent = ccRebatePercent;
	}

	/**
	 * Makes clone public and passes the call to the superclass. No field is handled in this method
	 * itself, so what the clone shares with the original depends only on the superclass behaviour.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Compares every field declared in this class, all 69 of them, through Utils.equals and
	 * returns at the first difference. other must not be null; a null argument throws
	 * NullPointerException at other.getTenantNo(). State inherited from TRow is not compared.
	 */
	public boolean isEqual(DSalesInvPosition other) {
		// The four key comparisons come first, so rows of different positions fail here before any
		// column is looked at.
		if (!net.taldatec.util.Utils.equals(getTenantNo(),other.getTenantNo())) return false;
		if (!net.taldatec.util.Utils.equals(getPosCd(),other.getPosCd())) return false;
		if (!net.taldatec.util.Utils.equals(getSalesInvId(),other.getSalesInvId())) return false;
		if (!net.taldatec.util.Utils.equals(getSalesInvPositionId(),other.getSalesInvPositionId())) return false;
		// The column comparisons follow, in the same order the fields are declared.
		if (!net.taldatec.util.Utils.equals(getCompanyNo(),other.getCompanyNo())) return false;
		if (!net.taldatec.util.Utils.equals(getDepartmentNo(),other.getDepartmentNo())) return false;
		if (!net.taldatec.util.Utils.equals(getSalesDlnId(),other.getSalesDlnId())) return false;
		if (!net.taldatec.util.Utils.equals(getItemCd(),other.getItemCd())) return false;
		if (!net.taldatec.util.Utils.equals(getItemNm(),other.getItemNm())) return false;
		if (!net.taldatec.util.Utils.equals(getUnitCd(),other.getUnitCd())) return false;
		if (!net.taldatec.util.Utils.equals(getStockable(),other.getStockable())) return false;
		// Double values are compared with whatever equality Utils.equals uses, with no tolerance
		// added here, so amounts computed by different routes may compare unequal.
		if (!net.taldatec.util.Utils.equals(getAmount(),other.getAmount())) return false;
		if (!net.taldatec.util.Utils.equals(getSalesPricelistNm(),other.getSalesPricelistNm())) return false;
		if (!net.taldatec.util.Utils.equals(getSalesPricelistInstanceNm(),other.getSalesPricelistInstanceNm())) return false;
		if (!net.taldatec.util.Utils.equals(getSalesPricelistValidFrom(),other.getSalesPricelistValidFrom())) return false;
		if (!net.taldatec.util.Utils.equals(getGrossPrice(),other.getGrossPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getListPrice(),other.getListPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getItemConditionGroupNm(),other.getItemConditionGroupNm())) return false;
		if (!net.taldatec.util.Utils.equals(getItemRebateRatePercent(),other.getItemRebateRatePercent())) return false;
		if (!net.taldatec.util.Utils.equals(getAppliedItemRebatePrice(),other.getAppliedItemRebatePrice())) return false;
		if (!net.taldatec.util.Utils.equals(getItemSpecialPrice(),other.getItemSpecialPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getSpecialPrice(),other.getSpecialPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getItemPrice(),other.getItemPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getItemTaxCd(),other.getItemTaxCd())) return false;
		if (!net.taldatec.util.Utils.equals(getPosRebateBasePrice(),other.getPosRebateBasePrice())) return false;
		if (!net.taldatec.util.Utils.equals(getPosRebatePrice(),other.getPosRebatePrice())) return false;
		if (!net.taldatec.util.Utils.equals(getPosRebateRatePercent(),other.getPosRebateRatePercent())) return false;
		if (!net.taldatec.util.Utils.equals(getAppliedPosRebatePrice(),other.getAppliedPosRebatePrice())) return false;
		if (!net.taldatec.util.Utils.equals(getInvRebateBasePrice(),other.getInvRebateBasePrice())) return false;
		if (!net.taldatec.util.Utils.equals(getInvRebateRatePercent(),other.getInvRebateRatePercent())) return false;
		if (!net.taldatec.util.Utils.equals(getAppliedInvRebatePrice(),other.getAppliedInvRebatePrice())) return false;
		if (!net.taldatec.util.Utils.equals(getPositionNetPrice(),other.getPositionNetPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getTaxCd(),other.getTaxCd())) return false;
		if (!net.taldatec.util.Utils.equals(getTaxNm(),other.getTaxNm())) return false;
		if (!net.taldatec.util.Utils.equals(getTaxDesc(),other.getTaxDesc())) return false;
		if (!net.taldatec.util.Utils.equals(getTaxRatePercent(),other.getTaxRatePercent())) return false;
		if (!net.taldatec.util.Utils.equals(getPositionTaxPrice(),other.getPositionTaxPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getPositionGrossPrice(),other.getPositionGrossPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getPositionCommissionPrice(),other.getPositionCommissionPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getCommissionOnSales(),other.getCommissionOnSales())) return false;
		if (!net.taldatec.util.Utils.equals(getEmployeeNo(),other.getEmployeeNo())) return false;
		if (!net.taldatec.util.Utils.equals(getEmployeeNm(),other.getEmployeeNm())) return false;
		if (!net.taldatec.util.Utils.equals(getProfessionNo(),other.getProfessionNo())) return false;
		if (!net.taldatec.util.Utils.equals(getProfessionNm(),other.getProfessionNm())) return false;
		if (!net.taldatec.util.Utils.equals(getPackageItemCd(),other.getPackageItemCd())) return false;
		if (!net.taldatec.util.Utils.equals(getPackageItemNm(),other.getPackageItemNm())) return false;
		if (!net.taldatec.util.Utils.equals(getPackageCd(),other.getPackageCd())) return false;
		if (!net.taldatec.util.Utils.equals(getReportingCd(),other.getReportingCd())) return false;
		if (!net.taldatec.util.Utils.equals(getReportingNm(),other.getReportingNm())) return false;
		if (!net.taldatec.util.Utils.equals(getPositionInvalid(),other.getPositionInvalid())) return false;
		if (!net.taldatec.util.Utils.equals(getPositionInvalidMsg(),other.getPositionInvalidMsg())) return false;
		if (!net.taldatec.util.Utils.equals(getCustomerContract(),other.getCustomerContract())) return false;
		if (!net.taldatec.util.Utils.equals(getCustomerContractNo(),other.getCustomerContractNo())) return false;
		if (!net.taldatec.util.Utils.equals(getCcConditionValidFrom(),other.getCcConditionValidFrom())) return false;
		if (!net.taldatec.util.Utils.equals(getCcConditionCardNo(),other.getCcConditionCardNo())) return false;
		if (!net.taldatec.util.Utils.equals(getCcConditionCardNm(),other.getCcConditionCardNm())) return false;
		if (!net.taldatec.util.Utils.equals(getCcConditionCd(),other.getCcConditionCd())) return false;
		if (!net.taldatec.util.Utils.equals(getCcCardUid(),other.getCcCardUid())) return false;
		if (!net.taldatec.util.Utils.equals(getCcUsed(),other.getCcUsed())) return false;
		if (!net.taldatec.util.Utils.equals(getItemMappingGroupCd(),other.getItemMappingGroupCd())) return false;
		if (!net.taldatec.util.Utils.equals(getASalesPricelistId(),other.getASalesPricelistId())) return false;
		if (!net.taldatec.util.Utils.equals(getVCustomerContractNo(),other.getVCustomerContractNo())) return false;
		if (!net.taldatec.util.Utils.equals(getVConditionValidFrom(),other.getVConditionValidFrom())) return false;
		if (!net.taldatec.util.Utils.equals(getVConditionValidTo(),other.getVConditionValidTo())) return false;
		if (!net.taldatec.util.Utils.equals(getVConditionCardNo(),other.getVConditionCardNo())) return false;
		if (!net.taldatec.util.Utils.equals(getVCardUid(),other.getVCardUid())) return false;
		if (!net.taldatec.util.Utils.equals(getVConditionCd(),other.getVConditionCd())) return false;
		if (!net.taldatec.util.Utils.equals(getCcSpecialPrice(),other.getCcSpecialPrice())) return false;
		if (!net.taldatec.util.Utils.equals(getCcRebatePercent(),other.getCcRebatePercent())) return false;
		// Reached only after all 69 comparisons have matched.
		return true;
 	}

	/**
	 * Instance method that never reads or writes this: it copies all 69 fields from the from row
	 * into the to row through the setters. Neither argument may be null. Passing the same row as
	 * both arguments leaves it unchanged.
	 */
	public void copy(DSalesInvPosition to,DSalesInvPosition from) {
		// The key fields are copied too, so afterwards to.getKey() equals from.getKey() and to
		// takes over from's identity.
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
		// Date fields are copied as references, so afterwards to and from share the same Date
		// objects.
		to.setSalesPricelistValidFrom(from.getSalesPricelistValidFrom());
		to.setGrossPrice(from.getGrossPrice());
		to.setListPrice(from.getListPrice());
		to.setItemConditionGroupNm(from.getItemConditionGroupNm());
		to.setItemRebateRatePercent(from.getItemRebateRatePercent());
		to.setAppliedItemRebatePrice(from.getAppliedItemRebatePrice());
		to.setItemSpecialPrice(from.getItemSpecialPrice());
		to.setSpecialPrice(from.getSpecialPrice());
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
		to.setPositionInvalid(from.getPositionInvalid());
		to.setPositionInvalidMsg(from.getPositionInvalidMsg());
		to.setCustomerContract(from.getCustomerContract());
		to.setCustomerContractNo(from.getCustomerContractNo());
		to.setCcConditionValidFrom(from.getCcConditionValidFrom());
		to.setCcConditionCardNo(from.getCcConditionCardNo());
		to.setCcConditionCardNm(from.getCcConditionCardNm());
		to.setCcConditionCd(from.getCcConditionCd());
		to.setCcCardUid(from.getCcCardUid());
		to.setCcUsed(from.getCcUsed());
		to.setItemMappingGroupCd(from.getItemMappingGroupCd());
		to.setASalesPricelistId(from.getASalesPricelistId());
		to.setVCustomerContractNo(from.getVCustomerContractNo());
		to.setVConditionValidFrom(from.getVConditionValidFrom());
		to.setVConditionValidTo(from.getVConditionValidTo());
		to.setVConditionCardNo(from.getVConditionCardNo());
		to.setVCardUid(from.getVCardUid());
		to.setVConditionCd(from.getVConditionCd());
		to.setCcSpecialPrice(from.getCcSpecialPrice());
		// The last assignment. After this, to.isEqual(from) holds for every field declared here.
		to.setCcRebatePercent(from.getCcRebatePercent());
	}

	/**
	 * Builds the row key from the four key fields only, in fixed order, and renders each part
	 * through the inherited getKeyMember. The parts are joined with ";", so the result always
	 * holds exactly three separators, whatever the values are.
	 */
	public String getKey() {
		// Starts from an empty string, so the first part gets no separator in front of it.
		String s = "";
		s+=getKeyMember(getTenantNo());
		// Each later part is preceded by ";". For example, if getKeyMember renders tenantNo 1,
		// posCd A, salesInvId 42 and salesInvPositionId 3 as those same texts, the key is
		// 1;A;42;3.
		s+=";" + getKeyMember(getPosCd());
		s+=";" + getKeyMember(getSalesInvId());
		s+=";" + getKeyMember(getSalesInvPositionId());
		return s;	}

}
