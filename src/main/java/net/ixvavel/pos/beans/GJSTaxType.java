/*
 * Mirrors the de.mibetix TaxType bean as a serializable object with four fields: tenant, country
 * code, tax code and tax type. toJsTaxType and setTaxTypeValues copy all four in, and toTaxType
 * copies them back into a new TaxType. getKey joins tenant, country code and tax code with
 * semicolons.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.TaxType;

import java.io.Serializable;
import java.text.ParseException;

public class GJSTaxType implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer           tenantNo;
  private String            countryCd;
  private String            taxCd;
  private Integer           taxType;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getCountryCd() {
    return this.countryCd;
  }

  public void setCountryCd(String countryCd) {
    this.countryCd = countryCd;
  }

  public String getTaxCd() {
    return this.taxCd;
  }

  public void setTaxCd(String taxCd) {
    this.taxCd = taxCd;
  }

  public Integer getTaxType() {
    return this.taxType;
  }

  public void setTaxType(Integer taxType) {
    this.taxType = taxType;
  }

  /**
   * taxType is left out, so two records that differ only in it share one key. A null part prints
   * as "null", for example "1;DE;null".
   */
  public String getKey() {
    String key = "";
    key += this.getTenantNo();
    key += ";" + this.getCountryCd();
    key += ";" + this.getTaxCd();
    return key;
  }

  /**
   * A null argument throws NullPointerException on the first getter.
   */
  public static GJSTaxType toJsTaxType(TaxType taxType) {
    GJSTaxType jsTaxType = new GJSTaxType();
    jsTaxType.setTenantNo(taxType.getTenantNo());
    jsTaxType.setCountryCd(taxType.getCountryCd());
    jsTaxType.setTaxCd(taxType.getTaxCd());
    jsTaxType.setTaxType(taxType.getTaxType());
    return jsTaxType;
  }

  public void setTaxTypeValues(TaxType taxType) {
    this.setTenantNo(taxType.getTenantNo());
    this.setCountryCd(taxType.getCountryCd());
    this.setTaxCd(taxType.getTaxCd());
    this.setTaxType(taxType.getTaxType());
  }

  public TaxType toTaxType() {
    TaxType taxType = new TaxType();
    taxType.setTenantNo(this.getTenantNo());
    taxType.setCountryCd(this.getCountryCd());
    taxType.setTaxCd(this.getTaxCd());
    taxType.setTaxType(this.getTaxType());
    return taxType;
  }

  /**
   * Has no body, and the class holds no Double field.
   */
  public void doubleToString() {
  }

  public void stringToDouble() throws ParseException {
  }
}
