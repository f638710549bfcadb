/*
 * Holds one row granting an employee group a drawer of a POS, with comparison, copy and key
 * helpers. Every field is part of the key, so there is no data to update in place: changing any
 * field turns the row into one with a different key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A drawer of a POS that the members of an employee group may use. Row of table
 * employee_group_pos_drawers.
 */
public class EmployeeGroupPosDrawer extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  /**
   * Second key part, placed before companyNo, so in the key the POS comes first and the group code
   * only after the company.
   */
  private String posCd;

  private Integer companyNo;

  private String employeeGroupCd;

  /**
   * Last key part; granting one group two drawers of the same POS takes two rows that differ only
   * here.
   */
  private Integer drawerNo;

  public EmployeeGroupPosDrawer()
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

  public Integer getDrawerNo()
  {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo)
  {
    this.drawerNo = drawerNo;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all five fields, which are exactly the key fields; returns false at the first
   * difference and throws NullPointerException for a null cmp.
   */
  public boolean isEqual(EmployeeGroupPosDrawer cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getEmployeeGroupCd(), cmp.getEmployeeGroupCd()))
      return false;
    if (!Utils.equals(this.getDrawerNo(), cmp.getDrawerNo()))
      return false;
    return true;
  }

  /**
   * Overwrites the five fields of to with those of from; the instance it is called on plays no
   * part.
   */
  public void copy(EmployeeGroupPosDrawer to, EmployeeGroupPosDrawer from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setCompanyNo(from.getCompanyNo());
    to.setEmployeeGroupCd(from.getEmployeeGroupCd());
    to.setDrawerNo(from.getDrawerNo());
  }

  /**
   * Five semicolon-joined parts in declared field order: tenant, POS, company, group, drawer.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getEmployeeGroupCd());
    key += ";" + this.getKeyMember(this.getDrawerNo());
    return key;
  }
}
