/*
 * Serializable holder of an employee and the profession charged. Only professionNo has a getter,
 * so the employee number and both names can be set but not read through this class.
 */
package de.mibetix.pos.db.beans;

import java.io.Serializable;

/**
 * An employee who worked on a sales position, with the profession that was charged.
 */
public class OperatingEmployee implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer employeeNo;
  private String employeeNm;
  private Integer professionNo;
  private String professionNm;

  public void setEmployeeNo(Integer employeeNo) {
    this.employeeNo = employeeNo;
  }

  public void setEmployeeNm(String employeeNm) {
    this.employeeNm = employeeNm;
  }

  public Integer getProfessionNo() {
    return professionNo;
  }

  public void setProfessionNo(Integer professionNo) {
    this.professionNo = professionNo;
  }

  public void setProfessionNm(String professionNm) {
    this.professionNm = professionNm;
  }
}
