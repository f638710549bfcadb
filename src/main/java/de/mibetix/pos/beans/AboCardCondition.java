/*
 * Holds one row of rebate conditions for a tenant: expiry, scope flags, a period, a percentage and
 * a maximum amount, all as nullable boxed or String values. getKey identifies the row by tenant
 * number and condition code only. isEqual compares all eight fields, and copy transfers all eight
 * between two instances.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class AboCardCondition extends TRow {


	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String aboCardConditionCd;
	private String expiry;
	private Boolean allProducts;
	private Boolean allServices;
	private String periodTime;
	private Double rebatePercent;
	private Integer maxAmount;
	
	public AboCardCondition() {
	}

	public Integer getTenantNo() {
		return tenantNo;
	}




	/**
	 * @param tenantNo the tenantNo to set
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}




	/**
	 * @return the aboCardConditionCd
	 */
	public String getAboCardConditionCd() {
		return aboCardConditionCd;
	}




	/**
	 * @param aboCardConditionCd the aboCardConditionCd to set
	 */
	public void setAboCardConditionCd(String aboCardConditionCd) {
		this.aboCardConditionCd = aboCardConditionCd;
	}




	/**
	 * @return the expiry
	 */
	public String getExpiry() {
		return expiry;
	}




	/**
	 * @param expiry the expiry to set
	 */
	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}




	/**
	 * @return the allProducts
	 */
	public Boolean getAllProducts() {
		return allProducts;
	}




	/**
	 * @param allProducts the allProducts to set
	 */
	public void setAllProducts(Boolean allProducts) {
		this.allProducts = allProducts;
	}




	/**
	 * @return the allServices
	 */
	public Boolean getAllServices() {
		return allServices;
	}




	/**
	 * @param allServices the allServices to set
	 */
	public void setAllServices(Boolean allServices) {
		this.allServices = allServices;
	}




	/**
	 * @return the periodTime
	 */
	public String getPeriodTime() {
		return periodTime;
	}




	/**
	 * @param periodTime the periodTime to set
	 */
	public void setPeriodTime(String periodTime) {
		this.periodTime = periodTime;
	}




	/**
	 * @return the rebatePercent
	 */
	public Double getRebatePercent() {
		return rebatePercent;
	}




	/**
	 * @param rebatePercent the rebatePercent to set
	 */
	public void setRebatePercent(Double rebatePercent) {
		this.rebatePercent = rebatePercent;
	}

	
	/**
	 * @return the maxAmount
	 */
	public Integer getMaxAmount() {
		return maxAmount;
	}




	/**
	 * @param maxAmount the maxAmount to set
	 */
	public void setMaxAmount(Integer maxAmount) {
		this.maxAmount = maxAmount;
	}




	/**
	 * Returns whatever TRow's clone produces; no field is handled here.
	 */
	public Object clone() throws CloneNotSupportedException {		
		return super.clone();
	}

	


	/**
	 * Checks the eight fields in declaration order and returns false at the first pair
	 * Utils.equals rejects; it returns true only when all eight match. compareTo must not be null,
	 * because its getters are called directly.
	 */
	public boolean isEqual(AboCardCondition compareTo) {
		if( !Utils.equals(getTenantNo(), compareTo.getTenantNo()))
			return false;
		if( !Utils.equals(getAboCardConditionCd(), compareTo.getAboCardConditionCd()))
			return false;
		if( !Utils.equals(getExpiry(), compareTo.getExpiry()))
			return false;
		if( !Utils.equals(getAllProducts(), compareTo.getAllProducts()))
			return false;
		if( !Utils.equals(getAllServices(), compareTo.getAllServices()))
			return false;
		if( !Utils.equals(getPeriodTime(), compareTo.getPeriodTime()))
			return false;
		if( !Utils.equals(getRebatePercent(), compareTo.getRebatePercent()))
			return false;
		if( !Utils.equals(getMaxAmount(), compareTo.getMaxAmount()))
			return false;
		return true;
	}



	/**
	 * Works only on its arguments, never on this. Each of the eight fields of from is passed to
	 * the matching setter of to, so both instances then hold the same value references. A null
	 * argument throws NullPointerException.
	 */
	public void copy(AboCardCondition to, AboCardCondition from) {
		to.setTenantNo( from.getTenantNo() );
		to.setAboCardConditionCd( from.getAboCardConditionCd() );
		to.setExpiry( from.getExpiry() );
		to.setAllProducts( from.getAllProducts() );
		to.setAllServices( from.getAllServices() );
		to.setPeriodTime( from.getPeriodTime() );
		to.setRebatePercent( from.getRebatePercent() );
		to.setMaxAmount( from.getMaxAmount() );
	}



	/**
	 * Builds the identity from tenant number and condition code only, each passed through
	 * getKeyMember and joined by ";". Two rows with the same key can still differ under isEqual in
	 * the other six fields.
	 */
	@Override
	public String getKey() {
		String key = "";
		key += "" + getKeyMember(getTenantNo());
		key += ";" + getKeyMember(getAboCardConditionCd());
		return key;
	}


}
