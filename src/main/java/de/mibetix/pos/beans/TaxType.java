/*
 * Holds one tax type row on top of TRow, made of a tenant number, a country code, a tax code and a
 * type number. isEqual and copy work on all four fields, while getKey identifies the row by
 * tenant, country and tax code only.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class TaxType extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String countryCd;

  private String taxCd;

  private Integer taxType;

  public TaxType()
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

  public String getCountryCd()
  {
    return this.countryCd;
  }

  public void setCountryCd(String countryCd)
  {
    this.countryCd = countryCd;
  }

  public String getTaxCd()
  {
    return this.taxCd;
  }

  public void setTaxCd(String taxCd)
  {
    this.taxCd = taxCd;
  }

  public Integer getTaxType()
  {
    return this.taxType;
  }

  public void setTaxType(Integer taxType)
  {
    this.taxType = taxType;
  }

  // UTILITY 

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Checks the four fields in order through Utils.equals and stops at the first mismatch. cmp must
   * not be null.
   */
  public boolean isEqual(TaxType cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCountryCd(), cmp.getCountryCd()))
      return false;
    if (!Utils.equals(this.getTaxCd(), cmp.getTaxCd()))
      return false;
    if (!Utils.equals(this.getTaxType(), cmp.getTaxType()))
      return false;
    return true;
  }

  /**
   * Sets each of the four fields of to from from, and the instance this is called on plays no
   * part.
   */
  public void copy(TaxType to, TaxType from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCountryCd(from.getCountryCd());
    to.setTaxCd(from.getTaxCd());
    to.setTaxType(from.getTaxType());
  
  }

  @Override
  public String getKey()
  {

    // taxType is left out of the key. So two rows for the same tenant, country and tax code, one
    // with type 1 and one with type 2, share a key.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCountryCd());
    key += ";" + this.getKeyMember(this.getTaxCd());
    return key;

  }
}
