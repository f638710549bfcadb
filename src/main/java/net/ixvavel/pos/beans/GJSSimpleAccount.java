/*
 * Carries an account record between the de.mibetix SimpleAccount bean and a serializable object
 * with the same fourteen fields, plus a text copy of the tax rate. toJsSimpleAccount and
 * setSimpleAccountValues copy the fields in, and toSimpleAccount copies the same fields back out.
 * None of these three touches taxRatePercentDesc. doubleToString and stringToDouble move the rate
 * between the Double and its text, so an edited text rate reaches toSimpleAccount only after
 * stringToDouble has run. getKey joins tenant, company, department and account code into one
 * identity string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSSimpleAccount implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Account type codes numbered 1 to 31 with no gaps; nothing in this class compares
   * simpleAcctType against them, so their meaning rests on callers.
   */
  public final static int   REVENUE_ACCT = 1;
  public final static int   EXPENSES_ACCT = 2;
  public final static int   ASSETS_ACCT = 3;
  public final static int   VOUCHER_OUT_ACCT = 4;
  public final static int   VOUCHER_IN_ACCT = 5;
  public final static int   EC_ACCT = 6;
  public final static int   CC_ACCT = 7;
  public final static int   DISCOUNT_ACCT = 8;
  public final static int   OPEN_SI = 9;
  public final static int   PAYED_PREV_OPEN_SI = 10;
  public final static int   V_CREDITNOTE_ACC_IN = 11;
  public final static int   V_CREDITNOTE_ACC_OUT = 12;
  public final static int   OPEN_PI = 13;
  public final static int   PAYED_PREV_OPEN_PI = 14;
  public final static int   TRANSFER_PI_OUT = 15;
  public final static int   TRANSFER_SI_IN = 16;
  public final static int   CASHIN = 17;
  public final static int   CASHOUT = 18;
  public final static int ASSETS_IN_ACCT = 19;
  public final static int ASSETS_OUT_ACCT = 20;
  public final static int SALES_CREDIT_VOUCHER_IN = 21;
  public final static int SALES_CREDIT_VOUCHER_OUT = 22;
  public final static int VOUCHER_CARD_OUT = 23;
  public final static int VOUCHER_CARD_IN = 24;
  public final static int ONLINE_ACC = 25;
  public final static int SALES_TIP = 26;
  public final static int LOSS_ACCT = 27;
  public final static int VOUCHER_REBATE_OUT = 28;
  public final static int VOUCHER_REBATE_IN = 29;
  public final static int REBATE_ON_VOUCHER = 30;
  public final static int REBATE_ON_VOUCHER_CAP = 31;

  private Integer           tenantNo;
  private Integer           companyNo;
  private Integer           departmentNo;
  private String            simpleAcctCd;
  private Integer           simpleAcctType;
  private Boolean           goodsAssets;
  private Boolean           stockable;
  private String            bookingCd;
  private String            acctCd;
  /**
   * Copied to and from SimpleAccount as is; the text copy below follows it only when
   * doubleToString or stringToDouble is called.
   */
  private Double            taxRatePercent;
  private String            simpleAcctNm;
  private String            taxHint;
  private String            simpleAccountHint;
  private Boolean           unselectable;

  // text form of taxRatePercent, kept in sync by doubleToString/stringToDouble
  private String            taxRatePercentDesc;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public String getSimpleAcctCd() {
    return this.simpleAcctCd;
  }

  public void setSimpleAcctCd(String simpleAcctCd) {
    this.simpleAcctCd = simpleAcctCd;
  }

  public Integer getSimpleAcctType() {
    return this.simpleAcctType;
  }

  public void setSimpleAcctType(Integer simpleAcctType) {
    this.simpleAcctType = simpleAcctType;
  }

  public Boolean getGoodsAssets() {
    return this.goodsAssets;
  }

  public void setGoodsAssets(Boolean goodsAssets) {
    this.goodsAssets = goodsAssets;
  }

  public Boolean getStockable() {
    return this.stockable;
  }

  public void setStockable(Boolean stockable) {
    this.stockable = stockable;
  }

  public String getBookingCd() {
    return this.bookingCd;
  }

  public void setBookingCd(String bookingCd) {
    this.bookingCd = bookingCd;
  }

  public String getAcctCd() {
    return this.acctCd;
  }

  public void setAcctCd(String acctCd) {
    this.acctCd = acctCd;
  }

  public Double getTaxRatePercent() {
    return this.taxRatePercent;
  }

  public void setTaxRatePercent(Double taxRatePercent) {
    this.taxRatePercent = taxRatePercent;
  }

  public String getTaxRatePercentDesc() {
    return taxRatePercentDesc;
  }

  /**
   * The parameter is named taxRatePercent but only sets the text copy; the Double field stays
   * unchanged until stringToDouble runs.
   */
  public void setTaxRatePercentDesc(String taxRatePercent) {
    this.taxRatePercentDesc = taxRatePercent;
  }

  public String getSimpleAcctNm() {
    return this.simpleAcctNm;
  }

  public void setSimpleAcctNm(String simpleAcctNm) {
    this.simpleAcctNm = simpleAcctNm;
  }

  public String getTaxHint() {
    return this.taxHint;
  }

  public void setTaxHint(String taxHint) {
    this.taxHint = taxHint;
  }

  public String getSimpleAccountHint() {
    return this.simpleAccountHint;
  }

  public void setSimpleAccountHint(String simpleAccountHint) {
    this.simpleAccountHint = simpleAccountHint;
  }

  public Boolean getUnselectable() {
    return this.unselectable;
  }

  public void setUnselectable(Boolean unselectable) {
    this.unselectable = unselectable;
  }

  /**
   * Joins four parts with semicolons, for example tenant 1, company 2, department 3 and code
   * "K100" give "1;2;3;K100". A null part is written as "null" by string concatenation, so a key
   * can be built before all parts are set. Account type, name and tax fields are left out, so two
   * records that differ only in these share one key.
   */
  public String getKey() {
    String key = "";
    key += this.getTenantNo();
    key += ";" + this.getCompanyNo();
    key += ";" + this.getDepartmentNo();
    key += ";" + this.getSimpleAcctCd();
    return key;
  }

  /**
   * Builds a fresh object and copies every field except taxRatePercentDesc, which stays null until
   * doubleToString is called. A null argument throws NullPointerException on the first getter.
   */
  public static GJSSimpleAccount toJsSimpleAccount(SimpleAccount simpleAccount) {
    GJSSimpleAccount jsSimpleAccount = new GJSSimpleAccount();
    jsSimpleAccount.setTenantNo(simpleAccount.getTenantNo());
    jsSimpleAccount.setCompanyNo(simpleAccount.getCompanyNo());
    jsSimpleAccount.setDepartmentNo(simpleAccount.getDepartmentNo());
    jsSimpleAccount.setSimpleAcctCd(simpleAccount.getSimpleAcctCd());
    jsSimpleAccount.setSimpleAcctType(simpleAccount.getSimpleAcctType());
    jsSimpleAccount.setGoodsAssets(simpleAccount.getGoodsAssets());
    jsSimpleAccount.setStockable(simpleAccount.getStockable());
    jsSimpleAccount.setBookingCd(simpleAccount.getBookingCd());
    jsSimpleAccount.setAcctCd(simpleAccount.getAcctCd());
    jsSimpleAccount.setTaxRatePercent(simpleAccount.getTaxRatePercent());
    jsSimpleAccount.setSimpleAcctNm(simpleAccount.getSimpleAcctNm());
    jsSimpleAccount.setTaxHint(simpleAccount.getTaxHint());
    jsSimpleAccount.setSimpleAccountHint(simpleAccount.getSimpleAccountHint());
    jsSimpleAccount.setUnselectable(simpleAccount.getUnselectable());
    return jsSimpleAccount;
  }

  /**
   * Overwrites the same fourteen fields on this object, including with nulls from the source, and
   * leaves taxRatePercentDesc as it was. The text rate can then disagree with the new Double until
   * doubleToString runs again.
   */
  public void setSimpleAccountValues(SimpleAccount simpleAccount) {
    this.setTenantNo(simpleAccount.getTenantNo());
    this.setCompanyNo(simpleAccount.getCompanyNo());
    this.setDepartmentNo(simpleAccount.getDepartmentNo());
    this.setSimpleAcctCd(simpleAccount.getSimpleAcctCd());
    this.setSimpleAcctType(simpleAccount.getSimpleAcctType());
    this.setGoodsAssets(simpleAccount.getGoodsAssets());
    this.setStockable(simpleAccount.getStockable());
    this.setBookingCd(simpleAccount.getBookingCd());
    this.setAcctCd(simpleAccount.getAcctCd());
    this.setTaxRatePercent(simpleAccount.getTaxRatePercent());
    this.setSimpleAcctNm(simpleAccount.getSimpleAcctNm());
    this.setTaxHint(simpleAccount.getTaxHint());
    this.setSimpleAccountHint(simpleAccount.getSimpleAccountHint());
    this.setUnselectable(simpleAccount.getUnselectable());
  }

  /**
   * Reads taxRatePercent and not its text copy, so call stringToDouble first if the rate was
   * edited as text. Each call returns a new SimpleAccount, so later changes to this object do not
   * reach an earlier result.
   */
  public SimpleAccount toSimpleAccount() {
    SimpleAccount simpleAccount = new SimpleAccount();
    simpleAccount.setTenantNo(this.getTenantNo());
    simpleAccount.setCompanyNo(this.getCompanyNo());
    simpleAccount.setDepartmentNo(this.getDepartmentNo());
    simpleAccount.setSimpleAcctCd(this.getSimpleAcctCd());
    simpleAccount.setSimpleAcctType(this.getSimpleAcctType());
    simpleAccount.setGoodsAssets(this.getGoodsAssets());
    simpleAccount.setStockable(this.getStockable());
    simpleAccount.setBookingCd(this.getBookingCd());
    simpleAccount.setAcctCd(this.getAcctCd());
    simpleAccount.setTaxRatePercent(this.getTaxRatePercent());
    simpleAccount.setSimpleAcctNm(this.getSimpleAcctNm());
    simpleAccount.setTaxHint(this.getTaxHint());
    simpleAccount.setSimpleAccountHint(this.getSimpleAccountHint());
    simpleAccount.setUnselectable(this.getUnselectable());
    return simpleAccount;
  }

  /**
   * Passes the Double rate to DoubleUtils.defaultIfNull with the text "0,00" as the fallback and
   * stores the result as the text copy.
   */
  public void doubleToString() {
    this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(getTaxRatePercent(), "0,00"));
  }

  /**
   * Passes the text rate to DoubleUtils.defaultIfNull with 0.0 as the fallback and stores the
   * result as the Double. The method declares ParseException, so callers must catch or rethrow it.
   */
  public void stringToDouble() throws ParseException {
    this.setTaxRatePercent(DoubleUtils.defaultIfNull(getTaxRatePercentDesc(), 0.0));
  }}
