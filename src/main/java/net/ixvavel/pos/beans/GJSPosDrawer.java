/*
 * Carries a POS drawer from PosDrawer to the JSON clients. toJsPosDrawer copies its seven fields
 * into a new bean, and the setters let a caller fill or change the bean field by field.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosDrawer;

import java.io.Serializable;

/**
 * Serializable mirror of PosDrawer for the JSON clients.
 */
public class GJSPosDrawer implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private Integer drawerNo;
  private String drawerNm;
  private String acctCd;
  /**
   * central and unselectable are Boolean, so each may also be null besides true and false.
   */
  private Boolean central;
  private Boolean unselectable;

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

  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer value) {
    this.drawerNo = value;
  }

  public String getDrawerNm() {
    return this.drawerNm;
  }

  public void setDrawerNm(String value) {
    this.drawerNm = value;
  }

  public String getAcctCd() {
    return this.acctCd;
  }

  public void setAcctCd(String value) {
    this.acctCd = value;
  }

  public Boolean getCentral() {
    return this.central;
  }

  public void setCentral(Boolean value) {
    this.central = value;
  }

  public Boolean getUnselectable() {
    return this.unselectable;
  }

  public void setUnselectable(Boolean value) {
    this.unselectable = value;
  }

  /**
   * Does nothing, because the bean has no amounts with text twins.
   */
  public void doubleToString() {}

  /**
   * Copies field by field from a PosDrawer.
   */
  public static GJSPosDrawer toJsPosDrawer(PosDrawer i) {
    // A null argument throws NullPointerException at the first getter. No method here turns the
    // bean back into a PosDrawer.
    GJSPosDrawer js = new GJSPosDrawer();
    js.setTenantNo(i.getTenantNo());
    js.setPosCd(i.getPosCd());
    js.setDrawerNo(i.getDrawerNo());
    js.setDrawerNm(i.getDrawerNm());
    js.setAcctCd(i.getAcctCd());
    js.setCentral(i.getCentral());
    js.setUnselectable(i.getUnselectable());
    return js;
  }

}
