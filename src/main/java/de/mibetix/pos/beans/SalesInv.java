/*
 * Holds one sales_invs row as nineteen nullable fields: key, organisational numbers, invoice code
 * and type, timestamp, booking state, cancellation link, customer data, condition card, total, a
 * delivery-note id and buNm1. The key uses only tenant, POS code and invoice id; company,
 * department and business unit are stored but not keyed. Rows are compared, copied and keyed
 * through one set of helpers that each walk the fields in declaration order, so a new field must
 * be added to isEqual and copy by hand or it will be ignored there.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A booked sales invoice (receipt) of a POS: number, type (1 sale, 2 cancellation), time, customer
 * and total. Row of table sales_invs.
 */
public class SalesInv extends TRow
{
  /**
   * Fixed at 1; Java serialization rejects a stream whose serialVersionUID differs, so bump it
   * only when the serialized form changes incompatibly.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  /**
   * Third key part, with tenant and POS code; ids therefore need only be unique per tenant and
   * POS.
   */
  private Integer salesInvId;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  private String salesInvCd;

  private Integer salesInvType;

  private Date salesInvTs;

  private Integer bookingState;

  /**
   * Plain Integer with no check here; salesInvType and this field are set independently, so no
   * rule ties a cancellation type to a filled link in this class.
   */
  private Integer cancelForSalesInvId;

  private Integer customerNo;

  private Integer customerGroupNo;

  private String customerContactNm;

  private String customerFirstNm;

  private String ccConditionCardNo;

  private Double totalGrossPrice;

  private Integer salesDlnId;

  private String buNm1;

  /**
   * Leaves all nineteen fields null; nothing here requires the key parts to be set before getKey
   * or isEqual is called.
   */
  public SalesInv()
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

  public String getSalesInvCd()
  {
    return this.salesInvCd;
  }

  public void setSalesInvCd(String salesInvCd)
  {
    this.salesInvCd = salesInvCd;
  }

  public Integer getSalesInvType()
  {
    return this.salesInvType;
  }

  public void setSalesInvType(Integer salesInvType)
  {
    this.salesInvType = salesInvType;
  }

  public Date getSalesInvTs()
  {
    return this.salesInvTs;
  }

  public void setSalesInvTs(Date salesInvTs)
  {
    this.salesInvTs = salesInvTs;
  }

  public Integer getBookingState()
  {
    return this.bookingState;
  }

  public void setBookingState(Integer bookingState)
  {
    this.bookingState = bookingState;
  }

  public Integer getCancelForSalesInvId()
  {
    return this.cancelForSalesInvId;
  }

  public void setCancelForSalesInvId(Integer cancelForSalesInvId)
  {
    this.cancelForSalesInvId = cancelForSalesInvId;
  }

  public Integer getCustomerNo()
  {
    return this.customerNo;
  }

  public void setCustomerNo(Integer customerNo)
  {
    this.customerNo = customerNo;
  }

  public Integer getCustomerGroupNo()
  {
    return this.customerGroupNo;
  }

  public void setCustomerGroupNo(Integer customerGroupNo)
  {
    this.customerGroupNo = customerGroupNo;
  }

  public String getCustomerContactNm()
  {
    return this.customerContactNm;
  }

  public void setCustomerContactNm(String customerContactNm)
  {
    this.customerContactNm = customerContactNm;
  }

  public String getCustomerFirstNm()
  {
    return this.customerFirstNm;
  }

  public void setCustomerFirstNm(String customerFirstNm)
  {
    this.customerFirstNm = customerFirstNm;
  }

  public String getCcConditionCardNo()
  {
    return this.ccConditionCardNo;
  }

  public void setCcConditionCardNo(String ccConditionCardNo)
  {
    this.ccConditionCardNo = ccConditionCardNo;
  }

  public Double getTotalGrossPrice()
  {
    return this.totalGrossPrice;
  }

  public void setTotalGrossPrice(Double totalGrossPrice)
  {
    this.totalGrossPrice = totalGrossPrice;
  }

  public Integer getSalesDlnId()
  {
    return this.salesDlnId;
  }

  public void setSalesDlnId(Integer salesDlnId)
  {
    this.salesDlnId = salesDlnId;
  }

  public String getBuNm1()
  {
    return this.buNm1;
  }

  public void setBuNm1(String buNm1)
  {
    this.buNm1 = buNm1;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Delegates wholly to TRow; the nineteen fields declared here get no separate handling in this
    // override.
    return super.clone();
  }

  /**
   * Walks all nineteen fields in declaration order and returns false at the first mismatch, so the
   * three key fields are checked first. A null cmp throws NullPointerException at the first cmp
   * getter.
   */
  public boolean isEqual(SalesInv cmp)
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
    if (!Utils.equals(this.getSalesInvCd(), cmp.getSalesInvCd()))
      return false;
    if (!Utils.equals(this.getSalesInvType(), cmp.getSalesInvType()))
      return false;
    if (!Utils.equals(this.getSalesInvTs(), cmp.getSalesInvTs()))
      return false;
    if (!Utils.equals(this.getBookingState(), cmp.getBookingState()))
      return false;
    if (!Utils.equals(this.getCancelForSalesInvId(), cmp.getCancelForSalesInvId()))
      return false;
    if (!Utils.equals(this.getCustomerNo(), cmp.getCustomerNo()))
      return false;
    if (!Utils.equals(this.getCustomerGroupNo(), cmp.getCustomerGroupNo()))
      return false;
    if (!Utils.equals(this.getCustomerContactNm(), cmp.getCustomerContactNm()))
      return false;
    if (!Utils.equals(this.getCustomerFirstNm(), cmp.getCustomerFirstNm()))
      return false;
    if (!Utils.equals(this.getCcConditionCardNo(), cmp.getCcConditionCardNo()))
      return false;
    if (!Utils.equals(this.getTotalGrossPrice(), cmp.getTotalGrossPrice()))
      return false;
    if (!Utils.equals(this.getSalesDlnId(), cmp.getSalesDlnId()))
      return false;
    if (!Utils.equals(this.getBuNm1(), cmp.getBuNm1()))
      return false;
    return true;
  }

  /**
   * Copies all nineteen fields from from into to and ignores this, so the receiver need not be
   * either row; to and from may even be the same object.
   */
  public void copy(SalesInv to, SalesInv from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setSalesInvId(from.getSalesInvId());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
    to.setSalesInvCd(from.getSalesInvCd());
    to.setSalesInvType(from.getSalesInvType());
    // The Date reference itself is passed on, so both rows then share one Date object, and a
    // change made through either getter shows in the other.
    to.setSalesInvTs(from.getSalesInvTs());
    to.setBookingState(from.getBookingState());
    to.setCancelForSalesInvId(from.getCancelForSalesInvId());
    to.setCustomerNo(from.getCustomerNo());
    to.setCustomerGroupNo(from.getCustomerGroupNo());
    to.setCustomerContactNm(from.getCustomerContactNm());
    to.setCustomerFirstNm(from.getCustomerFirstNm());
    to.setCcConditionCardNo(from.getCcConditionCardNo());
    to.setTotalGrossPrice(from.getTotalGrossPrice());
    to.setSalesDlnId(from.getSalesDlnId());
    to.setBuNm1(from.getBuNm1());
  }

  @Override
  public String getKey()
  {
    // Same shape as the other invoice keys: tenant, POS code and invoice id joined by ";", e.g.
    // A;B;C with each part from getKeyMember.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getSalesInvId());
    return key;
  }
}
