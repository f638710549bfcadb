/*
 * Holds one employment contract row with comparison, copy and key helpers. A contract is keyed by
 * tenant, company, employee, department, business unit and validFrom, so one employee can hold
 * several contracts in the same unit told apart by start date; validTo, profession and the two
 * hour figures are data outside the key. The Date and Double fields are nullable wrappers passed
 * through unchanged, so copy leaves both rows sharing the same Date objects.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * An employment contract of an employee in a business unit from a day on: profession, work factor
 * and planned weekly hours. Row of table employee_contracts.
 */
public class EmployeeContract extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer employeeNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  /**
   * Last key part; a further contract for the same employee, department and business unit needs a
   * different start date, or it gets the key of the existing one.
   */
  private Date validFrom;

  /**
   * Outside the key; nothing in this class relates it to validFrom, and the wrapper type allows
   * null.
   */
  private Date validTo;

  private Integer professionNo;

  /**
   * Nullable like every field; the class neither derives planedWeekWorkingHours from it nor checks
   * the two against each other.
   */
  private Double workFactor;

  private Double planedWeekWorkingHours;

  public EmployeeContract()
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

  public Integer getDepartmentNo()
  {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo()
  {
    return this.businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo)
  {
    this.businessunitNo = businessunitNo;
  }

  public Date getValidFrom()
  {
    return this.validFrom;
  }

  public void setValidFrom(Date validFrom)
  {
    this.validFrom = validFrom;
  }

  public Date getValidTo()
  {
    return this.validTo;
  }

  public void setValidTo(Date validTo)
  {
    this.validTo = validTo;
  }

  public Integer getProfessionNo()
  {
    return this.professionNo;
  }

  public void setProfessionNo(Integer professionNo)
  {
    this.professionNo = professionNo;
  }

  public Double getWorkFactor()
  {
    return this.workFactor;
  }

  public void setWorkFactor(Double workFactor)
  {
    this.workFactor = workFactor;
  }

  public Double getPlanedWeekWorkingHours()
  {
    return this.planedWeekWorkingHours;
  }

  public void setPlanedWeekWorkingHours(Double planedWeekWorkingHours)
  {
    this.planedWeekWorkingHours = planedWeekWorkingHours;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all ten fields, Dates and Doubles included, and returns false at the first
   * difference; a null cmp throws NullPointerException.
   */
  public boolean isEqual(EmployeeContract cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getEmployeeNo(), cmp.getEmployeeNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getBusinessunitNo(), cmp.getBusinessunitNo()))
      return false;
    if (!Utils.equals(this.getValidFrom(), cmp.getValidFrom()))
      return false;
    if (!Utils.equals(this.getValidTo(), cmp.getValidTo()))
      return false;
    if (!Utils.equals(this.getProfessionNo(), cmp.getProfessionNo()))
      return false;
    if (!Utils.equals(this.getWorkFactor(), cmp.getWorkFactor()))
      return false;
    if (!Utils.equals(this.getPlanedWeekWorkingHours(), cmp.getPlanedWeekWorkingHours()))
      return false;
    return true;
  }

  /**
   * Copies every field from from to to; validFrom and validTo then refer to the same Date
   * instances in both rows, so a later mutation of either Date shows in both.
   */
  public void copy(EmployeeContract to, EmployeeContract from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setEmployeeNo(from.getEmployeeNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
    to.setValidFrom(from.getValidFrom());
    to.setValidTo(from.getValidTo());
    to.setProfessionNo(from.getProfessionNo());
    to.setWorkFactor(from.getWorkFactor());
    to.setPlanedWeekWorkingHours(from.getPlanedWeekWorkingHours());
  }

  /**
   * Six semicolon-joined parts ending with validFrom; how the Date appears in the key is up to
   * getKeyMember, so two start dates it renders alike give the same key.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getEmployeeNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getBusinessunitNo());
    key += ";" + this.getKeyMember(this.getValidFrom());
    return key;
  }
}
