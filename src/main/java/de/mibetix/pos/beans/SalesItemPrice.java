/*
 * Holds one sales_item_prices row as eleven nullable fields: a six-part key (tenant, company,
 * department, price list, item code, item profession) plus net and gross price, special-price flag
 * and two commission values. Because the item profession is part of the key, one item in one price
 * list can carry a separate price row for each item profession. Comparison and copying cover every
 * field, while the key ignores all price and commission values.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * The price of an item in a price list for one item profession (price level), with its commission.
 * Row of table sales_item_prices.
 */
public class SalesItemPrice extends TRow
{
  /**
   * Fixed at 1; Java serialization compares it when reading, so change it only with an
   * incompatible field change.
   */
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer salesPricelistId;

  private String itemCd;

  /**
   * Last key part; it separates price rows that agree on tenant, company, department, price list
   * and item code.
   */
  private Integer itemProfessionNo;

  /**
   * Net and gross price are set independently; nothing in this class derives one from the other or
   * checks that they agree.
   */
  private Double itemNetPrice;

  private Double itemGrossPrice;

  private Boolean specialPrice;

  private Double commissionOnSales;

  private Double commissionPrice;

  public SalesItemPrice()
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

  public Integer getSalesPricelistId()
  {
    return this.salesPricelistId;
  }

  public void setSalesPricelistId(Integer salesPricelistId)
  {
    this.salesPricelistId = salesPricelistId;
  }

  public String getItemCd()
  {
    return this.itemCd;
  }

  public void setItemCd(String itemCd)
  {
    this.itemCd = itemCd;
  }

  public Integer getItemProfessionNo()
  {
    return this.itemProfessionNo;
  }

  public void setItemProfessionNo(Integer itemProfessionNo)
  {
    this.itemProfessionNo = itemProfessionNo;
  }

  public Double getItemNetPrice()
  {
    return this.itemNetPrice;
  }

  public void setItemNetPrice(Double itemNetPrice)
  {
    this.itemNetPrice = itemNetPrice;
  }

  public Double getItemGrossPrice()
  {
    return this.itemGrossPrice;
  }

  public void setItemGrossPrice(Double itemGrossPrice)
  {
    this.itemGrossPrice = itemGrossPrice;
  }

  public Boolean getSpecialPrice()
  {
    return this.specialPrice;
  }

  public void setSpecialPrice(Boolean specialPrice)
  {
    this.specialPrice = specialPrice;
  }

  public Double getCommissionOnSales()
  {
    return this.commissionOnSales;
  }

  public void setCommissionOnSales(Double commissionOnSales)
  {
    this.commissionOnSales = commissionOnSales;
  }

  public Double getCommissionPrice()
  {
    return this.commissionPrice;
  }

  public void setCommissionPrice(Double commissionPrice)
  {
    this.commissionPrice = commissionPrice;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Checks all eleven fields in declaration order, the six key fields first, and stops at the
   * first mismatch. A null cmp throws NullPointerException.
   */
  public boolean isEqual(SalesItemPrice cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getSalesPricelistId(), cmp.getSalesPricelistId()))
      return false;
    if (!Utils.equals(this.getItemCd(), cmp.getItemCd()))
      return false;
    if (!Utils.equals(this.getItemProfessionNo(), cmp.getItemProfessionNo()))
      return false;
    if (!Utils.equals(this.getItemNetPrice(), cmp.getItemNetPrice()))
      return false;
    if (!Utils.equals(this.getItemGrossPrice(), cmp.getItemGrossPrice()))
      return false;
    if (!Utils.equals(this.getSpecialPrice(), cmp.getSpecialPrice()))
      return false;
    if (!Utils.equals(this.getCommissionOnSales(), cmp.getCommissionOnSales()))
      return false;
    if (!Utils.equals(this.getCommissionPrice(), cmp.getCommissionPrice()))
      return false;
    return true;
  }

  /**
   * Copies all eleven fields from from into to; this is not used, so the call works on any
   * instance.
   */
  public void copy(SalesItemPrice to, SalesItemPrice from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setSalesPricelistId(from.getSalesPricelistId());
    to.setItemCd(from.getItemCd());
    to.setItemProfessionNo(from.getItemProfessionNo());
    to.setItemNetPrice(from.getItemNetPrice());
    to.setItemGrossPrice(from.getItemGrossPrice());
    to.setSpecialPrice(from.getSpecialPrice());
    to.setCommissionOnSales(from.getCommissionOnSales());
    to.setCommissionPrice(from.getCommissionPrice());
  }

  @Override
  public String getKey()
  {
    // Joins the six key members with ";" in the order tenant, company, department, price list,
    // item code, item profession, e.g. A;B;C;D;E;F with each part from getKeyMember. Prices are
    // left out, so changing a price keeps the key.
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getSalesPricelistId());
    key += ";" + this.getKeyMember(this.getItemCd());
    key += ";" + this.getKeyMember(this.getItemProfessionNo());
    return key;
  }
}
