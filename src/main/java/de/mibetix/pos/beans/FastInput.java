/*
 * Holds one fast input row of a market, with comparison, copy and key helpers. A fast input sits
 * under tenant, company, department and market and is keyed by fastInputCd within them, while its
 * name, percent, price and simpleAcctCd are data outside the key. Percent and price are separate
 * nullable Doubles; nothing in this class makes them exclusive or derives one from the other, so
 * callers decide which one applies.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A fast input of a market: a reporting code with a rebate percent or price and the simple account
 * it books to. Row of table fast_inputs.
 */
public class FastInput extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  /**
   * Fourth key part; a fast input code only needs to be unique within one market of a department.
   */
  private Integer marketNo;

  private String fastInputCd;

  private String fastInputNm;

  /**
   * Nullable; stored exactly as given, with no range check or scaling in this class.
   */
  private Double fastInputPercent;

  /**
   * Same rules as fastInputPercent: nullable, unchecked and independent of it.
   */
  private Double fastInputPrice;

  private String simpleAcctCd;

  public FastInput()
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

  public Integer getMarketNo()
  {
    return this.marketNo;
  }

  public void setMarketNo(Integer marketNo)
  {
    this.marketNo = marketNo;
  }

  public String getFastInputCd()
  {
    return this.fastInputCd;
  }

  public void setFastInputCd(String fastInputCd)
  {
    this.fastInputCd = fastInputCd;
  }

  public String getFastInputNm()
  {
    return this.fastInputNm;
  }

  public void setFastInputNm(String fastInputNm)
  {
    this.fastInputNm = fastInputNm;
  }

  public Double getFastInputPercent()
  {
    return this.fastInputPercent;
  }

  public void setFastInputPercent(Double fastInputPercent)
  {
    this.fastInputPercent = fastInputPercent;
  }

  public Double getFastInputPrice()
  {
    return this.fastInputPrice;
  }

  public void setFastInputPrice(Double fastInputPrice)
  {
    this.fastInputPrice = fastInputPrice;
  }

  public String getSimpleAcctCd()
  {
    return this.simpleAcctCd;
  }

  public void setSimpleAcctCd(String simpleAcctCd)
  {
    this.simpleAcctCd = simpleAcctCd;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all nine fields in declaration order, both Doubles included, and returns false at the
   * first difference; a null cmp throws NullPointerException.
   */
  public boolean isEqual(FastInput cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getMarketNo(), cmp.getMarketNo()))
      return false;
    if (!Utils.equals(this.getFastInputCd(), cmp.getFastInputCd()))
      return false;
    if (!Utils.equals(this.getFastInputNm(), cmp.getFastInputNm()))
      return false;
    if (!Utils.equals(this.getFastInputPercent(), cmp.getFastInputPercent()))
      return false;
    if (!Utils.equals(this.getFastInputPrice(), cmp.getFastInputPrice()))
      return false;
    if (!Utils.equals(this.getSimpleAcctCd(), cmp.getSimpleAcctCd()))
      return false;
    return true;
  }

  /**
   * Copies every field from from into to; Double and String are immutable, so sharing those values
   * between the two rows cannot couple later changes.
   */
  public void copy(FastInput to, FastInput from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setMarketNo(from.getMarketNo());
    to.setFastInputCd(from.getFastInputCd());
    to.setFastInputNm(from.getFastInputNm());
    to.setFastInputPercent(from.getFastInputPercent());
    to.setFastInputPrice(from.getFastInputPrice());
    to.setSimpleAcctCd(from.getSimpleAcctCd());
  }

  /**
   * Five semicolon-joined parts: tenant, company, department, market, code.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getMarketNo());
    key += ";" + this.getKeyMember(this.getFastInputCd());
    return key;
  }
}
