/*
 * Carries one business unit row as a TRow bean: four numeric key fields, then the name, POS hint,
 * market and stock, and the address, contact, tax and bank fields. Each field has a plain getter
 * and setter with no checks. isEqual compares all fields and copy transfers all fields from one
 * bean to another. getKey uses the four key fields only, so two rows can share a key and still
 * differ under isEqual.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A business unit (shop) of a company department: its POS hint, market and stock, and the address
 * and bank data printed on receipts and closures. Row of table businessunits.
 */
public class Businessunit extends TRow
{
  private static final long serialVersionUID = 1L;

  /**
   * Tenant, company, department and businessunit number together form the row key, and changing
   * any of them changes getKey.
   */
  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer businessunitNo;

  /**
   * The fields from here down play no part in getKey, but isEqual and copy cover them.
   */
  private String businessunitNm;

  private String posCdHint;

  private Integer marketNo;

  private Integer stockNo;

  private String stockNm;

  private String buNm1;

  private String buNm2;

  private String buStreet;

  private String buCountryCd;

  private String buPostalCd;

  private String buCity;

  private String buEmail;

  private String buPhone;

  private String buWeb;

  private String buTaxId;

  private String buEuTaxId;

  private String buIban;

  private String buBankAcctHolder;

  private String buBankNm;

  private String buBic;

  private String buLogoUrl;

  private String buVoucherCardFormUrl;

  /**
   * Left empty so the bean can be created first and then filled, as PlanetEngine does before
   * ct.getResult fills it.
   */
  public Businessunit()
  {
  }

  /**
   * The getters and setters below store and return values as given, null included, with no
   * validation.
   */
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

