/*
 * Holds one rebate condition row in nullable fields, and lets callers compare it by value, copy it
 * field by field and build a string key from its identifying fields. The key covers tenant,
 * company, department and condition code only. The group code and rebate percent can therefore
 * change without changing the key, while isEqual still tells the two states apart. Every field
 * starts null and stays null until its setter runs.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A rebate condition: the item condition group it applies to and its rebate percent. Row of table
 * item_conditions.
 */
public class ItemCondition extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private String itemConditionCd;

  private String itemConditionGroupCd;

  /**
   * Kept as given, null included; nothing in this class checks its range or applies it to a price.
   */
  private Double rebatePercent;

  public ItemCondition()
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

  public String getItemConditionCd()
  {
    return this.itemConditionCd;
  }

  public void setItemConditionCd(String itemConditionCd)
  {
    this.itemConditionCd = itemConditionCd;
  }

  public String getItemConditionGroupCd()
  {
    return this.itemConditionGroupCd;
  }

  public void setItemConditionGroupCd(String itemConditionGroupCd)
  {
    this.itemConditionGroupCd = itemConditionGroupCd;
  }

  public Double getRebatePercent()
  {
    return this.rebatePercent;
  }

  public void setRebatePercent(Double rebatePercent)
  {
    this.rebatePercent = rebatePercent;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all six fields in declared order through Utils.equals and returns false at the first
   * mismatch, so, unlike getKey, it also reports a changed group code or rebate. A null cmp throws
   * NullPointerException at the first getter call.
   */
  public boolean isEqual(ItemCondition cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getItemConditionCd(), cmp.getItemConditionCd()))
      return false;
    if (!Utils.equals(this.getItemConditionGroupCd(), cmp.getItemConditionGroupCd()))
      return false;
    if (!Utils.equals(this.getRebatePercent(), cmp.getRebatePercent()))
      return false;
    return true;
  }

  /**
   * Ignores this and writes every field of from onto to, overwriting whatever to held; passing the
   * same object for both leaves it unchanged.
   */
  public void copy(ItemCondition to, ItemCondition from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setItemConditionCd(from.getItemConditionCd());
    to.setItemConditionGroupCd(from.getItemConditionGroupCd());
    to.setRebatePercent(from.getRebatePercent());
  }

  @Override
  public String getKey()
  {
    String key = "";
    // Four parts joined by three semicolons, in a fixed order that stored or compared keys depend
    // on; reordering these lines changes every key.
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getItemConditionCd());
    return key;
  }
}
