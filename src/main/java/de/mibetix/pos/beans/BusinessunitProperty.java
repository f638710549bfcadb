/*
 * Carries one named setting of a business unit as a TRow bean: the four unit key fields, the
 * property name and its value as text. The key is the unit key plus the property name, so wherever
 * rows are keyed by getKey a unit holds at most one value per property. isEqual also compares the
 * value, and copy moves all six fields.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A named setting of a business unit, such as REDUCE_REV_BY_DISCOUNT with the value "1". Row of
 * table businessunit_properties.
 */
public class BusinessunitProperty extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  /**
   * Part of the key, so the same property name under another unit is a separate row.
   */
  private String property;

  /**
   * Stored as text whatever it stands for, and left out of the key, so changing it keeps the row's
   * identity.
   */
  private String propertyValue;

  public BusinessunitProperty()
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

  public Integer getBusinessunitNo()
  {
    return this.businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo)
  {
    this.businessunitNo = businessunitNo;
  }

  public String getProperty()
  {
    return this.property;
  }

  public void setProperty(String property)
  {
    this.property = property;
  }

  public String getPropertyValue()
  {
    return this.propertyValue;
  }

  public void setPropertyValue(String propertyValue)
  {
    this.propertyValue = propertyValue;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Stops at the first differing field; cmp must not be null since its getters are called.
   */
  public boolean isEqual(BusinessunitProperty cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getBusinessunitNo(), cmp.getBusinessunitNo()))
      return false;
    if (!Utils.equals(this.getProperty(), cmp.getProperty()))
      return false;
    // The value is the one non-key field, so two rows with the same key differ here or not at all.
    if (!Utils.equals(this.getPropertyValue(), cmp.getPropertyValue()))
      return false;
    return true;
  }

  /**
   * Ignores the bean it is called on and sets all six fields of to from from.
   */
  public void copy(BusinessunitProperty to, BusinessunitProperty from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
    to.setProperty(from.getProperty());
    to.setPropertyValue(from.getPropertyValue());
  }

  @Override
  public String getKey()
  {
    // Builds tenant;company;department;businessunit;property, which is the business unit key with
    // the property name appended.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getBusinessunitNo());
    key += ";" + this.getKeyMember(this.getProperty());
    return key;
  }
}
