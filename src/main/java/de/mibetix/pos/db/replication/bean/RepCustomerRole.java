/*
 * A plain serializable holder with no logic: sixteen nullable fields, each with one getter and one
 * setter. They carry the role's keys, descriptive data, three flags and three update counts.
 * Nothing here compares the counts or checks that the fields fit together.
 */
package de.mibetix.pos.db.replication.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A customer role that the planet sends to this POS, with the contact master it hangs on and
 * the update counts of master, role and main role on the planet.
 */
public class RepCustomerRole implements Serializable {

  /**
   * Fixed at 1, so a stream from a build with added or removed fields still deserializes, with the
   * absent fields left null.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private Integer companyNo;
  private Integer contactNo;
  private Integer customerNo;
  private String posCd;
  private String masterCd;
  private Date birthday;
  private String comment;
  private Integer customerGroupNo;
  /**
   * The three flags are Boolean wrappers, so each can be null as well as true or false. Testing
   * one directly in a condition unboxes it and throws NullPointerException when it is null.
   */
  private Boolean groupRole;
  private Boolean imported;
  private String notes;
  private Boolean unselectable;
  /**
   * There are three separate counts, one each for the contact master, the role and the main role,
   * and all three are Long rather than Integer.
   */
  private Long planetContactMasterUpdateCnt;
  private Long planetCustomerRoleUpdateCnt;
  private Long planetMainCustomerRoleUpdateCnt;

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getContactNo() {
    return contactNo;
  }

  public void setContactNo(Integer contactNo) {
    this.contactNo = contactNo;
  }

  public Integer getCustomerNo() {
    return customerNo;
  }

  public void setCustomerNo(Integer customerNo) {
    this.customerNo = customerNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public String getMasterCd() {
    return masterCd;
  }

  public void setMasterCd(String masterCd) {
    this.masterCd = masterCd;
  }

  /**
   * Returns the stored Date itself, so changing the returned object changes this bean too;
   * setBirthday likewise keeps the caller's object.
   */
  public Date getBirthday() {
    return birthday;
  }

  public void setBirthday(Date birthday) {
    this.birthday = birthday;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public Integer getCustomerGroupNo() {
    return customerGroupNo;
  }

  public void setCustomerGroupNo(Integer customerGroupNo) {
    this.customerGroupNo = customerGroupNo;
  }

  /**
   * For Boolean wrapper properties, bean introspection recognises only the get prefix, so these
   * getters make groupRole, imported and unselectable readable properties.
   */
  public Boolean getGroupRole() {
    return groupRole;
  }

  public void setGroupRole(Boolean groupRole) {
    this.groupRole = groupRole;
  }

  public Boolean getImported() {
    return imported;
  }

  public void setImported(Boolean imported) {
    this.imported = imported;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public Boolean getUnselectable() {
    return unselectable;
  }

  public void setUnselectable(Boolean unselectable) {
    this.unselectable = unselectable;
  }

  public Long getPlanetContactMasterUpdateCnt() {
    return planetContactMasterUpdateCnt;
  }

  public void setPlanetContactMasterUpdateCnt(Long planetContactMasterUpdateCnt) {
    this.planetContactMasterUpdateCnt = planetContactMasterUpdateCnt;
  }

  public Long getPlanetCustomerRoleUpdateCnt() {
    return planetCustomerRoleUpdateCnt;
  }

  public void setPlanetCustomerRoleUpdateCnt(Long planetCustomerRoleUpdateCnt) {
    this.planetCustomerRoleUpdateCnt = planetCustomerRoleUpdateCnt;
  }

  public Long getPlanetMainCustomerRoleUpdateCnt() {
    return planetMainCustomerRoleUpdateCnt;
  }

  public void setPlanetMainCustomerRoleUpdateCnt(Long planetMainCustomerRoleUpdateCnt) {
    this.planetMainCustomerRoleUpdateCnt = planetMainCustomerRoleUpdateCnt;
  }
}
