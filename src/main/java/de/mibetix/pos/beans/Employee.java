/*
 * Holds one employee row with field comparison, copy and key helpers. Its key is tenantNo,
 * companyNo and employeeNo, so an employee number only needs to be unique within one company; the
 * full name and nick name are data outside the key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * An employee of a company with full name and nick name. Row of table employees.
 */
public class Employee extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  /**
   * Third key part; the contract and group member rows name an employee by these same three
   * fields, tenantNo, companyNo and employeeNo.
   */
  private Integer employeeNo;

  private String employeeNm;

  private String employeeNickNm;

  public Employee()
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

  public Integer getEmployeeNo()
  {
    return this.employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo)
  {
    this.employeeNo = employeeNo;
  }

  public String getEmployeeNm()
  {
    return this.employeeNm;
  }

  public void setEmployeeNm(String employeeNm)
  {
    this.employeeNm = employeeNm;
  }

  public String getEmployeeNickNm()
  {
    return this.employeeNickNm;
  }

  public void setEmployeeNickNm(String employeeNickNm)
  {
    this.employeeNickNm = employeeNickNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Checks the five fields in declaration order and returns false on the first that differs; a
   * null cmp throws NullPointerException.
   */
  public boolean isEqual(Employee cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getEmployeeNo(), cmp.getEmployeeNo()))
      return false;
    if (!Utils.equals(this.getEmployeeNm(), cmp.getEmployeeNm()))
      return false;
    if (!Utils.equals(this.getEmployeeNickNm(), cmp.getEmployeeNickNm()))
      return false;
    return true;
  }

  /**
   * Sets each field of to from from; the instance it is called on is not used.
   */
  public void copy(Employee to, Employee from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setEmployeeNo(from.getEmployeeNo());
    to.setEmployeeNm(from.getEmployeeNm());
    to.setEmployeeNickNm(from.getEmployeeNickNm());
  }

  /**
   * Three semicolon-joined parts in the order tenant, company, employee; neither name field
   * affects the result.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getEmployeeNo());
    return key;
  }
}
