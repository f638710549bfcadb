/*
 * Carries one finance setting of a point of sale between the domain type PosFinance and this
 * serializable bean, moving all eight fields one to one. toJsPosFinance builds a new bean from a
 * PosFinance, setPosFinanceValues overwrites an existing bean in place, and toPosFinance builds a
 * new PosFinance from the bean. getKey joins tenant number and POS code into a text identifier.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosFinance;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosFinance implements Serializable {

  /**
   * A fixed serial version keeps earlier serialized forms readable after compatible field changes.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Only boxed types are used, so every field may be null and nulls pass through all copy methods
   * unchanged.
   */
  private Integer tenantNo;
  private String posCd;
  private String consultantCd;
  private String clientCd;
  private String costCenter1;
  private String posAccountCd;
  private Boolean lockedInValues;
  private Boolean accountSwitch;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer value) {
    this.tenantNo = value;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(String value) {
    this.posCd = value;
  }

  public String getConsultantCd() {
    return this.consultantCd;
  }

  public void setConsultantCd(String value) {
    this.consultantCd = value;
  }

  public String getClientCd() {
    return this.clientCd;
  }

  public void setClientCd(String value) {
    this.clientCd = value;
  }

  public String getCostCenter1() {
    return this.costCenter1;
  }

  public void setCostCenter1(String value) {
    this.costCenter1 = value;
  }

  public String getPosAccountCd() {
    return this.posAccountCd;
  }

  public void setPosAccountCd(String value) {
    this.posAccountCd = value;
  }

  public Boolean getLockedInValues() {
    return this.lockedInValues;
  }

  public void setLockedInValues(Boolean value) {
    this.lockedInValues = value;
  }

  public Boolean getAccountSwitch() {
    return this.accountSwitch;
  }

  public void setAccountSwitch(Boolean value) {
    this.accountSwitch = value;
  }

  public void doubleToString() {}

  public void stringToDouble() throws ParseException {}

  /**
   * Concatenation turns a null part into the text "null": tenant 3 with code "A1" gives "3;A1",
   * while a missing code gives "3;null".
   */
  public String getKey() {
    String key = "";
    key += getTenantNo();
    key += ";" + getPosCd();
    return key;
  }

  /**
   * Each source getter feeds the matching setter; a null argument throws NullPointerException on
   * the first getter call.
   */
  public static GJSPosFinance toJsPosFinance(PosFinance i) {
    GJSPosFinance js = new GJSPosFinance();
    js.setTenantNo(i.getTenantNo());
    js.setPosCd(i.getPosCd());
    js.setConsultantCd(i.getConsultantCd());
    js.setClientCd(i.getClientCd());
    js.setCostCenter1(i.getCostCenter1());
    js.setPosAccountCd(i.getPosAccountCd());
    js.setLockedInValues(i.getLockedInValues());
    js.setAccountSwitch(i.getAccountSwitch());
    return js;
  }

  /**
   * Same mapping as toJsPosFinance but on this instance, so every field is replaced, also by nulls
   * from the source.
   */
  public void setPosFinanceValues(PosFinance i) {
    this.setTenantNo(i.getTenantNo());
    this.setPosCd(i.getPosCd());
    this.setConsultantCd(i.getConsultantCd());
    this.setClientCd(i.getClientCd());
    this.setCostCenter1(i.getCostCenter1());
    this.setPosAccountCd(i.getPosAccountCd());
    this.setLockedInValues(i.getLockedInValues());
    this.setAccountSwitch(i.getAccountSwitch());
  }

  /**
   * A field added to this bean must be added to all three copy methods, or it is lost in the
   * direction that lacks it.
   */
  public PosFinance toPosFinance() {
    PosFinance i = new PosFinance();
    i.setTenantNo(this.getTenantNo());
    i.setPosCd(this.getPosCd());
    i.setConsultantCd(this.getConsultantCd());
    i.setClientCd(this.getClientCd());
    i.setCostCenter1(this.getCostCenter1());
    i.setPosAccountCd(this.getPosAccountCd());
    i.setLockedInValues(this.getLockedInValues());
    i.setAccountSwitch(this.getAccountSwitch());
    return i;
  }

}
