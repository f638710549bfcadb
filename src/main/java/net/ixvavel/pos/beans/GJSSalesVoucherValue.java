/*
 * Carries one sales-voucher value definition, with its tenant, company and department numbers,
 * name, face value, rebate and availability window, between the SalesVoucherValue bean and a
 * serializable form that adds text copies of the two amounts. The static factory,
 * setSalesVoucherValueValues and toSalesVoucherValue copy the nine plain fields one to one and
 * skip both text fields. doubleToString and stringToDouble move both amounts between number and
 * text. Edited text reaches the bean only if stringToDouble runs before toSalesVoucherValue.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesVoucherValue;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

public class GJSSalesVoucherValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer salesVoucherValueId;
	private String salesVoucherValueNm;
	private Double salesVoucherValue;
	private Double salesVoucherValueRebate;
	private Date availableFrom;
	private Date availableTo;
	
	/**
	 * Text forms of the two amounts. Only doubleToString and their own setters fill them, and
	 * setSalesVoucherValueValues leaves them unchanged.
	 */
	private String salesVoucherValueDesc;
	private String salesVoucherValueRebateDesc;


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

	public Integer getSalesVoucherValueId() {
		return salesVoucherValueId;
	}
	public void setSalesVoucherValueId(Integer salesVoucherValueId) {
		this.salesVoucherValueId = salesVoucherValueId;
	}

	public String getSalesVoucherValueNm() {
		return salesVoucherValueNm;
	}
	public void setSalesVoucherValueNm(String salesVoucherValueNm) {
		this.salesVoucherValueNm = salesVoucherValueNm;
	}

	public Double getSalesVoucherValue() {
		return salesVoucherValue;
	}
	public void setSalesVoucherValue(Double salesVoucherValue) {
		this.salesVoucherValue = salesVoucherValue;
	}

	public String getSalesVoucherValueDesc() {
		return salesVoucherValueDesc;
	}
	/**
	 * Writes the face-value text field, not the number, despite the parameter name.
	 */
	public void setSalesVoucherValueDesc(String salesVoucherValue) {
		this.salesVoucherValueDesc = salesVoucherValue;
	}	

	public Double getSalesVoucherValueRebate() {
		return salesVoucherValueRebate;
	}
	public void setSalesVoucherValueRebate(Double salesVoucherValueRebate) {
		this.salesVoucherValueRebate = salesVoucherValueRebate;
	}

	public String getSalesVoucherValueRebateDesc() {
		return salesVoucherValueRebateDesc;
	}
	public void setSalesVoucherValueRebateDesc(String salesVoucherValueRebate) {
		this.salesVoucherValueRebateDesc = salesVoucherValueRebate;
	}	

	public Date getAvailableFrom() {
		return availableFrom;
	}
	public void setAvailableFrom(Date availableFrom) {
		this.availableFrom = availableFrom;
	}

	public Date getAvailableTo() {
		return availableTo;
	}
	public void setAvailableTo(Date availableTo) {
		this.availableTo = availableTo;
	}

	/**
	 * Joins tenant, company, department and value id with semicolons; for example 1, 2, 3 and 4
	 * give "1;2;3;4", and a null part appears as the text "null".
	 */
	public String getKey() {
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getCompanyNo();
		key += ";" + this.getDepartmentNo();
		key += ";" + this.getSalesVoucherValueId();
		return key;
	}

	/**
	 * Copies the nine plain fields into a fresh instance and leaves both text fields null until
	 * doubleToString runs. A null argument fails with a NullPointerException at the first getter
	 * call.
	 */
	public static GJSSalesVoucherValue toJsSalesVoucherValue(SalesVoucherValue pSalesVoucherValue) {
		GJSSalesVoucherValue lJsSalesVoucherValue = new GJSSalesVoucherValue();
		lJsSalesVoucherValue.setTenantNo(pSalesVoucherValue.getTenantNo());
		lJsSalesVoucherValue.setCompanyNo(pSalesVoucherValue.getCompanyNo());
		lJsSalesVoucherValue.setDepartmentNo(pSalesVoucherValue.getDepartmentNo());
		lJsSalesVoucherValue.setSalesVoucherValueId(pSalesVoucherValue.getSalesVoucherValueId());
		lJsSalesVoucherValue.setSalesVoucherValueNm(pSalesVoucherValue.getSalesVoucherValueNm());
		lJsSalesVoucherValue.setSalesVoucherValue(pSalesVoucherValue.getSalesVoucherValue());
		lJsSalesVoucherValue.setSalesVoucherValueRebate(pSalesVoucherValue.getSalesVoucherValueRebate());
		lJsSalesVoucherValue.setAvailableFrom(pSalesVoucherValue.getAvailableFrom());
		lJsSalesVoucherValue.setAvailableTo(pSalesVoucherValue.getAvailableTo());
		return lJsSalesVoucherValue;
	}

	public void setSalesVoucherValueValues(SalesVoucherValue pSalesVoucherValue) {
		this.setTenantNo(pSalesVoucherValue.getTenantNo());
		this.setCompanyNo(pSalesVoucherValue.getCompanyNo());
		this.setDepartmentNo(pSalesVoucherValue.getDepartmentNo());
		this.setSalesVoucherValueId(pSalesVoucherValue.getSalesVoucherValueId());
		this.setSalesVoucherValueNm(pSalesVoucherValue.getSalesVoucherValueNm());
		this.setSalesVoucherValue(pSalesVoucherValue.getSalesVoucherValue());
		this.setSalesVoucherValueRebate(pSalesVoucherValue.getSalesVoucherValueRebate());
		this.setAvailableFrom(pSalesVoucherValue.getAvailableFrom());
		this.setAvailableTo(pSalesVoucherValue.getAvailableTo());
	}
	
	public SalesVoucherValue toSalesVoucherValue() {
		SalesVoucherValue lSalesVoucherValue = new SalesVoucherValue();
		lSalesVoucherValue.setTenantNo(this.getTenantNo());
		lSalesVoucherValue.setCompanyNo(this.getCompanyNo());
		lSalesVoucherValue.setDepartmentNo(this.getDepartmentNo());
		lSalesVoucherValue.setSalesVoucherValueId(this.getSalesVoucherValueId());
		lSalesVoucherValue.setSalesVoucherValueNm(this.getSalesVoucherValueNm());
		lSalesVoucherValue.setSalesVoucherValue(this.getSalesVoucherValue());
		lSalesVoucherValue.setSalesVoucherValueRebate(this.getSalesVoucherValueRebate());
		lSalesVoucherValue.setAvailableFrom(this.getAvailableFrom());		
		lSalesVoucherValue.setAvailableTo(this.getAvailableTo());

		return lSalesVoucherValue;
	}
	
	/**
	 * Fills each text field from its own amount, passing "0,00" as the second argument in both
	 * calls.
	 */
	public void doubleToString() {
		this.setSalesVoucherValueDesc(DoubleUtils.defaultIfNull(this.getSalesVoucherValue(), "0,00"));
		this.setSalesVoucherValueRebateDesc(DoubleUtils.defaultIfNull(this.getSalesVoucherValueRebate(), "0,00"));
	}


	/**
	 * Parses the face value first, then the rebate. If the rebate text throws ParseException, the
	 * face value has already been replaced, so the two numbers come from different stages.
	 */
	public void stringToDouble() throws ParseException {
		this.setSalesVoucherValue(DoubleUtils.defaultIfNull(this.getSalesVoucherValueDesc(), 0.00));
		this.setSalesVoucherValueRebate(DoubleUtils.defaultIfNull(this.getSalesVoucherValueRebateDesc(), 0.00));
	}	
}
