/*
 * Holds one card-usage row as plain mutable fields behind getters and setters, and adds the
 * utilities the TRow-based rows in this package share: a key, an equality check over every field,
 * and a copy over every field. The key uses only tenantNo, cardUid and cardUsageId, so the dates,
 * the state and the holder's contact data can change while the row keeps its key. isEqual is what
 * notices such changes, because it looks at all twenty-one fields.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * One use of a card: validity, state, the POS and customer, and the holder's contact data at that
 * time. Row of table cards_usage.
 */
public class CardsUsage extends TRow
{
  /**
   * Fixed serial version; changing it makes instances serialized under the old value fail to
   * deserialize.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String cardUid;

  /**
   * Third key part: one cardUid can occur in several rows, and this value keeps their keys apart.
   */
  private Integer cardUsageId;

  private String ownerMasterCd;

  private Integer customerNo;

  private String posCd;

  private String cancelReason;

  /**
   * validFrom and validTo store the Date reference the caller passes, and the getters return that
   * same object, so a caller that mutates a Date it set or read also changes this row.
   */
  private Date validFrom;

  private Date validTo;

  /**
   * Plain Integer with no range check here; the shown code gives its values no meaning.
   */
  private Integer cardState;

  /**
   * The contact fields from contactNm down to phone belong to isEqual and copy but not to getKey.
   */
  private String contactNm;

  private String firstNm;

  private String title;

  private String salutation;

  private String street;

  private String countryCd;

  private String postalCd;

  private String city;

  private String email;

  private String mobile;

  private String phone;

  public CardsUsage()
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

  public String getCardUid()
  {
    return this.cardUid;
  }

  public void setCardUid(String cardUid)
  {
    this.cardUid = cardUid;
  }

  public Integer getCardUsageId()
  {
    return this.cardUsageId;
  }

  public void setCardUsageId(Integer cardUsageId)
  {
    this.cardUsageId = cardUsageId;
  }

  public String getOwnerMasterCd()
  {
    return this.ownerMasterCd;
  }

  public void setOwnerMasterCd(String ownerMasterCd)
  {
    this.ownerMasterCd = ownerMasterCd;
  }

  public Integer getCustomerNo()
  {
    return this.customerNo;
  }

  public void setCustomerNo(Integer customerNo)
  {
    this.customerNo = customerNo;
  }

  public String getPosCd()
  {
    return this.posCd;
  }

  public void setPosCd(String posCd)
  {
    this.posCd = posCd;
  }

  public String getCancelReason()
  {
    return this.cancelReason;
  }

  public void setCancelReason(String cancelReason)
  {
    this.cancelReason = cancelReason;
  }

  public Date getValidFrom()
  {
    return this.validFrom;
  }

  public void setValidFrom(Date validFrom)
  {
    this.validFrom = validFrom;
  }

  public Date getValidTo()
  {
    return this.validTo;
  }

  public void setValidTo(Date validTo)
  {
    this.validTo = validTo;
  }

  public Integer getCardState()
  {
    return this.cardState;
  }

  public void setCardState(Integer cardState)
  {
    this.cardState = cardState;
  }

  public String getContactNm()
  {
    return this.contactNm;
  }

  public void setContactNm(String contactNm)
  {
    this.contactNm = contactNm;
  }

  public String getFirstNm()
  {
    return this.firstNm;
  }

  public void setFirstNm(String firstNm)
  {
    this.firstNm = firstNm;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getSalutation()
  {
    return this.salutation;
  }

  public void setSalutation(String salutation)
  {
    this.salutation = salutation;
  }

  public String getStreet()
  {
    return this.street;
  }

  public void setStreet(String street)
  {
    this.street = street;
  }

  public String getCountryCd()
  {
    return this.countryCd;
  }

  public void setCountryCd(String countryCd)
  {
    this.countryCd = countryCd;
  }

  public String getPostalCd()
  {
    return this.postalCd;
  }

  public void setPostalCd(String postalCd)
  {
    this.postalCd = postalCd;
  }

  public String getCity()
  {
    return this.city;
  }

  public void setCity(String city)
  {
    this.city = city;
  }

  public String getEmail()
  {
    return this.email;
  }

  public void setEmail(String email)
  {
    this.email = email;
  }

  public String getMobile()
  {
    return this.mobile;
  }

  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }

