/*
 * Holds one row for a condition of a customer contract, with getters, setters and the TRow
 * utilities. The key has seven parts: the six contract parts also used by
 * CustomerBusinessunitContract, plus validFrom. One contract can therefore hold several such rows
 * that differ by start day. conditionCd, validTo, deleted, the three card fields and updateCnt are
 * payload. isEqual compares all fourteen fields, and copy moves them, sharing Date objects by
 * reference.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A condition of a customer contract valid from a day: the card that carries it, its end, and a
 * logical delete flag. Row of table customer_contract_conditions.
 */
public class CustomerContractCondition extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer contactNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer customerNo;

  private Integer customerContractNo;

  /**
   * Seventh key part. The Date is stored by reference, so a caller that later mutates the object
   * it passed in changes this row's validFrom as well.
   */
  private Date validFrom;

  /**
   * Not part of the key, so a different condition on the same start day keeps the row's key.
   */
  private String conditionCd;

  private Date validTo;

  /**
   * Boolean object, so it can be null; isEqual and copy treat it like any other field.
   */
  private Boolean deleted;

  /**
   * cardUid, cardNo and cardUsageId are payload, and nothing here requires them to be set together
   * or all at once.
   */
  private String cardUid;

  private String cardNo;

  private Integer cardUsageId;

  /**
   * Long object that may be null; this class changes it only through setUpdateCnt or copy.
   */
  private Long updateCnt;

  public CustomerContractCondition()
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

  public Date getValidFrom()
  {
    return this.validFrom;
  }

  public void setValidFrom(Date validFrom)
  {
    this.validFrom = validFrom;
  }

  public String getConditionCd()
  {
    return this.conditionCd;
  }

  public void setConditionCd(String conditionCd)
  {
    this.conditionCd = conditionCd;
  }

  public Date getValidTo()
  {
    return this.validTo;
  }

  public void setValidTo(Date validTo)
  {
    this.validTo = validTo;
  }

  public Boolean getDeleted()
  {
    return this.deleted;
  }

  public void setDeleted(Boolean deleted)
  {
    this.deleted = deleted;
  }

  public String getCardUid()
  {
    return this.cardUid;
  }

  public void setCardUid(String cardUid)
  {
    this.cardUid = cardUid;
  }

  public String getCardNo()
  {
    return this.cardNo;
  }

  public void setCardNo(String cardNo)
  {
    this.cardNo = cardNo;
  }

  public Integer getCardUsageId()
  {
    return this.cardUsageId;
  }

  public void setCardUsageId(Integer cardUsageId)
  {
    this.cardUsageId = cardUsageId;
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
   * Checks the fourteen fields in declaration order and returns false at the first mismatch;
   * validFrom is the seventh check and updateCnt the last. cmp must be non-null. Two rows that
   * differ only in cardNo pass eleven checks and fail the twelfth.
   */
  public boolean isEqual(CustomerContractCondition cmp)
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
    if (!Utils.equals(this.getValidFrom(), cmp.getValidFrom()))
      return false;
    if (!Utils.equals(this.getConditionCd(), cmp.getConditionCd()))
      return false;
    if (!Utils.equals(this.getValidTo(), cmp.getValidTo()))
      return false;
    if (!Utils.equals(this.getDeleted(), cmp.getDeleted()))
      return false;
    if (!Utils.equals(this.getCardUid(), cmp.getCardUid()))
      return false;
    if (!Utils.equals(this.getCardNo(), cmp.getCardNo()))
      return false;
    if (!Utils.equals(this.getCardUsageId(), cmp.getCardUsageId()))
      return false;
    if (!Utils.equals(this.getUpdateCnt(), cmp.getUpdateCnt()))
      return false;
    return true;
  }

  /**
   * Ignores this and writes all fourteen fields of from into to. validFrom and validTo end up as
   * the same Date objects in both rows.
   */
  public void copy(CustomerContractCondition to, CustomerContractCondition from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setContactNo(from.getContactNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setCustomerNo(from.getCustomerNo());
    to.setCustomerContractNo(from.getCustomerContractNo());
    to.setValidFrom(from.getValidFrom());
    to.setConditionCd(from.getConditionCd());
    to.setValidTo(from.getValidTo());
    to.setDeleted(from.getDeleted());
    to.setCardUid(from.getCardUid());
    to.setCardNo(from.getCardNo());
    to.setCardUsageId(from.getCardUsageId());
    to.setUpdateCnt(from.getUpdateCnt());
  }

  @Override
  public String getKey()
  {
    // The six contract parts come first and validFrom last. For members rendered as 1, 10, 2, 5,
    // 300, 1 and D the key is 1;10;2;5;300;1;D. How the date appears in the key depends on
    // getKeyMember.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getContactNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getCustomerNo());
    key += ";" + this.getKeyMember(this.getCustomerContractNo());
    key += ";" + this.getKeyMember(this.getValidFrom());
    return key;
  }
}
