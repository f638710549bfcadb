/*
 * Holds one item group row, a coded and named grouping of items within a tenant, company and
 * department, with comparison, copying and a key. The name is outside the key. getKey therefore
 * stays the same when only the name changes, while isEqual reports the change.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A group (folder) of items of a department. Row of table item_groups.
 */
public class ItemGroup extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private String itemGroupCd;

  private String itemGroupNm;

  public ItemGroup()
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

  public String getItemGroupCd()
  {
    return this.itemGroupCd;
  }

  public void setItemGroupCd(String itemGroupCd)
  {
    this.itemGroupCd = itemGroupCd;
  }

  public String getItemGroupNm()
  {
    return this.itemGroupNm;
  }

  public void setItemGroupNm(String itemGroupNm)
  {
    this.itemGroupNm = itemGroupNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Walks the five fields in declared order with Utils.equals and returns false on the first
   * mismatch; cmp must not be null, or the first getter call throws.
   */
  public boolean isEqual(ItemGroup cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getItemGroupCd(), cmp.getItemGroupCd()))
      return false;
    if (!Utils.equals(this.getItemGroupNm(), cmp.getItemGroupNm()))
      return false;
    return true;
  }

  /**
   * Overwrites every field of to with the value from from; this is neither read nor changed unless
   * it is passed as one of the two.
   */
  public void copy(ItemGroup to, ItemGroup from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setItemGroupCd(from.getItemGroupCd());
    to.setItemGroupNm(from.getItemGroupNm());
  }

  @Override
  public String getKey()
  {
    String key = "";
    // Key order is tenant, company, department, group code, joined by semicolons into four parts.
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getItemGroupCd());
    return key;
  }
}
