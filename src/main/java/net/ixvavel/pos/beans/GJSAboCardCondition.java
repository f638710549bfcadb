/*
 * Holds one abo card condition in a serializable form next to the AboCardCondition bean, copying
 * the eight shared fields in both directions. The rate exists twice, as the number rebatePercent
 * and as the text rebatePercentDesc. The copy methods move only the number, while doubleToString
 * derives the text from it and stringToDouble derives the number from the text. getKey builds a
 * string identifier from tenant and condition code.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.AboCardCondition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSAboCardCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String aboCardConditionCd;

	private String expiry;
	private Boolean allProducts;
	private Boolean allServices;
	private String periodTime;
	private Double rebatePercent;
	private Integer maxAmount;

	/**
	 * Changed only through its setter, which doubleToString also uses; no copy method reads or
	 * writes it.
	 */
	private String rebatePercentDesc;
	
	
	public Integer getTenantNo() {
		return this.tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public String getAboCardConditionCd() {
		return this.aboCardConditionCd;
	}
	public void setAboCardConditionCd(String aboCardConditionCd) {
		this.aboCardConditionCd = aboCardConditionCd;
	}
	public String getExpiry() {
		return this.expiry;
	}
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}
	public Boolean getAllProducts() {
		return this.allProducts;
	}
	public void setAllProducts(Boolean allProducts) {
		this.allProducts = allProducts;
	}
	public Boolean getAllServices() {
		return this.allServices;
	}
	public void setAllServices(Boolean allServices) {
		this.allServices = allServices;
	}
	public String getPeriodTime() {
		return this.periodTime;
	}
	public void setPeriodTime(String periodTime) {
		this.periodTime = periodTime;
	}
	public Double getRebatePercent() {
		return this.rebatePercent;
	}
	public void setRebatePercent(Double rebatePercent) {
		this.rebatePercent = rebatePercent;
	}
	public String getRebatePercentDesc() {
		return this.rebatePercentDesc;
	}
	public void setRebatePercentDesc(String rebatePercent) {
		this.rebatePercentDesc = rebatePercent;
	}
	public Integer getMaxAmount() {
		return this.maxAmount;
	}
	public void setMaxAmount(Integer maxAmount) {
		this.maxAmount = maxAmount;
	}

	
	/**
	 * Concatenation prints a null part as null, so tenant 3 with code A gives 3;A, and a missing
	 * tenant gives null;A.
	 */
	public String getKey() {
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getAboCardConditionCd();
		return key;
	}
		
	
	/**
	 * The text rate of the new instance stays null until doubleToString runs; a null argument
	 * throws NullPointerException at the first getter.
	 */
	public static GJSAboCardCondition toJsAboCardCondition(AboCardCondition aboCardCondition) {
		GJSAboCardCondition jsAboCardCondition = new GJSAboCardCondition();
		jsAboCardCondition.setTenantNo(aboCardCondition.getTenantNo());
		jsAboCardCondition.setAboCardConditionCd(aboCardCondition.getAboCardConditionCd());
		jsAboCardCondition.setExpiry(aboCardCondition.getExpiry());
		jsAboCardCondition.setAllProducts(aboCardCondition.getAllProducts());
		jsAboCardCondition.setAllServices(aboCardCondition.getAllServices());
		jsAboCardCondition.setPeriodTime(aboCardCondition.getPeriodTime());
		jsAboCardCondition.setRebatePercent(aboCardCondition.getRebatePercent());
		jsAboCardCondition.setMaxAmount(aboCardCondition.getMaxAmount());
		return jsAboCardCondition;
	}

	/**
	 * Overwrites the shared fields in place but keeps rebatePercentDesc, so the text may show an
	 * older rate until doubleToString runs again.
	 */
	public void setAboCardConditionValues(AboCardCondition aboCardCondition) {
		this.setTenantNo(aboCardCondition.getTenantNo());
		this.setAboCardConditionCd(aboCardCondition.getAboCardConditionCd());
		this.setExpiry(aboCardCondition.getExpiry());
		this.setAllProducts(aboCardCondition.getAllProducts());
		this.setAllServices(aboCardCondition.getAllServices());
		this.setPeriodTime(aboCardCondition.getPeriodTime());
		this.setRebatePercent(aboCardCondition.getRebatePercent());
		this.setMaxAmount(aboCardCondition.getMaxAmount());
	}
	
	/**
	 * A rate held only as text reaches the new bean only after stringToDouble has updated
	 * rebatePercent.
	 */
	public AboCardCondition toAboCardCondition() {
		AboCardCondition aboCardCondition = new AboCardCondition();
		aboCardCondition.setTenantNo(this.getTenantNo());
		aboCardCondition.setAboCardConditionCd(this.getAboCardConditionCd());
		aboCardCondition.setExpiry(this.getExpiry());
		aboCardCondition.setAllProducts(this.getAllProducts());
		aboCardCondition.setAllServices(this.getAllServices());
		aboCardCondition.setPeriodTime(this.getPeriodTime());
		aboCardCondition.setRebatePercent(this.getRebatePercent());
		aboCardCondition.setMaxAmount(this.getMaxAmount());
		return aboCardCondition;
	}



	/**
	 * Stores what DoubleUtils.defaultIfNull returns for the rate, with "0,00" passed as the
	 * fallback text.
	 */
	public void doubleToString() {
		this.setRebatePercentDesc(DoubleUtils.defaultIfNull(this.getRebatePercent(), "0,00"));
	}

	/**
	 * Uses 0.0 as the fallback; if the conversion throws ParseException, rebatePercent keeps its
	 * old value and the exception reaches the caller.
	 */
	public void stringToDouble() throws ParseException {
		this.setRebatePercent(DoubleUtils.defaultIfNull(this.getRebatePercentDesc(), 0.0));
	}

}
