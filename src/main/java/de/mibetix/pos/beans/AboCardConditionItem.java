/*
 * Holds one item-level entry of a rebate condition. It records a tenant and condition code, an
 * item reference by company, department and item code, a mapping group, and a rebate percentage,
 * special price and commission price, all nullable. getKey identifies the entry by five of these
 * fields, isEqual compares all nine, and copy moves all nine between two instances. The first two
 * key parts are built the same way as AboCardCondition's key, so they match the key of an
 * AboCardCondition with the same tenant and code.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class AboCardConditionItem extends TRow {


	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String aboCardConditionCd;
	private Integer itemCompanyNo;
	private Integer itemDepartmentNo;
	private String itemCd;
	/**
	 * The mapping group is not part of getKey; only isEqual and copy use it.
	 */
	private String itemMappingGroupCd;
	private Double rebatePercent;
	private Double specialPrice;
	private Double commissionPrice;
	
	public AboCardConditionItem() {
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

	public Integer getItemCompanyNo() {
		return itemCompanyNo;
	}

	public void setItemCompanyNo(Integer itemCompanyNo) {
		this.itemCompanyNo = itemCompanyNo;
	}

	public Integer getItemDepartmentNo() {
		return itemDepartmentNo;
	}

	public void setItemDepartmentNo(Integer itemDepartmentNo) {
		this.itemDepartmentNo = itemDepartmentNo;
	}

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	public String getItemMappingGroupCd() {
		return itemMappingGroupCd;
	}

	public void setItemMappingGroupCd(String itemMappingGroupCd) {
		this.itemMappingGroupCd = itemMappingGroupCd;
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
	 * @return the specialPrice
	 */
	public Double getSpecialPrice() {
		return specialPrice;
	}

	/**
	 * @param specialPrice the specialPrice to set
	 */
	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
	}

	/**
	 * @return the commissionPrice
	 */
	public Double getCommissionPrice() {
		return commissionPrice;
	}

	/**
	 * @param commissionPrice the commissionPrice to set
	 */
	public void setCommissionPrice(Double commissionPrice) {
		this.commissionPrice = commissionPrice;
	}

	/**
	 * Returns whatever TRow's clone produces; no field is handled here.
	 */
	public Object clone() throws CloneNotSupportedException {		
		return super.clone();
	}

	/**
	 * Checks all nine fields in declaration order and returns false at the first pair Utils.equals
	 * rejects. compareTo must not be null, because its getters are called directly.
	 */
	public boolean isEqual(AboCardConditionItem compareTo) {
		if( !Utils.equals(getTenantNo(), compareTo.getTenantNo()))
			return false;
		if( !Utils.equals(getAboCardConditionCd(), compareTo.getAboCardConditionCd()))
			return false;
		if( !Utils.equals(getItemCompanyNo(), compareTo.getItemCompanyNo()))
			return false;
		if( !Utils.equals(getItemDepartmentNo(), compareTo.getItemDepartmentNo()))
			return false;
		if( !Utils.equals(getItemCd(), compareTo.getItemCd()))
			return false;
		if( !Utils.equals(getItemMappingGroupCd(), compareTo.getItemMappingGroupCd()))
			return false;
		if( !Utils.equals(getRebatePercent(), compareTo.getRebatePercent()))
			return false;
		if( !Utils.equals(getSpecialPrice(), compareTo.getSpecialPrice()))
			return false;
		if( !Utils.equals(getCommissionPrice(), compareTo.getCommissionPrice()))
			return false;
		return true;
	}

	/**
	 * Uses only its arguments, never this. Each of the nine fields of from goes to the matching
	 * setter of to, so both instances then hold the same value references. A null argument throws
	 * NullPointerException.
	 */
	public void copy(AboCardConditionItem to, AboCardConditionItem from) {
		to.setTenantNo( from.getTenantNo() );
		to.setAboCardConditionCd( from.getAboCardConditionCd() );
		to.setItemCompanyNo( from.getItemCompanyNo() );
		to.setItemDepartmentNo( from.getItemDepartmentNo() );
		to.setItemCd( from.getItemCd() );
		to.setItemMappingGroupCd( from.getItemMappingGroupCd() );
		to.setRebatePercent( from.getRebatePercent() );
		to.setSpecialPrice( from.getSpecialPrice() );
		to.setCommissionPrice( from.getCommissionPrice() );
	}

	/**
	 * Joins five getKeyMember results with ";": tenant, condition code, company, department and
	 * item code. The mapping group and the three amounts are left out, so changing a price keeps
	 * the key while isEqual reports a difference.
	 */
	@Override
	public String getKey() {
		String key = "";
		key += "" + getKeyMember(getTenantNo());
		key += ";" + getKeyMember(getAboCardConditionCd());
		key += ";" + getKeyMember(getItemCompanyNo());
		key += ";" + getKeyMember(getItemDepartmentNo());
		key += ";" + getKeyMember(getItemCd());
		return key;
	}


}
