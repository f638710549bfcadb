/*
 * Carries an external voucher origin between ExternalVoucherOrigin and the JSON clients.
 * toJsExternalVoucherOrigin copies the six fields into a new bean, and toExternalVoucherOrigin
 * copies them back into a new ExternalVoucherOrigin. getKey joins the four key fields into one
 * text.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ExternalVoucherOrigin;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Serializable mirror of ExternalVoucherOrigin for the JSON clients.
 */
public class GJSExternalVoucherOrigin implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private String voucherOriginCd;
  private String voucherOriginNm;
  /**
   * unselectable is a Boolean, so it may be null, and this bean stores it as given.
   */
  private Boolean unselectable;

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

  public String getVoucherOriginCd() {
    return this.voucherOriginCd;
  }

  public void setVoucherOriginCd(String value) {
    this.voucherOriginCd = value;
  }

  public String getVoucherOriginNm() {
    return this.voucherOriginNm;
  }

  public void setVoucherOriginNm(String value) {
    this.voucherOriginNm = value;
  }

  public Boolean getUnselectable() {
    return this.unselectable;
  }

  public void setUnselectable(Boolean value) {
    this.unselectable = value;
  }

  /**
   * Both conversion methods do nothing, because the bean holds no amounts; stringToDouble still
   * declares ParseException, so its callers must catch or declare it.
   */
  public void doubleToString() {}

  public void stringToDouble() throws ParseException {}

  /**
   * The key fields joined by ";" in key order.
   */
  public String getKey() {
    // Starting from an empty text makes each += a string join, and a null field shows up as the
    // text null. Example: tenant 1, company 2, department 3 and code AB give 1;2;3;AB, and a null
    // code gives 1;2;3;null.
    String key = "";
    key += this.getTenantNo();
    key += ";" + this.getCompanyNo();
    key += ";" + this.getDepartmentNo();
    key += ";" + this.getVoucherOriginCd();
    return key;
  }

  /**
   * Copies field by field from a ExternalVoucherOrigin.
   */
  public static GJSExternalVoucherOrigin toJsExternalVoucherOrigin(ExternalVoucherOrigin i) {
    // A null argument throws NullPointerException at the first getter.
    GJSExternalVoucherOrigin js = new GJSExternalVoucherOrigin();
    js.setTenantNo(i.getTenantNo());
    js.setCompanyNo(i.getCompanyNo());
    js.setDepartmentNo(i.getDepartmentNo());
    js.setVoucherOriginCd(i.getVoucherOriginCd());
    js.setVoucherOriginNm(i.getVoucherOriginNm());
    js.setUnselectable(i.getUnselectable());
    return js;
  }

  /**
   * Builds a new ExternalVoucherOrigin from this bean's current values.
   */
  public ExternalVoucherOrigin toExternalVoucherOrigin() {
    ExternalVoucherOrigin i = new ExternalVoucherOrigin();
    i.setTenantNo(this.getTenantNo());
    i.setCompanyNo(this.getCompanyNo());
    i.setDepartmentNo(this.getDepartmentNo());
    i.setVoucherOriginCd(this.getVoucherOriginCd());
    i.setVoucherOriginNm(this.getVoucherOriginNm());
    i.setUnselectable(this.getUnselectable());
    return i;
  }

}
