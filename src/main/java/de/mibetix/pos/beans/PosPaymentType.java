/*
 * Holds one payment type of a tenant as a TRow: its sales and purchase invoice settings, its
 * direction, and the names used in reports and on receipts. The key is only tenant number and
 * payment type, so each type code has one key per tenant. isEqual and copy cover all seven fields.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A payment type with the documents it may pay and its names in reports and on receipts. Row of
 * table pos_payment_types.
 */
public class PosPaymentType extends TRow
{
  /**
   * Kept fixed so Java serialization accepts streams written earlier.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer paymentType;

  /**
   * Stored as Integer, not Boolean; this class does not interpret the values.
   */
  private Integer salesInv;

  private Integer purchaseInv;

  /**
   * Same name and type as the field in PosPayment, but nothing here ties a payment's direction to
   * the direction of its type.
   */
  private Integer paymentDirection;

  /**
   * Separate names for reports and receipts, each one nullable and set on its own.
   */
  private String reportNm;

  private String receiptNm;

  public PosPaymentType()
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

  public Integer getPaymentType()
  {
    return this.paymentType;
  }

  public void setPaymentType(Integer paymentType)
  {
    this.paymentType = paymentType;
  }

  public Integer getSalesInv()
  {
    return this.salesInv;
  }

  public void setSalesInv(Integer salesInv)
  {
    this.salesInv = salesInv;
  }

  public Integer getPurchaseInv()
  {
    return this.purchaseInv;
  }

  public void setPurchaseInv(Integer purchaseInv)
  {
    this.purchaseInv = purchaseInv;
  }

  public Integer getPaymentDirection()
  {
    return this.paymentDirection;
  }

  public void setPaymentDirection(Integer paymentDirection)
  {
    this.paymentDirection = paymentDirection;
  }

  public String getReportNm()
  {
    return this.reportNm;
  }

  public void setReportNm(String reportNm)
  {
    this.reportNm = reportNm;
  }

  public String getReceiptNm()
  {
    return this.receiptNm;
  }

  public void setReceiptNm(String receiptNm)
  {
    this.receiptNm = receiptNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Returns the inherited clone result unchanged.
    return super.clone();
  }

  /**
   * Checks all seven fields, so a renamed type with the same key is unequal; cmp must not be null.
   */
  public boolean isEqual(PosPaymentType cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPaymentType(), cmp.getPaymentType()))
      return false;
    if (!Utils.equals(this.getSalesInv(), cmp.getSalesInv()))
      return false;
    if (!Utils.equals(this.getPurchaseInv(), cmp.getPurchaseInv()))
      return false;
    if (!Utils.equals(this.getPaymentDirection(), cmp.getPaymentDirection()))
      return false;
    if (!Utils.equals(this.getReportNm(), cmp.getReportNm()))
      return false;
    if (!Utils.equals(this.getReceiptNm(), cmp.getReceiptNm()))
      return false;
    return true;
  }

  /**
   * Ignores this and copies all seven values, key fields included, from from into to.
   */
  public void copy(PosPaymentType to, PosPaymentType from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPaymentType(from.getPaymentType());
    to.setSalesInv(from.getSalesInv());
    to.setPurchaseInv(from.getPurchaseInv());
    to.setPaymentDirection(from.getPaymentDirection());
    to.setReportNm(from.getReportNm());
    to.setReceiptNm(from.getReceiptNm());
  }

  @Override
  public String getKey()
  {
    // Two parts, tenant number and payment type, joined by one semicolon and each rendered by
    // getKeyMember.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPaymentType());
    return key;
  }
}
