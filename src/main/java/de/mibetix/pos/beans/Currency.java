/*
 * Holds one currency row with getters, setters and the TRow utilities. The key is tenantNo and
 * currencyCd; name and symbol are payload, checked by isEqual and carried over by copy, so
 * changing a symbol keeps the row's key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A currency with its name and symbol. Row of table currencies.
 */
public class Currency extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String currencyCd;

  private String currencyNm;

  private String currencySymbol;

  public Currency()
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

  public String getCurrencyCd()
  {
    return this.currencyCd;
  }

  public void setCurrencyCd(String currencyCd)
  {
    this.currencyCd = currencyCd;
  }

  public String getCurrencyNm()
  {
    return this.currencyNm;
  }

  public void setCurrencyNm(String currencyNm)
  {
    this.currencyNm = currencyNm;
  }

  public String getCurrencySymbol()
  {
    return this.currencySymbol;
  }

  public void setCurrencySymbol(String currencySymbol)
  {
    this.currencySymbol = currencySymbol;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  public boolean isEqual(Currency cmp)
  {
    // Returns false at the first of the four fields that differs. cmp is read on the first check,
    // so it must not be null.
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCurrencyCd(), cmp.getCurrencyCd()))
      return false;
    if (!Utils.equals(this.getCurrencyNm(), cmp.getCurrencyNm()))
      return false;
    if (!Utils.equals(this.getCurrencySymbol(), cmp.getCurrencySymbol()))
      return false;
    return true;
  }

  /**
   * Ignores this and writes all four fields of from into to, the key included.
   */
  public void copy(Currency to, Currency from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCurrencyCd(from.getCurrencyCd());
    to.setCurrencyNm(from.getCurrencyNm());
    to.setCurrencySymbol(from.getCurrencySymbol());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCurrencyCd());
    // For members rendered as 1 and EUR the key is 1;EUR.
    return key;
  }
}
