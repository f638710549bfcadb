/*
 * Holds one customer contract row as the planet stores it for a satellite POS, tying a numbered,
 * named contract to a contact and a customer within a company. The key has six parts: tenant, POS
 * code, contact, company, customer and contract number. The contract name and update count are
 * left out, so they can change under the same key. isEqual compares all eight fields, and copy
 * transfers all eight.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * On the planet: a customer contract as a satellite POS sent it. Row of table
 * planet_customer_contracts.
 */
public class PlanetCustomerContract extends TRow
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer contactNo;

  private Integer companyNo;

  private Integer customerNo;

  /**
   * Numbers the contract; together with contact, company and customer it completes the key.
   */
  private Integer customerContractNo;

  private String customerContractNm;

  /**
   * Not part of the key; kept as given and never incremented here.
   */
  private Long updateCnt;

  public PlanetCustomerContract()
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

  public Integer getCompanyNo()
  {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public Integer getCustomerNo()
  {
    return this.customerNo;
  }

  public void setCustomerNo(Integer customerNo)
  {
    this.customerNo = customerNo;
  }

  public Integer getCustomerContractNo()
  {
    return this.customerContractNo;
  }

  public void setCustomerContractNo(Integer customerContractNo)
  {
    this.customerContractNo = customerContractNo;
  }

  public String getCustomerContractNm()
  {
    return this.customerContractNm;
  }

  public void setCustomerContractNm(String customerContractNm)
  {
    this.customerContractNm = customerContractNm;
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
   * Stops at the first of the eight fields that differs by Utils.equals, so a new name or update
   * count alone makes it false; a null cmp throws NullPointerException on the first getter call.
   */
  public boolean isEqual(PlanetCustomerContract cmp)
  {
    if (!Utils.equals(this.getTenantNo(), cmp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), cmp.getPosCd()))
      return false;
    if (!Utils.equals(this.getContactNo(), cmp.getContactNo()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), cmp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getCustomerNo(), cmp.getCustomerNo()))
      return false;
    if (!Utils.equals(this.getCustomerContractNo(), cmp.getCustomerContractNo()))
      return false;
    if (!Utils.equals(this.getCustomerContractNm(), cmp.getCustomerContractNm()))
      return false;
    if (!Utils.equals(this.getUpdateCnt(), cmp.getUpdateCnt()))
      return false;
    return true;
  }

  /**
   * Writes every field of from onto to, replacing whatever to held; the receiving this is ignored.
   */
  public void copy(PlanetCustomerContract to, PlanetCustomerContract from)
  {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setContactNo(from.getContactNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setCustomerNo(from.getCustomerNo());
    to.setCustomerContractNo(from.getCustomerContractNo());
    to.setCustomerContractNm(from.getCustomerContractNm());
    to.setUpdateCnt(from.getUpdateCnt());
  }

  @Override
  public String getKey()
  {
    String key = "";
    key += this.getKeyMember(this.getTenantNo());
    key += ";" + this.getKeyMember(this.getPosCd());
    // Contact comes before company here, whereas the customer role key puts company first; code
    // that builds or splits these keys by hand must follow each class's own order.
    key += ";" + this.getKeyMember(this.getContactNo());
    key += ";" + this.getKeyMember(this.getCompanyNo());
    key += ";" + this.getKeyMember(this.getCustomerNo());
    key += ";" + this.getKeyMember(this.getCustomerContractNo());
    return key;
  }
}
