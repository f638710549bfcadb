/*
 * Holds one line of a drawer's cash count: the tenant, POS, drawer and count time, the unit of one
 * note or coin, how many were counted, the resulting amount and the employee's name. The key has
 * five parts, and the count time and unit value are among them, so each unit of each count gets
 * its own key. Count, amount and employee name lie outside the key.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * One line of a cash count of a drawer: the count of one note or coin unit and its value. Row of
 * table pos_cash_snapshots.
 */
public class PosCashSnapshot extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer drawerNo;

  /**
   * Part of the key. copy hands the same Date object to the target row, so both rows share it.
   */
  private Date snapshotTs;

  /**
   * A Double used as a key part; getKey hands it to getKeyMember as it is.
   */
  private Double cashNoteUnit;

  private Integer cashNoteAmount;

  /**
   * Stored as given; nothing in this class derives it from cashNoteUnit and cashNoteAmount.
   */
  private Double cashAmount;

  private String employeeNm;

  public PosCashSnapshot()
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

  public Date getSnapshotTs()
  {
    return this.snapshotTs;
  }

  public void setSnapshotTs(Date snapshotTs)
  {
    this.snapshotTs = snapshotTs;
  }

  public Double getCashNoteUnit()
  {
    return this.cashNoteUnit;
  }

  public void setCashNoteUnit(Double cashNoteUnit)
  {
    this.cashNoteUnit = cashNoteUnit;
  }

  public Integer getCashNoteAmount()
  {
    return this.cashNoteAmount;
  }

  public void setCashNoteAmount(Integer cashNoteAmount)
  {
    this.cashNoteAmount = cashNoteAmount;
  }

  public Double getCashAmount()
  {
    return this.cashAmount;
  }

  public void setCashAmount(Double cashAmount)
  {
    this.cashAmount = cashAmount;
  }

  public String getEmployeeNm()
  {
    return this.employeeNm;
  }

  public void setEmployeeNm(String employeeNm)
  {
    this.employeeNm = employeeNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all eight fields and returns false at the first difference, counts and employee name
   * included; a null cmp throws NullPointerException.
   */
  public boolean isEqual(PosCashSnapshot cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getDrawerNo(), cmp.getDrawerNo()))
      return false;
    if (!Utils.equals(this.getSnapshotTs(), cmp.getSnapshotTs()))
      return false;
    if (!Utils.equals(this.getCashNoteUnit(), cmp.getCashNoteUnit()))
      return false;
    if (!Utils.equals(this.getCashNoteAmount(), cmp.getCashNoteAmount()))
      return false;
    if (!Utils.equals(this.getCashAmount(), cmp.getCashAmount()))
      return false;
    if (!Utils.equals(this.getEmployeeNm(), cmp.getEmployeeNm()))
      return false;
    return true;
  }

  /**
   * Copies the eight fields from from onto to; the snapshot Date reference is shared, and this is
   * ignored.
   */
  public void copy(PosCashSnapshot to, PosCashSnapshot from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setDrawerNo(from.getDrawerNo());
    to.setSnapshotTs(from.getSnapshotTs());
    to.setCashNoteUnit(from.getCashNoteUnit());
    to.setCashNoteAmount(from.getCashNoteAmount());
    to.setCashAmount(from.getCashAmount());
    to.setEmployeeNm(from.getEmployeeNm());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getDrawerNo());
    // The count time and then the unit value follow the drawer, so the lines of one count differ
    // only in their last key part.
    key += ";" + this.getKeyMember(this.getSnapshotTs());
    key += ";" + this.getKeyMember(this.getCashNoteUnit());
    return key;
  }
}
