/*
 * Holds one tax as a TRow: tenant, code, name, description and rate in percent, with plain
 * accessors, a comparison of all five fields, a copy from one instance to another and a key of
 * tenant number and tax code.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A tax with its name, description and rate. Row of table taxes.
 */
public class Tax extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String taxCd;

  private String taxNm;

  private String taxDesc;

  private Double taxRatePercent;

  public Tax()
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

  public String getTaxCd()
  {
    return this.taxCd;
  }

  public void setTaxCd(String taxCd)
  {
    this.taxCd = taxCd;
  }

  public String getTaxNm()
  {
    return this.taxNm;
  }

  public void setTaxNm(String taxNm)
  {
    this.taxNm = taxNm;
  }

  public String getTaxDesc()
  {
    return this.taxDesc;
  }

  public void setTaxDesc(String taxDesc)
  {
    this.taxDesc = taxDesc;
  }

  public Double getTaxRatePercent()
  {
    return this.taxRatePercent;
  }

  public void setTaxRatePercent(Double taxRatePercent)
  {
    this.taxRatePercent = taxRatePercent;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * True only when all five fields match under Utils.equals, stopping at the first difference. The
   * rate is compared too, so a tax with the same key but a changed rate counts as different.
   */
  public boolean isEqual(Tax cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getTaxCd(), cmp.getTaxCd()))
      return false;
    if (!Utils.equals(this.getTaxNm(), cmp.getTaxNm()))
      return false;
    if (!Utils.equals(this.getTaxDesc(), cmp.getTaxDesc()))
      return false;
    if (!Utils.equals(this.getTaxRatePercent(), cmp.getTaxRatePercent()))
      return false;
    return true;
  }

  public void copy(Tax to, Tax from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setTaxCd(from.getTaxCd());
    to.setTaxNm(from.getTaxNm());
    to.setTaxDesc(from.getTaxDesc());
    to.setTaxRatePercent(from.getTaxRatePercent());
  }

  /**
   * Tenant number and tax code, each passed through getKeyMember and joined by one semicolon;
   * name, description and rate never enter the key.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getTaxCd());
    return key;
  }
}
