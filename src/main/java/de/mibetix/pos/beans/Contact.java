/*
 * Holds one contact row with getters, setters and the TRow utilities. The key is tenantNo and
 * contactNo; name, address, ways of reaching the person, and updateCnt are payload. isEqual
 * compares all fourteen fields, counter included, so it reports a difference when only updateCnt
 * has moved. copy moves the counter too, so a copied contact carries the source's counter.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A person: name, address and ways to reach them; updateCnt orders the changes for replication. Row
 * of table contacts.
 */
public class Contact extends TRow
{
  /**
   * Fixed serial version; changing it breaks deserialization of instances written under the old
   * value.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  /**
   * Second key part; together with tenantNo it forms the whole key of the row.
   */
  private Integer contactNo;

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

  /**
   * A Long object, so it can be null. This class never increments it: it changes only through
   * setUpdateCnt or copy.
   */
  private Long updateCnt;

  public Contact()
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
   * Compares in declaration order, with updateCnt last, and stops at the first mismatch. Two
   * copies that differ only in the counter pass thirteen checks and fail the fourteenth. cmp must
   * be non-null.
   */
  public boolean isEqual(Contact cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getContactNo(), cmp.getContactNo()))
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
    if (!Utils.equals(this.getUpdateCnt(), cmp.getUpdateCnt()))
      return false;
    return true;
  }

  /**
   * Ignores this and writes all fourteen fields of from into to through the setters. to keeps none
   * of its earlier values, its key included.
   */
  public void copy(Contact to, Contact from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setContactNo(from.getContactNo());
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
    to.setUpdateCnt(from.getUpdateCnt());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getContactNo());
    // For members rendered as 3 and 1042 the key is 3;1042. updateCnt is not part of it, so a
    // contact keeps the same key across updates.
    return key;
  }
}
