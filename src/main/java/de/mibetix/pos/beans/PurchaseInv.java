/*
 * Holds one purchase_invs row as twelve nullable fields: key, company, invoice code and type,
 * timestamp, cancellation link, supplier names, total and booking state. A row is identified by
 * tenant, POS code and invoice id, so two rows with those three equal share a key even if every
 * other field differs. Comparison goes field by field and copying moves field values between two
 * existing rows; neither touches the key string, which getKey builds fresh on each call.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A booked purchase invoice paid at a POS, with its supplier and booking state. Row of table
 * purchase_invs.
 */
public class PurchaseInv extends TRow
{
  /**
   * Fixed at 1; Java serialization then accepts older serialized rows only while the field layout
   * stays compatible, so change it when fields change incompatibly.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  /**
   * Third and last key part; companyNo, though stored next to it, is not part of the key.
   */
  private Integer purchaseInvId;

  private Integer companyNo;

  private String purchaseInvCd;

  private Integer purchaseInvType;

  private Date purchaseInvTs;

  /**
   * Holds an invoice id as a plain Integer; nothing in this class checks that such an invoice
   * exists or matches the type.
   */
  private Integer cancelForPurchaseInvId;

  private String supplierContactNm;

  private String supplierFirstNm;

  private Double totalGrossPrice;

  private Integer bookingState;

  public PurchaseInv()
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

  public Integer getPurchaseInvId()
  {
    return this.purchaseInvId;
  }

  public void setPurchaseInvId(Integer purchaseInvId)
  {
    this.purchaseInvId = purchaseInvId;
  }

  public Integer getCompanyNo()
  {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public String getPurchaseInvCd()
  {
    return this.purchaseInvCd;
  }

  public void setPurchaseInvCd(String purchaseInvCd)
  {
    this.purchaseInvCd = purchaseInvCd;
  }

  public Integer getPurchaseInvType()
  {
    return this.purchaseInvType;
  }

  public void setPurchaseInvType(Integer purchaseInvType)
  {
    this.purchaseInvType = purchaseInvType;
  }

  public Date getPurchaseInvTs()
  {
    return this.purchaseInvTs;
  }

  public void setPurchaseInvTs(Date purchaseInvTs)
  {
    this.purchaseInvTs = purchaseInvTs;
  }

  public Integer getCancelForPurchaseInvId()
  {
    return this.cancelForPurchaseInvId;
  }

  public void setCancelForPurchaseInvId(Integer cancelForPurchaseInvId)
  {
    this.cancelForPurchaseInvId = cancelForPurchaseInvId;
  }

  public String getSupplierContactNm()
  {
    return this.supplierContactNm;
  }

  public void setSupplierContactNm(String supplierContactNm)
  {
    this.supplierContactNm = supplierContactNm;
  }

  public String getSupplierFirstNm()
  {
    return this.supplierFirstNm;
  }

  public void setSupplierFirstNm(String supplierFirstNm)
  {
    this.supplierFirstNm = supplierFirstNm;
  }

  public Double getTotalGrossPrice()
  {
    return this.totalGrossPrice;
  }

  public void setTotalGrossPrice(Double totalGrossPrice)
  {
    this.totalGrossPrice = totalGrossPrice;
  }

  public Integer getBookingState()
  {
    return this.bookingState;
  }

  public void setBookingState(Integer bookingState)
  {
    this.bookingState = bookingState;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Delegates wholly to TRow; none of the fields declared here gets its own handling in this
    // override.
    return super.clone();
  }

  /**
   * Checks all twelve fields in declaration order and stops at the first mismatch, key fields
   * first. A null cmp throws NullPointerException on the first cmp getter call.
   */
  public boolean isEqual(PurchaseInv cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getPurchaseInvId(), cmp.getPurchaseInvId()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getPurchaseInvCd(), cmp.getPurchaseInvCd()))
      return false;
    if (!Utils.equals(this.getPurchaseInvType(), cmp.getPurchaseInvType()))
      return false;
    if (!Utils.equals(this.getPurchaseInvTs(), cmp.getPurchaseInvTs()))
      return false;
    if (!Utils.equals(this.getCancelForPurchaseInvId(), cmp.getCancelForPurchaseInvId()))
      return false;
    if (!Utils.equals(this.getSupplierContactNm(), cmp.getSupplierContactNm()))
      return false;
    if (!Utils.equals(this.getSupplierFirstNm(), cmp.getSupplierFirstNm()))
      return false;
    if (!Utils.equals(this.getTotalGrossPrice(), cmp.getTotalGrossPrice()))
      return false;
    if (!Utils.equals(this.getBookingState(), cmp.getBookingState()))
      return false;
    return true;
  }

  /**
   * Copies all twelve fields from from into to; this is not read. The timestamp is passed by
   * reference, so afterwards both rows hold the same Date object, and changing it through one
   * row's getter shows in the other.
   */
  public void copy(PurchaseInv to, PurchaseInv from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setPurchaseInvId(from.getPurchaseInvId());
    to.setCompanyNo(from.getCompanyNo());
    to.setPurchaseInvCd(from.getPurchaseInvCd());
    to.setPurchaseInvType(from.getPurchaseInvType());
    to.setPurchaseInvTs(from.getPurchaseInvTs());
    to.setCancelForPurchaseInvId(from.getCancelForPurchaseInvId());
    to.setSupplierContactNm(from.getSupplierContactNm());
    to.setSupplierFirstNm(from.getSupplierFirstNm());
    to.setTotalGrossPrice(from.getTotalGrossPrice());
    to.setBookingState(from.getBookingState());
  }

  @Override
  public String getKey()
  {
    // Built anew on each call from tenant, POS code and invoice id joined by ";", e.g. shape A;B;C
    // with each part from getKeyMember; setting any of these three changes the key the next call
    // returns.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getPurchaseInvId());
    return key;
  }
}
