/*
 * Holds one assignment of a card terminal to a drawer as a TRow, made of tenant number, POS code,
 * terminal code and drawer number. All four fields form the key that getKey builds, so rows that
 * differ in any one of them are different rows. isEqual checks the same four fields, and copy
 * moves them from one row to another.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Assigns a card terminal to a drawer. Row of table pos_drawer_ecash_terminals.
 */
public class PosDrawerEcashTerminal extends TRow
{
  /**
   * Kept fixed so Java serialization accepts streams written earlier; a stream with a different
   * stored value is rejected.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private String ecashTerminalCd;

  private Integer drawerNo;

  /**
   * Every field starts null; callers fill the row through the setters.
   */
  public PosDrawerEcashTerminal()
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

  public Integer getDrawerNo()
  {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo)
  {
    this.drawerNo = drawerNo;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Returns the inherited clone result unchanged; no field is copied here.
    return super.clone();
  }

  /**
   * Compares the fields in key order and returns false at the first one that differs; cmp must not
   * be null, because its getters are called without a check.
   */
  public boolean isEqual(PosDrawerEcashTerminal cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getEcashTerminalCd(), cmp.getEcashTerminalCd()))
      return false;
    if (!Utils.equals(this.getDrawerNo(), cmp.getDrawerNo()))
      return false;
    return true;
  }

  /**
   * Uses only its two arguments and ignores this; afterwards to holds the same four values as
   * from.
   */
  public void copy(PosDrawerEcashTerminal to, PosDrawerEcashTerminal from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTerminalCd(from.getEcashTerminalCd());
    to.setDrawerNo(from.getDrawerNo());
  }

  @Override
  public String getKey()
  {
    // Starts empty so the tenant part gets no leading separator; the result is four parts joined
    // by three semicolons, each part as getKeyMember renders it.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getEcashTerminalCd());
    key += ";" + this.getKeyMember(this.getDrawerNo());
    return key;
  }
}