  public String getPhone()
  {
    return this.phone;
  }

  public void setPhone(String phone)
  {
    this.phone = phone;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Delegates to TRow's clone; the result is typed Object, so callers cast it back to
    // CardsUsage.
    return super.clone();
  }

  /**
   * Checks all twenty-one fields through Utils.equals in declaration order, returns false at the
   * first pair that differs, and returns true only when every pair matches. cmp is read on the
   * first check, so it must not be null. Example: two usages that differ only in email pass the
   * first eighteen checks and fail at the nineteenth.
   */
  public boolean isEqual(CardsUsage cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCardUid(), cmp.getCardUid()))
      return false;
    if (!Utils.equals(this.getCardUsageId(), cmp.getCardUsageId()))
      return false;
    if (!Utils.equals(this.getOwnerMasterCd(), cmp.getOwnerMasterCd()))
      return false;
    if (!Utils.equals(this.getCustomerNo(), cmp.getCustomerNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getCancelReason(), cmp.getCancelReason()))
      return false;
    if (!Utils.equals(this.getValidFrom(), cmp.getValidFrom()))
      return false;
    if (!Utils.equals(this.getValidTo(), cmp.getValidTo()))
      return false;
    if (!Utils.equals(this.getCardState(), cmp.getCardState()))
      return false;
    if (!Utils.equals(this.getContactNm(), cmp.getContactNm()))
      return false;
    if (!Utils.equals(this.getFirstNm(), cmp.getFirstNm()))
      return false;
    if (!Utils.equals(this.getTitle(), cmp.getTitle()))
      return false;
    if (!Utils.equals(this.getSalutation(), cmp.getSalutation()))
      return false;
    if (!Utils.equals(this.getStreet(), cmp.getStreet()))
      return false;
    if (!Utils.equals(this.getCountryCd(), cmp.getCountryCd()))
      return false;
    if (!Utils.equals(this.getPostalCd(), cmp.getPostalCd()))
      return false;
    if (!Utils.equals(this.getCity(), cmp.getCity()))
      return false;
    if (!Utils.equals(this.getEmail(), cmp.getEmail()))
      return false;
    if (!Utils.equals(this.getMobile(), cmp.getMobile()))
      return false;
    if (!Utils.equals(this.getPhone(), cmp.getPhone()))
      return false;
    return true;
  }

  /**
   * Uses only its two arguments and ignores this, so any CardsUsage can serve as the receiver. It
   * writes every field of from into to through the setters, the three key fields included. Dates
   * and strings are handed over by reference, so afterwards to and from share the same Date
   * objects. Both arguments must be non-null.
   */
  public void copy(CardsUsage to, CardsUsage from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCardUid(from.getCardUid());
    to.setCardUsageId(from.getCardUsageId());
    to.setOwnerMasterCd(from.getOwnerMasterCd());
    to.setCustomerNo(from.getCustomerNo());
    to.setPosCd(from.getPosCd());
    to.setCancelReason(from.getCancelReason());
    to.setValidFrom(from.getValidFrom());
    to.setValidTo(from.getValidTo());
    to.setCardState(from.getCardState());
    to.setContactNm(from.getContactNm());
    to.setFirstNm(from.getFirstNm());
    to.setTitle(from.getTitle());
    to.setSalutation(from.getSalutation());
    to.setStreet(from.getStreet());
    to.setCountryCd(from.getCountryCd());
    to.setPostalCd(from.getPostalCd());
    to.setCity(from.getCity());
    to.setEmail(from.getEmail());
    to.setMobile(from.getMobile());
    to.setPhone(from.getPhone());
  }

  @Override
  public String getKey()
  {
    // Starting from an empty string means the first member gets no leading separator; each later
    // member is prefixed with ";".
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCardUid());
    key += ";" + this.getKeyMember(this.getCardUsageId());
    // With members rendered as 4, C1 and 9 the key reads 4;C1;9. The order tenantNo, cardUid,
    // cardUsageId is part of the key, so reordering these lines changes every key.
    return key;
  }
}
