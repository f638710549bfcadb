/*
 * Holds one voucher origin row of a department, with comparison, copy and key helpers. The key is
 * tenant, company, department and voucherOriginCd, so the same origin code can be set up
 * separately for each department; the name and the unselectable flag are data outside the key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * An origin (issuer) of external vouchers that a department accepts. Row of table
 * external_voucher_origins.
 */
public class ExternalVoucherOrigin extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private String voucherOriginCd;

  private String voucherOriginNm;

  /**
   * A Boolean wrapper, so it can be true, false or null; code that reads it as a boolean must
   * handle null first, or auto-unboxing throws NullPointerException.
   */
  private Boolean unselectable;

  public ExternalVoucherOrigin()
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

  public String getVoucherOriginCd()
  {
    return this.voucherOriginCd;
  }

  public void setVoucherOriginCd(String voucherOriginCd)
  {
    this.voucherOriginCd = voucherOriginCd;
  }

  public String getVoucherOriginNm()
  {
    return this.voucherOriginNm;
  }

  public void setVoucherOriginNm(String voucherOriginNm)
  {
    this.voucherOriginNm = voucherOriginNm;
  }

  public Boolean getUnselectable()
  {
    return this.unselectable;
  }

  public void setUnselectable(Boolean unselectable)
  {
    this.unselectable = unselectable;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all six fields in declaration order and stops at the first mismatch; a null cmp
   * throws NullPointerException.
   */
  public boolean isEqual(ExternalVoucherOrigin cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getVoucherOriginCd(), cmp.getVoucherOriginCd()))
      return false;
    if (!Utils.equals(this.getVoucherOriginNm(), cmp.getVoucherOriginNm()))
      return false;
    if (!Utils.equals(this.getUnselectable(), cmp.getUnselectable()))
      return false;
    return true;
  }

  /**
   * Copies the six fields from from to to without reading this; a null unselectable stays null in
   * to.
   */
  public void copy(ExternalVoucherOrigin to, ExternalVoucherOrigin from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setVoucherOriginCd(from.getVoucherOriginCd());
    to.setVoucherOriginNm(from.getVoucherOriginNm());
    to.setUnselectable(from.getUnselectable());
  }

  /**
   * Four semicolon-joined parts: tenant, company, department, origin code; renaming an origin or
   * toggling unselectable keeps its key.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getVoucherOriginCd());
    return key;
  }
}
