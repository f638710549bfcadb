package de.mibetix.pay.beans;

/**
 * A payment transaction of the pay service, asked for by tenant and POS.
 */
public class PayTransaction {

  /**
   * Integer, so an unset tenant stays null rather than 0.
   */
  private Integer tenantNo;
  private String posCd;

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

}
