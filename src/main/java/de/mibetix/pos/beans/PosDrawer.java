/*
 * Holds one cash drawer row of a POS: its number and name, its account code and two nullable
 * flags. The key is tenant, POS code and drawer number. Name, account code and flags can change
 * without changing the key, and isEqual compares all seven fields to catch such changes.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A cash drawer of a POS, with its account and its central and unselectable flags. Row of table
 * pos_drawers.
 */
public class PosDrawer extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer drawerNo;

  private String drawerNm;

  /**
   * Outside the key; a drawer keeps its key when its account code changes.
   */
  private String acctCd;

  /**
   * A nullable Boolean, like unselectable, so unboxing it to a primitive throws
   * NullPointerException while it is null.
   */
  private Boolean central;

  private Boolean unselectable;

  public PosDrawer()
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

  public Integer getDrawerNo()
  {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo)
  {
    this.drawerNo = drawerNo;
  }

  public String getDrawerNm()
  {
    return this.drawerNm;
  }

  public void setDrawerNm(String drawerNm)
  {
    this.drawerNm = drawerNm;
  }

  public String getAcctCd()
  {
    return this.acctCd;
  }

  public void setAcctCd(String acctCd)
  {
    this.acctCd = acctCd;
  }

  public Boolean getCentral()
  {
    return this.central;
  }

  public void setCentral(Boolean central)
  {
    this.central = central;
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
    return super.clone();
  }

  /**
   * Returns false at the first of the seven fields that differs by Utils.equals; cmp must not be
   * null.
   */
  public boolean isEqual(PosDrawer cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getDrawerNo(), cmp.getDrawerNo()))
      return false;
    if (!Utils.equals(this.getDrawerNm(), cmp.getDrawerNm()))
      return false;
    if (!Utils.equals(this.getAcctCd(), cmp.getAcctCd()))
      return false;
    if (!Utils.equals(this.getCentral(), cmp.getCentral()))
      return false;
    if (!Utils.equals(this.getUnselectable(), cmp.getUnselectable()))
      return false;
    return true;
  }

  /**
   * Overwrites every field of to with the value from from; this plays no part.
   */
  public void copy(PosDrawer to, PosDrawer from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setDrawerNo(from.getDrawerNo());
    to.setDrawerNm(from.getDrawerNm());
    to.setAcctCd(from.getAcctCd());
    to.setCentral(from.getCentral());
    to.setUnselectable(from.getUnselectable());
  }

  @Override
  public String getKey()
  {
    String key = "";
    // Three parts, tenant, POS code and drawer number, joined by two semicolons.
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getDrawerNo());
    return key;
  }
}
