/*
 * Holds one payment transaction record of a point of sale, including its TSE fields, and converts
 * it to and from the domain type PosPaymentTransaction. The three copy methods move all twenty
 * fields one to one: toJsPosPaymentTransaction creates a new bean, setPosPaymentTransactionValues
 * overwrites this one in place, and toPosPaymentTransaction builds a new domain object. getKey
 * identifies a record by tenant, POS code and transaction id, and nothing else in the class
 * depends on that key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosPaymentTransaction;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class GJSPosPaymentTransaction implements Serializable {

  /**
   * A fixed serial version keeps earlier serialized forms readable after compatible field changes.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  /**
   * Only this identifier is a Long, and it is the third and last part of the key built by getKey.
   */
  private Long paymentTransactionId;
  private Integer drawerNo;
  private Integer posSessionId;
  private Integer posPaymentId;
  private Integer paymentInvId;
  /**
   * Date values are stored and returned as the same object, so a caller that mutates a returned
   * Date changes this bean too.
   */
  private Date paymentTransactionTs;
  /**
   * The TSE group from here on is copied like the other fields; the class neither checks nor
   * derives any of them, so empty or null values pass through as given.
   */
  private Integer tseCode;
  private String tseTransaction;
  private Date tseStart;
  private Date tseStop;
  private String tseSerial;
  private String tseSignature;
  private String tseTimeFormat;
  private String tseHashAlg;
  private String tsePublicKey;
  private String tsePosId;
  private Date tseFirstOrder;
  private String tseLogType;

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

  public Long getPaymentTransactionId() {
    return this.paymentTransactionId;
  }

  public void setPaymentTransactionId(Long value) {
    this.paymentTransactionId = value;
  }

  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer value) {
    this.drawerNo = value;
  }

  public Integer getPosSessionId() {
    return this.posSessionId;
  }

  public void setPosSessionId(Integer value) {
    this.posSessionId = value;
  }

  public Integer getPosPaymentId() {
    return this.posPaymentId;
  }

  public void setPosPaymentId(Integer value) {
    this.posPaymentId = value;
  }

  public Integer getPaymentInvId() {
    return this.paymentInvId;
  }

  public void setPaymentInvId(Integer value) {
    this.paymentInvId = value;
  }

  public Date getPaymentTransactionTs() {
    return this.paymentTransactionTs;
  }

  public void setPaymentTransactionTs(Date value) {
    this.paymentTransactionTs = value;
  }

  public Integer getTseCode() {
    return this.tseCode;
  }

  public void setTseCode(Integer value) {
    this.tseCode = value;
  }

  public String getTseTransaction() {
    return this.tseTransaction;
  }

  public void setTseTransaction(String value) {
    this.tseTransaction = value;
  }

  public Date getTseStart() {
    return this.tseStart;
  }

  public void setTseStart(Date value) {
    this.tseStart = value;
  }

  public Date getTseStop() {
    return this.tseStop;
  }

  public void setTseStop(Date value) {
    this.tseStop = value;
  }

  public String getTseSerial() {
    return this.tseSerial;
  }

  public void setTseSerial(String value) {
    this.tseSerial = value;
  }

  public String getTseSignature() {
    return this.tseSignature;
  }

  public void setTseSignature(String value) {
    this.tseSignature = value;
  }

  public String getTseTimeFormat() {
    return this.tseTimeFormat;
  }

  public void setTseTimeFormat(String value) {
    this.tseTimeFormat = value;
  }

  public String getTseHashAlg() {
    return this.tseHashAlg;
  }

  public void setTseHashAlg(String value) {
    this.tseHashAlg = value;
  }

  public String getTsePublicKey() {
    return this.tsePublicKey;
  }

  public void setTsePublicKey(String value) {
    this.tsePublicKey = value;
  }

  public String getTsePosId() {
    return this.tsePosId;
  }

  public void setTsePosId(String value) {
    this.tsePosId = value;
  }

  public Date getTseFirstOrder() {
    return this.tseFirstOrder;
  }

  public void setTseFirstOrder(Date value) {
    this.tseFirstOrder = value;
  }

  public String getTseLogType() {
    return this.tseLogType;
  }

  public void setTseLogType(String value) {
    this.tseLogType = value;
  }

  public void doubleToString() {}

  public void stringToDouble() throws ParseException {}

  /**
   * Parts are joined with semicolons and a null part becomes the text "null": tenant 3, code "A1"
   * and id 1042 give "3;A1;1042", and a transaction not yet numbered gives "3;A1;null".
   */
  public String getKey() {
    String key = "";
    key += getTenantNo();
    key += ";" + getPosCd();
    key += ";" + getPaymentTransactionId();
    return key;
  }

  /**
   * Reads every field of the source; a null argument throws NullPointerException at the first
   * getter call.
   */
  public static GJSPosPaymentTransaction toJsPosPaymentTransaction(PosPaymentTransaction i) {
    GJSPosPaymentTransaction js = new GJSPosPaymentTransaction();
    js.setTenantNo(i.getTenantNo());
    js.setPosCd(i.getPosCd());
    js.setPaymentTransactionId(i.getPaymentTransactionId());
    js.setDrawerNo(i.getDrawerNo());
    js.setPosSessionId(i.getPosSessionId());
    js.setPosPaymentId(i.getPosPaymentId());
    js.setPaymentInvId(i.getPaymentInvId());
    js.setPaymentTransactionTs(i.getPaymentTransactionTs());
    js.setTseCode(i.getTseCode());
    js.setTseTransaction(i.getTseTransaction());
    js.setTseStart(i.getTseStart());
    js.setTseStop(i.getTseStop());
    js.setTseSerial(i.getTseSerial());
    js.setTseSignature(i.getTseSignature());
    js.setTseTimeFormat(i.getTseTimeFormat());
    js.setTseHashAlg(i.getTseHashAlg());
    js.setTsePublicKey(i.getTsePublicKey());
    js.setTsePosId(i.getTsePosId());
    js.setTseFirstOrder(i.getTseFirstOrder());
    js.setTseLogType(i.getTseLogType());
    return js;
  }

  /**
   * Unlike the static factory this reuses the current instance, replacing every field, also with
   * nulls, so no earlier value survives.
   */
  public void setPosPaymentTransactionValues(PosPaymentTransaction i) {
    this.setTenantNo(i.getTenantNo());
    this.setPosCd(i.getPosCd());
    this.setPaymentTransactionId(i.getPaymentTransactionId());
    this.setDrawerNo(i.getDrawerNo());
    this.setPosSessionId(i.getPosSessionId());
    this.setPosPaymentId(i.getPosPaymentId());
    this.setPaymentInvId(i.getPaymentInvId());
    this.setPaymentTransactionTs(i.getPaymentTransactionTs());
    this.setTseCode(i.getTseCode());
    this.setTseTransaction(i.getTseTransaction());
    this.setTseStart(i.getTseStart());
    this.setTseStop(i.getTseStop());
    this.setTseSerial(i.getTseSerial());
    this.setTseSignature(i.getTseSignature());
    this.setTseTimeFormat(i.getTseTimeFormat());
    this.setTseHashAlg(i.getTseHashAlg());
    this.setTsePublicKey(i.getTsePublicKey());
    this.setTsePosId(i.getTsePosId());
    this.setTseFirstOrder(i.getTseFirstOrder());
    this.setTseLogType(i.getTseLogType());
  }

  /**
   * Reverse of the two methods above; a field added to the class must appear in all three, or it
   * is lost in the direction that lacks it.
   */
  public PosPaymentTransaction toPosPaymentTransaction() {
    PosPaymentTransaction i = new PosPaymentTransaction();
    i.setTenantNo(this.getTenantNo());
    i.setPosCd(this.getPosCd());
    i.setPaymentTransactionId(this.getPaymentTransactionId());
    i.setDrawerNo(this.getDrawerNo());
    i.setPosSessionId(this.getPosSessionId());
    i.setPosPaymentId(this.getPosPaymentId());
    i.setPaymentInvId(this.getPaymentInvId());
    i.setPaymentTransactionTs(this.getPaymentTransactionTs());
    i.setTseCode(this.getTseCode());
    i.setTseTransaction(this.getTseTransaction());
    i.setTseStart(this.getTseStart());
    i.setTseStop(this.getTseStop());
    i.setTseSerial(this.getTseSerial());
    i.setTseSignature(this.getTseSignature());
    i.setTseTimeFormat(this.getTseTimeFormat());
    i.setTseHashAlg(this.getTseHashAlg());
    i.setTsePublicKey(this.getTsePublicKey());
    i.setTsePosId(this.getTsePosId());
    i.setTseFirstOrder(this.getTseFirstOrder());
    i.setTseLogType(this.getTseLogType());
    return i;
  }

}
