/*
 * Holds one item row of a department with comparison, copy and key helpers. The key is tenant,
 * company, department and itemCd; the other thirteen fields (name, unit, stock flag, tax, purchase
 * group, both revenue account fields, condition, the two contract fields and the three cc fields)
 * are data outside the key. The class only stores and compares values and derives no field from
 * another, so related values such as the revenue account code and number, or the contract flag and
 * its duration, only match if callers set them together.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * An item (product or service) of a department: unit, tax, stockability, revenue account and the
 * card condition it sells. Row of table items.
 */
public class Item extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  /**
   * Fourth and last key part; item codes only need to be unique within one department.
   */
  private String itemCd;

  private String itemNm;

  private String unitCd;

  /**
   * Boolean wrapper with three states; unboxing a null value throws NullPointerException.
   */
  private Boolean stockable;

  private String taxCd;

  private String itemPurchaseGroupCd;

  /**
   * Stored independently of itemRevenueAcctNo; setting one leaves the other unchanged.
   */
  private String itemRevenueAcctCd;

  private Integer itemRevenueAcctNo;

  private String conditionCd;

  /**
   * Nullable flag; customerContractDurationDays is kept separately and is neither cleared nor
   * checked when this changes.
   */
  private Boolean customerContract;

  /**
   * No range check here; null, zero or negative values are stored as given.
   */
  private Integer customerContractDurationDays;

  private String ccItemConditionCd;

  /**
   * The only Integer among the three cc fields; the setter takes any value, null included.
   */
  private Integer ccSalesPricelistId;

  private String ccSalesCreditCd;

  public Item()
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

  public String getItemCd()
  {
    return this.itemCd;
  }

  public void setItemCd(String itemCd)
  {
    this.itemCd = itemCd;
  }

  public String getItemNm()
  {
    return this.itemNm;
  }

  public void setItemNm(String itemNm)
  {
    this.itemNm = itemNm;
  }

  public String getUnitCd()
  {
    return this.unitCd;
  }

  public void setUnitCd(String unitCd)
  {
    this.unitCd = unitCd;
  }

  public Boolean getStockable()
  {
    return this.stockable;
  }

  public void setStockable(Boolean stockable)
  {
    this.stockable = stockable;
  }

  public String getTaxCd()
  {
    return this.taxCd;
  }

  public void setTaxCd(String taxCd)
  {
    this.taxCd = taxCd;
  }

  public String getItemPurchaseGroupCd()
  {
    return this.itemPurchaseGroupCd;
  }

  public void setItemPurchaseGroupCd(String itemPurchaseGroupCd)
  {
    this.itemPurchaseGroupCd = itemPurchaseGroupCd;
  }

  public String getItemRevenueAcctCd()
  {
    return this.itemRevenueAcctCd;
  }

  public void setItemRevenueAcctCd(String itemRevenueAcctCd)
  {
    this.itemRevenueAcctCd = itemRevenueAcctCd;
  }

  public Integer getItemRevenueAcctNo()
  {
    return this.itemRevenueAcctNo;
  }

  public void setItemRevenueAcctNo(Integer itemRevenueAcctNo)
  {
    this.itemRevenueAcctNo = itemRevenueAcctNo;
  }

  public String getConditionCd()
  {
    return this.conditionCd;
  }

  public void setConditionCd(String conditionCd)
  {
    this.conditionCd = conditionCd;
  }

  public Boolean getCustomerContract()
  {
    return this.customerContract;
  }

  public void setCustomerContract(Boolean customerContract)
  {
    this.customerContract = customerContract;
  }

  public Integer getCustomerContractDurationDays()
  {
    return this.customerContractDurationDays;
  }

  public void setCustomerContractDurationDays(Integer customerContractDurationDays)
  {
    this.customerContractDurationDays = customerContractDurationDays;
  }

  public String getCcItemConditionCd()
  {
    return this.ccItemConditionCd;
  }

  public void setCcItemConditionCd(String ccItemConditionCd)
  {
    this.ccItemConditionCd = ccItemConditionCd;
  }

  public Integer getCcSalesPricelistId()
  {
    return this.ccSalesPricelistId;
  }

  public void setCcSalesPricelistId(Integer ccSalesPricelistId)
  {
    this.ccSalesPricelistId = ccSalesPricelistId;
  }

  public String getCcSalesCreditCd()
  {
    return this.ccSalesCreditCd;
  }

  public void setCcSalesCreditCd(String ccSalesCreditCd)
  {
    this.ccSalesCreditCd = ccSalesCreditCd;
  }

  // UTILITY

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all seventeen fields in declaration order and returns false at the first difference,
   * so a change to any cc field or contract setting makes two rows unequal while their key stays
   * the same; a null cmp throws NullPointerException.
   */
  public boolean isEqual(Item cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), cmp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getItemCd(), cmp.getItemCd()))
      return false;
    if (!Utils.equals(this.getItemNm(), cmp.getItemNm()))
      return false;
    if (!Utils.equals(this.getUnitCd(), cmp.getUnitCd()))
      return false;
    if (!Utils.equals(this.getStockable(), cmp.getStockable()))
      return false;
    if (!Utils.equals(this.getTaxCd(), cmp.getTaxCd()))
      return false;
    if (!Utils.equals(this.getItemPurchaseGroupCd(), cmp.getItemPurchaseGroupCd()))
      return false;
    if (!Utils.equals(this.getItemRevenueAcctCd(), cmp.getItemRevenueAcctCd()))
      return false;
    if (!Utils.equals(this.getItemRevenueAcctNo(), cmp.getItemRevenueAcctNo()))
      return false;
    if (!Utils.equals(this.getConditionCd(), cmp.getConditionCd()))
      return false;
    if (!Utils.equals(this.getCustomerContract(), cmp.getCustomerContract()))
      return false;
    if (!Utils.equals(this.getCustomerContractDurationDays(), cmp.getCustomerContractDurationDays()))
      return false;
    if (!Utils.equals(this.getCcItemConditionCd(), cmp.getCcItemConditionCd()))
      return false;
    if (!Utils.equals(this.getCcSalesPricelistId(), cmp.getCcSalesPricelistId()))
      return false;
    if (!Utils.equals(this.getCcSalesCreditCd(), cmp.getCcSalesCreditCd()))
      return false;
    return true;
  }

  /**
   * Copies all seventeen fields from from into to, ignoring this; a field added to the class needs
   * a matching line here and in isEqual, or copy and comparison leave it out.
   */
  public void copy(Item to, Item from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setItemCd(from.getItemCd());
    to.setItemNm(from.getItemNm());
    to.setUnitCd(from.getUnitCd());
    to.setStockable(from.getStockable());
    to.setTaxCd(from.getTaxCd());
    to.setItemPurchaseGroupCd(from.getItemPurchaseGroupCd());
    to.setItemRevenueAcctCd(from.getItemRevenueAcctCd());
    to.setItemRevenueAcctNo(from.getItemRevenueAcctNo());
    to.setConditionCd(from.getConditionCd());
    to.setCustomerContract(from.getCustomerContract());
    to.setCustomerContractDurationDays(from.getCustomerContractDurationDays());
    to.setCcItemConditionCd(from.getCcItemConditionCd());
    to.setCcSalesPricelistId(from.getCcSalesPricelistId());
    to.setCcSalesCreditCd(from.getCcSalesCreditCd());
  }

  /**
   * Four semicolon-joined parts: tenant, company, department, item code; two rows that differ only
   * in taxCd, for example, produce the same key, yet isEqual returns false for them.
   */
  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getDepartmentNo());
    key += ";" + this.getKeyMember(this.getItemCd());
    return key;
  }
}
