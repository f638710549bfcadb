/*
 * Holds one company row with getters, setters and the TRow utilities. The key is tenantNo and
 * companyNo, so renaming a company leaves its key unchanged, while isEqual, which checks all three
 * fields, reports the new name.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A company of a tenant with its name. Row of table companies.
 */
public class Company extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private String companyNm;

  public Company()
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

  public String getCompanyNm()
  {
    return this.companyNm;
  }

  public void setCompanyNm(String companyNm)
  {
    this.companyNm = companyNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Returns false at the first of the three fields that differs. cmp is read on the first check,
   * so it must not be null.
   */
  public boolean isEqual(Company cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getCompanyNm(), cmp.getCompanyNm()))
      return false;
    return true;
  }

  /**
   * Ignores this and copies all three fields from from into to, including both key parts.
   */
  public void copy(Company to, Company from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setCompanyNm(from.getCompanyNm());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    // For members rendered as 2 and 15 the key is 2;15.
    return key;
  }
}
