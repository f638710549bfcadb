/*
 * Holds one sold voucher as a TRow: where it was sold (tenant, POS, company, department, business
 * unit), its number and code, value, type and two rebate amounts, each a nullable wrapper field
 * behind a plain getter and setter. Around these fields sit a field-by-field comparison, a copy of
 * every field from one instance to another, and a key made of tenant number, POS code and voucher
 * id that leaves all other fields out.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A sold voucher with its code, value, type and rebate. Row of table sales_vouchers.
 */
public class SalesVoucher extends TRow
{
  private static final long serialVersionUID = 1L;

  /**
   * First of the three key fields, with posCd and salesVoucherId; changing any of these three
   * changes what getKey returns, while the other nine fields never enter the key.
   */
  private Integer tenantNo;

  private String posCd;

  private Integer salesVoucherId;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  private Integer salesVoucherNo;

  private String salesVoucherCd;

  private Double voucherValue;

  private Integer voucherType;

  private Double salesVoucherValueRebate;

  private Double salesVoucherValueRebateDist;

  public SalesVoucher()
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

  public Integer getSalesVoucherId()
  {
    return this.salesVoucherId;
  }

  public void setSalesVoucherId(Integer salesVoucherId)
  {
    this.salesVoucherId = salesVoucherId;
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

  public Integer getSalesVoucherNo()
  {
    return this.salesVoucherNo;
  }

  public void setSalesVoucherNo(Integer salesVoucherNo)
  {
    this.salesVoucherNo = salesVoucherNo;
  }

  public String getSalesVoucherCd()
  {
    return this.salesVoucherCd;
  }

  public void setSalesVoucherCd(String salesVoucherCd)
  {
    this.salesVoucherCd = salesVoucherCd;
  }

  public Double getVoucherValue()
  {
    return this.voucherValue;
  }

  public void setVoucherValue(Double voucherValue)
  {
    this.voucherValue = voucherValue;
  }

  public Integer getVoucherType()
  {
    return this.voucherType;
  }

  public void setVoucherType(Integer voucherType)
  {
    this.voucherType = voucherType;
  }

  public Double getSalesVoucherValueRebate()
  {
    return this.salesVoucherValueRebate;
  }

  public void setSalesVoucherValueRebate(Double salesVoucherValueRebate)
  {
    this.salesVoucherValueRebate = salesVoucherValueRebate;
  }

  public Double getSalesVoucherValueRebateDist()
  {
    return this.salesVoucherValueRebateDist;
  }

  public void setSalesVoucherValueRebateDist(Double salesVoucherValueRebateDist)
  {
    this.salesVoucherValueRebateDist = salesVoucherValueRebateDist;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Delegates to the clone of TRow; this class copies no field by hand here.
    return super.clone();
  }

  /**
   * True only when all twelve fields match under Utils.equals, checked in declaration order and
   * stopping at the first difference. Unlike getKey it also compares the non-key fields, so two
   * rows with the same key can still be unequal. A null cmp throws NullPointerException at the
   * first check.
   */
  public boolean isEqual(SalesVoucher cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getSalesVoucherId(), cmp.getSalesVoucherId()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getBusinessunitNo(), cmp.getBusinessunitNo()))
      return false;
    if (!Utils.equals(this.getSalesVoucherNo(), cmp.getSalesVoucherNo()))
      return false;
    if (!Utils.equals(this.getSalesVoucherCd(), cmp.getSalesVoucherCd()))
      return false;
    if (!Utils.equals(this.getVoucherValue(), cmp.getVoucherValue()))
      return false;
    if (!Utils.equals(this.getVoucherType(), cmp.getVoucherType()))
      return false;
    if (!Utils.equals(this.getSalesVoucherValueRebate(), cmp.getSalesVoucherValueRebate()))
      return false;
    if (!Utils.equals(this.getSalesVoucherValueRebateDist(), cmp.getSalesVoucherValueRebateDist()))
      return false;
    return true;
  }

  /**
   * Copies all twelve fields from from into to and ignores this, so the instance it is called on
   * plays no part. The Strings and Doubles are shared references, which is harmless since those
   * types are immutable.
   */
  public void copy(SalesVoucher to, SalesVoucher from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setSalesVoucherId(from.getSalesVoucherId());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
    to.setSalesVoucherNo(from.getSalesVoucherNo());
    to.setSalesVoucherCd(from.getSalesVoucherCd());
    to.setVoucherValue(from.getVoucherValue());
    to.setVoucherType(from.getVoucherType());
    to.setSalesVoucherValueRebate(from.getSalesVoucherValueRebate());
    to.setSalesVoucherValueRebateDist(from.getSalesVoucherValueRebateDist());
  }

  /**
   * Joins tenant number, POS code and voucher id, each passed through getKeyMember, with
   * semicolons in that fixed order: three members and two separators. Reordering these lines would
   * change every key produced.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getSalesVoucherId());
    return key;
  }
}
