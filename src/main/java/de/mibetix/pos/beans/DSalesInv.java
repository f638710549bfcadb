/*
 * Holds one d_sales_invs row of thirty-one fields, with getters, setters, a field-by-field
 * comparison, a field-by-field transfer and a row key. getKey uses only tenantNo, posCd and
 * salesInvId. DSalesInvPayment repeats those three fields, in the same order, at the start of its
 * own key. The remaining fields are stored independently: organisation numbers, customer and
 * contract, the five ccCondition fields, totals, the nine v fields, and the invalid flag with its
 * message. No setter validates or derives anything, so keeping related fields consistent is up to
 * the callers. isEqual and copy cover every field.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A draft sales invoice (receipt being rated): customer, card and contract conditions, totals and
 * its invalid flag. Row of table d_sales_invs.
 */
public class DSalesInv extends TRow
{
  private static final long serialVersionUID = 1L;

  /**
   * First key member, followed by posCd and salesInvId.
   */
  private Integer tenantNo;

  private String posCd;

  /**
   * Third and last key member; rows with equal tenantNo and posCd differ in getKey only through
   * this id.
   */
  private Integer salesInvId;

  /**
   * Company, department and business unit numbers are outside the key, so changing them keeps
   * getKey unchanged.
   */
  private Integer companyNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  private Integer salesInvType;

  /**
   * A Boolean wrapper that can be null; it is not in the key, so marking a row deleted keeps its
   * key.
   */
  private Boolean deleted;

  /**
   * Kept by reference: the getter returns and the setter stores the same Date object, so mutating
   * it from outside changes this row.
   */
  private Date priceTs;

  private Integer customerNo;

  /**
   * Held apart from vCustomerContractNo; nothing here keeps the two in step.
   */
  private Integer customerContractNo;

  /**
   * First of five ccCondition fields. Each has its own setter, and nothing here fills, clears or
   * checks them as a group.
   */
  private String ccConditionCardNo;

  private String ccConditionCd;

  /**
   * A Date kept by reference, like priceTs.
   */
  private Date ccConditionValidFrom;

  private Integer ccConditionSalesPricelistId;

  private String ccConditionItemConditionCd;

  /**
   * A Double wrapper that can be null; no setter recomputes it from other fields.
   */
  private Double totalGrossPrice;

  private String alternateTaxCd;

  /**
   * Stored as given, with no range check, so a negative value, a value over 100 or null is kept
   * unchanged.
   */
  private Double invRebateRatePercent;

  /**
   * One of three independent price list ids, next to ccConditionSalesPricelistId and
   * vSalesPricelistId; nothing here chooses between them.
   */
  private Integer aSalesPricelistId;

  /**
   * First of nine v-prefixed fields, each set and read on its own without checks.
   */
  private String vCardNo;

  private String vCardNm;

  private String vConditionCd;

  private String vItemConditionCd;

  private Integer vCustomerContractNo;

  private Integer vSalesPricelistId;

  private String vSalesCreditCd;

  /**
   * vValidFrom and vValidTo are separate Date references. The code does not check that one
   * precedes the other, and either can be null.
   */
  private Date vValidFrom;

  private Date vValidTo;

  /**
   * The flag and salesInvInvalidMsg are set independently; resetting the flag does not clear the
   * message.
   */
  private Boolean salesInvInvalid;

  private String salesInvInvalidMsg;

  public DSalesInv()
  {
  }

