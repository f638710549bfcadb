/*
 * Holds one terminal transaction row, with a field comparison, a copy and a key helper. The key is
 * tenant, POS, terminal and ecashTransactionId, so a transaction id only has to be unique within
 * one terminal of one POS; transactionCd, state, type and timestamp are data outside the key.
 * Getters and setters pass field references through unchanged, so copy leaves both rows sharing
 * the same Date in transactionTs rather than duplicating it.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A card terminal transaction; the sixth column, transactionState, is 0 where it failed (read by
 * position in the dashboard). Row of table ecash_transactions.
 */
public class EcashTransaction extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private String ecashTerminalCd;

  /**
   * Last key part; it tells apart the transactions of one terminal, and the property rows of a
   * transaction repeat this value and the three fields before it.
   */
  private Integer ecashTransactionId;

  private String transactionCd;

  private Integer transactionState;

  private Integer transactionType;

  /**
   * The setter stores the given Date object itself, so a caller that later mutates that Date also
   * changes this row.
   */
  private Date transactionTs;

  public EcashTransaction()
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

  public String getEcashTerminalCd()
  {
    return this.ecashTerminalCd;
  }

  public void setEcashTerminalCd(String ecashTerminalCd)
  {
    this.ecashTerminalCd = ecashTerminalCd;
  }

  public Integer getEcashTransactionId()
  {
    return this.ecashTransactionId;
  }

  public void setEcashTransactionId(Integer ecashTransactionId)
  {
    this.ecashTransactionId = ecashTransactionId;
  }

  public String getTransactionCd()
  {
    return this.transactionCd;
  }

  public void setTransactionCd(String transactionCd)
  {
    this.transactionCd = transactionCd;
  }

  public Integer getTransactionState()
  {
    return this.transactionState;
  }

  public void setTransactionState(Integer transactionState)
  {
    this.transactionState = transactionState;
  }

  public Integer getTransactionType()
  {
    return this.transactionType;
  }

  public void setTransactionType(Integer transactionType)
  {
    this.transactionType = transactionType;
  }

  public Date getTransactionTs()
  {
    return this.transactionTs;
  }

  public void setTransactionTs(Date transactionTs)
  {
    this.transactionTs = transactionTs;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all eight fields, transactionTs included, so two rows with the same key but different
   * timestamps are not equal; returns false at the first mismatch and throws NullPointerException
   * for a null cmp.
   */
  public boolean isEqual(EcashTransaction cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getEcashTerminalCd(), cmp.getEcashTerminalCd()))
      return false;
    if (!Utils.equals(this.getEcashTransactionId(), cmp.getEcashTransactionId()))
      return false;
    if (!Utils.equals(this.getTransactionCd(), cmp.getTransactionCd()))
      return false;
    if (!Utils.equals(this.getTransactionState(), cmp.getTransactionState()))
      return false;
    if (!Utils.equals(this.getTransactionType(), cmp.getTransactionType()))
      return false;
    if (!Utils.equals(this.getTransactionTs(), cmp.getTransactionTs()))
      return false;
    return true;
  }

  /**
   * Assigns each field of from to to; to then refers to the same transactionTs Date as from, so
   * mutating that Date through one row shows in the other.
   */
  public void copy(EcashTransaction to, EcashTransaction from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTerminalCd(from.getEcashTerminalCd());
    to.setEcashTransactionId(from.getEcashTransactionId());
    to.setTransactionCd(from.getTransactionCd());
    to.setTransactionState(from.getTransactionState());
    to.setTransactionType(from.getTransactionType());
    to.setTransactionTs(from.getTransactionTs());
  }

  /**
   * Four semicolon-joined parts in the order tenant, POS, terminal, transaction id; the key of
   * each property row starts with these same four parts in the same order.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getEcashTerminalCd());
    key += ";" + this.getKeyMember(this.getEcashTransactionId());
    return key;
  }
}
