/*
 * A plain serializable holder with no logic: twelve nullable fields, each with one getter and one
 * setter. Nothing here checks that the card, contact and validity values fit together, and any of
 * them may arrive as null.
 */
package de.mibetix.pos.db.replication.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A card use that the planet sends to this POS: the card, its condition and validity, the
 * contact it belongs to and the contact master's update count on the planet.
 */
public class RepCards implements Serializable {

  /**
   * Fixed at 1, so a stream written by a build with added or removed fields still deserializes,
   * with the absent fields left null.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private Integer contactNo;
  private Integer customerNo;
  private String masterCd;
  /**
   * This count is a Long, unlike the Integer numbers beside it, and unboxing it while null throws
   * NullPointerException.
   */
  private Long planetContactMasterUpdateCnt;
  private String cardUid;
  private String cardCd;
  private Integer cardUsageId;
  private String conditionCd;
  /**
   * The two validity bounds are stored independently, so validFrom may be null or later than
   * validTo.
   */
  private Date validFrom;
  private Date validTo;
  private Integer cardState;

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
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

  public String getMasterCd() {
    return masterCd;
  }

  public void setMasterCd(String masterCd) {
    this.masterCd = masterCd;
  }

  public Long getPlanetContactMasterUpdateCnt() {
    return planetContactMasterUpdateCnt;
  }

  public void setPlanetContactMasterUpdateCnt(Long planetContactMasterUpdateCnt) {
    this.planetContactMasterUpdateCnt = planetContactMasterUpdateCnt;
  }

  public String getCardUid() {
    return cardUid;
  }

  public void setCardUid(String cardUid) {
    this.cardUid = cardUid;
  }

  public String getCardCd() {
    return cardCd;
  }

  public void setCardCd(String cardCd) {
    this.cardCd = cardCd;
  }

  public Integer getCardUsageId() {
    return cardUsageId;
  }

  public void setCardUsageId(Integer cardUsageId) {
    this.cardUsageId = cardUsageId;
  }

  public String getConditionCd() {
    return conditionCd;
  }

  public void setConditionCd(String conditionCd) {
    this.conditionCd = conditionCd;
  }

  /**
   * Returns the stored Date itself, not a copy, so changing the returned object also changes this
   * bean.
   */
  public Date getValidFrom() {
    return validFrom;
  }

  public void setValidFrom(Date validFrom) {
    this.validFrom = validFrom;
  }

  public Date getValidTo() {
    return validTo;
  }

  public void setValidTo(Date validTo) {
    this.validTo = validTo;
  }

  public Integer getCardState() {
    return cardState;
  }

  public void setCardState(Integer cardState) {
    this.cardState = cardState;
  }
}