  public Integer getTenantNo()
  {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public String getPosCd()
  {
    return this.posCd;
  }

  public void setPosCd(String posCd)
  {
    this.posCd = posCd;
  }

  public Integer getSalesInvId()
  {
    return this.salesInvId;
  }

  public void setSalesInvId(Integer salesInvId)
  {
    this.salesInvId = salesInvId;
  }

  public Integer getCompanyNo()
  {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo()
  {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo()
  {
    return this.businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo)
  {
    this.businessunitNo = businessunitNo;
  }

  public Integer getSalesInvType()
  {
    return this.salesInvType;
  }

  public void setSalesInvType(Integer salesInvType)
  {
    this.salesInvType = salesInvType;
  }

  public Boolean getDeleted()
  {
    return this.deleted;
  }

  public void setDeleted(Boolean deleted)
  {
    this.deleted = deleted;
  }

  public Date getPriceTs()
  {
    return this.priceTs;
  }

  public void setPriceTs(Date priceTs)
  {
    this.priceTs = priceTs;
  }

  public Integer getCustomerNo()
  {
    return this.customerNo;
  }

  public void setCustomerNo(Integer customerNo)
  {
    this.customerNo = customerNo;
  }

  public Integer getCustomerContractNo()
  {
    return this.customerContractNo;
  }

  public void setCustomerContractNo(Integer customerContractNo)
  {
    this.customerContractNo = customerContractNo;
  }

  public String getCcConditionCardNo()
  {
    return this.ccConditionCardNo;
  }

  public void setCcConditionCardNo(String ccConditionCardNo)
  {
    this.ccConditionCardNo = ccConditionCardNo;
  }

  public String getCcConditionCd()
  {
    return this.ccConditionCd;
  }

  public void setCcConditionCd(String ccConditionCd)
  {
    this.ccConditionCd = ccConditionCd;
  }

  public Date getCcConditionValidFrom()
  {
    return this.ccConditionValidFrom;
  }

  public void setCcConditionValidFrom(Date ccConditionValidFrom)
  {
    this.ccConditionValidFrom = ccConditionValidFrom;
  }

  public Integer getCcConditionSalesPricelistId()
  {
    return this.ccConditionSalesPricelistId;
  }

  public void setCcConditionSalesPricelistId(Integer ccConditionSalesPricelistId)
  {
    this.ccConditionSalesPricelistId = ccConditionSalesPricelistId;
  }

  public String getCcConditionItemConditionCd()
  {
    return this.ccConditionItemConditionCd;
  }

  public void setCcConditionItemConditionCd(String ccConditionItemConditionCd)
  {
    this.ccConditionItemConditionCd = ccConditionItemConditionCd;
  }

  public Double getTotalGrossPrice()
  {
    return this.totalGrossPrice;
  }

  public void setTotalGrossPrice(Double totalGrossPrice)
  {
    this.totalGrossPrice = totalGrossPrice;
  }

  public String getAlternateTaxCd()
  {
    return this.alternateTaxCd;
  }

  public void setAlternateTaxCd(String alternateTaxCd)
  {
    this.alternateTaxCd = alternateTaxCd;
  }

  public Double getInvRebateRatePercent()
  {
    return this.invRebateRatePercent;
  }

  public void setInvRebateRatePercent(Double invRebateRatePercent)
  {
    this.invRebateRatePercent = invRebateRatePercent;
  }

  public Integer getASalesPricelistId()
  {
    return this.aSalesPricelistId;
  }

  public void setASalesPricelistId(Integer aSalesPricelistId)
  {
    this.aSalesPricelistId = aSalesPricelistId;
  }

  public String getVCardNo()
  {
    return this.vCardNo;
  }

  public void setVCardNo(String vCardNo)
  {
    this.vCardNo = vCardNo;
  }

  public String getVCardNm()
  {
    return this.vCardNm;
  }

  public void setVCardNm(String vCardNm)
  {
    this.vCardNm = vCardNm;
  }

  public String getVConditionCd()
  {
    return this.vConditionCd;
  }

  public void setVConditionCd(String vConditionCd)
  {
    this.vConditionCd = vConditionCd;
  }

  public String getVItemConditionCd()
  {
    return this.vItemConditionCd;
  }

  public void setVItemConditionCd(String vItemConditionCd)
  {
    this.vItemConditionCd = vItemConditionCd;
  }

  public Integer getVCustomerContractNo()
  {
    return this.vCustomerContractNo;
  }

  public void setVCustomerContractNo(Integer vCustomerContractNo)
  {
    this.vCustomerContractNo = vCustomerContractNo;
  }

  public Integer getVSalesPricelistId()
  {
    return this.vSalesPricelistId;
  }

  public void setVSalesPricelistId(Integer vSalesPricelistId)
  {
    this.vSalesPricelistId = vSalesPricelistId;
  }

  public String getVSalesCreditCd()
  {
    return this.vSalesCreditCd;
  }

  public void setVSalesCreditCd(String vSalesCreditCd)
  {
    this.vSalesCreditCd = vSalesCreditCd;
  }

  public Date getVValidFrom()
  {
    return this.vValidFrom;
  }

  public void setVValidFrom(Date vValidFrom)
  {
    this.vValidFrom = vValidFrom;
  }

  public Date getVValidTo()
  {
    return this.vValidTo;
  }

  public void setVValidTo(Date vValidTo)
  {
    this.vValidTo = vValidTo;
  }

  public Boolean getSalesInvInvalid()
  {
    return this.salesInvInvalid;
  }

  public void setSalesInvInvalid(Boolean salesInvInvalid)
  {
    this.salesInvInvalid = salesInvInvalid;
  }

  public String getSalesInvInvalidMsg()
  {
    return this.salesInvInvalidMsg;
  }

  public void setSalesInvInvalidMsg(String salesInvInvalidMsg)
  {
    this.salesInvInvalidMsg = salesInvInvalidMsg;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all thirty-one fields in declaration order and returns false at the first difference.
   * A null cmp throws NullPointerException at the first getter call.
   */
  public boolean isEqual(DSalesInv cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getSalesInvId(), cmp.getSalesInvId()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getBusinessunitNo(), cmp.getBusinessunitNo()))
      return false;
    if (!Utils.equals(this.getSalesInvType(), cmp.getSalesInvType()))
      return false;
    if (!Utils.equals(this.getDeleted(), cmp.getDeleted()))
      return false;
    if (!Utils.equals(this.getPriceTs(), cmp.getPriceTs()))
      return false;
    if (!Utils.equals(this.getCustomerNo(), cmp.getCustomerNo()))
      return false;
    if (!Utils.equals(this.getCustomerContractNo(), cmp.getCustomerContractNo()))
      return false;
    if (!Utils.equals(this.getCcConditionCardNo(), cmp.getCcConditionCardNo()))
      return false;
    if (!Utils.equals(this.getCcConditionCd(), cmp.getCcConditionCd()))
      return false;
    if (!Utils.equals(this.getCcConditionValidFrom(), cmp.getCcConditionValidFrom()))
      return false;
    if (!Utils.equals(this.getCcConditionSalesPricelistId(), cmp.getCcConditionSalesPricelistId()))
      return false;
    if (!Utils.equals(this.getCcConditionItemConditionCd(), cmp.getCcConditionItemConditionCd()))
      return false;
    if (!Utils.equals(this.getTotalGrossPrice(), cmp.getTotalGrossPrice()))
      return false;
    if (!Utils.equals(this.getAlternateTaxCd(), cmp.getAlternateTaxCd()))
      return false;
    if (!Utils.equals(this.getInvRebateRatePercent(), cmp.getInvRebateRatePercent()))
      return false;
    if (!Utils.equals(this.getASalesPricelistId(), cmp.getASalesPricelistId()))
      return false;
    if (!Utils.equals(this.getVCardNo(), cmp.getVCardNo()))
      return false;
    if (!Utils.equals(this.getVCardNm(), cmp.getVCardNm()))
      return false;
    if (!Utils.equals(this.getVConditionCd(), cmp.getVConditionCd()))
      return false;
    if (!Utils.equals(this.getVItemConditionCd(), cmp.getVItemConditionCd()))
      return false;
    if (!Utils.equals(this.getVCustomerContractNo(), cmp.getVCustomerContractNo()))
      return false;
    if (!Utils.equals(this.getVSalesPricelistId(), cmp.getVSalesPricelistId()))
      return false;
    if (!Utils.equals(this.getVSalesCreditCd(), cmp.getVSalesCreditCd()))
      return false;
    if (!Utils.equals(this.getVValidFrom(), cmp.getVValidFrom()))
      return false;
    if (!Utils.equals(this.getVValidTo(), cmp.getVValidTo()))
      return false;
    if (!Utils.equals(this.getSalesInvInvalid(), cmp.getSalesInvInvalid()))
      return false;
    if (!Utils.equals(this.getSalesInvInvalidMsg(), cmp.getSalesInvInvalidMsg()))
      return false;
    return true;
  }

  /**
   * Reads only from and writes only to, never this. The four Date fields (priceTs,
   * ccConditionValidFrom, vValidFrom, vValidTo) end up as shared objects, not duplicates.
   */
  public void copy(DSalesInv to, DSalesInv from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setSalesInvId(from.getSalesInvId());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
    to.setSalesInvType(from.getSalesInvType());
    to.setDeleted(from.getDeleted());
    to.setPriceTs(from.getPriceTs());
    to.setCustomerNo(from.getCustomerNo());
    to.setCustomerContractNo(from.getCustomerContractNo());
    to.setCcConditionCardNo(from.getCcConditionCardNo());
    to.setCcConditionCd(from.getCcConditionCd());
    to.setCcConditionValidFrom(from.getCcConditionValidFrom());
    to.setCcConditionSalesPricelistId(from.getCcConditionSalesPricelistId());
    to.setCcConditionItemConditionCd(from.getCcConditionItemConditionCd());
    to.setTotalGrossPrice(from.getTotalGrossPrice());
    to.setAlternateTaxCd(from.getAlternateTaxCd());
    to.setInvRebateRatePercent(from.getInvRebateRatePercent());
    to.setASalesPricelistId(from.getASalesPricelistId());
    to.setVCardNo(from.getVCardNo());
    to.setVCardNm(from.getVCardNm());
    to.setVConditionCd(from.getVConditionCd());
    to.setVItemConditionCd(from.getVItemConditionCd());
    to.setVCustomerContractNo(from.getVCustomerContractNo());
    to.setVSalesPricelistId(from.getVSalesPricelistId());
    to.setVSalesCreditCd(from.getVSalesCreditCd());
    to.setVValidFrom(from.getVValidFrom());
    to.setVValidTo(from.getVValidTo());
    to.setSalesInvInvalid(from.getSalesInvInvalid());
    to.setSalesInvInvalidMsg(from.getSalesInvInvalidMsg());
  }

  @Override
  public String getKey()
  {
    // Builds three parts joined by two semicolons: tenantNo, the posCd string, then salesInvId.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getSalesInvId());
    return key;
  }
}
