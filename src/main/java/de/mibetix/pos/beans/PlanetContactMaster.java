/*
 * Holds the contact master record the planet keeps for one contact of one satellite POS, together
 * with two update counters. The key is tenant, POS code, contact number and master code. Both
 * counters lie outside it, so a row whose counters move keeps its key while isEqual sees the
 * change. The class only stores the counters and never compares or increments them itself.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * On the planet: the contact master as a satellite POS last stored it, with the update count of its
 * main customer role. Row of table planet_contact_master.
 */
public class PlanetContactMaster extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer contactNo;

  private String masterCd;

  /**
   * Update count of the master row itself, distinct from the main customer role count below; both
   * may be null.
   */
  private Long updateCnt;

  private Long mainCustomerRoleUpdateCnt;

  public PlanetContactMaster()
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

  public Integer getContactNo()
  {
    return this.contactNo;
  }

  public void setContactNo(Integer contactNo)
  {
    this.contactNo = contactNo;
  }

  public String getMasterCd()
  {
    return this.masterCd;
  }

  public void setMasterCd(String masterCd)
  {
    this.masterCd = masterCd;
  }

  public Long getUpdateCnt()
  {
    return this.updateCnt;
  }

  public void setUpdateCnt(Long updateCnt)
  {
    this.updateCnt = updateCnt;
  }

  public Long getMainCustomerRoleUpdateCnt()
  {
    return this.mainCustomerRoleUpdateCnt;
  }

  public void setMainCustomerRoleUpdateCnt(Long mainCustomerRoleUpdateCnt)
  {
    this.mainCustomerRoleUpdateCnt = mainCustomerRoleUpdateCnt;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares tenant, POS code, contact, master code and both counters in that order, returning
   * false at the first difference; a null cmp throws NullPointerException.
   */
  public boolean isEqual(PlanetContactMaster cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getContactNo(), cmp.getContactNo()))
      return false;
    if (!Utils.equals(this.getMasterCd(), cmp.getMasterCd()))
      return false;
    if (!Utils.equals(this.getUpdateCnt(), cmp.getUpdateCnt()))
      return false;
    if (!Utils.equals(this.getMainCustomerRoleUpdateCnt(), cmp.getMainCustomerRoleUpdateCnt()))
      return false;
    return true;
  }

  /**
   * Sets all six fields of to from from, counters included; this is not involved.
   */
  public void copy(PlanetContactMaster to, PlanetContactMaster from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setContactNo(from.getContactNo());
    to.setMasterCd(from.getMasterCd());
    to.setUpdateCnt(from.getUpdateCnt());
    to.setMainCustomerRoleUpdateCnt(from.getMainCustomerRoleUpdateCnt());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    // The POS code follows the tenant, so rows from different satellites get different keys even
    // for the same contact number.
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getContactNo());
    key += ";" + this.getKeyMember(this.getMasterCd());
    return key;
  }
}
