/*
 * Describes one payment type of a tenant and converts it to and from the domain type
 * PosPaymentType. Integer constants name the payment type codes and the two payment directions,
 * but the class itself never compares fields against them. The static factory copies a
 * PosPaymentType into a new bean, setPosPaymentTypeValues overwrites this bean in place, and
 * toPosPaymentType builds a new domain object; all three move the same seven fields. getKey joins
 * five fields into a text identifier.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosPaymentType;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosPaymentType implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Codes are distinct values 1 through 15; no setter checks that paymentType holds one of them,
   * so any Integer or null is accepted.
   */
  public static final int CASH = 1;
  public static final int VOUCHER = 2;
  public static final int CHANGE = 3;
  public static final int EC = 4;
  public static final int CREDITCARD = 5;
  public static final int CASHDISCOUNT = 6;
  public static final int CREDITNOTE = 7;
  public static final int TRANSFER = 8;
  public static final int EXPENSES = 9;
  public static final int SALESCREDITPOINTS = 10;
  public static final int GENERATEDVOUCHER = 11;
  public static final int SALESCREDITVOUCHER = 12;
  public static final int VOUCHERCARD = 13;
  public static final int ONLINEPAYMENT = 14;
  public static final int LOSS = 15;

  /**
   * Direction codes; they share the values 1 and 2 with CASH and VOUCHER, so the field they are
   * read from decides the meaning.
   */
  public static final int IN = 1;
  public static final int OUT = 2;

  /**
   * Boxed Integer fields may be null, which getKey renders as the text "null".
   */
  private Integer tenantNo;
  private Integer paymentType;
  private Integer salesInv;
  private Integer purchaseInv;
  private Integer paymentDirection;
  private String reportNm;
  private String receiptNm;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer value) {
    this.tenantNo = value;
  }

  public Integer getPaymentType() {
    return this.paymentType;
  }

  public void setPaymentType(Integer value) {
    this.paymentType = value;
  }

  public Integer getSalesInv() {
    return this.salesInv;
  }

  public void setSalesInv(Integer value) {
    this.salesInv = value;
  }

  public Integer getPurchaseInv() {
    return this.purchaseInv;
  }

  public void setPurchaseInv(Integer value) {
    this.purchaseInv = value;
  }

  public Integer getPaymentDirection() {
    return this.paymentDirection;
  }

  public void setPaymentDirection(Integer value) {
    this.paymentDirection = value;
  }

  public String getReportNm() {
    return this.reportNm;
  }

  public void setReportNm(String value) {
    this.reportNm = value;
  }

  public String getReceiptNm() {
    return this.receiptNm;
  }

  public void setReceiptNm(String value) {
    this.receiptNm = value;
  }

  public void doubleToString() {}

  public void stringToDouble() throws ParseException {}

  /**
   * Five parts joined by semicolons: tenant 3, type CASH (1), salesInv 5, purchaseInv null and
   * direction IN (1) give "3;1;5;null;1", so the same type with a different direction yields a
   * different key.
   */
  public String getKey() {
    String key = "";
    key += getTenantNo();
    key += ";" + getPaymentType();
    key += ";" + getSalesInv();
    key += ";" + getPurchaseInv();
    key += ";" + getPaymentDirection();
    return key;
  }

  /**
   * Maps each field of the source one to one; a null argument throws NullPointerException at the
   * first getter call.
   */
  public static GJSPosPaymentType toJsPosPaymentType(PosPaymentType i) {
    GJSPosPaymentType js = new GJSPosPaymentType();
    js.setTenantNo(i.getTenantNo());
    js.setPaymentType(i.getPaymentType());
    js.setSalesInv(i.getSalesInv());
    js.setPurchaseInv(i.getPurchaseInv());
    js.setPaymentDirection(i.getPaymentDirection());
    js.setReportNm(i.getReportNm());
    js.setReceiptNm(i.getReceiptNm());
    return js;
  }

  /**
   * Overwrites every field of this instance, also with nulls from the source.
   */
  public void setPosPaymentTypeValues(PosPaymentType i) {
    this.setTenantNo(i.getTenantNo());
    this.setPaymentType(i.getPaymentType());
    this.setSalesInv(i.getSalesInv());
    this.setPurchaseInv(i.getPurchaseInv());
    this.setPaymentDirection(i.getPaymentDirection());
    this.setReportNm(i.getReportNm());
    this.setReceiptNm(i.getReceiptNm());
  }

  /**
   * A field added to the class must be added here and in both methods above, or it is lost in the
   * direction that lacks it.
   */
  public PosPaymentType toPosPaymentType() {
    PosPaymentType i = new PosPaymentType();
    i.setTenantNo(this.getTenantNo());
    i.setPaymentType(this.getPaymentType());
    i.setSalesInv(this.getSalesInv());
    i.setPurchaseInv(this.getPurchaseInv());
    i.setPaymentDirection(this.getPaymentDirection());
    i.setReportNm(this.getReportNm());
    i.setReceiptNm(this.getReceiptNm());
    return i;
  }

}
