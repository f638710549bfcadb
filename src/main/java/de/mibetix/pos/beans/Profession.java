/*
 * Holds one professions row as four nullable fields and lets callers compare, copy and key such
 * rows. The key covers tenant, company and profession number, while the name sits outside the key
 * but still counts in comparisons and copies.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A profession of employees with its name. Row of table professions.
 */
public class Profession extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer professionNo;

  private String professionNm;

  public Profession()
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

  public Integer getProfessionNo()
  {
    return this.professionNo;
  }

  public void setProfessionNo(Integer professionNo)
  {
    this.professionNo = professionNo;
  }

  public String getProfessionNm()
  {
    return this.professionNm;
  }

  public void setProfessionNm(String professionNm)
  {
    this.professionNm = professionNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Returns false at the first differing field, checking the key fields before the name. cmp must
   * not be null, because its getters are called without a check.
   */
  public boolean isEqual(Profession cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getProfessionNo(), cmp.getProfessionNo()))
      return false;
    if (!Utils.equals(this.getProfessionNm(), cmp.getProfessionNm()))
      return false;
    return true;
  }

  /**
   * Uses nothing of this: each of the four fields is read from from and written into to, so any
   * instance can make the call.
   */
  public void copy(Profession to, Profession from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setProfessionNo(from.getProfessionNo());
    to.setProfessionNm(from.getProfessionNm());
  }

  @Override
  public String getKey()
  {
    // Parts go in key order with ";" between them, giving a shape A;B;C where each part is what
    // getKeyMember returns for tenant, company and profession number.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getProfessionNo());
    return key;
  }
}
