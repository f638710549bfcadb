/*
 * Holds one customer role row as the planet stores it for a satellite POS. It carries the
 * customer's identity within a company and contact, plus descriptive data and flags. The key is
 * made of tenant, POS code, company, contact and customer number. Birthday, the texts, the group
 * number, the three flags and the update count are outside it. isEqual checks all thirteen fields,
 * and copy transfers them all.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * On the planet: a customer role as a satellite POS sent it. Row of table planet_customer_roles.
 */
public class PlanetCustomerRole extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer companyNo;

  private Integer contactNo;

  private Integer customerNo;

  /**
   * Held as a mutable Date. copy hands the same Date object to the target, so changing it through
   * one row shows in the other.
   */
  private Date birthday;

  private String comment;

  private Integer customerGroupNo;

  /**
   * This and the other two Boolean flags are nullable, so null is a third state beside true and
   * false. Unboxing a null flag into a boolean throws NullPointerException.
   */
  private Boolean groupRole;

  private Boolean imported;

  private String notes;

  private Boolean unselectable;

  /**
   * Outside the key and only stored here; isEqual treats a different count as a different row.
   */
  private Long updateCnt;

  /**
   * Leaves all thirteen fields null; until the key fields are set, getKey passes nulls to
   * getKeyMember.
   */
  public PlanetCustomerRole()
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

  public Date getBirthday()
  {
    return this.birthday;
  }

  public void setBirthday(Date birthday)
  {
    this.birthday = birthday;
  }

  public String getComment()
  {
    return this.comment;
  }

  public void setComment(String comment)
  {
    this.comment = comment;
  }

  public Integer getCustomerGroupNo()
  {
    return this.customerGroupNo;
  }

  public void setCustomerGroupNo(Integer customerGroupNo)
  {
    this.customerGroupNo = customerGroupNo;
  }

  public Boolean getGroupRole()
  {
    return this.groupRole;
  }

  public void setGroupRole(Boolean groupRole)
  {
    this.groupRole = groupRole;
  }

  public Boolean getImported()
  {
    return this.imported;
  }

  public void setImported(Boolean imported)
  {
    this.imported = imported;
  }

  public String getNotes()
  {
    return this.notes;
  }

  public void setNotes(String notes)
  {
    this.notes = notes;
  }

  public Boolean getUnselectable()
  {
    return this.unselectable;
  }

  public void setUnselectable(Boolean unselectable)
  {
    this.unselectable = unselectable;
  }

  public Long getUpdateCnt()
  {
    return this.updateCnt;
  }

  public void setUpdateCnt(Long updateCnt)
  {
    this.updateCnt = updateCnt;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Goes through all thirteen fields in declared order and returns false at the first mismatch, so
   * a new update count alone makes two rows unequal. A null cmp throws NullPointerException.
   */
  public boolean isEqual(PlanetCustomerRole cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getContactNo(), cmp.getContactNo()))
      return false;
    if (!Utils.equals(this.getCustomerNo(), cmp.getCustomerNo()))
      return false;
    if (!Utils.equals(this.getBirthday(), cmp.getBirthday()))
      return false;
    if (!Utils.equals(this.getComment(), cmp.getComment()))
      return false;
    if (!Utils.equals(this.getCustomerGroupNo(), cmp.getCustomerGroupNo()))
      return false;
    if (!Utils.equals(this.getGroupRole(), cmp.getGroupRole()))
      return false;
    if (!Utils.equals(this.getImported(), cmp.getImported()))
      return false;
    if (!Utils.equals(this.getNotes(), cmp.getNotes()))
      return false;
    if (!Utils.equals(this.getUnselectable(), cmp.getUnselectable()))
      return false;
    if (!Utils.equals(this.getUpdateCnt(), cmp.getUpdateCnt()))
      return false;
    return true;
  }

  /**
   * Copies field by field from from onto to, the Date reference included; this takes no part.
   */
  public void copy(PlanetCustomerRole to, PlanetCustomerRole from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setCompanyNo(from.getCompanyNo());
    to.setContactNo(from.getContactNo());
    to.setCustomerNo(from.getCustomerNo());
    to.setBirthday(from.getBirthday());
    to.setComment(from.getComment());
    to.setCustomerGroupNo(from.getCustomerGroupNo());
    to.setGroupRole(from.getGroupRole());
    to.setImported(from.getImported());
    to.setNotes(from.getNotes());
    to.setUnselectable(from.getUnselectable());
    to.setUpdateCnt(from.getUpdateCnt());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    // Company precedes contact in this key, unlike the customer contract key, where contact comes
    // first.
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getContactNo());
    // The customer number closes the key, giving five semicolon-separated parts.
    key += ";" + this.getKeyMember(this.getCustomerNo());
    return key;
  }
}
