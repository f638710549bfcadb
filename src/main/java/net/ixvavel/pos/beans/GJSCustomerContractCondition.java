/*
 * Carries the contract condition of a customer between CustomerContractCondition and the JSON
 * clients. setCustomerContractConditionValues fills this bean from a CustomerContractCondition,
 * and toCustomerContractCondition builds a new one from this bean. Both go through the same eleven
 * properties in the same order. The bean has no amount fields, so nothing has to be converted
 * between numbers and text.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.CustomerContractCondition;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable mirror of the contract condition fields of a CustomerContractCondition: whose it is,
 * which condition and card, and from when to when.
 */
public class GJSCustomerContractCondition implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * All fields are boxed or object types, so each may be null, and this bean's setters store null
   * as given.
   */
  private Integer tenantNo;
  private Integer contactNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer customerNo;
  private Integer customerContractNo;
  /**
   * validFrom and validTo are kept as given; nothing here checks that validFrom lies before
   * validTo.
   */
  private Date validFrom;
  private Date validTo;
  private String conditionCd;
  private String cardUid;
  private String cardNo;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer value) {
    this.tenantNo = value;
  }

  public Integer getContactNo() {
    return this.contactNo;
  }

  public void setContactNo(Integer value) {
    this.contactNo = value;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer value) {
    this.companyNo = value;
  }

  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer value) {
    this.departmentNo = value;
  }

  public Integer getCustomerNo() {
    return this.customerNo;
  }

  public void setCustomerNo(Integer value) {
    this.customerNo = value;
  }

  public Integer getCustomerContractNo() {
    return this.customerContractNo;
  }

  public void setCustomerContractNo(Integer value) {
    this.customerContractNo = value;
  }

  public Date getValidFrom() {
    return this.validFrom;
  }

  public void setValidFrom(Date value) {
    this.validFrom = value;
  }

  public Date getValidTo() {
    return this.validTo;
  }

  public void setValidTo(Date value) {
    this.validTo = value;
  }

  public String getConditionCd() {
    return this.conditionCd;
  }

  public void setConditionCd(String value) {
    this.conditionCd = value;
  }

  public String getCardUid() {
    return this.cardUid;
  }

  public void setCardUid(String value) {
    this.cardUid = value;
  }

  public String getCardNo() {
    return this.cardNo;
  }

  public void setCardNo(String value) {
    this.cardNo = value;
  }

  /**
   * Does nothing, because the bean has no Double fields with text twins; it offers the same method
   * as the beans that do have them.
   */
  public void doubleToString() {}

  /**
   * Overwrites every field of this bean from the given CustomerContractCondition.
   */
  public void setCustomerContractConditionValues(CustomerContractCondition i) {
    // Reads every value from the argument, so a null argument throws NullPointerException at the
    // first getter, before any field of this bean changes.
    this.setTenantNo(i.getTenantNo());
    this.setContactNo(i.getContactNo());
    this.setCompanyNo(i.getCompanyNo());
    this.setDepartmentNo(i.getDepartmentNo());
    this.setCustomerNo(i.getCustomerNo());
    this.setCustomerContractNo(i.getCustomerContractNo());
    this.setValidFrom(i.getValidFrom());
    this.setValidTo(i.getValidTo());
    this.setConditionCd(i.getConditionCd());
    this.setCardUid(i.getCardUid());
    this.setCardNo(i.getCardNo());
  }

  /**
   * Builds a new CustomerContractCondition from this bean's current values.
   */
  public CustomerContractCondition toCustomerContractCondition() {
    // Creates a new object on each call, so repeated calls give separate CustomerContractCondition
    // instances filled with the same values.
    CustomerContractCondition i = new CustomerContractCondition();
    i.setTenantNo(this.getTenantNo());
    i.setContactNo(this.getContactNo());
    i.setCompanyNo(this.getCompanyNo());
    i.setDepartmentNo(this.getDepartmentNo());
    i.setCustomerNo(this.getCustomerNo());
    i.setCustomerContractNo(this.getCustomerContractNo());
    i.setValidFrom(this.getValidFrom());
    i.setValidTo(this.getValidTo());
    i.setConditionCd(this.getConditionCd());
    i.setCardUid(this.getCardUid());
    i.setCardNo(this.getCardNo());
    return i;
  }

}
