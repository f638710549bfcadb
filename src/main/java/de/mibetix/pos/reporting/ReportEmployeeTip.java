/*
 * Serializable value holder for one tip share; callers fill it through setters and read it through
 * getters, with no checks or derived values, so each field stays null until it is set.
 */
package de.mibetix.pos.reporting;

import java.io.Serializable;

/**
 * One employee's share of a payment's tip, read from pos_sales_tip_positions: the position type
 * (1 in, otherwise out), the employee and the value.
 */
public class ReportEmployeeTip implements Serializable {

	/**
	 * Fixed serialization version; changing it stops this class from reading instances serialized
	 * before the change.
	 */
	private static final long serialVersionUID = 1L;

	private Integer posTipId;
	private Integer posSalesTipPositionType;
	private Integer employeeNo;
	private String employeeNm;
	/**
	 * Boxed type, so an absent value stays null instead of defaulting to zero.
	 */
	private Double tipValue;

	public void setPosTipId(Integer posTipId) {
		this.posTipId = posTipId;
	}

	public Integer getPosSalesTipPositionType() {
		return posSalesTipPositionType;
	}

	public void setPosSalesTipPositionType(Integer posSalesTipPositionType) {
		this.posSalesTipPositionType = posSalesTipPositionType;
	}

	public Integer getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public String getEmployeeNm() {
		return employeeNm;
	}

	public void setEmployeeNm(String employeeNm) {
		this.employeeNm = employeeNm;
	}

	public Double getTipValue() {
		return tipValue;
	}

	public void setTipValue(Double tipValue) {
		this.tipValue = tipValue;
	}
}
