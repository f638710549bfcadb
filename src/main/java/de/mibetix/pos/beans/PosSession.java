/*
 * Holds one drawer session as a TRow: tenant number, POS code, drawer number, session id, and
 * start and end times. The first four fields form the key, the same four values a PosPayment
 * carries to name its session. isEqual and copy cover all six fields.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * A session of a drawer from its opening to its closing. Row of table pos_sessions.
 */
public class PosSession extends TRow
{
  /**
   * Kept fixed so Java serialization accepts streams written earlier.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer drawerNo;

  /**
   * Last key part; it separates the sessions of one drawer.
   */
  private Integer posSessionId;

  /**
   * The start and end times are mutable Date objects held by reference, so copy makes two rows
   * share the same instances.
   */
  private Date sessionStartTs;

  /**
   * Nullable like every field; nothing here checks that it falls after the start time.
   */
  private Date sessionEndTs;

  /**
   * Every field starts null until the setters fill it.
   */
  public PosSession()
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

  public Integer getPosSessionId()
  {
    return this.posSessionId;
  }

  public void setPosSessionId(Integer posSessionId)
  {
    this.posSessionId = posSessionId;
  }

  public Date getSessionStartTs()
  {
    return this.sessionStartTs;
  }

  public void setSessionStartTs(Date sessionStartTs)
  {
    this.sessionStartTs = sessionStartTs;
  }

  public Date getSessionEndTs()
  {
    return this.sessionEndTs;
  }

  public void setSessionEndTs(Date sessionEndTs)
  {
    this.sessionEndTs = sessionEndTs;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all six fields, so the same session with a newly set end time is unequal to its
   * earlier state; cmp must not be null.
   */
  public boolean isEqual(PosSession cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getDrawerNo(), cmp.getDrawerNo()))
      return false;
    if (!Utils.equals(this.getPosSessionId(), cmp.getPosSessionId()))
      return false;
    if (!Utils.equals(this.getSessionStartTs(), cmp.getSessionStartTs()))
      return false;
    if (!Utils.equals(this.getSessionEndTs(), cmp.getSessionEndTs()))
      return false;
    return true;
  }

  /**
   * Ignores this and copies all six values from from into to, key included.
   */
  public void copy(PosSession to, PosSession from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setDrawerNo(from.getDrawerNo());
    to.setPosSessionId(from.getPosSessionId());
    to.setSessionStartTs(from.getSessionStartTs());
    to.setSessionEndTs(from.getSessionEndTs());
  }

  @Override
  public String getKey()
  {
    // Four parts joined by three semicolons, tenant, POS code, drawer and session id, each
    // rendered by getKeyMember; the times never enter the key.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getDrawerNo());
    key += ";" + this.getKeyMember(this.getPosSessionId());
    return key;
  }
}
