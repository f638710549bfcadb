/*
 * Holds one item condition group row, its code and display name scoped by tenant, company and
 * department, with comparison, copying and a key. The key is built from the three scope numbers
 * and the group code. The name lies outside it, so renaming a group keeps its key. All fields are
 * nullable wrappers that start null.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A named group of items that an item condition applies to. Row of table item_condition_groups.
 */
public class ItemConditionGroup extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private String itemConditionGroupCd;

  private String itemConditionGroupNm;

  public ItemConditionGroup()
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

  public String getItemConditionGroupCd()
  {
    return this.itemConditionGroupCd;
  }

  public void setItemConditionGroupCd(String itemConditionGroupCd)
  {
    this.itemConditionGroupCd = itemConditionGroupCd;
  }

  public String getItemConditionGroupNm()
  {
    return this.itemConditionGroupNm;
  }

  public void setItemConditionGroupNm(String itemConditionGroupNm)
  {
    this.itemConditionGroupNm = itemConditionGroupNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Checks the five fields one after another and stops at the first that differs, so a changed
   * name alone makes it false even though getKey would match. A null cmp throws
   * NullPointerException.
   */
  public boolean isEqual(ItemConditionGroup cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getItemConditionGroupCd(), cmp.getItemConditionGroupCd()))
      return false;
    if (!Utils.equals(this.getItemConditionGroupNm(), cmp.getItemConditionGroupNm()))
      return false;
    return true;
  }

  /**
   * The receiving this takes no part; from's values overwrite to's in the same order as the
   * getters.
   */
  public void copy(ItemConditionGroup to, ItemConditionGroup from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setItemConditionGroupCd(from.getItemConditionGroupCd());
    to.setItemConditionGroupNm(from.getItemConditionGroupNm());
  }

  @Override
  public String getKey()
  {
    String key = "";
    // Scope numbers come first, then the group code, each passed through getKeyMember and
    // separated by semicolons into four parts.
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getItemConditionGroupCd());
    return key;
  }
}
