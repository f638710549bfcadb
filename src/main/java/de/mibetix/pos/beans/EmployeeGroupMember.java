/*
 * Holds one membership row linking an employee to an employee group, with comparison, copy and key
 * helpers. All four fields are in the key, so the key reflects the whole content of the row and
 * changing any field gives a different key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Membership of an employee in an employee group. Row of table employee_group_members.
 */
public class EmployeeGroupMember extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  /**
   * Group code; with tenantNo and companyNo it is also how the drawer rows name the group they
   * grant drawers to.
   */
  private String employeeGroupCd;

  private Integer employeeNo;

  public EmployeeGroupMember()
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

  public String getEmployeeGroupCd()
  {
    return this.employeeGroupCd;
  }

  public void setEmployeeGroupCd(String employeeGroupCd)
  {
    this.employeeGroupCd = employeeGroupCd;
  }

  public Integer getEmployeeNo()
  {
    return this.employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo)
  {
    this.employeeNo = employeeNo;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares the four fields, the same ones that make up the key; returns false at the first
   * difference and throws NullPointerException for a null cmp.
   */
  public boolean isEqual(EmployeeGroupMember cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getEmployeeGroupCd(), cmp.getEmployeeGroupCd()))
      return false;
    if (!Utils.equals(this.getEmployeeNo(), cmp.getEmployeeNo()))
      return false;
    return true;
  }

  /**
   * Copies all four fields from from into to; the instance it is called on is not used.
   */
  public void copy(EmployeeGroupMember to, EmployeeGroupMember from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setEmployeeGroupCd(from.getEmployeeGroupCd());
    to.setEmployeeNo(from.getEmployeeNo());
  }

  /**
   * Parts in the order tenant, company, group, employee, joined by semicolons.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getEmployeeGroupCd());
    key += ";" + this.getKeyMember(this.getEmployeeNo());
    return key;
  }
}
