/*
 * Holds the TSE record of one payment as a TRow: its own transaction id and time, the drawer,
 * session, payment and invoice it belongs to, and the signature data with start and stop times,
 * serial, time format, hash algorithm, public key, POS id, first order and log type. The key is
 * only tenant number, POS code and the Long transaction id, so drawer, session and payment id are
 * stored data here rather than identity. isEqual compares all twenty fields, and copy transfers
 * them.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * The TSE signature of a payment: transaction number, start and stop, serial, signature and the
 * keys to check it. Row of table pos_payment_transactions.
 */
public class PosPaymentTransaction extends TRow
{
  /**
   * Kept fixed so Java serialization accepts streams written earlier.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  /**
   * A Long, unlike the Integer ids elsewhere, and the only id in the key, so rows of one tenant
   * and POS code are told apart by this value alone.
   */
  private Long paymentTransactionId;

  private Integer drawerNo;

  /**
   * Together with tenant number and POS code, these fields give the five values of a PosPayment
   * key; none of them is part of this row's key.
   */
  private Integer posSessionId;

  private Integer posPaymentId;

  private Integer paymentInvId;

  private Date paymentTransactionTs;

  /**
   * The TSE code is a number while the TSE transaction is kept as text; neither is parsed or
   * checked here.
   */
  private Integer tseCode;

  private String tseTransaction;

  /**
   * The start, stop and first order times are mutable Date objects held by reference, so copy
   * leaves two rows sharing the same instances.
   */
  private Date tseStart;

  private Date tseStop;

  private String tseSerial;

  private String tseSignature;

  /**
   * The time format and hash algorithm are stored as text next to the signature; this class does
   * no formatting, hashing or checking with them.
   */
  private String tseTimeFormat;

  private String tseHashAlg;

  /**
   * Kept as a String and passed through unchanged; this class does not decode it or use it to
   * check anything.
   */
  private String tsePublicKey;

  private String tsePosId;

  private Date tseFirstOrder;

  private String tseLogType;

  /**
   * Every field starts null until the setters fill it.
   */
  public PosPaymentTransaction()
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

  public String getPosCd()
  {
    return this.posCd;
  }

  public void setPosCd(String posCd)
  {
    this.posCd = posCd;
  }

  public Long getPaymentTransactionId()
  {
    return this.paymentTransactionId;
  }

  public void setPaymentTransactionId(Long paymentTransactionId)
  {
    this.paymentTransactionId = paymentTransactionId;
  }

  public Integer getDrawerNo()
  {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo)
  {
    this.drawerNo = drawerNo;
  }

  public Integer getPosSessionId()
  {
    return this.posSessionId;
  }

  public void setPosSessionId(Integer posSessionId)
  {
    this.posSessionId = posSessionId;
  }

  public Integer getPosPaymentId()
  {
    return this.posPaymentId;
  }

  public void setPosPaymentId(Integer posPaymentId)
  {
    this.posPaymentId = posPaymentId;
  }

  public Integer getPaymentInvId()
  {
    return this.paymentInvId;
  }

  public void setPaymentInvId(Integer paymentInvId)
  {
    this.paymentInvId = paymentInvId;
  }

  public Date getPaymentTransactionTs()
  {
    return this.paymentTransactionTs;
  }

  public void setPaymentTransactionTs(Date paymentTransactionTs)
  {
    this.paymentTransactionTs = paymentTransactionTs;
  }

  public Integer getTseCode()
  {
    return this.tseCode;
  }

  public void setTseCode(Integer tseCode)
  {
    this.tseCode = tseCode;
  }

  public String getTseTransaction()
  {
    return this.tseTransaction;
  }

  public void setTseTransaction(String tseTransaction)
  {
    this.tseTransaction = tseTransaction;
  }

  public Date getTseStart()
  {
    return this.tseStart;
  }

  public void setTseStart(Date tseStart)
  {
    this.tseStart = tseStart;
  }

  public Date getTseStop()
  {
    return this.tseStop;
  }

  public void setTseStop(Date tseStop)
  {
    this.tseStop = tseStop;
  }

  public String getTseSerial()
  {
    return this.tseSerial;
  }

  public void setTseSerial(String tseSerial)
  {
    this.tseSerial = tseSerial;
  }

  public String getTseSignature()
  {
    return this.tseSignature;
  }

  public void setTseSignature(String tseSignature)
  {
    this.tseSignature = tseSignature;
  }

  public String getTseTimeFormat()
  {
    return this.tseTimeFormat;
  }

