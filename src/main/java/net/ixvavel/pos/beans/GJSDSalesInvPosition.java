/*
 * Holds one sales invoice position as a serializable bean whose wrapper-typed fields mirror
 * DSalesInvPosition one to one, plus a String twin (a ...Desc field) for each of its 21 Double
 * amounts and rates. Data comes in through the static toJsDSalesInvPosition or through
 * setDSalesInvPositionValues, which copy only the entity's values and leave the twins alone.
 * doubleToString then fills the twins, and stringToDouble writes them back into the Doubles.
 * toDSalesInvPosition reads the Doubles and never the twins, so text edits reach a new entity only
 * if stringToDouble runs first. getKey joins the four identifying fields into one ";"-separated
 * string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DSalesInvPosition;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Gui bean.
 * This class is visualizing the DSalesInvPosition entity table of the database.
 */
public class GJSDSalesInvPosition implements Serializable {

    /**
     * Java serialization checks this stamp when a stream is read back. Keeping it at 1L lets
     * streams written before a compatible change, such as an added field, still be read; fields
     * missing from the stream take their default values.
     */
    private static final long serialVersionUID = 1L;

    /**
     * tenantNo, posCd, salesInvId and salesInvPositionId are the four values getKey joins, and
     * each mapping method copies these four first.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer salesInvId;
    private Integer salesInvPositionId;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer salesDlnId;
    private String itemCd;
    private String itemNm;
    private String unitCd;
    /**
     * Boolean wrappers here and below can hold null as a third state besides true and false. The
     * mapping methods pass such a null to the other side as is.
     */
    private Boolean stockable;

    /**
     * From here on, each Double amount or rate is paired with the String field declared after it.
     * Only doubleToString and stringToDouble keep a pair in step, never the plain setters:
     * setAmount(5.0) leaves amountDesc at its old text until doubleToString runs.
     */
    private Double amount;
    /**
     * Text twin of amount and the only form stringToDouble reads. None of the three entity mapping
     * methods copies it, so on a bean fresh from toJsDSalesInvPosition it is null.
     */
    private String amountDesc;
    private String salesPricelistNm;
    private String salesPricelistInstanceNm;
    private Date salesPricelistValidFrom;
    private Boolean grossPrice;
    private Double listPrice;
    private String listPriceDesc;
    private String itemConditionGroupNm;

    /**
     * itemRebateRatePercent and appliedItemRebatePrice sit side by side, but this class computes
     * neither from the other. Both are only copied and converted.
     */
    private Double itemRebateRatePercent;
    private String itemRebateRatePercentDesc;
    private Double appliedItemRebatePrice;
    private String appliedItemRebatePriceDesc;
    /**
     * A Boolean flag, separate from the Double specialPrice below. Only the Double has a text
     * twin.
     */
    private Boolean itemSpecialPrice;
    private Double specialPrice;
    private String specialPriceDesc;
    private Double itemPrice;
    private String itemPriceDesc;
    private String itemTaxCd;
    /**
     * Four Doubles, each with its own twin: posRebateBasePrice, posRebatePrice,
     * posRebateRatePercent and appliedPosRebatePrice. The inv group below has the same shape but
     * no counterpart to posRebatePrice.
     */
    private Double posRebateBasePrice;
    private String posRebateBasePriceDesc;
    private Double posRebatePrice;
    private String posRebatePriceDesc;
    private Double posRebateRatePercent;
    private String posRebateRatePercentDesc;
    private Double appliedPosRebatePrice;
    private String appliedPosRebatePriceDesc;

    /**
     * Same pattern as the pos group above: base price, rate percent and applied price, each
     * followed by its text twin.
     */
    private Double invRebateBasePrice;
    private String invRebateBasePriceDesc;
    private Double invRebateRatePercent;
    private String invRebateRatePercentDesc;
    private Double appliedInvRebatePrice;
    private String appliedInvRebatePriceDesc;

    /**
     * positionNetPrice, positionTaxPrice, positionGrossPrice and positionCommissionPrice are
     * stored as given. Nothing in this class derives one from another, so a caller that changes
     * one must keep the others consistent itself.
     */
    private Double positionNetPrice;
    private String positionNetPriceDesc;
    private String taxCd;
    private String taxNm;
    /**
     * Despite its suffix, taxDesc is a plain String copied to and from the entity, not the twin of
     * any Double. Neither doubleToString nor stringToDouble touches it.
     */
    private String taxDesc;
    /**
     * Unlike taxDesc, this Double has a real twin, taxRatePercentDesc, which both conversion
     * methods handle.
     */
    private Double taxRatePercent;
    private String taxRatePercentDesc;
    private Double positionTaxPrice;
    private String positionTaxPriceDesc;
    private Double positionGrossPrice;
    private String positionGrossPriceDesc;
    private Double positionCommissionPrice;
    private String positionCommissionPriceDesc;
    private Double commissionOnSales;
    private String commissionOnSalesDesc;

    /**
     * The employee, profession, package and reporting fields are plain numbers and strings without
     * twins. The mapping methods copy them, but getKey and the conversions do not use them.
     */
    private Integer employeeNo;
    private String employeeNm;
    private Integer professionNo;
    private String professionNm;
    private String packageItemCd;
    private String packageItemNm;
    private String packageCd;
    private String reportingCd;
    private String reportingNm;
    /**
     * The flag and the message are only stored and mapped. This class never checks one against the
     * other, so a null flag alongside a message is possible.
     */
    private Boolean positionInvalid;
    private String positionInvalidMsg;
    private Boolean customerContract;
    private Integer customerContractNo;
    /**
     * The cc fields here and the v fields further down are separate sets. Each mapping method
     * copies them one to one, and setting a field in one set never changes the other.
     */
    private Date ccConditionValidFrom;
    private String ccConditionCardNo;
    private String ccConditionCardNm;
    private String ccConditionCd;
    private String ccCardUid;
    private Boolean ccUsed;
    private String itemMappingGroupCd;
    private Integer aSalesPricelistId;
    /**
     * Accessor names for these fields capitalise the first letter, as in getVCustomerContractNo.
     * Each mapping method calls the entity accessor of exactly the same name.
     */
    private Integer vCustomerContractNo;
    private Date vConditionValidFrom;
    private Date vConditionValidTo;
    private String vConditionCardNo;
    private String vCardUid;
    private String vConditionCd;

