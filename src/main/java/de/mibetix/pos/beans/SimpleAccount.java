/*
 * Holds one simple account as a row object: tenant, company and department numbers, an account
 * code, a type number, two flags, booking and account codes, a tax rate and display texts. It is a
 * plain getter and setter bean built on TRow. isEqual compares all fourteen fields, copy moves
 * them from one instance to another, and getKey builds an identity string from only four of them.
 * Because the key and the equality check use different field sets, two rows can share a key
 * without being equal.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class SimpleAccount extends TRow
{
  private static final long serialVersionUID = 1L;

  /**
   * Type numbers run from 1 to 31 with no gaps, and none of them is read inside this class, so a
   * new type would take the next free number, 32.
   */
  public static final int REVENUE_ACCT = 1;

  public static final int EXPENSES_ACCT = 2;

  public static final int ASSETS_ACCT = 3;

  public static final int VOUCHER_OUT_ACCT = 4;

  public static final int VOUCHER_IN_ACCT = 5;

  public static final int EC_ACCT = 6;

  public static final int CC_ACCT = 7;

  public static final int DISCOUNT_ACCT = 8;

  public static final int OPEN_SI = 9;

  public static final int PAYED_PREV_OPEN_SI = 10;

  public static final int V_CREDITNOTE_ACC_IN = 11;

  public static final int V_CREDITNOTE_ACC_OUT = 12;

  public static final int OPEN_PI = 13;

  public static final int PAYED_PREV_OPEN_PI = 14;

  public static final int TRANSFER_PI_OUT = 15;

  public static final int TRANSFER_SI_IN = 16;

  public static final int CASHIN = 17;

  public static final int CASHOUT = 18;

  public static final int ASSETS_IN_ACCT = 19;

  public static final int ASSETS_OUT_ACCT = 20;

  public static final int SALES_CREDIT_VOUCHER_IN = 21;

  public static final int SALES_CREDIT_VOUCHER_OUT = 22;

  public static final int VOUCHER_CARD_OUT = 23;

  public static final int VOUCHER_CARD_IN = 24;
  
  public static final int ONLINE_ACC = 25;
  
  public static final int SALES_TIP = 26;
  
  public static final int LOSS_ACCT = 27;
  
  public static final int VOUCHER_REBATE_OUT = 28;
  
  public static final int VOUCHER_REBATE_IN = 29;
  
  public static final int REBATE_ON_VOUCHER = 30;
  
  public static final int REBATE_ON_VOUCHER_CAP = 31;

  /**
   * All fields use boxed types, so each can be null, and the setters store whatever they are
   * given, null included.
   */
  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private String simpleAcctCd;

  /**
   * The setter accepts any Integer, and nothing here checks the value against the type constants
   * above.
   */
  private Integer simpleAcctType;

  private Boolean goodsAssets;

  private Boolean stockable;

  private String bookingCd;

  private String acctCd;

  /**
   * The value is stored as given, and the setter does no rounding or range check.
   */
  private Double taxRatePercent;

  private String simpleAcctNm;

  private String taxHint;

  private String simpleAccountHint;

  private Boolean unselectable;

  public SimpleAccount()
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

  public String getSimpleAcctCd()
  {
    return this.simpleAcctCd;
  }

  public void setSimpleAcctCd(String simpleAcctCd)
  {
    this.simpleAcctCd = simpleAcctCd;
  }

  public Integer getSimpleAcctType()
  {
    return this.simpleAcctType;
  }

  public void setSimpleAcctType(Integer simpleAcctType)
  {
    this.simpleAcctType = simpleAcctType;
  }

  public Boolean getGoodsAssets()
  {
    return this.goodsAssets;
  }

  public void setGoodsAssets(Boolean goodsAssets)
  {
    this.goodsAssets = goodsAssets;
  }

  public Boolean getStockable()
  {
    return this.stockable;
  }

  public void setStockable(Boolean stockable)
  {
    this.stockable = stockable;
  }

  public String getBookingCd()
  {
    return this.bookingCd;
  }

  public void setBookingCd(String bookingCd)
  {
    this.bookingCd = bookingCd;
  }

  public String getAcctCd()
  {
    return this.acctCd;
  }

  public void setAcctCd(String acctCd)
  {
    this.acctCd = acctCd;
  }

  public Double getTaxRatePercent()
  {
    return this.taxRatePercent;
  }

  public void setTaxRatePercent(Double taxRatePercent)
  {
    this.taxRatePercent = taxRatePercent;
  }

  public String getSimpleAcctNm()
  {
    return this.simpleAcctNm;
  }

  public void setSimpleAcctNm(String simpleAcctNm)
  {
    this.simpleAcctNm = simpleAcctNm;
  }

  public String getTaxHint()
  {
    return this.taxHint;
  }

  public void setTaxHint(String taxHint)
  {
    this.taxHint = taxHint;
  }

  public String getSimpleAccountHint()
  {
    return this.simpleAccountHint;
  }

  public void setSimpleAccountHint(String simpleAccountHint)
  {
    this.simpleAccountHint = simpleAccountHint;
  }

  public Boolean getUnselectable()
  {
    return this.unselectable;
  }

  public void setUnselectable(Boolean unselectable)
  {
    this.unselectable = unselectable;
  }

  // UTILITY 

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Delegates to the superclass clone, and no field here is copied separately.
    return super.clone();
  }

  /**
   * Compares the fourteen fields one by one in declaration order through Utils.equals, returns
   * false at the first mismatch and returns true only if all of them match. cmp must not be null,
   * because its getters are called directly. Unlike getKey, this also looks at the type, the
   * flags, the codes, the tax rate, the name and the hints.
   */
  public boolean isEqual(SimpleAccount cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getSimpleAcctCd(), cmp.getSimpleAcctCd()))
      return false;
    if (!Utils.equals(this.getSimpleAcctType(), cmp.getSimpleAcctType()))
      return false;
    if (!Utils.equals(this.getGoodsAssets(), cmp.getGoodsAssets()))
      return false;
    if (!Utils.equals(this.getStockable(), cmp.getStockable()))
      return false;
    if (!Utils.equals(this.getBookingCd(), cmp.getBookingCd()))
      return false;
    if (!Utils.equals(this.getAcctCd(), cmp.getAcctCd()))
      return false;
    if (!Utils.equals(this.getTaxRatePercent(), cmp.getTaxRatePercent()))
      return false;
    if (!Utils.equals(this.getSimpleAcctNm(), cmp.getSimpleAcctNm()))
      return false;
    if (!Utils.equals(this.getTaxHint(), cmp.getTaxHint()))
      return false;
    if (!Utils.equals(this.getSimpleAccountHint(), cmp.getSimpleAccountHint()))
      return false;
    if (!Utils.equals(this.getUnselectable(), cmp.getUnselectable()))
      return false;
    return true;
  }

  /**
   * Copies each of the fourteen fields from from into to through the setters. The instance this is
   * called on is neither read nor changed, so any instance can serve. Both arguments must be
   * non-null, and values are handed over by reference.
   */
  public void copy(SimpleAccount to, SimpleAccount from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setSimpleAcctCd(from.getSimpleAcctCd());
    to.setSimpleAcctType(from.getSimpleAcctType());
    to.setGoodsAssets(from.getGoodsAssets());
    to.setStockable(from.getStockable());
    to.setBookingCd(from.getBookingCd());
    to.setAcctCd(from.getAcctCd());
    to.setTaxRatePercent(from.getTaxRatePercent());
    to.setSimpleAcctNm(from.getSimpleAcctNm());
    to.setTaxHint(from.getTaxHint());
    to.setSimpleAccountHint(from.getSimpleAccountHint());
    to.setUnselectable(from.getUnselectable());

  }

  @Override
  public String getKey()
  {

    // Joins the getKeyMember results for tenant, company, department and account code with
    // semicolons, which gives four parts and three separators. For example, two accounts that
    // agree in these four fields but have different names get the same key, while isEqual returns
    // false for them.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getSimpleAcctCd());
    return key;

  }
}
