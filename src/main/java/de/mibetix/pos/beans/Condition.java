/*
 * Holds one condition row with getters, setters and the TRow utilities. The key is tenantNo and
 * conditionCd, and the name and both flags are payload: isEqual compares them and copy carries
 * them over.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A card condition (customer card type) with its name, whether its cards carry serial numbers and
 * whether they are validated outside. Row of table conditions.
 */
public class Condition extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String conditionCd;

  private String conditionNm;

  /**
   * Boolean objects rather than primitives, so cardWithSerialNumber and externalValidation can be
   * null as well as true or false; nothing here rejects null or sets a default.
   */
  private Boolean cardWithSerialNumber;

  private Boolean externalValidation;

  public Condition()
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

  public String getConditionCd()
  {
    return this.conditionCd;
  }

  public void setConditionCd(String conditionCd)
  {
    this.conditionCd = conditionCd;
  }

  public String getConditionNm()
  {
    return this.conditionNm;
  }

  public void setConditionNm(String conditionNm)
  {
    this.conditionNm = conditionNm;
  }

  public Boolean getCardWithSerialNumber()
  {
    return this.cardWithSerialNumber;
  }

  public void setCardWithSerialNumber(Boolean cardWithSerialNumber)
  {
    this.cardWithSerialNumber = cardWithSerialNumber;
  }

  public Boolean getExternalValidation()
  {
    return this.externalValidation;
  }

  public void setExternalValidation(Boolean externalValidation)
  {
    this.externalValidation = externalValidation;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Checks the five fields in order and returns false at the first mismatch. cmp must be non-null.
   * Two conditions that differ only in externalValidation pass four checks and fail the fifth.
   */
  public boolean isEqual(Condition cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getConditionCd(), cmp.getConditionCd()))
      return false;
    if (!Utils.equals(this.getConditionNm(), cmp.getConditionNm()))
      return false;
    if (!Utils.equals(this.getCardWithSerialNumber(), cmp.getCardWithSerialNumber()))
      return false;
    if (!Utils.equals(this.getExternalValidation(), cmp.getExternalValidation()))
      return false;
    return true;
  }

  /**
   * Ignores this and writes all five fields of from into to, the key included.
   */
  public void copy(Condition to, Condition from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setConditionCd(from.getConditionCd());
    to.setConditionNm(from.getConditionNm());
    to.setCardWithSerialNumber(from.getCardWithSerialNumber());
    to.setExternalValidation(from.getExternalValidation());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getConditionCd());
    // For members rendered as 1 and GOLD the key is 1;GOLD.
    return key;
  }
}