    /**
     * ccSpecialPrice and ccRebatePercent are the last two Doubles, which makes 21 Double and text
     * pairs in total. Both conversion methods handle them like the others.
     */
    private Double ccSpecialPrice;
    private String ccSpecialPriceDesc;
    private Double ccRebatePercent;
    private String ccRebatePercentDesc;

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    /**
     * Changing tenantNo, posCd, salesInvId or salesInvPositionId changes the string getKey
     * returns. After such a change, any earlier result of getKey no longer matches this bean.
     */
    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    /**
     * posCd is the only String part of the key. getKey inserts it unaltered between ";"
     * separators.
     */
    public String getPosCd() {
        return this.posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getSalesInvId() {
        return this.salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public Integer getSalesInvPositionId() {
        return this.salesInvPositionId;
    }

    public void setSalesInvPositionId(Integer salesInvPositionId) {
        this.salesInvPositionId = salesInvPositionId;
    }

    public Integer getCompanyNo() {
        return this.companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public Integer getDepartmentNo() {
        return this.departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    public Integer getSalesDlnId() {
        return this.salesDlnId;
    }

    public void setSalesDlnId(Integer salesDlnId) {
        this.salesDlnId = salesDlnId;
    }

    public String getItemCd() {
        return this.itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getItemNm() {
        return this.itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getUnitCd() {
        return this.unitCd;
    }

    public void setUnitCd(String unitCd) {
        this.unitCd = unitCd;
    }

    public Boolean getStockable() {
        return this.stockable;
    }

    public void setStockable(Boolean stockable) {
        this.stockable = stockable;
    }

    /**
     * Returns the stored Double, which may be null. Its text form in getAmountDesc can lag behind
     * it.
     */
    public Double getAmount() {
        return this.amount;
    }

    /**
     * Leaves amountDesc untouched; only doubleToString refreshes the text from this value.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Returns the twin as last written by setAmountDesc or doubleToString. On a bean fresh from
     * toJsDSalesInvPosition it is null.
     */
    public String getAmountDesc() {
        return this.amountDesc;
    }

    /**
     * Despite the parameter name amount, the String goes into amountDesc unparsed and unchecked.
     * It is first converted when stringToDouble runs, and every ...Desc setter below works the
     * same way.
     */
    public void setAmountDesc(String amount) {
        this.amountDesc = amount;
    }

    public String getSalesPricelistNm() {
        return this.salesPricelistNm;
    }

    public void setSalesPricelistNm(String salesPricelistNm) {
        this.salesPricelistNm = salesPricelistNm;
    }

    public String getSalesPricelistInstanceNm() {
        return this.salesPricelistInstanceNm;
    }

    public void setSalesPricelistInstanceNm(String salesPricelistInstanceNm) {
        this.salesPricelistInstanceNm = salesPricelistInstanceNm;
    }

    public Date getSalesPricelistValidFrom() {
        return this.salesPricelistValidFrom;
    }

    public void setSalesPricelistValidFrom(Date salesPricelistValidFrom) {
        this.salesPricelistValidFrom = salesPricelistValidFrom;
    }

    public Boolean getGrossPrice() {
        return this.grossPrice;
    }

    public void setGrossPrice(Boolean grossPrice) {
        this.grossPrice = grossPrice;
    }

    public Double getListPrice() {
        return this.listPrice;
    }

    public void setListPrice(Double listPrice) {
        this.listPrice = listPrice;
    }

    public String getListPriceDesc() {
        return this.listPriceDesc;
    }

    public void setListPriceDesc(String listPrice) {
        this.listPriceDesc = listPrice;
    }

    public String getItemConditionGroupNm() {
        return this.itemConditionGroupNm;
    }

    public void setItemConditionGroupNm(String itemConditionGroupNm) {
        this.itemConditionGroupNm = itemConditionGroupNm;
    }

    public Double getItemRebateRatePercent() {
        return this.itemRebateRatePercent;
    }

    public void setItemRebateRatePercent(Double itemRebateRatePercent) {
        this.itemRebateRatePercent = itemRebateRatePercent;
    }

    public String getItemRebateRatePercentDesc() {
        return this.itemRebateRatePercentDesc;
    }

    public void setItemRebateRatePercentDesc(String itemRebateRatePercent) {
        this.itemRebateRatePercentDesc = itemRebateRatePercent;
    }

    public Double getAppliedItemRebatePrice() {
        return this.appliedItemRebatePrice;
    }

    public void setAppliedItemRebatePrice(Double appliedItemRebatePrice) {
        this.appliedItemRebatePrice = appliedItemRebatePrice;
    }

    public String getAppliedItemRebatePriceDesc() {
        return this.appliedItemRebatePriceDesc;
    }

    public void setAppliedItemRebatePriceDesc(String appliedItemRebatePrice) {
        this.appliedItemRebatePriceDesc = appliedItemRebatePrice;
    }

    public Boolean getItemSpecialPrice() {
        return this.itemSpecialPrice;
    }

    public void setItemSpecialPrice(Boolean itemSpecialPrice) {
        this.itemSpecialPrice = itemSpecialPrice;
    }

    public Double getSpecialPrice() {
        return this.specialPrice;
    }

    public void setSpecialPrice(Double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getSpecialPriceDesc() {
        return this.specialPriceDesc;
    }

    public void setSpecialPriceDesc(String specialPrice) {
        this.specialPriceDesc = specialPrice;
    }

    public Double getItemPrice() {
        return this.itemPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemPriceDesc() {
        return itemPriceDesc;
    }

    public void setItemPriceDesc(String itemPrice) {
        this.itemPriceDesc = itemPrice;
    }

    public String getItemTaxCd() {
        return this.itemTaxCd;
    }

    /**
     * itemTaxCd and taxCd are separate fields. Both are copied, and this class never derives
     * either from the other.
     */
    public void setItemTaxCd(String itemTaxCd) {
        this.itemTaxCd = itemTaxCd;
    }

    public Double getPosRebateBasePrice() {
        return this.posRebateBasePrice;
    }

    public void setPosRebateBasePrice(Double posRebateBasePrice) {
        this.posRebateBasePrice = posRebateBasePrice;
    }

    public String getPosRebateBasePriceDesc() {
        return this.posRebateBasePriceDesc;
    }

    public void setPosRebateBasePriceDesc(String posRebateBasePrice) {
        this.posRebateBasePriceDesc = posRebateBasePrice;
    }

    public Double getPosRebatePrice() {
        return this.posRebatePrice;
    }

    public void setPosRebatePrice(Double posRebatePrice) {
        this.posRebatePrice = posRebatePrice;
    }

    public String getPosRebatePriceDesc() {
        return this.posRebatePriceDesc;
    }

    public void setPosRebatePriceDesc(String posRebatePrice) {
        this.posRebatePriceDesc = posRebatePrice;
    }

    public Double getPosRebateRatePercent() {
        return this.posRebateRatePercent;
    }

    public void setPosRebateRatePercent(Double posRebateRatePercent) {
        this.posRebateRatePercent = posRebateRatePercent;
    }

    public String getPosRebateRatePercentDesc() {
        return this.posRebateRatePercentDesc;
    }

    public void setPosRebateRatePercentDesc(String posRebateRatePercent) {
        this.posRebateRatePercentDesc = posRebateRatePercent;
    }

    public Double getAppliedPosRebatePrice() {
        return this.appliedPosRebatePrice;
    }

    public void setAppliedPosRebatePrice(Double appliedPosRebatePrice) {
        this.appliedPosRebatePrice = appliedPosRebatePrice;
    }

    public String getAppliedPosRebatePriceDesc() {
        return this.appliedPosRebatePriceDesc;
    }

    public void setAppliedPosRebatePriceDesc(String appliedPosRebatePrice) {
        this.appliedPosRebatePriceDesc = appliedPosRebatePrice;
    }

    public Double getInvRebateBasePrice() {
        return this.invRebateBasePrice;
    }

    public void setInvRebateBasePrice(Double invRebateBasePrice) {
        this.invRebateBasePrice = invRebateBasePrice;
    }

    public String getInvRebateBasePriceDesc() {
        return this.invRebateBasePriceDesc;
    }

    public void setInvRebateBasePriceDesc(String invRebateBasePrice) {
        this.invRebateBasePriceDesc = invRebateBasePrice;
    }

    public Double getInvRebateRatePercent() {
        return this.invRebateRatePercent;
    }

    public void setInvRebateRatePercent(Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public String getInvRebateRatePercentDesc() {
        return this.invRebateRatePercentDesc;
    }

    public void setInvRebateRatePercentDesc(String invRebateRatePercent) {
        this.invRebateRatePercentDesc = invRebateRatePercent;
    }

    public Double getAppliedInvRebatePrice() {
        return this.appliedInvRebatePrice;
    }

    public void setAppliedInvRebatePrice(Double appliedInvRebatePrice) {
        this.appliedInvRebatePrice = appliedInvRebatePrice;
    }

    public String getAppliedInvRebatePriceDesc() {
        return this.appliedInvRebatePriceDesc;
    }

    public void setAppliedInvRebatePriceDesc(String appliedInvRebatePrice) {
        this.appliedInvRebatePriceDesc = appliedInvRebatePrice;
    }

    public Double getPositionNetPrice() {
        return this.positionNetPrice;
    }

    public void setPositionNetPrice(Double positionNetPrice) {
        this.positionNetPrice = positionNetPrice;
    }

    public String getPositionNetPriceDesc() {
        return this.positionNetPriceDesc;
    }

    public void setPositionNetPriceDesc(String positionNetPrice) {
        this.positionNetPriceDesc = positionNetPrice;
    }

    public String getTaxCd() {
        return this.taxCd;
    }

    public void setTaxCd(String taxCd) {
        this.taxCd = taxCd;
    }

    public String getTaxNm() {
        return this.taxNm;
    }

    public void setTaxNm(String taxNm) {
        this.taxNm = taxNm;
    }

    public String getTaxDesc() {
        return this.taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public Double getTaxRatePercent() {
        return this.taxRatePercent;
    }

    public void setTaxRatePercent(Double taxRatePercent) {
        this.taxRatePercent = taxRatePercent;
    }

    public String getTaxRatePercentDesc() {
        return this.taxRatePercentDesc;
    }

    public void setTaxRatePercentDesc(String taxRatePercent) {
        this.taxRatePercentDesc = taxRatePercent;
    }

    public Double getPositionTaxPrice() {
        return this.positionTaxPrice;
    }

    public void setPositionTaxPrice(Double positionTaxPrice) {
        this.positionTaxPrice = positionTaxPrice;
    }

    public String getPositionTaxPriceDesc() {
        return this.positionTaxPriceDesc;
    }

    public void setPositionTaxPriceDesc(String positionTaxPrice) {
        this.positionTaxPriceDesc = positionTaxPrice;
    }

    public Double getPositionGrossPrice() {
        return this.positionGrossPrice;
    }

    public void setPositionGrossPrice(Double positionGrossPrice) {
        this.positionGrossPrice = positionGrossPrice;
    }

    public String getPositionGrossPriceDesc() {
        return this.positionGrossPriceDesc;
    }

    public void setPositionGrossPriceDesc(String positionGrossPrice) {
        this.positionGrossPriceDesc = positionGrossPrice;
    }

    public Double getPositionCommissionPrice() {
        return this.positionCommissionPrice;
    }

    public void setPositionCommissionPrice(Double positionCommissionPrice) {
        this.positionCommissionPrice = positionCommissionPrice;
    }

    public String getPositionCommissionPriceDesc() {
        return this.positionCommissionPriceDesc;
    }

    public void setPositionCommissionPriceDesc(String positionCommissionPrice) {
        this.positionCommissionPriceDesc = positionCommissionPrice;
    }

    public Double getCommissionOnSales() {
        return this.commissionOnSales;
    }

    public void setCommissionOnSales(Double commissionOnSales) {
        this.commissionOnSales = commissionOnSales;
    }

    public String getCommissionOnSalesDesc() {
        return this.commissionOnSalesDesc;
    }

    public void setCommissionOnSalesDesc(String commissionOnSales) {
        this.commissionOnSalesDesc = commissionOnSales;
    }

    public Integer getEmployeeNo() {
        return this.employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getEmployeeNm() {
        return this.employeeNm;
    }

    public void setEmployeeNm(String employeeNm) {
        this.employeeNm = employeeNm;
    }

    public Integer getProfessionNo() {
        return this.professionNo;
    }

    public void setProfessionNo(Integer professionNo) {
        this.professionNo = professionNo;
    }

    public String getProfessionNm() {
        return this.professionNm;
    }

    public void setProfessionNm(String professionNm) {
        this.professionNm = professionNm;
    }

    public String getPackageItemCd() {
        return this.packageItemCd;
    }

    public void setPackageItemCd(String packageItemCd) {
        this.packageItemCd = packageItemCd;
    }

    public String getPackageItemNm() {
        return this.packageItemNm;
    }

    public void setPackageItemNm(String packageItemNm) {
        this.packageItemNm = packageItemNm;
    }

    public String getPackageCd() {
        return this.packageCd;
    }

    public void setPackageCd(String packageCd) {
        this.packageCd = packageCd;
    }

    public String getReportingCd() {
        return this.reportingCd;
    }

    public void setReportingCd(String reportingCd) {
        this.reportingCd = reportingCd;
    }

    public String getReportingNm() {
        return this.reportingNm;
    }

    public void setReportingNm(String reportingNm) {
        this.reportingNm = reportingNm;
    }

    public Boolean getPositionInvalid() {
        return this.positionInvalid;
    }

    public void setPositionInvalid(Boolean positionInvalid) {
        this.positionInvalid = positionInvalid;
    }

    public String getPositionInvalidMsg() {
        return this.positionInvalidMsg;
    }

    public void setPositionInvalidMsg(String positionInvalidMsg) {
        this.positionInvalidMsg = positionInvalidMsg;
    }

    public Boolean getCustomerContract() {
        return this.customerContract;
    }

    public void setCustomerContract(Boolean customerContract) {
        this.customerContract = customerContract;
    }

    public Integer getCustomerContractNo() {
        return this.customerContractNo;
    }

    public void setCustomerContractNo(Integer customerContractNo) {
        this.customerContractNo = customerContractNo;
    }

    public Date getCcConditionValidFrom() {
        return this.ccConditionValidFrom;
    }

    public void setCcConditionValidFrom(Date ccConditionValidFrom) {
        this.ccConditionValidFrom = ccConditionValidFrom;
    }

    public String getCcConditionCardNo() {
        return this.ccConditionCardNo;
    }

    public void setCcConditionCardNo(String ccConditionCardNo) {
        this.ccConditionCardNo = ccConditionCardNo;
    }

    public String getCcConditionCardNm() {
        return this.ccConditionCardNm;
    }

    public void setCcConditionCardNm(String ccConditionCardNm) {
        this.ccConditionCardNm = ccConditionCardNm;
    }

    public String getCcConditionCd() {
        return this.ccConditionCd;
    }

    public void setCcConditionCd(String ccConditionCd) {
        this.ccConditionCd = ccConditionCd;
    }

    public String getCcCardUid() {
        return this.ccCardUid;
    }

    public void setCcCardUid(String ccCardUid) {
        this.ccCardUid = ccCardUid;
    }

    public Boolean getCcUsed() {
        return this.ccUsed;
    }

    public void setCcUsed(Boolean ccUsed) {
        this.ccUsed = ccUsed;
    }

    public String getItemMappingGroupCd() {
        return this.itemMappingGroupCd;
    }

    public void setItemMappingGroupCd(String itemMappingGroupCd) {
        this.itemMappingGroupCd = itemMappingGroupCd;
    }

    public Integer getASalesPricelistId() {
        return this.aSalesPricelistId;
    }

    public void setASalesPricelistId(Integer aSalesPricelistId) {
        this.aSalesPricelistId = aSalesPricelistId;
    }

    public Integer getVCustomerContractNo() {
        return this.vCustomerContractNo;
    }

    public void setVCustomerContractNo(Integer vCustomerContractNo) {
        this.vCustomerContractNo = vCustomerContractNo;
    }

    public Date getVConditionValidFrom() {
        return this.vConditionValidFrom;
    }

    public void setVConditionValidFrom(Date vConditionValidFrom) {
        this.vConditionValidFrom = vConditionValidFrom;
    }

    public Date getVConditionValidTo() {
        return this.vConditionValidTo;
    }

    public void setVConditionValidTo(Date vConditionValidTo) {
        this.vConditionValidTo = vConditionValidTo;
    }

    public String getVConditionCardNo() {
        return this.vConditionCardNo;
    }

    public void setVConditionCardNo(String vConditionCardNo) {
        this.vConditionCardNo = vConditionCardNo;
    }

    public String getVCardUid() {
        return this.vCardUid;
    }

    public void setVCardUid(String vCardUid) {
        this.vCardUid = vCardUid;
    }

    public String getVConditionCd() {
        return this.vConditionCd;
    }

    public void setVConditionCd(String vConditionCd) {
        this.vConditionCd = vConditionCd;
    }

    public Double getCcSpecialPrice() {
        return this.ccSpecialPrice;
    }

    public void setCcSpecialPrice(Double ccSpecialPrice) {
        this.ccSpecialPrice = ccSpecialPrice;
    }

    public String getCcSpecialPriceDesc() {
        return this.ccSpecialPriceDesc;
    }

    public void setCcSpecialPriceDesc(String ccSpecialPrice) {
        this.ccSpecialPriceDesc = ccSpecialPrice;
    }

    public Double getCcRebatePercent() {
        return this.ccRebatePercent;
    }

    public void setCcRebatePercent(Double ccRebatePercent) {
        this.ccRebatePercent = ccRebatePercent;
    }

    public String getCcRebatePercentDesc() {
        return this.ccRebatePercentDesc;
    }

    /**
     * Last of the ...Desc setters. Like the others it stores text only, and ccRebatePercent
     * changes only through stringToDouble.
     */
    public void setCcRebatePercentDesc(String ccRebatePercent) {
        this.ccRebatePercentDesc = ccRebatePercent;
    }

    /**
     * Builds the key from tenant, POS code, invoice id and position id, separated by ";".
     */
    public String getKey() {
        // Starting from an empty String makes each += below a String concatenation, so a null
        // Integer or posCd appears as the text null. For example, tenantNo 1, posCd "P1",
        // salesInvId 42 and salesInvPositionId 3 give "1;P1;42;3"; with salesInvId null the result
        // is "1;P1;null;3".
        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getPosCd();
        key += ";" + this.getSalesInvId();
        key += ";" + this.getSalesInvPositionId();
        return key;
    }

    /**
     * Creates a bean from the entity object.
     */
    public static GJSDSalesInvPosition toJsDSalesInvPosition(DSalesInvPosition dSalesInvPosition) {
        // The bean is fresh, so every field not set below, including all 21 text twins, stays null
        // until doubleToString is called. A null argument throws NullPointerException at the first
        // getter call, before anything is returned.
        GJSDSalesInvPosition jsDSalesInvPosition = new GJSDSalesInvPosition();
        // The four key fields come first, then the rest in declaration order. This list, the one
        // in setDSalesInvPositionValues and the one in toDSalesInvPosition must stay identical, or
        // a field added to only one of them is dropped on a round trip.
        jsDSalesInvPosition.setTenantNo(dSalesInvPosition.getTenantNo());
        jsDSalesInvPosition.setPosCd(dSalesInvPosition.getPosCd());
        jsDSalesInvPosition.setSalesInvId(dSalesInvPosition.getSalesInvId());
        jsDSalesInvPosition.setSalesInvPositionId(dSalesInvPosition.getSalesInvPositionId());
        jsDSalesInvPosition.setCompanyNo(dSalesInvPosition.getCompanyNo());
        jsDSalesInvPosition.setDepartmentNo(dSalesInvPosition.getDepartmentNo());
        jsDSalesInvPosition.setSalesDlnId(dSalesInvPosition.getSalesDlnId());
        jsDSalesInvPosition.setItemCd(dSalesInvPosition.getItemCd());
        jsDSalesInvPosition.setItemNm(dSalesInvPosition.getItemNm());
        jsDSalesInvPosition.setUnitCd(dSalesInvPosition.getUnitCd());
        jsDSalesInvPosition.setStockable(dSalesInvPosition.getStockable());
        // Only the Double is copied; amountDesc is not.
        jsDSalesInvPosition.setAmount(dSalesInvPosition.getAmount());
        jsDSalesInvPosition.setSalesPricelistNm(dSalesInvPosition.getSalesPricelistNm());
        jsDSalesInvPosition.setSalesPricelistInstanceNm(dSalesInvPosition.getSalesPricelistInstanceNm());
        jsDSalesInvPosition.setSalesPricelistValidFrom(dSalesInvPosition.getSalesPricelistValidFrom());
        jsDSalesInvPosition.setGrossPrice(dSalesInvPosition.getGrossPrice());
        jsDSalesInvPosition.setListPrice(dSalesInvPosition.getListPrice());
        jsDSalesInvPosition.setItemConditionGroupNm(dSalesInvPosition.getItemConditionGroupNm());
        jsDSalesInvPosition.setItemRebateRatePercent(dSalesInvPosition.getItemRebateRatePercent());
        jsDSalesInvPosition.setAppliedItemRebatePrice(dSalesInvPosition.getAppliedItemRebatePrice());
        jsDSalesInvPosition.setItemSpecialPrice(dSalesInvPosition.getItemSpecialPrice());
        jsDSalesInvPosition.setSpecialPrice(dSalesInvPosition.getSpecialPrice());
        jsDSalesInvPosition.setItemPrice(dSalesInvPosition.getItemPrice());
        jsDSalesInvPosition.setItemTaxCd(dSalesInvPosition.getItemTaxCd());
        jsDSalesInvPosition.setPosRebateBasePrice(dSalesInvPosition.getPosRebateBasePrice());
        jsDSalesInvPosition.setPosRebatePrice(dSalesInvPosition.getPosRebatePrice());
        jsDSalesInvPosition.setPosRebateRatePercent(dSalesInvPosition.getPosRebateRatePercent());
        jsDSalesInvPosition.setAppliedPosRebatePrice(dSalesInvPosition.getAppliedPosRebatePrice());
        jsDSalesInvPosition.setInvRebateBasePrice(dSalesInvPosition.getInvRebateBasePrice());
        jsDSalesInvPosition.setInvRebateRatePercent(dSalesInvPosition.getInvRebateRatePercent());
        jsDSalesInvPosition.setAppliedInvRebatePrice(dSalesInvPosition.getAppliedInvRebatePrice());
        jsDSalesInvPosition.setPositionNetPrice(dSalesInvPosition.getPositionNetPrice());
        jsDSalesInvPosition.setTaxCd(dSalesInvPosition.getTaxCd());
        jsDSalesInvPosition.setTaxNm(dSalesInvPosition.getTaxNm());
        // taxDesc is copied because it is an ordinary field, not a text twin.
        jsDSalesInvPosition.setTaxDesc(dSalesInvPosition.getTaxDesc());
        jsDSalesInvPosition.setTaxRatePercent(dSalesInvPosition.getTaxRatePercent());
        jsDSalesInvPosition.setPositionTaxPrice(dSalesInvPosition.getPositionTaxPrice());
        jsDSalesInvPosition.setPositionGrossPrice(dSalesInvPosition.getPositionGrossPrice());
        jsDSalesInvPosition.setPositionCommissionPrice(dSalesInvPosition.getPositionCommissionPrice());
        jsDSalesInvPosition.setCommissionOnSales(dSalesInvPosition.getCommissionOnSales());
        jsDSalesInvPosition.setEmployeeNo(dSalesInvPosition.getEmployeeNo());
        jsDSalesInvPosition.setEmployeeNm(dSalesInvPosition.getEmployeeNm());
        jsDSalesInvPosition.setProfessionNo(dSalesInvPosition.getProfessionNo());
        jsDSalesInvPosition.setProfessionNm(dSalesInvPosition.getProfessionNm());
        jsDSalesInvPosition.setPackageItemCd(dSalesInvPosition.getPackageItemCd());
        jsDSalesInvPosition.setPackageItemNm(dSalesInvPosition.getPackageItemNm());
        jsDSalesInvPosition.setPackageCd(dSalesInvPosition.getPackageCd());
        jsDSalesInvPosition.setReportingCd(dSalesInvPosition.getReportingCd());
        jsDSalesInvPosition.setReportingNm(dSalesInvPosition.getReportingNm());
        jsDSalesInvPosition.setPositionInvalid(dSalesInvPosition.getPositionInvalid());
        jsDSalesInvPosition.setPositionInvalidMsg(dSalesInvPosition.getPositionInvalidMsg());
        jsDSalesInvPosition.setCustomerContract(dSalesInvPosition.getCustomerContract());
        jsDSalesInvPosition.setCustomerContractNo(dSalesInvPosition.getCustomerContractNo());
        jsDSalesInvPosition.setCcConditionValidFrom(dSalesInvPosition.getCcConditionValidFrom());
        jsDSalesInvPosition.setCcConditionCardNo(dSalesInvPosition.getCcConditionCardNo());
        jsDSalesInvPosition.setCcConditionCardNm(dSalesInvPosition.getCcConditionCardNm());
        jsDSalesInvPosition.setCcConditionCd(dSalesInvPosition.getCcConditionCd());
        jsDSalesInvPosition.setCcCardUid(dSalesInvPosition.getCcCardUid());
        jsDSalesInvPosition.setCcUsed(dSalesInvPosition.getCcUsed());
        jsDSalesInvPosition.setItemMappingGroupCd(dSalesInvPosition.getItemMappingGroupCd());
        jsDSalesInvPosition.setASalesPricelistId(dSalesInvPosition.getASalesPricelistId());
        jsDSalesInvPosition.setVCustomerContractNo(dSalesInvPosition.getVCustomerContractNo());
        jsDSalesInvPosition.setVConditionValidFrom(dSalesInvPosition.getVConditionValidFrom());
        jsDSalesInvPosition.setVConditionValidTo(dSalesInvPosition.getVConditionValidTo());
        jsDSalesInvPosition.setVConditionCardNo(dSalesInvPosition.getVConditionCardNo());
        jsDSalesInvPosition.setVCardUid(dSalesInvPosition.getVCardUid());
        jsDSalesInvPosition.setVConditionCd(dSalesInvPosition.getVConditionCd());
        // The last two Doubles. Like every other twin, ccSpecialPriceDesc and ccRebatePercentDesc
        // are not copied.
        jsDSalesInvPosition.setCcSpecialPrice(dSalesInvPosition.getCcSpecialPrice());
        jsDSalesInvPosition.setCcRebatePercent(dSalesInvPosition.getCcRebatePercent());
        // Returns the bean without calling doubleToString, so a caller that needs the text forms
        // must call it itself.
        return jsDSalesInvPosition;
    }

    /**
     * Initialises a bean from the entity object.
     */
    public void setDSalesInvPositionValues(DSalesInvPosition dSalesInvPosition) {
        // Overwrites this bean in place with the same field list as toJsDSalesInvPosition. Each
        // copied field takes the entity's value even when that is null, so earlier values are
        // never kept as defaults.
        this.setTenantNo(dSalesInvPosition.getTenantNo());
        this.setPosCd(dSalesInvPosition.getPosCd());
        this.setSalesInvId(dSalesInvPosition.getSalesInvId());
        this.setSalesInvPositionId(dSalesInvPosition.getSalesInvPositionId());
        this.setCompanyNo(dSalesInvPosition.getCompanyNo());
        this.setDepartmentNo(dSalesInvPosition.getDepartmentNo());
        this.setSalesDlnId(dSalesInvPosition.getSalesDlnId());
        this.setItemCd(dSalesInvPosition.getItemCd());
        this.setItemNm(dSalesInvPosition.getItemNm());
        this.setUnitCd(dSalesInvPosition.getUnitCd());
        this.setStockable(dSalesInvPosition.getStockable());
        // amount is replaced, but amountDesc keeps its previous text. A later stringToDouble
        // without a doubleToString in between would write that stale text back over the new
        // amount.
        this.setAmount(dSalesInvPosition.getAmount());
        this.setSalesPricelistNm(dSalesInvPosition.getSalesPricelistNm());
        this.setSalesPricelistInstanceNm(dSalesInvPosition.getSalesPricelistInstanceNm());
        this.setSalesPricelistValidFrom(dSalesInvPosition.getSalesPricelistValidFrom());
        this.setGrossPrice(dSalesInvPosition.getGrossPrice());
        this.setListPrice(dSalesInvPosition.getListPrice());
        this.setItemConditionGroupNm(dSalesInvPosition.getItemConditionGroupNm());
        this.setItemRebateRatePercent(dSalesInvPosition.getItemRebateRatePercent());
        this.setAppliedItemRebatePrice(dSalesInvPosition.getAppliedItemRebatePrice());
        this.setItemSpecialPrice(dSalesInvPosition.getItemSpecialPrice());
        this.setSpecialPrice(dSalesInvPosition.getSpecialPrice());
        this.setItemPrice(dSalesInvPosition.getItemPrice());
        this.setItemTaxCd(dSalesInvPosition.getItemTaxCd());
        this.setPosRebateBasePrice(dSalesInvPosition.getPosRebateBasePrice());
        this.setPosRebatePrice(dSalesInvPosition.getPosRebatePrice());
        this.setPosRebateRatePercent(dSalesInvPosition.getPosRebateRatePercent());
        this.setAppliedPosRebatePrice(dSalesInvPosition.getAppliedPosRebatePrice());
        this.setInvRebateBasePrice(dSalesInvPosition.getInvRebateBasePrice());
        this.setInvRebateRatePercent(dSalesInvPosition.getInvRebateRatePercent());
        this.setAppliedInvRebatePrice(dSalesInvPosition.getAppliedInvRebatePrice());
        this.setPositionNetPrice(dSalesInvPosition.getPositionNetPrice());
        this.setTaxCd(dSalesInvPosition.getTaxCd());
        this.setTaxNm(dSalesInvPosition.getTaxNm());
        this.setTaxDesc(dSalesInvPosition.getTaxDesc());
        this.setTaxRatePercent(dSalesInvPosition.getTaxRatePercent());
        this.setPositionTaxPrice(dSalesInvPosition.getPositionTaxPrice());
        this.setPositionGrossPrice(dSalesInvPosition.getPositionGrossPrice());
        this.setPositionCommissionPrice(dSalesInvPosition.getPositionCommissionPrice());
        this.setCommissionOnSales(dSalesInvPosition.getCommissionOnSales());
        this.setEmployeeNo(dSalesInvPosition.getEmployeeNo());
        this.setEmployeeNm(dSalesInvPosition.getEmployeeNm());
        this.setProfessionNo(dSalesInvPosition.getProfessionNo());
        this.setProfessionNm(dSalesInvPosition.getProfessionNm());
        this.setPackageItemCd(dSalesInvPosition.getPackageItemCd());
        this.setPackageItemNm(dSalesInvPosition.getPackageItemNm());
        this.setPackageCd(dSalesInvPosition.getPackageCd());
        this.setReportingCd(dSalesInvPosition.getReportingCd());
        this.setReportingNm(dSalesInvPosition.getReportingNm());
        this.setPositionInvalid(dSalesInvPosition.getPositionInvalid());
        this.setPositionInvalidMsg(dSalesInvPosition.getPositionInvalidMsg());
        this.setCustomerContract(dSalesInvPosition.getCustomerContract());
        this.setCustomerContractNo(dSalesInvPosition.getCustomerContractNo());
        this.setCcConditionValidFrom(dSalesInvPosition.getCcConditionValidFrom());
        this.setCcConditionCardNo(dSalesInvPosition.getCcConditionCardNo());
        this.setCcConditionCardNm(dSalesInvPosition.getCcConditionCardNm());
        this.setCcConditionCd(dSalesInvPosition.getCcConditionCd());
        this.setCcCardUid(dSalesInvPosition.getCcCardUid());
        this.setCcUsed(dSalesInvPosition.getCcUsed());
        this.setItemMappingGroupCd(dSalesInvPosition.getItemMappingGroupCd());
        this.setASalesPricelistId(dSalesInvPosition.getASalesPricelistId());
        this.setVCustomerContractNo(dSalesInvPosition.getVCustomerContractNo());
        this.setVConditionValidFrom(dSalesInvPosition.getVConditionValidFrom());
        this.setVConditionValidTo(dSalesInvPosition.getVConditionValidTo());
        this.setVConditionCardNo(dSalesInvPosition.getVConditionCardNo());
        this.setVCardUid(dSalesInvPosition.getVCardUid());
        this.setVConditionCd(dSalesInvPosition.getVConditionCd());
        this.setCcSpecialPrice(dSalesInvPosition.getCcSpecialPrice());
        this.setCcRebatePercent(dSalesInvPosition.getCcRebatePercent());
    }

    /**
     * Returns a newly created entity object.
     */
    public DSalesInvPosition toDSalesInvPosition() {
        // Builds a new entity on every call instead of updating an existing one. The copy reads
        // only the Double fields, so text entered into the twins reaches the entity only after
        // stringToDouble.
        DSalesInvPosition dSalesInvPosition = new DSalesInvPosition();
        dSalesInvPosition.setTenantNo(this.getTenantNo());
        dSalesInvPosition.setPosCd(this.getPosCd());
        dSalesInvPosition.setSalesInvId(this.getSalesInvId());
        dSalesInvPosition.setSalesInvPositionId(this.getSalesInvPositionId());
        dSalesInvPosition.setCompanyNo(this.getCompanyNo());
        dSalesInvPosition.setDepartmentNo(this.getDepartmentNo());
        dSalesInvPosition.setSalesDlnId(this.getSalesDlnId());
        dSalesInvPosition.setItemCd(this.getItemCd());
        dSalesInvPosition.setItemNm(this.getItemNm());
        dSalesInvPosition.setUnitCd(this.getUnitCd());
        dSalesInvPosition.setStockable(this.getStockable());
        // amount comes from the Double field, not from amountDesc.
        dSalesInvPosition.setAmount(this.getAmount());
        dSalesInvPosition.setSalesPricelistNm(this.getSalesPricelistNm());
        dSalesInvPosition.setSalesPricelistInstanceNm(this.getSalesPricelistInstanceNm());
        dSalesInvPosition.setSalesPricelistValidFrom(this.getSalesPricelistValidFrom());
        dSalesInvPosition.setGrossPrice(this.getGrossPrice());
        dSalesInvPosition.setListPrice(this.getListPrice());
        dSalesInvPosition.setItemConditionGroupNm(this.getItemConditionGroupNm());
        dSalesInvPosition.setItemRebateRatePercent(this.getItemRebateRatePercent());
        dSalesInvPosition.setAppliedItemRebatePrice(this.getAppliedItemRebatePrice());
        dSalesInvPosition.setItemSpecialPrice(this.getItemSpecialPrice());
        dSalesInvPosition.setSpecialPrice(this.getSpecialPrice());
        dSalesInvPosition.setItemPrice(this.getItemPrice());
        dSalesInvPosition.setItemTaxCd(this.getItemTaxCd());
        dSalesInvPosition.setPosRebateBasePrice(this.getPosRebateBasePrice());
        dSalesInvPosition.setPosRebatePrice(this.getPosRebatePrice());
        dSalesInvPosition.setPosRebateRatePercent(this.getPosRebateRatePercent());
        dSalesInvPosition.setAppliedPosRebatePrice(this.getAppliedPosRebatePrice());
        dSalesInvPosition.setInvRebateBasePrice(this.getInvRebateBasePrice());
        dSalesInvPosition.setInvRebateRatePercent(this.getInvRebateRatePercent());
        dSalesInvPosition.setAppliedInvRebatePrice(this.getAppliedInvRebatePrice());
        dSalesInvPosition.setPositionNetPrice(this.getPositionNetPrice());
        dSalesInvPosition.setTaxCd(this.getTaxCd());
        dSalesInvPosition.setTaxNm(this.getTaxNm());
        // taxDesc goes back as its plain String; no conversion applies to it.
        dSalesInvPosition.setTaxDesc(this.getTaxDesc());
        dSalesInvPosition.setTaxRatePercent(this.getTaxRatePercent());
        dSalesInvPosition.setPositionTaxPrice(this.getPositionTaxPrice());
        dSalesInvPosition.setPositionGrossPrice(this.getPositionGrossPrice());
        dSalesInvPosition.setPositionCommissionPrice(this.getPositionCommissionPrice());
        dSalesInvPosition.setCommissionOnSales(this.getCommissionOnSales());
        dSalesInvPosition.setEmployeeNo(this.getEmployeeNo());
        dSalesInvPosition.setEmployeeNm(this.getEmployeeNm());
        dSalesInvPosition.setProfessionNo(this.getProfessionNo());
        dSalesInvPosition.setProfessionNm(this.getProfessionNm());
        dSalesInvPosition.setPackageItemCd(this.getPackageItemCd());
        dSalesInvPosition.setPackageItemNm(this.getPackageItemNm());
        dSalesInvPosition.setPackageCd(this.getPackageCd());
        dSalesInvPosition.setReportingCd(this.getReportingCd());
        dSalesInvPosition.setReportingNm(this.getReportingNm());
        dSalesInvPosition.setPositionInvalid(this.getPositionInvalid());
        dSalesInvPosition.setPositionInvalidMsg(this.getPositionInvalidMsg());
        dSalesInvPosition.setCustomerContract(this.getCustomerContract());
        dSalesInvPosition.setCustomerContractNo(this.getCustomerContractNo());
        dSalesInvPosition.setCcConditionValidFrom(this.getCcConditionValidFrom());
        dSalesInvPosition.setCcConditionCardNo(this.getCcConditionCardNo());
        dSalesInvPosition.setCcConditionCardNm(this.getCcConditionCardNm());
        dSalesInvPosition.setCcConditionCd(this.getCcConditionCd());
        dSalesInvPosition.setCcCardUid(this.getCcCardUid());
        dSalesInvPosition.setCcUsed(this.getCcUsed());
        dSalesInvPosition.setItemMappingGroupCd(this.getItemMappingGroupCd());
        dSalesInvPosition.setASalesPricelistId(this.getASalesPricelistId());
        dSalesInvPosition.setVCustomerContractNo(this.getVCustomerContractNo());
        dSalesInvPosition.setVConditionValidFrom(this.getVConditionValidFrom());
        dSalesInvPosition.setVConditionValidTo(this.getVConditionValidTo());
        dSalesInvPosition.setVConditionCardNo(this.getVConditionCardNo());
        dSalesInvPosition.setVCardUid(this.getVCardUid());
        dSalesInvPosition.setVConditionCd(this.getVConditionCd());
        dSalesInvPosition.setCcSpecialPrice(this.getCcSpecialPrice());
        dSalesInvPosition.setCcRebatePercent(this.getCcRebatePercent());
        return dSalesInvPosition;
    }

    /**
     * Double to String
     */
    public void doubleToString(){
        // Each call passes one Double and the literal "0,00" to DoubleUtils.defaultIfNull and
        // stores the String it returns, so that helper decides what a null value turns into. The
        // 21 calls follow declaration order, and none depends on another.
        this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(),"0,00"));
        this.setListPriceDesc(DoubleUtils.defaultIfNull(this.getListPrice(), "0,00"));
        // Rates such as itemRebateRatePercent get the same "0,00" argument as prices; the helper
        // is not told which kind of value it receives.
        this.setItemRebateRatePercentDesc(DoubleUtils.defaultIfNull(this.getItemRebateRatePercent(), "0,00"));
        this.setAppliedItemRebatePriceDesc(DoubleUtils.defaultIfNull(this.getAppliedItemRebatePrice(), "0,00"));
        this.setSpecialPriceDesc(DoubleUtils.defaultIfNull(this.getSpecialPrice(), "0,00"));
        this.setItemPriceDesc(DoubleUtils.defaultIfNull(this.getItemPrice(), "0,00"));
        this.setPosRebateBasePriceDesc(DoubleUtils.defaultIfNull(this.getPosRebateBasePrice(), "0,00"));
        this.setPosRebatePriceDesc(DoubleUtils.defaultIfNull(this.getPosRebatePrice(), "0,00"));
        this.setPosRebateRatePercentDesc(DoubleUtils.defaultIfNull(this.getPosRebateRatePercent(), "0,00"));
        this.setAppliedPosRebatePriceDesc(DoubleUtils.defaultIfNull(this.getAppliedPosRebatePrice(), "0,00"));
        this.setInvRebateBasePriceDesc(DoubleUtils.defaultIfNull(this.getInvRebateBasePrice(), "0,00"));
        this.setInvRebateRatePercentDesc(DoubleUtils.defaultIfNull(this.getInvRebateRatePercent(), "0,00"));
        this.setAppliedInvRebatePriceDesc(DoubleUtils.defaultIfNull(this.getAppliedInvRebatePrice(), "0,00"));
        this.setPositionNetPriceDesc(DoubleUtils.defaultIfNull(this.getPositionNetPrice(), "0,00"));
        // taxRatePercent gets its twin written here. taxDesc, though named alike, is not
        // converted.
        this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(), "0,00"));
        this.setPositionTaxPriceDesc(DoubleUtils.defaultIfNull(this.getPositionTaxPrice(), "0,00"));
        this.setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(this.getPositionGrossPrice(), "0,00"));
        this.setPositionCommissionPriceDesc(DoubleUtils.defaultIfNull(this.getPositionCommissionPrice(), "0,00"));
        this.setCommissionOnSalesDesc(DoubleUtils.defaultIfNull(this.getCommissionOnSales(), "0,00"));
        this.setCcSpecialPriceDesc(DoubleUtils.defaultIfNull(this.getCcSpecialPrice(), "0,00"));
        // At this point all 21 twins have been written from the current Doubles. Fields without a
        // twin, such as grossPrice or taxDesc, are unchanged.
        this.setCcRebatePercentDesc(DoubleUtils.defaultIfNull(this.getCcRebatePercent(), "0,00"));

    }

    /**
     * String to Double
     */
    public void stringToDouble() throws ParseException {
        // Mirror of doubleToString: each call passes a text twin and 0.00 to
        // DoubleUtils.defaultIfNull and stores the Double it returns. The calls run in order, so
        // if one throws ParseException, the fields before it already hold new values and the rest
        // keep their old ones. For example, a failure on specialPriceDesc leaves amount,
        // listPrice, itemRebateRatePercent and appliedItemRebatePrice updated, and specialPrice
        // onward unchanged.
        this.setAmount(DoubleUtils.defaultIfNull(this.getAmountDesc(), 0.00));
        this.setListPrice(DoubleUtils.defaultIfNull(this.getListPriceDesc(), 0.00));
        this.setItemRebateRatePercent(DoubleUtils.defaultIfNull(this.getItemRebateRatePercentDesc(), 0.00));
        this.setAppliedItemRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedItemRebatePriceDesc(), 0.00));
        this.setSpecialPrice(DoubleUtils.defaultIfNull(this.getSpecialPriceDesc(), 0.00));
        this.setItemPrice(DoubleUtils.defaultIfNull(this.getItemPriceDesc(), 0.00));
        this.setPosRebateBasePrice(DoubleUtils.defaultIfNull(this.getPosRebateBasePriceDesc(), 0.00));
        this.setPosRebatePrice(DoubleUtils.defaultIfNull(this.getPosRebatePriceDesc(), 0.00));
        this.setPosRebateRatePercent(DoubleUtils.defaultIfNull(this.getPosRebateRatePercentDesc(), 0.00));
        this.setAppliedPosRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedPosRebatePriceDesc(), 0.00));
        this.setInvRebateBasePrice(DoubleUtils.defaultIfNull(this.getInvRebateBasePriceDesc(), 0.00));
        this.setInvRebateRatePercent(DoubleUtils.defaultIfNull(this.getInvRebateRatePercentDesc(), 0.00));
        this.setAppliedInvRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedInvRebatePriceDesc(), 0.00));
        this.setPositionNetPrice(DoubleUtils.defaultIfNull(this.getPositionNetPriceDesc(), 0.00));
        // taxRatePercent is taken from its twin; taxDesc is not read here.
        this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), 0.00));
        this.setPositionTaxPrice(DoubleUtils.defaultIfNull(this.getPositionTaxPriceDesc(), 0.00));
        this.setPositionGrossPrice(DoubleUtils.defaultIfNull(this.getPositionGrossPriceDesc(), 0.00));
        this.setPositionCommissionPrice(DoubleUtils.defaultIfNull(this.getPositionCommissionPriceDesc(), 0.00));
        this.setCommissionOnSales(DoubleUtils.defaultIfNull(this.getCommissionOnSalesDesc(), 0.00));
        this.setCcSpecialPrice(DoubleUtils.defaultIfNull(this.getCcSpecialPriceDesc(), 0.00));
        // Last of the 21 conversions. Only once this line completes do all Doubles reflect the
        // text, and the Doubles are what toDSalesInvPosition reads.
        this.setCcRebatePercent(DoubleUtils.defaultIfNull(this.getCcRebatePercentDesc(), 0.00));
    }
}