  public void setTseTimeFormat(String tseTimeFormat)
  {
    this.tseTimeFormat = tseTimeFormat;
  }

  public String getTseHashAlg()
  {
    return this.tseHashAlg;
  }

  public void setTseHashAlg(String tseHashAlg)
  {
    this.tseHashAlg = tseHashAlg;
  }

  public String getTsePublicKey()
  {
    return this.tsePublicKey;
  }

  public void setTsePublicKey(String tsePublicKey)
  {
    this.tsePublicKey = tsePublicKey;
  }

  public String getTsePosId()
  {
    return this.tsePosId;
  }

  public void setTsePosId(String tsePosId)
  {
    this.tsePosId = tsePosId;
  }

  public Date getTseFirstOrder()
  {
    return this.tseFirstOrder;
  }

  public void setTseFirstOrder(Date tseFirstOrder)
  {
    this.tseFirstOrder = tseFirstOrder;
  }

  public String getTseLogType()
  {
    return this.tseLogType;
  }

  public void setTseLogType(String tseLogType)
  {
    this.tseLogType = tseLogType;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all twenty fields in declaration order and returns false at the first mismatch, so
   * two rows with the same key but a different signature are unequal; cmp must not be null.
   */
  public boolean isEqual(PosPaymentTransaction cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getPaymentTransactionId(), cmp.getPaymentTransactionId()))
      return false;
    if (!Utils.equals(this.getDrawerNo(), cmp.getDrawerNo()))
      return false;
    if (!Utils.equals(this.getPosSessionId(), cmp.getPosSessionId()))
      return false;
    if (!Utils.equals(this.getPosPaymentId(), cmp.getPosPaymentId()))
      return false;
    if (!Utils.equals(this.getPaymentInvId(), cmp.getPaymentInvId()))
      return false;
    if (!Utils.equals(this.getPaymentTransactionTs(), cmp.getPaymentTransactionTs()))
      return false;
    if (!Utils.equals(this.getTseCode(), cmp.getTseCode()))
      return false;
    if (!Utils.equals(this.getTseTransaction(), cmp.getTseTransaction()))
      return false;
    if (!Utils.equals(this.getTseStart(), cmp.getTseStart()))
      return false;
    if (!Utils.equals(this.getTseStop(), cmp.getTseStop()))
      return false;
    if (!Utils.equals(this.getTseSerial(), cmp.getTseSerial()))
      return false;
    if (!Utils.equals(this.getTseSignature(), cmp.getTseSignature()))
      return false;
    if (!Utils.equals(this.getTseTimeFormat(), cmp.getTseTimeFormat()))
      return false;
    if (!Utils.equals(this.getTseHashAlg(), cmp.getTseHashAlg()))
      return false;
    if (!Utils.equals(this.getTsePublicKey(), cmp.getTsePublicKey()))
      return false;
    if (!Utils.equals(this.getTsePosId(), cmp.getTsePosId()))
      return false;
    if (!Utils.equals(this.getTseFirstOrder(), cmp.getTseFirstOrder()))
      return false;
    if (!Utils.equals(this.getTseLogType(), cmp.getTseLogType()))
      return false;
    return true;
  }

  /**
   * Ignores this and copies all twenty values from from into to, the transaction id included, so
   * afterwards to has the same key as from.
   */
  public void copy(PosPaymentTransaction to, PosPaymentTransaction from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setPaymentTransactionId(from.getPaymentTransactionId());
    to.setDrawerNo(from.getDrawerNo());
    to.setPosSessionId(from.getPosSessionId());
    to.setPosPaymentId(from.getPosPaymentId());
    to.setPaymentInvId(from.getPaymentInvId());
    to.setPaymentTransactionTs(from.getPaymentTransactionTs());
    to.setTseCode(from.getTseCode());
    to.setTseTransaction(from.getTseTransaction());
    to.setTseStart(from.getTseStart());
    to.setTseStop(from.getTseStop());
    to.setTseSerial(from.getTseSerial());
    to.setTseSignature(from.getTseSignature());
    to.setTseTimeFormat(from.getTseTimeFormat());
    to.setTseHashAlg(from.getTseHashAlg());
    to.setTsePublicKey(from.getTsePublicKey());
    to.setTsePosId(from.getTsePosId());
    to.setTseFirstOrder(from.getTseFirstOrder());
    to.setTseLogType(from.getTseLogType());
  }

  @Override
  public String getKey()
  {
    // Three parts joined by two semicolons, tenant, POS code and transaction id, each rendered by
    // getKeyMember.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getPaymentTransactionId());
    return key;
  }
}
