/*
 * Carries a fast input from FastInput to the JSON clients. toJsFastInput copies the nine stored
 * fields into a new bean, and doubleToString then fills the two text fields from the percent and
 * the price. The two steps must run in that order, because the copy leaves the text fields null.
 * Setting an amount later does not update its text, so doubleToString has to run again after any
 * such change.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.FastInput;

import java.io.Serializable;

import net.ixvavel.tools.DoubleUtils;

/**
 * Serializable mirror of FastInput, with decimal-comma text twins of the percent and the price.
 */
public class GJSFastInput implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer marketNo;
  private String fastInputCd;
  private String fastInputNm;
  /**
   * The percent and the price are boxed and may be null; fastInputPercentDesc and
   * fastInputPriceDesc hold them as text only after doubleToString has run.
   */
  private Double fastInputPercent;
  private Double fastInputPrice;
  private String simpleAcctCd;
  /**
   * toJsFastInput does not copy the text fields. This bean has no method that parses them back, so
   * text sent back by a client is not turned into numbers here.
   */
  private String fastInputPercentDesc;
  private String fastInputPriceDesc;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer value) {
    this.tenantNo = value;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer value) {
    this.companyNo = value;
  }

  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer value) {
    this.departmentNo = value;
  }

  public Integer getMarketNo() {
    return this.marketNo;
  }

  public void setMarketNo(Integer value) {
    this.marketNo = value;
  }

  public String getFastInputCd() {
    return this.fastInputCd;
  }

  public void setFastInputCd(String value) {
    this.fastInputCd = value;
  }

  public String getFastInputNm() {
    return this.fastInputNm;
  }

  public void setFastInputNm(String value) {
    this.fastInputNm = value;
  }

  public Double getFastInputPercent() {
    return this.fastInputPercent;
  }

  public void setFastInputPercent(Double value) {
    this.fastInputPercent = value;
  }

  public Double getFastInputPrice() {
    return this.fastInputPrice;
  }

  public void setFastInputPrice(Double value) {
    this.fastInputPrice = value;
  }

  public String getSimpleAcctCd() {
    return this.simpleAcctCd;
  }

  public void setSimpleAcctCd(String value) {
    this.simpleAcctCd = value;
  }

  public String getFastInputPercentDesc() {
    return this.fastInputPercentDesc;
  }

  public void setFastInputPercentDesc(String value) {
    this.fastInputPercentDesc = value;
  }

  public String getFastInputPriceDesc() {
    return this.fastInputPriceDesc;
  }

  public void setFastInputPriceDesc(String value) {
    this.fastInputPriceDesc = value;
  }

  /**
   * Fills the text fields from the amounts; a null amount shows as "0,00".
   */
  public void doubleToString() {
    // Each call overwrites both text fields, whatever they held before.
    this.setFastInputPercentDesc(DoubleUtils.defaultIfNull(this.getFastInputPercent(), "0,00"));
    this.setFastInputPriceDesc(DoubleUtils.defaultIfNull(this.getFastInputPrice(), "0,00"));
  }

  /**
   * Copies field by field from a FastInput.
   */
  public static GJSFastInput toJsFastInput(FastInput i) {
    // A null argument throws NullPointerException at the first getter.
    GJSFastInput js = new GJSFastInput();
    js.setTenantNo(i.getTenantNo());
    js.setCompanyNo(i.getCompanyNo());
    js.setDepartmentNo(i.getDepartmentNo());
    js.setMarketNo(i.getMarketNo());
    js.setFastInputCd(i.getFastInputCd());
    js.setFastInputNm(i.getFastInputNm());
    js.setFastInputPercent(i.getFastInputPercent());
    js.setFastInputPrice(i.getFastInputPrice());
    js.setSimpleAcctCd(i.getSimpleAcctCd());
    return js;
  }

}
