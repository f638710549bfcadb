package de.mibetix.pos.db.beans;

import java.io.Serializable;

import net.rl.obj.json.transaction.IResponder;

/**
 * The point of sale a request acts for: tenant, company, department, business unit and POS code.
 */
public class PosContext implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private String posCd;

  /**
   * The context of this server, from the settings tenant-no, company-no, department-no,
   * businessunit-no (0 where a number is not set) and pos-cd.
   */
  public static PosContext getInstance(IResponder response) {
    PosContext posContext = new PosContext();
    posContext.setTenantNo(response.getIntProperty("tenant-no", 0));
    posContext.setCompanyNo(response.getIntProperty("company-no", 0));
    posContext.setDepartmentNo(response.getIntProperty("department-no", 0));
    posContext.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
    posContext.setPosCd(response.getProperty("pos-cd"));
    return posContext;
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }
}
