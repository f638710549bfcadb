/*
 * Holds one contact-master row with getters, setters and the TRow utilities. Its key has three
 * parts, tenantNo, contactNo and masterCd, so the same contactNo can occur in several rows with
 * different master codes. mainUpdateCnt, deleted and updateCnt are payload: isEqual compares them
 * and copy carries them over.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Links a local contact to its master code on the planet, with the update counts of both sides. Row
 * of table contact_master.
 */
public class ContactMaster extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer contactNo;

  private String masterCd;

  /**
   * Stored beside updateCnt as an independent Long. This class never relates the two to each
   * other; it only compares each with the same field of another row.
   */
  private Long mainUpdateCnt;

  /**
   * Boolean object, so it can be null as well as true or false; getKey ignores it.
   */
  private Boolean deleted;

  private Long updateCnt;

  public ContactMaster()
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

  public Long getMainUpdateCnt()
  {
    return this.mainUpdateCnt;
  }

  public void setMainUpdateCnt(Long mainUpdateCnt)
  {
    this.mainUpdateCnt = mainUpdateCnt;
  }

  public Boolean getDeleted()
  {
    return this.deleted;
  }

  public void setDeleted(Boolean deleted)
  {
    this.deleted = deleted;
  }

  public Long getUpdateCnt()
  {
    return this.updateCnt;
  }

  public void setUpdateCnt(Long updateCnt)
  {
    this.updateCnt = updateCnt;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Six checks in declaration order, false at the first mismatch. cmp must be non-null.
   */
  public boolean isEqual(ContactMaster cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getContactNo(), cmp.getContactNo()))
      return false;
    if (!Utils.equals(this.getMasterCd(), cmp.getMasterCd()))
      return false;
    if (!Utils.equals(this.getMainUpdateCnt(), cmp.getMainUpdateCnt()))
      return false;
    if (!Utils.equals(this.getDeleted(), cmp.getDeleted()))
      return false;
    if (!Utils.equals(this.getUpdateCnt(), cmp.getUpdateCnt()))
      return false;
    return true;
  }

  /**
   * Ignores this and copies all six fields from from into to, all three key parts included.
   */
  public void copy(ContactMaster to, ContactMaster from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setContactNo(from.getContactNo());
    to.setMasterCd(from.getMasterCd());
    to.setMainUpdateCnt(from.getMainUpdateCnt());
    to.setDeleted(from.getDeleted());
    to.setUpdateCnt(from.getUpdateCnt());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getContactNo());
    key += ";" + this.getKeyMember(this.getMasterCd());
    // For members rendered as 1, 20 and X the key is 1;20;X.
    return key;
  }
}