  public Integer getDepartmentNo()
  {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo()
  {
    return this.businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo)
  {
    this.businessunitNo = businessunitNo;
  }

  public String getBusinessunitNm()
  {
    return this.businessunitNm;
  }

  public void setBusinessunitNm(String businessunitNm)
  {
    this.businessunitNm = businessunitNm;
  }

  public String getPosCdHint()
  {
    return this.posCdHint;
  }

  public void setPosCdHint(String posCdHint)
  {
    this.posCdHint = posCdHint;
  }

  public Integer getMarketNo()
  {
    return this.marketNo;
  }

  public void setMarketNo(Integer marketNo)
  {
    this.marketNo = marketNo;
  }

  public Integer getStockNo()
  {
    return this.stockNo;
  }

  public void setStockNo(Integer stockNo)
  {
    this.stockNo = stockNo;
  }

  public String getStockNm()
  {
    return this.stockNm;
  }

  public void setStockNm(String stockNm)
  {
    this.stockNm = stockNm;
  }

  public String getBuNm1()
  {
    return this.buNm1;
  }

  public void setBuNm1(String buNm1)
  {
    this.buNm1 = buNm1;
  }

  public String getBuNm2()
  {
    return this.buNm2;
  }

  public void setBuNm2(String buNm2)
  {
    this.buNm2 = buNm2;
  }

  public String getBuStreet()
  {
    return this.buStreet;
  }

  public void setBuStreet(String buStreet)
  {
    this.buStreet = buStreet;
  }

  public String getBuCountryCd()
  {
    return this.buCountryCd;
  }

  public void setBuCountryCd(String buCountryCd)
  {
    this.buCountryCd = buCountryCd;
  }

  public String getBuPostalCd()
  {
    return this.buPostalCd;
  }

  public void setBuPostalCd(String buPostalCd)
  {
    this.buPostalCd = buPostalCd;
  }

  public String getBuCity()
  {
    return this.buCity;
  }

  public void setBuCity(String buCity)
  {
    this.buCity = buCity;
  }

  public String getBuEmail()
  {
    return this.buEmail;
  }

  public void setBuEmail(String buEmail)
  {
    this.buEmail = buEmail;
  }

  public String getBuPhone()
  {
    return this.buPhone;
  }

  public void setBuPhone(String buPhone)
  {
    this.buPhone = buPhone;
  }

  public String getBuWeb()
  {
    return this.buWeb;
  }

  public void setBuWeb(String buWeb)
  {
    this.buWeb = buWeb;
  }

  public String getBuTaxId()
  {
    return this.buTaxId;
  }

  public void setBuTaxId(String buTaxId)
  {
    this.buTaxId = buTaxId;
  }

  public String getBuEuTaxId()
  {
    return this.buEuTaxId;
  }

  public void setBuEuTaxId(String buEuTaxId)
  {
    this.buEuTaxId = buEuTaxId;
  }

  public String getBuIban()
  {
    return this.buIban;
  }

  public void setBuIban(String buIban)
  {
    this.buIban = buIban;
  }

  public String getBuBankAcctHolder()
  {
    return this.buBankAcctHolder;
  }

  public void setBuBankAcctHolder(String buBankAcctHolder)
  {
    this.buBankAcctHolder = buBankAcctHolder;
  }

  public String getBuBankNm()
  {
    return this.buBankNm;
  }

  public void setBuBankNm(String buBankNm)
  {
    this.buBankNm = buBankNm;
  }

  public String getBuBic()
  {
    return this.buBic;
  }

  public void setBuBic(String buBic)
  {
    this.buBic = buBic;
  }

  public String getBuLogoUrl()
  {
    return this.buLogoUrl;
  }

  public void setBuLogoUrl(String buLogoUrl)
  {
    this.buLogoUrl = buLogoUrl;
  }

  public String getBuVoucherCardFormUrl()
  {
    return this.buVoucherCardFormUrl;
  }

  public void setBuVoucherCardFormUrl(String buVoucherCardFormUrl)
  {
    this.buVoucherCardFormUrl = buVoucherCardFormUrl;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Returns whatever TRow's clone produces, and no field is copied here.
    return super.clone();
  }

  /**
   * Compares field by field in declaration order and returns false at the first difference, true
   * only when all fields match. cmp must not be null, since each step calls its getters.
   */
  public boolean isEqual(Businessunit cmp)
  {
    // The key fields come first, so rows of different units fail here before any descriptive field
    // is read.
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getBusinessunitNo(), cmp.getBusinessunitNo()))
      return false;
    // Past the key, a unit that was only renamed still counts as different.
    if (!Utils.equals(this.getBusinessunitNm(), cmp.getBusinessunitNm()))
      return false;
    if (!Utils.equals(this.getPosCdHint(), cmp.getPosCdHint()))
      return false;
    if (!Utils.equals(this.getMarketNo(), cmp.getMarketNo()))
      return false;
    if (!Utils.equals(this.getStockNo(), cmp.getStockNo()))
      return false;
    if (!Utils.equals(this.getStockNm(), cmp.getStockNm()))
      return false;
    if (!Utils.equals(this.getBuNm1(), cmp.getBuNm1()))
      return false;
    if (!Utils.equals(this.getBuNm2(), cmp.getBuNm2()))
      return false;
    if (!Utils.equals(this.getBuStreet(), cmp.getBuStreet()))
      return false;
    if (!Utils.equals(this.getBuCountryCd(), cmp.getBuCountryCd()))
      return false;
    if (!Utils.equals(this.getBuPostalCd(), cmp.getBuPostalCd()))
      return false;
    if (!Utils.equals(this.getBuCity(), cmp.getBuCity()))
      return false;
    if (!Utils.equals(this.getBuEmail(), cmp.getBuEmail()))
      return false;
    if (!Utils.equals(this.getBuPhone(), cmp.getBuPhone()))
      return false;
    if (!Utils.equals(this.getBuWeb(), cmp.getBuWeb()))
      return false;
    if (!Utils.equals(this.getBuTaxId(), cmp.getBuTaxId()))
      return false;
    if (!Utils.equals(this.getBuEuTaxId(), cmp.getBuEuTaxId()))
      return false;
    if (!Utils.equals(this.getBuIban(), cmp.getBuIban()))
      return false;
    if (!Utils.equals(this.getBuBankAcctHolder(), cmp.getBuBankAcctHolder()))
      return false;
    if (!Utils.equals(this.getBuBankNm(), cmp.getBuBankNm()))
      return false;
    if (!Utils.equals(this.getBuBic(), cmp.getBuBic()))
      return false;
    if (!Utils.equals(this.getBuLogoUrl(), cmp.getBuLogoUrl()))
      return false;
    // This is the last field compared, so a new field needs its own check above this return or
    // changes to it go unnoticed.
    if (!Utils.equals(this.getBuVoucherCardFormUrl(), cmp.getBuVoucherCardFormUrl()))
      return false;
    return true;
  }

  /**
   * Copies every field from one bean to the other through the setters. The bean it is called on is
   * not touched unless it is also passed as to. References are assigned directly, so both beans
   * end up sharing the same String and Integer objects, which are immutable.
   */
  public void copy(Businessunit to, Businessunit from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
    to.setBusinessunitNm(from.getBusinessunitNm());
    to.setPosCdHint(from.getPosCdHint());
    to.setMarketNo(from.getMarketNo());
    to.setStockNo(from.getStockNo());
    to.setStockNm(from.getStockNm());
    to.setBuNm1(from.getBuNm1());
    to.setBuNm2(from.getBuNm2());
    to.setBuStreet(from.getBuStreet());
    to.setBuCountryCd(from.getBuCountryCd());
    to.setBuPostalCd(from.getBuPostalCd());
    to.setBuCity(from.getBuCity());
    to.setBuEmail(from.getBuEmail());
    to.setBuPhone(from.getBuPhone());
    to.setBuWeb(from.getBuWeb());
    to.setBuTaxId(from.getBuTaxId());
    to.setBuEuTaxId(from.getBuEuTaxId());
    to.setBuIban(from.getBuIban());
    to.setBuBankAcctHolder(from.getBuBankAcctHolder());
    to.setBuBankNm(from.getBuBankNm());
    to.setBuBic(from.getBuBic());
    to.setBuLogoUrl(from.getBuLogoUrl());
    // Like isEqual, this list has to grow with every new field.
    to.setBuVoucherCardFormUrl(from.getBuVoucherCardFormUrl());
  }

  @Override
  public String getKey()
  {
    // Starts empty and appends the four key members separated by ";", in the order tenant,
    // company, department, businessunit, the same field order PlanetEngine uses for its map keys.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    // Only key fields go in, so a unit keeps the same key while its name or address changes.
    key += ";" + this.getKeyMember(this.getBusinessunitNo());
    return key;
  }
}
