/*
 * Holds one customer_master row as a plain data row with getters, setters, a field-by-field
 * comparison, a field-by-field transfer and a row key. getKey covers tenantNo, companyNo,
 * contactNo, customerNo and masterCd but leaves out deleted, so setting or clearing the deleted
 * flag keeps the key unchanged. isEqual and copy, by contrast, cover all six fields, deleted
 * included.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Links a customer of a company to its master code; deleted marks a link that no longer holds. Row
 * of table customer_master.
 */
public class CustomerMaster extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer contactNo;

  private Integer customerNo;

  /**
   * Last key member and the only String in the key; the setter stores any value, null included,
   * without checks.
   */
  private String masterCd;

  /**
   * A Boolean wrapper, so it can be null as well as true or false; it is not part of getKey.
   */
  private Boolean deleted;

  public CustomerMaster()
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

  public Integer getContactNo()
  {
    return this.contactNo;
  }

  public void setContactNo(Integer contactNo)
  {
    this.contactNo = contactNo;
  }

  public Integer getCustomerNo()
  {
    return this.customerNo;
  }

  public void setCustomerNo(Integer customerNo)
  {
    this.customerNo = customerNo;
  }

  public String getMasterCd()
  {
    return this.masterCd;
  }

  public void setMasterCd(String masterCd)
  {
    this.masterCd = masterCd;
  }

  public Boolean getDeleted()
  {
    return this.deleted;
  }

  public void setDeleted(Boolean deleted)
  {
    this.deleted = deleted;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all six fields in declaration order and stops at the first difference, so two rows
   * with the same key but different deleted flags are unequal. A null cmp throws
   * NullPointerException.
   */
  public boolean isEqual(CustomerMaster cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getContactNo(), cmp.getContactNo()))
      return false;
    if (!Utils.equals(this.getCustomerNo(), cmp.getCustomerNo()))
      return false;
    if (!Utils.equals(this.getMasterCd(), cmp.getMasterCd()))
      return false;
    if (!Utils.equals(this.getDeleted(), cmp.getDeleted()))
      return false;
    return true;
  }

  /**
   * Reads only from and writes only to, never this. Every field, deleted included, is transferred;
   * a null argument throws NullPointerException.
   */
  public void copy(CustomerMaster to, CustomerMaster from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setContactNo(from.getContactNo());
    to.setCustomerNo(from.getCustomerNo());
    to.setMasterCd(from.getMasterCd());
    to.setDeleted(from.getDeleted());
  }

  @Override
  public String getKey()
  {
    // Builds five parts joined by four semicolons, in the order tenantNo, companyNo, contactNo,
    // customerNo, masterCd.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getContactNo());
    key += ";" + this.getKeyMember(this.getCustomerNo());
    key += ";" + this.getKeyMember(this.getMasterCd());
    return key;
  }
}
