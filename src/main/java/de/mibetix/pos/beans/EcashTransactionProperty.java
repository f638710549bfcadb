/*
 * Holds one name/value pair attached to a terminal transaction, with comparison, copy and key
 * helpers. The first four fields repeat the transaction's key fields, and the key adds the
 * property name but not its value, so two rows with the same name under one transaction share a
 * key even when their values differ.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A named value of a card terminal transaction. Row of table ecash_transaction_properties.
 */
public class EcashTransactionProperty extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private String ecashTerminalCd;

  private Integer ecashTransactionId;

  /**
   * Fifth key part; the key of a property row is the owning transaction's four key parts followed
   * by this name.
   */
  private String property;

  /**
   * Outside the key: changing the value keeps the row's key but makes isEqual return false against
   * the earlier state.
   */
  private String propertyValue;

  public EcashTransactionProperty()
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

  public String getProperty()
  {
    return this.property;
  }

  public void setProperty(String property)
  {
    this.property = property;
  }

  public String getPropertyValue()
  {
    return this.propertyValue;
  }

  public void setPropertyValue(String propertyValue)
  {
    this.propertyValue = propertyValue;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares the six fields in order and returns false at the first difference; a null cmp throws
   * NullPointerException.
   */
  public boolean isEqual(EcashTransactionProperty cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getEcashTerminalCd(), cmp.getEcashTerminalCd()))
      return false;
    if (!Utils.equals(this.getEcashTransactionId(), cmp.getEcashTransactionId()))
      return false;
    if (!Utils.equals(this.getProperty(), cmp.getProperty()))
      return false;
    if (!Utils.equals(this.getPropertyValue(), cmp.getPropertyValue()))
      return false;
    return true;
  }

  /**
   * Overwrites all six fields of to with those of from; the instance it is called on is not
   * touched.
   */
  public void copy(EcashTransactionProperty to, EcashTransactionProperty from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTerminalCd(from.getEcashTerminalCd());
    to.setEcashTransactionId(from.getEcashTransactionId());
    to.setProperty(from.getProperty());
    to.setPropertyValue(from.getPropertyValue());
  }

  /**
   * Five semicolon-joined parts: tenant, POS, terminal, transaction id, property name.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getEcashTerminalCd());
    key += ";" + this.getKeyMember(this.getEcashTransactionId());
    key += ";" + this.getKeyMember(this.getProperty());
    return key;
  }
}
