/*
 * Holds one invoice position as a serializable bean and converts it to and from SalesInvPosition
 * by copying every field except the text twins, one getter and setter call per field. Each of the
 * 21 Double prices, rates and amounts has a String twin whose name ends in Desc. doubleToString
 * fills the twins from the numbers and stringToDouble writes parsed values back, both through
 * DoubleUtils. The SalesInvPosition conversions read and write only the numeric side. After
 * loading, call doubleToString before reading the text; before converting back, call
 * stringToDouble if the text was edited. getKey joins the four identity fields into one
 * semicolon-separated string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesInvPosition;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * No constructor is declared, so Java supplies a public no-argument one and every field starts as
 * null. All field types are Integer, String, Double, Boolean or Date, which are serializable, so a
 * whole instance can go through Java serialization.
 */
public class GJSSalesInvPosition implements Serializable
 {

  /**
   * Stored with each serialized instance and compared on reading. A stream written with a
   * different value is rejected, so change it only when older serialized data should stop loading.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Compile-time int constants 1 and 2. As static final primitives set from literals, they are
   * copied into any class that reads them when that class is compiled, so a new value only takes
   * effect there after that class is recompiled too.
   */
  public final static int SOURCE_LIST_PRICE = 1;
  public final static int SOURCE_USER_SUPPLIED = 2;

  /**
   * Identity fields: getKey joins tenantNo, posCd, salesInvId and salesInvPositionId in this
   * order. Like every field here they use wrapper types, so each may be null and each getter may
   * return null.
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
  private Boolean stockable;
  /**
   * amount is the first of 21 Double fields, ending with ccRebatePercent, that each have a String
   * twin with the same stem plus Desc. doubleToString and stringToDouble walk these pairs in the
   * same order. A new numeric field needs its twin, accessors for both, and one line in each of
   * the two methods.
   */
  private Double amount;
  private String salesPricelistNm;
  private String salesPricelistInstanceNm;
  private Date salesPricelistValidFrom;
  private Boolean grossPrice;
  private Double listPrice;
  private String itemConditionGroupNm;
  private Double itemRebateRatePercent;
  private Double appliedItemRebatePrice;
  private Boolean itemSpecialPrice;
  private Double specialPrice;
  private Double itemPrice;
  private String itemTaxCd;
  private Double posRebateBasePrice;
  private Double posRebatePrice;
  private Double posRebateRatePercent;
  private Double appliedPosRebatePrice;
  private Double invRebateBasePrice;
  private Double invRebateRatePercent;
  private Double appliedInvRebatePrice;
  private Double positionNetPrice;
  private String taxCd;
  private String taxNm;
  private String taxDesc;
  private Double taxRatePercent;
  private Double positionTaxPrice;
  private Double positionGrossPrice;
  private Double positionCommissionPrice;
  private Double commissionOnSales;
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
   * All three mapping methods copy the contract flag, the contract number and the cc condition
   * fields side by side. No method in this class checks that the flag agrees with the number or
   * the condition fields.
   */
  private Boolean customerContract;
  private Integer customerContractNo;
  /**
   * java.util.Date is mutable. The setters store the given reference and the getters return it, so
   * changing a Date obtained from getCcConditionValidFrom, getSalesPricelistValidFrom,
   * getVConditionValidFrom or getVConditionValidTo changes this bean as well.
   */
  private Date ccConditionValidFrom;
  private String ccConditionCardNo;
  private String ccConditionCardNm;
  private String ccConditionCd;
  private String ccCardUid;
  private Boolean ccUsed;

  private String itemMappingGroupCd;

  private Integer aSalesPricelistId;

  private Integer vCustomerContractNo;
  private Date vConditionValidFrom;
  private Date vConditionValidTo;
  private String vConditionCardNo;
  private String vCardUid;
  private String vConditionCd;

  /**
   * The last two of the 21 numeric pairs. They are copied by all three mapping methods and
   * converted by doubleToString and stringToDouble like the others.
   */
  private Double ccSpecialPrice;
  private Double ccRebatePercent;

  /**
   * Text twins of the Double fields, one per number. None of the three mapping methods reads or
   * writes them. They are null on a bean made by toJsSalesInvPosition, and after
   * setSalesInvPositionValues they still hold their earlier text until doubleToString runs again.
   */
  private String amountDesc;
  private String listPriceDesc;
  private String itemRebateRatePercentDesc;
  private String appliedItemRebatePriceDesc;
  private String specialPriceDesc;
  private String itemPriceDesc;
  private String posRebateBasePriceDesc;
  private String posRebatePriceDesc;
  private String posRebateRatePercentDesc;
  private String appliedPosRebatePriceDesc;
  private String invRebateBasePriceDesc;
  private String invRebateRatePercentDesc;
  private String appliedInvRebatePriceDesc;
  private String positionNetPriceDesc;
  private String taxRatePercentDesc;
  private String positionTaxPriceDesc;
  private String positionGrossPriceDesc;
  private String positionCommissionPriceDesc;
  private String commissionOnSalesDesc;
  private String ccSpecialPriceDesc;
  private String ccRebatePercentDesc;

  public Integer getTenantNo()
   {
    return tenantNo;
   }

  /**
   * Changing any of tenantNo, posCd, salesInvId or salesInvPositionId changes what getKey returns.
   * A key computed before the change no longer matches this bean.
   */
  public void setTenantNo(Integer tenantNo)
   {
    this.tenantNo = tenantNo;
   }

  public String getPosCd()
   {
    return posCd;
   }

  /**
   * posCd enters getKey through string concatenation, so a null value shows there as the four
   * letters null. For example, tenant 1, invoice 7 and position 3 give "1;null;7;3".
   */
  public void setPosCd(String posCd)
   {
    this.posCd = posCd;
   }

  public Integer getSalesInvId()
   {
    return salesInvId;
   }

  public void setSalesInvId(Integer salesInvId)
   {
    this.salesInvId = salesInvId;
   }

  public Integer getSalesInvPositionId()
   {
    return salesInvPositionId;
   }

  /**
   * The last part of getKey. Two positions of the same tenant, posCd and invoice differ in key
   * only through this value.
   */
  public void setSalesInvPositionId(Integer salesInvPositionId)
   {
    this.salesInvPositionId = salesInvPositionId;
   }

  public Integer getCompanyNo()
   {
    return companyNo;
   }

  public void setCompanyNo(Integer companyNo)
   {
    this.companyNo = companyNo;
   }

  public Integer getDepartmentNo()
   {
    return departmentNo;
   }

  public void setDepartmentNo(Integer departmentNo)
   {
    this.departmentNo = departmentNo;
   }

  public Integer getSalesDlnId()
   {
    return salesDlnId;
   }

  public void setSalesDlnId(Integer salesDlnId)
   {
    this.salesDlnId = salesDlnId;
   }

  public String getItemCd()
   {
    return itemCd;
   }

  public void setItemCd(String itemCd)
   {
    this.itemCd = itemCd;
   }

  public String getItemNm()
   {
    return itemNm;
   }

  public void setItemNm(String itemNm)
   {
    this.itemNm = itemNm;
   }

  public String getUnitCd()
   {
    return unitCd;
   }

  public void setUnitCd(String unitCd)
   {
    this.unitCd = unitCd;
   }

  /**
   * Boolean wrapper, so the result can be null as well as true or false. Unboxing a null result
   * into a primitive boolean throws NullPointerException. The same holds for getGrossPrice,
   * getItemSpecialPrice, getCustomerContract and getCcUsed.
   */
  public Boolean getStockable()
   {
    return stockable;
   }

  public void setStockable(Boolean stockable)
   {
    this.stockable = stockable;
   }

  /**
   * May return null. doubleToString formats whatever is held here and uses "0,00" as the fallback
   * text.
   */
  public Double getAmount()
   {
    return amount;
   }

  /**
   * Leaves amountDesc untouched, so the text form keeps its old value until doubleToString is
   * called again.
   */
  public void setAmount(Double amount)
   {
    this.amount = amount;
   }

  public String getAmountDesc()
   {
    return amountDesc;
   }

  /**
   * The parameter is named amount but carries the text form. It is stored only in amountDesc; the
   * Double amount changes only when stringToDouble runs.
   */
  public void setAmountDesc(String amount)
   {
    amountDesc = amount;
   }

  public String getSalesPricelistNm()
   {
    return salesPricelistNm;
   }

  public void setSalesPricelistNm(String salesPricelistNm)
   {
    this.salesPricelistNm = salesPricelistNm;
   }

  public String getSalesPricelistInstanceNm()
   {
    return salesPricelistInstanceNm;
   }

  public void setSalesPricelistInstanceNm(String salesPricelistInstanceNm)
   {
    this.salesPricelistInstanceNm = salesPricelistInstanceNm;
   }

  public Date getSalesPricelistValidFrom()
   {
    return salesPricelistValidFrom;
   }

  public void setSalesPricelistValidFrom(Date salesPricelistValidFrom)
   {
    this.salesPricelistValidFrom = salesPricelistValidFrom;
   }

  public Boolean getGrossPrice()
   {
    return grossPrice;
   }

  public void setGrossPrice(Boolean grossPrice)
   {
    this.grossPrice = grossPrice;
   }

  public Double getListPrice()
   {
    return listPrice;
   }

  public void setListPrice(Double listPrice)
   {
    this.listPrice = listPrice;
   }

  /**
   * Null until doubleToString or setListPriceDesc assigns it. These two are the only writers of
   * this field, since the mapping methods skip every Desc field.
   */
  public String getListPriceDesc()
   {
    return listPriceDesc;
   }

  public void setListPriceDesc(String listPrice)
   {
    listPriceDesc = listPrice;
   }

  public String getItemConditionGroupNm()
   {
    return itemConditionGroupNm;
   }

  public void setItemConditionGroupNm(String itemConditionGroupNm)
   {
    this.itemConditionGroupNm = itemConditionGroupNm;
   }

  public Double getItemRebateRatePercent()
   {
    return itemRebateRatePercent;
   }

  /**
   * Stored as given, with no range check, so a negative rate or one above 100 is kept.
   * doubleToString formats it with the same "0,00" fallback used for the prices.
   */
  public void setItemRebateRatePercent(Double itemRebateRatePercent)
   {
    this.itemRebateRatePercent = itemRebateRatePercent;
   }

  public String getItemRebateRatePercentDesc()
   {
    return itemRebateRatePercentDesc;
   }

  public void setItemRebateRatePercentDesc(String itemRebateRatePercent)
   {
    itemRebateRatePercentDesc = itemRebateRatePercent;
   }

  public Double getAppliedItemRebatePrice()
   {
    return appliedItemRebatePrice;
   }

  /**
   * Set independently of listPrice and itemRebateRatePercent. Nothing in this class derives it
   * from them, so a caller that changes the rate must also set this value if the two should agree.
   */
  public void setAppliedItemRebatePrice(Double appliedItemRebatePrice)
   {
    this.appliedItemRebatePrice = appliedItemRebatePrice;
   }

  public String getAppliedItemRebatePriceDesc()
   {
    return appliedItemRebatePriceDesc;
   }

  public void setAppliedItemRebatePriceDesc(String appliedItemRebatePrice)
   {
    appliedItemRebatePriceDesc = appliedItemRebatePrice;
   }

  public Boolean getItemSpecialPrice()
   {
    return itemSpecialPrice;
   }

  public void setItemSpecialPrice(Boolean itemSpecialPrice)
   {
    this.itemSpecialPrice = itemSpecialPrice;
   }

  public Double getSpecialPrice()
   {
    return specialPrice;
   }

  /**
   * itemSpecialPrice and specialPrice are set through separate setters, and this class never
   * checks one against the other. specialPrice has a text twin; the Boolean flag does not.
   */
  public void setSpecialPrice(Double specialPrice)
   {
    this.specialPrice = specialPrice;
   }

  public String getSpecialPriceDesc()
   {
    return specialPriceDesc;
   }

  public void setSpecialPriceDesc(String specialPrice)
   {
    specialPriceDesc = specialPrice;
   }

  public Double getItemPrice()
   {
    return itemPrice;
   }

  public void setItemPrice(Double itemPrice)
   {
    this.itemPrice = itemPrice;
   }

  public String getItemPriceDesc()
   {
    return itemPriceDesc;
   }

  /**
   * itemPriceDesc is the sixth text field that stringToDouble parses. Where that call falls in the
   * sequence decides which fields are already updated if parsing stops there.
   */
  public void setItemPriceDesc(String itemPrice)
   {
    itemPriceDesc = itemPrice;
   }

  public String getItemTaxCd()
   {
    return itemTaxCd;
   }

  public void setItemTaxCd(String itemTaxCd)
   {
    this.itemTaxCd = itemTaxCd;
   }

  public Double getPosRebateBasePrice()
   {
    return posRebateBasePrice;
   }

  public void setPosRebateBasePrice(Double posRebateBasePrice)
   {
    this.posRebateBasePrice = posRebateBasePrice;
   }

  public String getPosRebateBasePriceDesc()
   {
    return posRebateBasePriceDesc;
   }

  public void setPosRebateBasePriceDesc(String posRebateBasePrice)
   {
    posRebateBasePriceDesc = posRebateBasePrice;
   }

  public Double getPosRebatePrice()
   {
    return posRebatePrice;
   }

  public void setPosRebatePrice(Double posRebatePrice)
   {
    this.posRebatePrice = posRebatePrice;
   }

  public String getPosRebatePriceDesc()
   {
    return posRebatePriceDesc;
   }

  public void setPosRebatePriceDesc(String posRebatePrice)
   {
    posRebatePriceDesc = posRebatePrice;
   }

  public Double getPosRebateRatePercent()
   {
    return posRebateRatePercent;
   }

  public void setPosRebateRatePercent(Double posRebateRatePercent)
   {
    this.posRebateRatePercent = posRebateRatePercent;
   }

  public String getPosRebateRatePercentDesc()
   {
    return posRebateRatePercentDesc;
   }

  public void setPosRebateRatePercentDesc(String posRebateRatePercent)
   {
    posRebateRatePercentDesc = posRebateRatePercent;
   }

  public Double getAppliedPosRebatePrice()
   {
    return appliedPosRebatePrice;
   }

  public void setAppliedPosRebatePrice(Double appliedPosRebatePrice)
   {
    this.appliedPosRebatePrice = appliedPosRebatePrice;
   }

  public String getAppliedPosRebatePriceDesc()
   {
    return appliedPosRebatePriceDesc;
   }

  public void setAppliedPosRebatePriceDesc(String appliedPosRebatePrice)
   {
    appliedPosRebatePriceDesc = appliedPosRebatePrice;
   }

  public Double getInvRebateBasePrice()
   {
    return invRebateBasePrice;
   }

  public void setInvRebateBasePrice(Double invRebateBasePrice)
   {
    this.invRebateBasePrice = invRebateBasePrice;
   }

  public String getInvRebateBasePriceDesc()
   {
    return invRebateBasePriceDesc;
   }

  public void setInvRebateBasePriceDesc(String invRebateBasePrice)
   {
    invRebateBasePriceDesc = invRebateBasePrice;
   }

  public Double getInvRebateRatePercent()
   {
    return invRebateRatePercent;
   }

  public void setInvRebateRatePercent(Double invRebateRatePercent)
   {
    this.invRebateRatePercent = invRebateRatePercent;
   }

  public String getInvRebateRatePercentDesc()
   {
    return invRebateRatePercentDesc;
   }

  public void setInvRebateRatePercentDesc(String invRebateRatePercent)
   {
    invRebateRatePercentDesc = invRebateRatePercent;
   }

  public Double getAppliedInvRebatePrice()
   {
    return appliedInvRebatePrice;
   }

  public void setAppliedInvRebatePrice(Double appliedInvRebatePrice)
   {
    this.appliedInvRebatePrice = appliedInvRebatePrice;
   }

  public String getAppliedInvRebatePriceDesc()
   {
    return appliedInvRebatePriceDesc;
   }

  public void setAppliedInvRebatePriceDesc(String appliedInvRebatePrice)
   {
    appliedInvRebatePriceDesc = appliedInvRebatePrice;
   }

  public Double getPositionNetPrice()
   {
    return positionNetPrice;
   }

  /**
   * positionNetPrice, positionTaxPrice and positionGrossPrice are separate stored values, and this
   * class computes none of them from the others or from taxRatePercent. They agree only if whoever
   * sets them makes them agree.
   */
  public void setPositionNetPrice(Double positionNetPrice)
   {
    this.positionNetPrice = positionNetPrice;
   }

  public String getPositionNetPriceDesc()
   {
    return positionNetPriceDesc;
   }

  public void setPositionNetPriceDesc(String positionNetPrice)
   {
    positionNetPriceDesc = positionNetPrice;
   }

  public String getTaxCd()
   {
    return taxCd;
   }

  public void setTaxCd(String taxCd)
   {
    this.taxCd = taxCd;
   }

  public String getTaxNm()
   {
    return taxNm;
   }

  public void setTaxNm(String taxNm)
   {
    this.taxNm = taxNm;
   }

  public String getTaxDesc()
   {
    return taxDesc;
   }

  /**
   * taxDesc is an ordinary String copied by the mapping methods. It is not one of the numeric text
   * twins, and doubleToString and stringToDouble leave it alone.
   */
  public void setTaxDesc(String taxDesc)
   {
    this.taxDesc = taxDesc;
   }

  public Double getTaxRatePercent()
   {
    return taxRatePercent;
   }

  public void setTaxRatePercent(Double taxRatePercent)
   {
    this.taxRatePercent = taxRatePercent;
   }

  /**
   * This field, not taxDesc, is the text twin of taxRatePercent. It is written by doubleToString
   * and parsed back by stringToDouble.
   */
  public String getTaxRatePercentDesc()
   {
    return taxRatePercentDesc;
   }

  public void setTaxRatePercentDesc(String taxRatePercent)
   {
    taxRatePercentDesc = taxRatePercent;
   }

  public Double getPositionTaxPrice()
   {
    return positionTaxPrice;
   }

  public void setPositionTaxPrice(Double positionTaxPrice)
   {
    this.positionTaxPrice = positionTaxPrice;
   }

  public String getPositionTaxPriceDesc()
   {
    return positionTaxPriceDesc;
   }

  public void setPositionTaxPriceDesc(String positionTaxPrice)
   {
    positionTaxPriceDesc = positionTaxPrice;
   }

  public Double getPositionGrossPrice()
   {
    return positionGrossPrice;
   }

  public void setPositionGrossPrice(Double positionGrossPrice)
   {
    this.positionGrossPrice = positionGrossPrice;
   }

  public String getPositionGrossPriceDesc()
   {
    return positionGrossPriceDesc;
   }

  public void setPositionGrossPriceDesc(String positionGrossPrice)
   {
    positionGrossPriceDesc = positionGrossPrice;
   }

  public Double getPositionCommissionPrice()
   {
    return positionCommissionPrice;
   }

  public void setPositionCommissionPrice(Double positionCommissionPrice)
   {
    this.positionCommissionPrice = positionCommissionPrice;
   }

  public String getPositionCommissionPriceDesc()
   {
    return positionCommissionPriceDesc;
   }

  public void setPositionCommissionPriceDesc(String positionCommissionPrice)
   {
    positionCommissionPriceDesc = positionCommissionPrice;
   }

  public Double getCommissionOnSales()
   {
    return commissionOnSales;
   }

  public void setCommissionOnSales(Double commissionOnSales)
   {
    this.commissionOnSales = commissionOnSales;
   }

  public String getCommissionOnSalesDesc()
   {
    return commissionOnSalesDesc;
   }

  public void setCommissionOnSalesDesc(String commissionOnSales)
   {
    commissionOnSalesDesc = commissionOnSales;
   }

  public Integer getEmployeeNo()
   {
    return employeeNo;
   }

  public void setEmployeeNo(Integer employeeNo)
   {
    this.employeeNo = employeeNo;
   }

  public String getEmployeeNm()
   {
    return employeeNm;
   }

  public void setEmployeeNm(String employeeNm)
   {
    this.employeeNm = employeeNm;
   }

  public Integer getProfessionNo()
   {
    return professionNo;
   }

  public void setProfessionNo(Integer professionNo)
   {
    this.professionNo = professionNo;
   }

  public String getProfessionNm()
   {
    return professionNm;
   }

  public void setProfessionNm(String professionNm)
   {
    this.professionNm = professionNm;
   }

  public String getPackageItemCd()
   {
    return packageItemCd;
   }

  public void setPackageItemCd(String packageItemCd)
   {
    this.packageItemCd = packageItemCd;
   }

  public String getPackageItemNm()
   {
    return packageItemNm;
   }

  public void setPackageItemNm(String packageItemNm)
   {
    this.packageItemNm = packageItemNm;
   }

  public String getPackageCd()
   {
    return packageCd;
   }

  public void setPackageCd(String packageCd)
   {
    this.packageCd = packageCd;
   }

  public String getReportingCd()
   {
    return reportingCd;
   }

  public void setReportingCd(String reportingCd)
   {
    this.reportingCd = reportingCd;
   }

  public String getReportingNm()
   {
    return reportingNm;
   }

  public void setReportingNm(String reportingNm)
   {
    this.reportingNm = reportingNm;
   }

  public Boolean getCustomerContract()
   {
    return customerContract;
   }

  /**
   * A nullable Boolean, so it holds three states: true, false or null. All three pass unchanged
   * through toJsSalesInvPosition, setSalesInvPositionValues and toSalesInvPosition.
   */
  public void setCustomerContract(Boolean customerContract)
   {
    this.customerContract = customerContract;
   }

  public Integer getCustomerContractNo()
   {
    return customerContractNo;
   }

  public void setCustomerContractNo(Integer customerContractNo)
   {
    this.customerContractNo = customerContractNo;
   }

  public Date getCcConditionValidFrom()
   {
    return ccConditionValidFrom;
   }

  public void setCcConditionValidFrom(Date ccConditionValidFrom)
   {
    this.ccConditionValidFrom = ccConditionValidFrom;
   }

  public String getCcConditionCardNo()
   {
    return ccConditionCardNo;
   }

  public void setCcConditionCardNo(String ccConditionCardNo)
   {
    this.ccConditionCardNo = ccConditionCardNo;
   }

  public String getCcConditionCardNm()
   {
    return ccConditionCardNm;
   }

  public void setCcConditionCardNm(String ccConditionCardNm)
   {
    this.ccConditionCardNm = ccConditionCardNm;
   }

  public String getCcConditionCd()
   {
    return ccConditionCd;
   }

  public void setCcConditionCd(String ccConditionCd)
   {
    this.ccConditionCd = ccConditionCd;
   }

  public String getCcCardUid()
   {
    return ccCardUid;
   }

  public void setCcCardUid(String ccCardUid)
   {
    this.ccCardUid = ccCardUid;
   }

  public Boolean getCcUsed()
   {
    return ccUsed;
   }

  public void setCcUsed(Boolean ccUsed)
   {
    this.ccUsed = ccUsed;
   }

  public String getItemMappingGroupCd()
   {
    return itemMappingGroupCd;
   }

  public void setItemMappingGroupCd(String itemMappingGroupCd)
   {
    this.itemMappingGroupCd = itemMappingGroupCd;
   }

  public Integer getASalesPricelistId()
   {
    return aSalesPricelistId;
   }

  public void setASalesPricelistId(Integer aSalesPricelistId)
   {
    this.aSalesPricelistId = aSalesPricelistId;
   }

  public Integer getVCustomerContractNo()
   {
    return vCustomerContractNo;
   }

  public void setVCustomerContractNo(Integer vCustomerContractNo)
   {
    this.vCustomerContractNo = vCustomerContractNo;
   }

  public Date getVConditionValidFrom()
   {
    return vConditionValidFrom;
   }

  public void setVConditionValidFrom(Date vConditionValidFrom)
   {
    this.vConditionValidFrom = vConditionValidFrom;
   }

  public Date getVConditionValidTo()
   {
    return vConditionValidTo;
   }

  /**
   * Stored as given, with no check against vConditionValidFrom. A to-date earlier than the
   * from-date is kept as it is.
   */
  public void setVConditionValidTo(Date vConditionValidTo)
   {
    this.vConditionValidTo = vConditionValidTo;
   }

  public String getVConditionCardNo()
   {
    return vConditionCardNo;
   }

  public void setVConditionCardNo(String vConditionCardNo)
   {
    this.vConditionCardNo = vConditionCardNo;
   }

  public String getVCardUid()
   {
    return vCardUid;
   }

  public void setVCardUid(String vCardUid)
   {
    this.vCardUid = vCardUid;
   }

  public String getVConditionCd()
   {
    return vConditionCd;
   }

  public void setVConditionCd(String vConditionCd)
   {
    this.vConditionCd = vConditionCd;
   }

  public Double getCcSpecialPrice()
   {
    return ccSpecialPrice;
   }

  public void setCcSpecialPrice(Double ccSpecialPrice)
   {
    this.ccSpecialPrice = ccSpecialPrice;
   }

  public String getCcSpecialPriceDesc()
   {
    return ccSpecialPriceDesc;
   }

  public void setCcSpecialPriceDesc(String ccSpecialPrice)
   {
    ccSpecialPriceDesc = ccSpecialPrice;
   }

  public Double getCcRebatePercent()
   {
    return ccRebatePercent;
   }

  public void setCcRebatePercent(Double ccRebatePercent)
   {
    this.ccRebatePercent = ccRebatePercent;
   }

  public String getCcRebatePercentDesc()
   {
    return ccRebatePercentDesc;
   }

  /**
   * The last of the text setters that doubleToString calls. stringToDouble likewise reads this
   * field last, so it stays at its old number if an earlier call in that method throws.
   */
  public void setCcRebatePercentDesc(String ccRebatePercent)
   {
    ccRebatePercentDesc = ccRebatePercent;
   }

  /**
   * Builds a new string on every call from the current identity fields, separated by semicolons,
   * so the key always follows the latest setter calls. For example, tenant 1, posCd "K1", invoice
   * 40 and position 2 yield "1;K1;40;2".
   */
  public String getKey()
   {
    // Starting from a String makes the first += a string concatenation. A null tenantNo therefore
    // becomes the text null instead of throwing NullPointerException.
    String s = "";
    s += getTenantNo();
    s += ";" + getPosCd();
    s += ";" + getSalesInvId();
    s += ";" + getSalesInvPositionId();
    return s;
   }

  /**
   * Creates a new bean and copies all 67 non-Desc fields from the given SalesInvPosition through
   * its getters. The Desc fields stay null, so call doubleToString on the result before reading
   * them. A null argument throws NullPointerException at the first getter call, and nothing is
   * returned.
   */
  public static GJSSalesInvPosition toJsSalesInvPosition(SalesInvPosition salesInvPosition)
   {
    GJSSalesInvPosition jsSalesInvPosition = new GJSSalesInvPosition();

    // The identity fields are copied first; getKey on the result reads these four.
    jsSalesInvPosition.setTenantNo(salesInvPosition.getTenantNo());
    jsSalesInvPosition.setPosCd(salesInvPosition.getPosCd());
    jsSalesInvPosition.setSalesInvId(salesInvPosition.getSalesInvId());
    jsSalesInvPosition.setSalesInvPositionId(salesInvPosition.getSalesInvPositionId());
    jsSalesInvPosition.setCompanyNo(salesInvPosition.getCompanyNo());
    jsSalesInvPosition.setDepartmentNo(salesInvPosition.getDepartmentNo());
    jsSalesInvPosition.setSalesDlnId(salesInvPosition.getSalesDlnId());
    jsSalesInvPosition.setItemCd(salesInvPosition.getItemCd());
    jsSalesInvPosition.setItemNm(salesInvPosition.getItemNm());
    jsSalesInvPosition.setUnitCd(salesInvPosition.getUnitCd());
    jsSalesInvPosition.setStockable(salesInvPosition.getStockable());
    jsSalesInvPosition.setAmount(salesInvPosition.getAmount());
    jsSalesInvPosition.setSalesPricelistNm(salesInvPosition.getSalesPricelistNm());
    jsSalesInvPosition.setSalesPricelistInstanceNm(salesInvPosition.getSalesPricelistInstanceNm());
    jsSalesInvPosition.setSalesPricelistValidFrom(salesInvPosition.getSalesPricelistValidFrom());
    jsSalesInvPosition.setGrossPrice(salesInvPosition.getGrossPrice());
    jsSalesInvPosition.setListPrice(salesInvPosition.getListPrice());
    jsSalesInvPosition.setItemConditionGroupNm(salesInvPosition.getItemConditionGroupNm());
    jsSalesInvPosition.setItemRebateRatePercent(salesInvPosition.getItemRebateRatePercent());
    jsSalesInvPosition.setAppliedItemRebatePrice(salesInvPosition.getAppliedItemRebatePrice());
    jsSalesInvPosition.setItemSpecialPrice(salesInvPosition.getItemSpecialPrice());
    jsSalesInvPosition.setSpecialPrice(salesInvPosition.getSpecialPrice());
    jsSalesInvPosition.setItemPrice(salesInvPosition.getItemPrice());
    jsSalesInvPosition.setItemTaxCd(salesInvPosition.getItemTaxCd());
    jsSalesInvPosition.setPosRebateBasePrice(salesInvPosition.getPosRebateBasePrice());
    jsSalesInvPosition.setPosRebatePrice(salesInvPosition.getPosRebatePrice());
    jsSalesInvPosition.setPosRebateRatePercent(salesInvPosition.getPosRebateRatePercent());
    jsSalesInvPosition.setAppliedPosRebatePrice(salesInvPosition.getAppliedPosRebatePrice());
    jsSalesInvPosition.setInvRebateBasePrice(salesInvPosition.getInvRebateBasePrice());
    jsSalesInvPosition.setInvRebateRatePercent(salesInvPosition.getInvRebateRatePercent());
    jsSalesInvPosition.setAppliedInvRebatePrice(salesInvPosition.getAppliedInvRebatePrice());
    jsSalesInvPosition.setPositionNetPrice(salesInvPosition.getPositionNetPrice());
    jsSalesInvPosition.setTaxCd(salesInvPosition.getTaxCd());
    jsSalesInvPosition.setTaxNm(salesInvPosition.getTaxNm());
    jsSalesInvPosition.setTaxDesc(salesInvPosition.getTaxDesc());
    jsSalesInvPosition.setTaxRatePercent(salesInvPosition.getTaxRatePercent());
    jsSalesInvPosition.setPositionTaxPrice(salesInvPosition.getPositionTaxPrice());
    jsSalesInvPosition.setPositionGrossPrice(salesInvPosition.getPositionGrossPrice());
    jsSalesInvPosition.setPositionCommissionPrice(salesInvPosition.getPositionCommissionPrice());
    jsSalesInvPosition.setCommissionOnSales(salesInvPosition.getCommissionOnSales());
    jsSalesInvPosition.setEmployeeNo(salesInvPosition.getEmployeeNo());
    jsSalesInvPosition.setEmployeeNm(salesInvPosition.getEmployeeNm());
    jsSalesInvPosition.setProfessionNo(salesInvPosition.getProfessionNo());
    jsSalesInvPosition.setProfessionNm(salesInvPosition.getProfessionNm());
    jsSalesInvPosition.setPackageItemCd(salesInvPosition.getPackageItemCd());
    jsSalesInvPosition.setPackageItemNm(salesInvPosition.getPackageItemNm());
    jsSalesInvPosition.setPackageCd(salesInvPosition.getPackageCd());
    jsSalesInvPosition.setReportingCd(salesInvPosition.getReportingCd());
    jsSalesInvPosition.setReportingNm(salesInvPosition.getReportingNm());
    jsSalesInvPosition.setCustomerContract(salesInvPosition.getCustomerContract());
    jsSalesInvPosition.setCustomerContractNo(salesInvPosition.getCustomerContractNo());
    jsSalesInvPosition.setCcConditionValidFrom(salesInvPosition.getCcConditionValidFrom());
    jsSalesInvPosition.setCcConditionCardNo(salesInvPosition.getCcConditionCardNo());
    jsSalesInvPosition.setCcConditionCardNm(salesInvPosition.getCcConditionCardNm());
    jsSalesInvPosition.setCcConditionCd(salesInvPosition.getCcConditionCd());
    jsSalesInvPosition.setCcCardUid(salesInvPosition.getCcCardUid());
    jsSalesInvPosition.setCcUsed(salesInvPosition.getCcUsed());
    jsSalesInvPosition.setItemMappingGroupCd(salesInvPosition.getItemMappingGroupCd());
    jsSalesInvPosition.setASalesPricelistId(salesInvPosition.getASalesPricelistId());
    jsSalesInvPosition.setVCustomerContractNo(salesInvPosition.getVCustomerContractNo());
    jsSalesInvPosition.setVConditionValidFrom(salesInvPosition.getVConditionValidFrom());
    jsSalesInvPosition.setVConditionValidTo(salesInvPosition.getVConditionValidTo());
    jsSalesInvPosition.setVConditionCardNo(salesInvPosition.getVConditionCardNo());
    jsSalesInvPosition.setVCardUid(salesInvPosition.getVCardUid());
    jsSalesInvPosition.setVConditionCd(salesInvPosition.getVConditionCd());
    jsSalesInvPosition.setCcSpecialPrice(salesInvPosition.getCcSpecialPrice());
    // The field list here must match the lists in setSalesInvPositionValues and
    // toSalesInvPosition. A field added to only one of them would be lost on the round trip
    // through SalesInvPosition.
    jsSalesInvPosition.setCcRebatePercent(salesInvPosition.getCcRebatePercent());

    return jsSalesInvPosition;
   }

  /**
   * Copies the same 67 fields as toJsSalesInvPosition, but into this existing bean. Every holder
   * of a reference to it sees the new values. Each setter stores exactly what the source returns,
   * so a null in the source overwrites a non-null value here. The Desc fields are not touched and
   * may disagree with the numbers until doubleToString runs.
   */
  public void setSalesInvPositionValues(SalesInvPosition salesInvPosition)
   {
    // These four calls can change the result of getKey when the source belongs to a different
    // position.
    this.setTenantNo(salesInvPosition.getTenantNo());
    this.setPosCd(salesInvPosition.getPosCd());
    this.setSalesInvId(salesInvPosition.getSalesInvId());
    this.setSalesInvPositionId(salesInvPosition.getSalesInvPositionId());
    this.setCompanyNo(salesInvPosition.getCompanyNo());
    this.setDepartmentNo(salesInvPosition.getDepartmentNo());
    this.setSalesDlnId(salesInvPosition.getSalesDlnId());
    this.setItemCd(salesInvPosition.getItemCd());
    this.setItemNm(salesInvPosition.getItemNm());
    this.setUnitCd(salesInvPosition.getUnitCd());
    this.setStockable(salesInvPosition.getStockable());
    this.setAmount(salesInvPosition.getAmount());
    this.setSalesPricelistNm(salesInvPosition.getSalesPricelistNm());
    this.setSalesPricelistInstanceNm(salesInvPosition.getSalesPricelistInstanceNm());
    this.setSalesPricelistValidFrom(salesInvPosition.getSalesPricelistValidFrom());
    this.setGrossPrice(salesInvPosition.getGrossPrice());
    this.setListPrice(salesInvPosition.getListPrice());
    this.setItemConditionGroupNm(salesInvPosition.getItemConditionGroupNm());
    this.setItemRebateRatePercent(salesInvPosition.getItemRebateRatePercent());
    this.setAppliedItemRebatePrice(salesInvPosition.getAppliedItemRebatePrice());
    this.setItemSpecialPrice(salesInvPosition.getItemSpecialPrice());
    this.setSpecialPrice(salesInvPosition.getSpecialPrice());
    this.setItemPrice(salesInvPosition.getItemPrice());
    this.setItemTaxCd(salesInvPosition.getItemTaxCd());
    this.setPosRebateBasePrice(salesInvPosition.getPosRebateBasePrice());
    this.setPosRebatePrice(salesInvPosition.getPosRebatePrice());
    this.setPosRebateRatePercent(salesInvPosition.getPosRebateRatePercent());
    this.setAppliedPosRebatePrice(salesInvPosition.getAppliedPosRebatePrice());
    this.setInvRebateBasePrice(salesInvPosition.getInvRebateBasePrice());
    this.setInvRebateRatePercent(salesInvPosition.getInvRebateRatePercent());
    this.setAppliedInvRebatePrice(salesInvPosition.getAppliedInvRebatePrice());
    this.setPositionNetPrice(salesInvPosition.getPositionNetPrice());
    this.setTaxCd(salesInvPosition.getTaxCd());
    this.setTaxNm(salesInvPosition.getTaxNm());
    this.setTaxDesc(salesInvPosition.getTaxDesc());
    this.setTaxRatePercent(salesInvPosition.getTaxRatePercent());
    this.setPositionTaxPrice(salesInvPosition.getPositionTaxPrice());
    this.setPositionGrossPrice(salesInvPosition.getPositionGrossPrice());
    this.setPositionCommissionPrice(salesInvPosition.getPositionCommissionPrice());
    this.setCommissionOnSales(salesInvPosition.getCommissionOnSales());
    this.setEmployeeNo(salesInvPosition.getEmployeeNo());
    this.setEmployeeNm(salesInvPosition.getEmployeeNm());
    this.setProfessionNo(salesInvPosition.getProfessionNo());
    this.setProfessionNm(salesInvPosition.getProfessionNm());
    this.setPackageItemCd(salesInvPosition.getPackageItemCd());
    this.setPackageItemNm(salesInvPosition.getPackageItemNm());
    this.setPackageCd(salesInvPosition.getPackageCd());
    this.setReportingCd(salesInvPosition.getReportingCd());
    this.setReportingNm(salesInvPosition.getReportingNm());
    this.setCustomerContract(salesInvPosition.getCustomerContract());
    this.setCustomerContractNo(salesInvPosition.getCustomerContractNo());
    this.setCcConditionValidFrom(salesInvPosition.getCcConditionValidFrom());
    this.setCcConditionCardNo(salesInvPosition.getCcConditionCardNo());
    this.setCcConditionCardNm(salesInvPosition.getCcConditionCardNm());
    this.setCcConditionCd(salesInvPosition.getCcConditionCd());
    this.setCcCardUid(salesInvPosition.getCcCardUid());
    this.setCcUsed(salesInvPosition.getCcUsed());
    this.setItemMappingGroupCd(salesInvPosition.getItemMappingGroupCd());
    this.setASalesPricelistId(salesInvPosition.getASalesPricelistId());
    this.setVCustomerContractNo(salesInvPosition.getVCustomerContractNo());
    this.setVConditionValidFrom(salesInvPosition.getVConditionValidFrom());
    this.setVConditionValidTo(salesInvPosition.getVConditionValidTo());
    this.setVConditionCardNo(salesInvPosition.getVConditionCardNo());
    this.setVCardUid(salesInvPosition.getVCardUid());
    this.setVConditionCd(salesInvPosition.getVConditionCd());
    this.setCcSpecialPrice(salesInvPosition.getCcSpecialPrice());
    this.setCcRebatePercent(salesInvPosition.getCcRebatePercent());
   }

  /**
   * Builds a new SalesInvPosition from the 67 non-Desc fields. Text in the Desc fields is not
   * read, so call stringToDouble first if that text holds newer values than the numbers. A null
   * field here arrives as null in the new object.
   */
  public SalesInvPosition toSalesInvPosition()
   {
    // A new object on each call. This bean keeps no reference to it, so later changes to either
    // one are not reflected in the other.
    SalesInvPosition salesInvPosition = new SalesInvPosition();
    salesInvPosition.setTenantNo(this.getTenantNo());
    salesInvPosition.setPosCd(this.getPosCd());
    salesInvPosition.setSalesInvId(this.getSalesInvId());
    salesInvPosition.setSalesInvPositionId(this.getSalesInvPositionId());
    salesInvPosition.setCompanyNo(this.getCompanyNo());
    salesInvPosition.setDepartmentNo(this.getDepartmentNo());
    salesInvPosition.setSalesDlnId(this.getSalesDlnId());
    salesInvPosition.setItemCd(this.getItemCd());
    salesInvPosition.setItemNm(this.getItemNm());
    salesInvPosition.setUnitCd(this.getUnitCd());
    salesInvPosition.setStockable(this.getStockable());
    salesInvPosition.setAmount(this.getAmount());
    salesInvPosition.setSalesPricelistNm(this.getSalesPricelistNm());
    salesInvPosition.setSalesPricelistInstanceNm(this.getSalesPricelistInstanceNm());
    salesInvPosition.setSalesPricelistValidFrom(this.getSalesPricelistValidFrom());
    salesInvPosition.setGrossPrice(this.getGrossPrice());
    salesInvPosition.setListPrice(this.getListPrice());
    salesInvPosition.setItemConditionGroupNm(this.getItemConditionGroupNm());
    salesInvPosition.setItemRebateRatePercent(this.getItemRebateRatePercent());
    salesInvPosition.setAppliedItemRebatePrice(this.getAppliedItemRebatePrice());
    salesInvPosition.setItemSpecialPrice(this.getItemSpecialPrice());
    salesInvPosition.setSpecialPrice(this.getSpecialPrice());
    salesInvPosition.setItemPrice(this.getItemPrice());
    salesInvPosition.setItemTaxCd(this.getItemTaxCd());
    salesInvPosition.setPosRebateBasePrice(this.getPosRebateBasePrice());
    salesInvPosition.setPosRebatePrice(this.getPosRebatePrice());
    salesInvPosition.setPosRebateRatePercent(this.getPosRebateRatePercent());
    salesInvPosition.setAppliedPosRebatePrice(this.getAppliedPosRebatePrice());
    salesInvPosition.setInvRebateBasePrice(this.getInvRebateBasePrice());
    salesInvPosition.setInvRebateRatePercent(this.getInvRebateRatePercent());
    salesInvPosition.setAppliedInvRebatePrice(this.getAppliedInvRebatePrice());
    salesInvPosition.setPositionNetPrice(this.getPositionNetPrice());
    salesInvPosition.setTaxCd(this.getTaxCd());
    salesInvPosition.setTaxNm(this.getTaxNm());
    salesInvPosition.setTaxDesc(this.getTaxDesc());
    salesInvPosition.setTaxRatePercent(this.getTaxRatePercent());
    salesInvPosition.setPositionTaxPrice(this.getPositionTaxPrice());
    salesInvPosition.setPositionGrossPrice(this.getPositionGrossPrice());
    salesInvPosition.setPositionCommissionPrice(this.getPositionCommissionPrice());
    salesInvPosition.setCommissionOnSales(this.getCommissionOnSales());
    salesInvPosition.setEmployeeNo(this.getEmployeeNo());
    salesInvPosition.setEmployeeNm(this.getEmployeeNm());
    salesInvPosition.setProfessionNo(this.getProfessionNo());
    salesInvPosition.setProfessionNm(this.getProfessionNm());
    salesInvPosition.setPackageItemCd(this.getPackageItemCd());
    salesInvPosition.setPackageItemNm(this.getPackageItemNm());
    salesInvPosition.setPackageCd(this.getPackageCd());
    salesInvPosition.setReportingCd(this.getReportingCd());
    salesInvPosition.setReportingNm(this.getReportingNm());
    salesInvPosition.setCustomerContract(this.getCustomerContract());
    salesInvPosition.setCustomerContractNo(this.getCustomerContractNo());
    salesInvPosition.setCcConditionValidFrom(this.getCcConditionValidFrom());
    salesInvPosition.setCcConditionCardNo(this.getCcConditionCardNo());
    salesInvPosition.setCcConditionCardNm(this.getCcConditionCardNm());
    salesInvPosition.setCcConditionCd(this.getCcConditionCd());
    salesInvPosition.setCcCardUid(this.getCcCardUid());
    salesInvPosition.setCcUsed(this.getCcUsed());
    salesInvPosition.setItemMappingGroupCd(this.getItemMappingGroupCd());
    salesInvPosition.setASalesPricelistId(this.getASalesPricelistId());
    salesInvPosition.setVCustomerContractNo(this.getVCustomerContractNo());
    salesInvPosition.setVConditionValidFrom(this.getVConditionValidFrom());
    salesInvPosition.setVConditionValidTo(this.getVConditionValidTo());
    salesInvPosition.setVConditionCardNo(this.getVConditionCardNo());
    salesInvPosition.setVCardUid(this.getVCardUid());
    salesInvPosition.setVConditionCd(this.getVConditionCd());
    salesInvPosition.setCcSpecialPrice(this.getCcSpecialPrice());
    salesInvPosition.setCcRebatePercent(this.getCcRebatePercent());
    return salesInvPosition;
   }

  /**
   * Writes each of the 21 Double fields into its Desc twin through DoubleUtils.defaultIfNull, with
   * "0,00" as the fallback text, replacing any earlier text. The numbers are only read, not
   * changed. The fallback uses a comma as decimal separator, and stringToDouble parses these same
   * fields back, so both directions must agree on that format.
   */
  public void doubleToString()
   {
    // Each line reads one number and writes only its own text field, so the order of these lines
    // does not affect the results.
    this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));
    this.setListPriceDesc(DoubleUtils.defaultIfNull(this.getListPrice(), "0,00"));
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
    // taxRatePercent is a rate, yet it gets the same "0,00" fallback as the money fields.
    this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(), "0,00"));
    this.setPositionTaxPriceDesc(DoubleUtils.defaultIfNull(this.getPositionTaxPrice(), "0,00"));
    this.setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(this.getPositionGrossPrice(), "0,00"));
    this.setPositionCommissionPriceDesc(DoubleUtils.defaultIfNull(this.getPositionCommissionPrice(), "0,00"));
    this.setCommissionOnSalesDesc(DoubleUtils.defaultIfNull(this.getCommissionOnSales(), "0,00"));
    this.setCcSpecialPriceDesc(DoubleUtils.defaultIfNull(this.getCcSpecialPrice(), "0,00"));
    this.setCcRebatePercentDesc(DoubleUtils.defaultIfNull(this.getCcRebatePercent(), "0,00"));
   }

  /**
   * The reverse of doubleToString: each Desc text goes through DoubleUtils.defaultIfNull with 0.0d
   * as the fallback, and the result overwrites the matching Double. The method declares
   * ParseException, so callers must catch or declare it.
   */
  public void stringToDouble() throws ParseException
   {
    // Fields are set one at a time with no rollback. If a call throws, the fields before it
    // already hold new values and the rest keep their old ones. For example, an exception on
    // itemPriceDesc leaves amount, listPrice, itemRebateRatePercent, appliedItemRebatePrice and
    // specialPrice updated, and itemPrice onward unchanged.
    this.setAmount(DoubleUtils.defaultIfNull(this.getAmountDesc(), 0.0d));
    this.setListPrice(DoubleUtils.defaultIfNull(this.getListPriceDesc(), 0.0d));
    this.setItemRebateRatePercent(DoubleUtils.defaultIfNull(this.getItemRebateRatePercentDesc(), 0.0d));
    this.setAppliedItemRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedItemRebatePriceDesc(), 0.0d));
    this.setSpecialPrice(DoubleUtils.defaultIfNull(this.getSpecialPriceDesc(), 0.0d));
    this.setItemPrice(DoubleUtils.defaultIfNull(this.getItemPriceDesc(), 0.0d));
    this.setPosRebateBasePrice(DoubleUtils.defaultIfNull(this.getPosRebateBasePriceDesc(), 0.0d));
    this.setPosRebatePrice(DoubleUtils.defaultIfNull(this.getPosRebatePriceDesc(), 0.0d));
    this.setPosRebateRatePercent(DoubleUtils.defaultIfNull(this.getPosRebateRatePercentDesc(), 0.0d));
    this.setAppliedPosRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedPosRebatePriceDesc(), 0.0d));
    this.setInvRebateBasePrice(DoubleUtils.defaultIfNull(this.getInvRebateBasePriceDesc(), 0.0d));
    this.setInvRebateRatePercent(DoubleUtils.defaultIfNull(this.getInvRebateRatePercentDesc(), 0.0d));
    this.setAppliedInvRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedInvRebatePriceDesc(), 0.0d));
    // From here on, the position totals and the tax rate are rewritten from their text.
    // toSalesInvPosition carries the parsed values over only if it is called after this method.
    this.setPositionNetPrice(DoubleUtils.defaultIfNull(this.getPositionNetPriceDesc(), 0.0d));
    this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), 0.0d));
    this.setPositionTaxPrice(DoubleUtils.defaultIfNull(this.getPositionTaxPriceDesc(), 0.0d));
    this.setPositionGrossPrice(DoubleUtils.defaultIfNull(this.getPositionGrossPriceDesc(), 0.0d));
    this.setPositionCommissionPrice(DoubleUtils.defaultIfNull(this.getPositionCommissionPriceDesc(), 0.0d));
    this.setCommissionOnSales(DoubleUtils.defaultIfNull(this.getCommissionOnSalesDesc(), 0.0d));
    this.setCcSpecialPrice(DoubleUtils.defaultIfNull(this.getCcSpecialPriceDesc(), 0.0d));
    // The last pair. Once this line completes without an exception, all 21 numbers reflect their
    // text twins.
    this.setCcRebatePercent(DoubleUtils.defaultIfNull(this.getCcRebatePercentDesc(), 0.0d));
   }

 }
