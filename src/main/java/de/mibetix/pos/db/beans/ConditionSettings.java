package de.mibetix.pos.db.beans;

import java.io.Serializable;

/**
 * What a card condition brings to a sale at this business unit: its name, whether its cards carry
 * a serial number or are validated outside, how long a sold card lasts (expiry such as "1Y", "6M"
 * or "30D") and the price list, item condition, sales credit and subscription condition that the
 * market sets for it.
 */
public class ConditionSettings implements Serializable {

  /**
   * The id stays 1 when fields are added, so older serialized settings still load, with any new
   * fields left null.
   */
  private static final long serialVersionUID = 1L;

  private String conditionCd;
  private String conditionNm;
  /**
   * These are boxed Booleans, so null means the setting is absent. Unboxing a null throws
   * NullPointerException, so test for null before use.
   */
  private Boolean cardWithSerialNumber;
  private Boolean externalValidation;
  /**
   * Kept as given, such as "1Y", "6M" or "30D". This class neither parses nor checks it.
   */
  private String expiry;
  /**
   * The price list id is boxed, so null means no price list is set.
   */
  private Integer salesPricelistId;
  private String itemConditionCd;
  private String salesCreditCd;
  private String aboCardConditionCd;

  public void setConditionCd(String conditionCd) {
    this.conditionCd = conditionCd;
  }

  public String getConditionNm() {
    return conditionNm;
  }

  public void setConditionNm(String conditionNm) {
    this.conditionNm = conditionNm;
  }

  public Boolean getCardWithSerialNumber() {
    return cardWithSerialNumber;
  }

  public void setCardWithSerialNumber(Boolean cardWithSerialNumber) {
    this.cardWithSerialNumber = cardWithSerialNumber;
  }

  public Boolean getExternalValidation() {
    return externalValidation;
  }

  public void setExternalValidation(Boolean externalValidation) {
    this.externalValidation = externalValidation;
  }

  public String getExpiry() {
    return expiry;
  }

  public void setExpiry(String expiry) {
    this.expiry = expiry;
  }

  public Integer getSalesPricelistId() {
    return salesPricelistId;
  }

  public void setSalesPricelistId(Integer salesPricelistId) {
    this.salesPricelistId = salesPricelistId;
  }

  public String getItemConditionCd() {
    return itemConditionCd;
  }

  public void setItemConditionCd(String itemConditionCd) {
    this.itemConditionCd = itemConditionCd;
  }

  public String getSalesCreditCd() {
    return salesCreditCd;
  }

  public void setSalesCreditCd(String salesCreditCd) {
    this.salesCreditCd = salesCreditCd;
  }

  public String getAboCardConditionCd() {
    return aboCardConditionCd;
  }

  public void setAboCardConditionCd(String aboCardConditionCd) {
    this.aboCardConditionCd = aboCardConditionCd;
  }
}
