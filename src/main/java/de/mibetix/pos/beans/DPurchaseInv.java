/*
 * Holds one d_purchase_invs row as a plain data row with getters, setters, a field-by-field
 * comparison, a field-by-field transfer and a row key. The key is tenantNo, posCd and
 * purchaseInvId, the same pattern of tenant, POS code and id used by DSalesInv. companyNo, the
 * type, both supplier names and the total lie outside the key. They are still compared and copied,
 * so rows can share a key yet differ under isEqual.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A draft purchase invoice of a POS that is paid out of a drawer. Row of table d_purchase_invs.
 */
public class DPurchaseInv extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  /**
   * Third and last key member; together with tenantNo and posCd it decides getKey.
   */
  private Integer purchaseInvId;

  /**
   * Not part of the key: two rows with equal tenantNo, posCd and purchaseInvId but different
   * companies produce the same getKey value.
   */
  private Integer companyNo;

  /**
   * An Integer stored as given; the setter checks no range.
   */
  private Integer purchaseInvType;

  private String supplierContactNm;

  private String supplierFirstNm;

  /**
   * A Double wrapper, so it can be null; the setter stores negative or zero amounts unchanged.
   */
  private Double totalGrossPrice;

  public DPurchaseInv()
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

  public Integer getPurchaseInvType()
  {
    return this.purchaseInvType;
  }

  public void setPurchaseInvType(Integer purchaseInvType)
  {
    this.purchaseInvType = purchaseInvType;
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

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all eight fields in declaration order and returns false at the first difference. A
   * null cmp throws NullPointerException.
   */
  public boolean isEqual(DPurchaseInv cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getPurchaseInvId(), cmp.getPurchaseInvId()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getPurchaseInvType(), cmp.getPurchaseInvType()))
      return false;
    if (!Utils.equals(this.getSupplierContactNm(), cmp.getSupplierContactNm()))
      return false;
    if (!Utils.equals(this.getSupplierFirstNm(), cmp.getSupplierFirstNm()))
      return false;
    if (!Utils.equals(this.getTotalGrossPrice(), cmp.getTotalGrossPrice()))
      return false;
    return true;
  }

  /**
   * Reads only from and writes only to, never this; a null argument throws NullPointerException.
   */
  public void copy(DPurchaseInv to, DPurchaseInv from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setPurchaseInvId(from.getPurchaseInvId());
    to.setCompanyNo(from.getCompanyNo());
    to.setPurchaseInvType(from.getPurchaseInvType());
    to.setSupplierContactNm(from.getSupplierContactNm());
    to.setSupplierFirstNm(from.getSupplierFirstNm());
    to.setTotalGrossPrice(from.getTotalGrossPrice());
  }

  @Override
  public String getKey()
  {
    // Builds three parts joined by two semicolons: tenantNo, then the posCd string, then
    // purchaseInvId.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getPurchaseInvId());
    return key;
  }
}
