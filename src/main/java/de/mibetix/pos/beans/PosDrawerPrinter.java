/*
 * Holds which printer a drawer uses for one printer type, as a TRow keyed by tenant number, POS
 * code, drawer number and printer type. The printer name is left out of getKey, so a row keeps its
 * key when the printer changes, while isEqual still reports the changed name. copy moves all five
 * fields between two rows.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * The printer of a drawer for one printer type (2 prints voucher cards). Row of table
 * pos_drawer_printers.
 */
public class PosDrawerPrinter extends TRow
{
  /**
   * Kept fixed so Java serialization accepts streams written earlier.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer drawerNo;

  /**
   * Key part together with the drawer, so each printer type of a drawer has its own key.
   */
  private Integer printerType;

  /**
   * Not part of the key; only isEqual and copy look at it.
   */
  private String printerNm;

  /**
   * Every field starts null until the setters fill it.
   */
  public PosDrawerPrinter()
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

  public Integer getPrinterType()
  {
    return this.printerType;
  }

  public void setPrinterType(Integer printerType)
  {
    this.printerType = printerType;
  }

  public String getPrinterNm()
  {
    return this.printerNm;
  }

  public void setPrinterNm(String printerNm)
  {
    this.printerNm = printerNm;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Checks all five fields, the name included, so two rows with the same key but different
   * printers are unequal; cmp must not be null.
   */
  public boolean isEqual(PosDrawerPrinter cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getDrawerNo(), cmp.getDrawerNo()))
      return false;
    if (!Utils.equals(this.getPrinterType(), cmp.getPrinterType()))
      return false;
    if (!Utils.equals(this.getPrinterNm(), cmp.getPrinterNm()))
      return false;
    return true;
  }

  /**
   * Ignores this and copies all five values from from into to, key fields included.
   */
  public void copy(PosDrawerPrinter to, PosDrawerPrinter from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setDrawerNo(from.getDrawerNo());
    to.setPrinterType(from.getPrinterType());
    to.setPrinterNm(from.getPrinterNm());
  }

  @Override
  public String getKey()
  {
    // Four key parts joined by three semicolons, for example tenant, POS code, drawer and printer
    // type in that order; printerNm never enters the key.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    key += ";" + this.getKeyMember(this.getDrawerNo());
    key += ";" + this.getKeyMember(this.getPrinterType());
    return key;
  }
}
