/*
 * Holds one customer group as a plain data row with getters, setters, a field-by-field comparison,
 * a field-by-field transfer and a row key. getKey is built from tenantNo, companyNo and
 * customerGroupNo only, so renaming a group keeps its key, while isEqual still reports the renamed
 * row as different.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A customer group of a company with its name. Row of table customer_groups.
 */
public class CustomerGroup extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer customerGroupNo;

  private String customerGroupNm;

  public CustomerGroup()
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

  public Integer getCustomerGroupNo()
  {
    return this.customerGroupNo;
  }

  public void setCustomerGroupNo(Integer customerGroupNo)
  {
    this.customerGroupNo = customerGroupNo;
  }

  public String getCustomerGroupNm()
  {
    return this.customerGroupNm;
  }

  public void setCustomerGroupNm(String customerGroupNm)
  {
    this.customerGroupNm = customerGroupNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all four fields in declaration order and returns false at the first difference. A
   * null cmp throws NullPointerException at the first getter call.
   */
  public boolean isEqual(CustomerGroup cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getCustomerGroupNo(), cmp.getCustomerGroupNo()))
      return false;
    if (!Utils.equals(this.getCustomerGroupNm(), cmp.getCustomerGroupNm()))
      return false;
    return true;
  }

  /**
   * Reads only its two arguments and never this, so the instance it is called on stays unchanged
   * unless it is passed in. A null argument throws NullPointerException.
   */
  public void copy(CustomerGroup to, CustomerGroup from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setCustomerGroupNo(from.getCustomerGroupNo());
    to.setCustomerGroupNm(from.getCustomerGroupNm());
  }

  @Override
  public String getKey()
  {
    // Joins the three key members with semicolons, so the key always has three parts and two
    // separators; the name never enters it.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getCustomerGroupNo());
    return key;
  }
}
