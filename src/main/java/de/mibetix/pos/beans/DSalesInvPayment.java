/*
 * Holds one d_sales_inv_payments row as a plain data row with getters, setters, a field-by-field
 * comparison, a field-by-field transfer and a row key. The key is tenantNo, posCd, salesInvId and
 * salesInvPaymentId. Its first three members are the same fields, in the same order, as the
 * DSalesInv key, so payments of one draft invoice differ in getKey only in the last part. The
 * amount, change, tip, credit points and voucher rebate are independent fields; nothing here
 * derives one from another. isEqual and copy cover all thirteen fields.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A payment on a draft sales invoice. Row of table d_sales_inv_payments.
 */
public class DSalesInvPayment extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  /**
   * Third key member; together with tenantNo and posCd it matches the fields that make up the
   * DSalesInv key.
   */
  private Integer salesInvId;

  /**
   * Fourth and last key member, distinguishing rows whose first three key members are equal.
   */
  private Integer salesInvPaymentId;

  /**
   * Kept by reference: the getter returns and the setter stores the same Date object, so copy
   * leaves two rows sharing it.
   */
  private Date paymentTs;

  /**
   * An Integer stored without a range check; null and any number are accepted.
   */
  private Integer paymentType;

  /**
   * Like paymentType, an unchecked Integer that is not part of the key.
   */
  private Integer paymentDirection;

  /**
   * payment, paymentChange and paymentTip are separate Double wrappers. Setting one never adjusts
   * the others, and each may be null.
   */
  private Double payment;

  private Double paymentChange;

  private Double paymentTip;

  /**
   * A free String with no length or format check.
   */
  private String paymentRef;

  /**
   * An Integer count, unlike the Double amounts around it; stored as given.
   */
  private Integer salesCreditPoints;

  /**
   * A Double wrapper stored as given, with no sign check.
   */
  private Double salesVoucherValueRebate;

  public DSalesInvPayment()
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

  public Integer getSalesInvPaymentId()
  {
    return this.salesInvPaymentId;
  }

  public void setSalesInvPaymentId(Integer salesInvPaymentId)
  {
    this.salesInvPaymentId = salesInvPaymentId;
  }

  public Date getPaymentTs()
  {
    return this.paymentTs;
  }

  public void setPaymentTs(Date paymentTs)
  {
    this.paymentTs = paymentTs;
  }

  public Integer getPaymentType()
  {
    return this.paymentType;
  }

  public void setPaymentType(Integer paymentType)
  {
    this.paymentType = paymentType;
  }

  public Integer getPaymentDirection()
  {
    return this.paymentDirection;
  }

  public void setPaymentDirection(Integer paymentDirection)
  {
    this.paymentDirection = paymentDirection;
  }

  public Double getPayment()
  {
    return this.payment;
  }

  public void setPayment(Double payment)
  {
    this.payment = payment;
  }

  public Double getPaymentChange()
  {
    return this.paymentChange;
  }

  public void setPaymentChange(Double paymentChange)
  {
    this.paymentChange = paymentChange;
  }

  public Double getPaymentTip()
  {
    return this.paymentTip;
  }

  public void setPaymentTip(Double paymentTip)
  {
    this.paymentTip = paymentTip;
  }

  public String getPaymentRef()
  {
    return this.paymentRef;
  }

  public void setPaymentRef(String paymentRef)
  {
    this.paymentRef = paymentRef;
  }

  public Integer getSalesCreditPoints()
  {
    return this.salesCreditPoints;
  }

  public void setSalesCreditPoints(Integer salesCreditPoints)
  {
    this.salesCreditPoints = salesCreditPoints;
  }

  public Double getSalesVoucherValueRebate()
  {
    return this.salesVoucherValueRebate;
  }

  public void setSalesVoucherValueRebate(Double salesVoucherValueRebate)
  {
    this.salesVoucherValueRebate = salesVoucherValueRebate;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all thirteen fields in declaration order and returns false at the first difference. A
   * null cmp throws NullPointerException.
   */
  public boolean isEqual(DSalesInvPayment cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getSalesInvId(), cmp.getSalesInvId()))
      return false;
    if (!Utils.equals(this.getSalesInvPaymentId(), cmp.getSalesInvPaymentId()))
      return false;
    if (!Utils.equals(this.getPaymentTs(), cmp.getPaymentTs()))
      return false;
    if (!Utils.equals(this.getPaymentType(), cmp.getPaymentType()))
      return false;
    if (!Utils.equals(this.getPaymentDirection(), cmp.getPaymentDirection()))
      return false;
    if (!Utils.equals(this.getPayment(), cmp.getPayment()))
      return false;
    if (!Utils.equals(this.getPaymentChange(), cmp.getPaymentChange()))
      return false;
    if (!Utils.equals(this.getPaymentTip(), cmp.getPaymentTip()))
      return false;
    if (!Utils.equals(this.getPaymentRef(), cmp.getPaymentRef()))
      return false;
    if (!Utils.equals(this.getSalesCreditPoints(), cmp.getSalesCreditPoints()))
      return false;
    if (!Utils.equals(this.getSalesVoucherValueRebate(), cmp.getSalesVoucherValueRebate()))
      return false;
    return true;
  }

  /**
   * Reads only from and writes only to, never this; a null argument throws NullPointerException.
   */
  public void copy(DSalesInvPayment to, DSalesInvPayment from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setSalesInvId(from.getSalesInvId());
    to.setSalesInvPaymentId(from.getSalesInvPaymentId());
    to.setPaymentTs(from.getPaymentTs());
    to.setPaymentType(from.getPaymentType());
    to.setPaymentDirection(from.getPaymentDirection());
    to.setPayment(from.getPayment());
    to.setPaymentChange(from.getPaymentChange());
    to.setPaymentTip(from.getPaymentTip());
    to.setPaymentRef(from.getPaymentRef());
    to.setSalesCreditPoints(from.getSalesCreditPoints());
    to.setSalesVoucherValueRebate(from.getSalesVoucherValueRebate());
  }

  @Override
  public String getKey()
  {
    // Builds four parts joined by three semicolons, in the order tenantNo, posCd, salesInvId,
    // salesInvPaymentId.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getSalesInvId());
    key += ";" + this.getKeyMember(this.getSalesInvPaymentId());
    return key;
  }
}
