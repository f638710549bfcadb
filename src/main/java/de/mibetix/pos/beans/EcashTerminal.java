/*
 * Holds one card terminal row as plain fields behind getters and setters, and adds the row helpers
 * used with TRow: a field-by-field comparison, a copy between two instances and a key string. The
 * key is built from tenantNo, posCd and ecashTerminalCd only, so the name and terminalCd can
 * change without changing the row's key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A card payment terminal of a POS; terminalCd is the terminal's own id at the pay service. Row of
 * table ecash_terminals.
 */
public class EcashTerminal extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private String ecashTerminalCd;

  private String ecashTerminalNm;

  /**
   * Not part of getKey; two rows that differ only here share a key but fail isEqual.
   */
  private String terminalCd;

  public EcashTerminal()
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

  public String getEcashTerminalNm()
  {
    return this.ecashTerminalNm;
  }

  public void setEcashTerminalNm(String ecashTerminalNm)
  {
    this.ecashTerminalNm = ecashTerminalNm;
  }

  public String getTerminalCd()
  {
    return this.terminalCd;
  }

  public void setTerminalCd(String terminalCd)
  {
    this.terminalCd = terminalCd;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all five fields in declaration order and stops at the first mismatch; a null cmp
   * throws NullPointerException on its first getter call.
   */
  public boolean isEqual(EcashTerminal cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getEcashTerminalCd(), cmp.getEcashTerminalCd()))
      return false;
    if (!Utils.equals(this.getEcashTerminalNm(), cmp.getEcashTerminalNm()))
      return false;
    if (!Utils.equals(this.getTerminalCd(), cmp.getTerminalCd()))
      return false;
    return true;
  }

  /**
   * Uses neither this nor its state: it overwrites every field of to with the value from from, so
   * calling it on any instance gives the same result; passing one object as both leaves it
   * unchanged.
   */
  public void copy(EcashTerminal to, EcashTerminal from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTerminalCd(from.getEcashTerminalCd());
    to.setEcashTerminalNm(from.getEcashTerminalNm());
    to.setTerminalCd(from.getTerminalCd());
  }

  /**
   * Joins the getKeyMember results for the three key fields with semicolons, in the order tenant,
   * POS, terminal; reordering these lines changes every key this class produces.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getEcashTerminalCd());
    return key;
  }
}
