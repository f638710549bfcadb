/*
 * Holds one sales_item_professions row as five nullable fields. Tenant, company, department and
 * employee profession number form the key, and the item profession number is the only value
 * outside it. Each key therefore maps to at most one item profession; the field name matches the
 * itemProfessionNo key part of SalesItemPrice and SalesPackageItemPrice.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Maps an employee profession to the item profession (price level) that prices its work. Row of
 * table sales_item_professions.
 */
public class SalesItemProfession extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer professionNo;

  /**
   * Only non-key field; setting it changes what the row maps to but leaves getKey unchanged.
   */
  private Integer itemProfessionNo;

  public SalesItemProfession()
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

  public Integer getCompanyNo()
  {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo()
  {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

  public Integer getProfessionNo()
  {
    return this.professionNo;
  }

  public void setProfessionNo(Integer professionNo)
  {
    this.professionNo = professionNo;
  }

  public Integer getItemProfessionNo()
  {
    return this.itemProfessionNo;
  }

  public void setItemProfessionNo(Integer itemProfessionNo)
  {
    this.itemProfessionNo = itemProfessionNo;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all five fields in order, key fields first, returning false at the first mismatch; a
   * null cmp throws NullPointerException.
   */
  public boolean isEqual(SalesItemProfession cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getProfessionNo(), cmp.getProfessionNo()))
      return false;
    if (!Utils.equals(this.getItemProfessionNo(), cmp.getItemProfessionNo()))
      return false;
    return true;
  }

  /**
   * Copies all five fields from from into to without reading this.
   */
  public void copy(SalesItemProfession to, SalesItemProfession from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setProfessionNo(from.getProfessionNo());
    to.setItemProfessionNo(from.getItemProfessionNo());
  }

  @Override
  public String getKey()
  {
    // Four parts joined by ";" in the order tenant, company, department, profession, e.g. A;B;C;D
    // from getKeyMember; itemProfessionNo is not included.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getProfessionNo());
    return key;
  }
}
