/*
 * Holds one row of seven Integer fields with getters, setters and the TRow utilities. Six of them
 * form the key: tenantNo, contactNo, companyNo, departmentNo, customerNo and customerContractNo.
 * businessunitNo is the only payload field, so moving a contract to another business unit keeps
 * the row's key, while isEqual reports the change.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Records in which business unit a customer contract was made. Row of table
 * customer_businessunit_contracts.
 */
public class CustomerBusinessunitContract extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer contactNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer customerNo;

  private Integer customerContractNo;

  /**
   * The only field outside the key.
   */
  private Integer businessunitNo;

  public CustomerBusinessunitContract()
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

  public Integer getContactNo()
  {
    return this.contactNo;
  }

  public void setContactNo(Integer contactNo)
  {
    this.contactNo = contactNo;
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

  public Integer getCustomerNo()
  {
    return this.customerNo;
  }

  public void setCustomerNo(Integer customerNo)
  {
    this.customerNo = customerNo;
  }

  public Integer getCustomerContractNo()
  {
    return this.customerContractNo;
  }

  public void setCustomerContractNo(Integer customerContractNo)
  {
    this.customerContractNo = customerContractNo;
  }

  public Integer getBusinessunitNo()
  {
    return this.businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo)
  {
    this.businessunitNo = businessunitNo;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Checks the seven fields in order and returns false at the first mismatch. A row that differs
   * only in businessunitNo passes six checks and fails the seventh. cmp must be non-null.
   */
  public boolean isEqual(CustomerBusinessunitContract cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getContactNo(), cmp.getContactNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getCustomerNo(), cmp.getCustomerNo()))
      return false;
    if (!Utils.equals(this.getCustomerContractNo(), cmp.getCustomerContractNo()))
      return false;
    if (!Utils.equals(this.getBusinessunitNo(), cmp.getBusinessunitNo()))
      return false;
    return true;
  }

  /**
   * Ignores this and writes all seven fields of from into to, including the six key parts.
   */
  public void copy(CustomerBusinessunitContract to, CustomerBusinessunitContract from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setContactNo(from.getContactNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setCustomerNo(from.getCustomerNo());
    to.setCustomerContractNo(from.getCustomerContractNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
  }

  @Override
  public String getKey()
  {
    // The member order is tenantNo, contactNo, companyNo, departmentNo, customerNo,
    // customerContractNo. For members rendered as 1, 10, 2, 5, 300 and 1 the key is
    // 1;10;2;5;300;1, and swapping any two lines changes every key.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getContactNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getCustomerNo());
    key += ";" + this.getKeyMember(this.getCustomerContractNo());
    return key;
  }
}
