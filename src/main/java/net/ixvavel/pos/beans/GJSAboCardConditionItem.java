/*
 * Holds one item-level abo card condition in a serializable form next to the AboCardConditionItem
 * bean, copying nine shared fields between the two. Each of the three amounts (rebatePercent,
 * specialPrice and commissionPrice) has a text twin that the copy methods leave alone.
 * doubleToString rebuilds all three texts from the numbers, and stringToDouble rebuilds all three
 * numbers from the texts. getKey identifies an entry by tenant, condition code and item
 * coordinates.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.AboCardConditionItem;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSAboCardConditionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String aboCardConditionCd;
	private Integer itemCompanyNo;
	private Integer itemDepartmentNo;
	private String itemCd;
	private String itemMappingGroupCd;

	private Double rebatePercent;
	private Double specialPrice;
	private Double commissionPrice;

	/**
	 * Text twins of the three amounts; no setter or copy method keeps them in step with the
	 * numbers, only doubleToString and stringToDouble do.
	 */
	private String rebatePercentDesc;
	private String specialPriceDesc;
	private String commissionPriceDesc;
	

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
	public Integer getItemCompanyNo() {
		return this.itemCompanyNo;
	}
	public void setItemCompanyNo(Integer itemCompanyNo) {
		this.itemCompanyNo = itemCompanyNo;
	}
	public Integer getItemDepartmentNo() {
		return this.itemDepartmentNo;
	}
	public void setItemDepartmentNo(Integer itemDepartmentNo) {
		this.itemDepartmentNo = itemDepartmentNo;
	}
	public String getItemCd() {
		return this.itemCd;
	}
	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}
	public String getItemMappingGroupCd() {
		return this.itemMappingGroupCd;
	}
	public void setItemMappingGroupCd(String itemMappingGroupCd) {
		this.itemMappingGroupCd = itemMappingGroupCd;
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
	public Double getSpecialPrice() {
		return this.specialPrice;
	}
	public void setSpecialPrice(Double specialPrice) {
		this.specialPrice = specialPrice;
	}
	public String getSpecialPriceDesc() {
		return this.specialPriceDesc;
	}
	public void setSpecialPriceDesc(String specialPrice) {
		this.specialPriceDesc = specialPrice;
	}
	public Double getCommissionPrice() {
		return this.commissionPrice;
	}
	public void setCommissionPrice(Double commissionPrice) {
		this.commissionPrice = commissionPrice;
	}
	public String getCommissionPriceDesc() {
		return this.commissionPriceDesc;
	}
	public void setCommissionPriceDesc(String commissionPrice) {
		this.commissionPriceDesc = commissionPrice;
	}

	
	/**
	 * Five parts joined by semicolons, with each null printed as null. For example, tenant 1, code
	 * AB, company 2, no department and item X give 1;AB;2;null;X. itemMappingGroupCd and the
	 * amounts are not part of the key, so entries differing only there share one key.
	 */
	public String getKey() {
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getAboCardConditionCd();
		key += ";" + this.getItemCompanyNo();
		key += ";" + this.getItemDepartmentNo();
		key += ";" + this.getItemCd();
		return key;
	}

		
	
	/**
	 * Fills the nine shared fields of a new instance. The three text fields stay null until
	 * doubleToString runs, and a null argument throws NullPointerException at the first getter.
	 */
	public static GJSAboCardConditionItem toJsAboCardConditionItem(AboCardConditionItem aboCardConditionItem) {
		GJSAboCardConditionItem jsAboCardConditionItem = new GJSAboCardConditionItem ();
		jsAboCardConditionItem.setTenantNo(aboCardConditionItem.getTenantNo());
		jsAboCardConditionItem.setAboCardConditionCd(aboCardConditionItem.getAboCardConditionCd());
		jsAboCardConditionItem.setItemCompanyNo(aboCardConditionItem.getItemCompanyNo());
		jsAboCardConditionItem.setItemDepartmentNo(aboCardConditionItem.getItemDepartmentNo());
		jsAboCardConditionItem.setItemCd(aboCardConditionItem.getItemCd());
		jsAboCardConditionItem.setItemMappingGroupCd(aboCardConditionItem.getItemMappingGroupCd());
		jsAboCardConditionItem.setRebatePercent(aboCardConditionItem.getRebatePercent());
		jsAboCardConditionItem.setSpecialPrice(aboCardConditionItem.getSpecialPrice());
		jsAboCardConditionItem.setCommissionPrice(aboCardConditionItem.getCommissionPrice());
		return jsAboCardConditionItem;
	}
	
	/**
	 * Refreshes the nine shared fields in place. The text fields keep their previous values and
	 * can therefore disagree with the new numbers until doubleToString is called.
	 */
	public void setAboCardConditionItemValues(AboCardConditionItem aboCardConditionItem) {
		this.setTenantNo(aboCardConditionItem.getTenantNo());
		this.setAboCardConditionCd(aboCardConditionItem.getAboCardConditionCd());
		this.setItemCompanyNo(aboCardConditionItem.getItemCompanyNo());
		this.setItemDepartmentNo(aboCardConditionItem.getItemDepartmentNo());
		this.setItemCd(aboCardConditionItem.getItemCd());
		this.setItemMappingGroupCd(aboCardConditionItem.getItemMappingGroupCd());
		this.setRebatePercent(aboCardConditionItem.getRebatePercent());
		this.setSpecialPrice(aboCardConditionItem.getSpecialPrice());
		this.setCommissionPrice(aboCardConditionItem.getCommissionPrice());
	}
	
	/**
	 * Only the numeric amounts are copied, so values held in the text fields must first go through
	 * stringToDouble to appear in the bean.
	 */
	public AboCardConditionItem toAboCardConditionItem() {
		AboCardConditionItem aboCardConditionItem = new AboCardConditionItem();
		aboCardConditionItem.setTenantNo(this.getTenantNo());
		aboCardConditionItem.setAboCardConditionCd(this.getAboCardConditionCd());
		aboCardConditionItem.setItemCompanyNo(this.getItemCompanyNo());
		aboCardConditionItem.setItemDepartmentNo(this.getItemDepartmentNo());
		aboCardConditionItem.setItemCd(this.getItemCd());
		aboCardConditionItem.setItemMappingGroupCd(this.getItemMappingGroupCd());
		aboCardConditionItem.setRebatePercent(this.getRebatePercent());
		aboCardConditionItem.setSpecialPrice(this.getSpecialPrice());
		aboCardConditionItem.setCommissionPrice(this.getCommissionPrice());
		return aboCardConditionItem;
	}


	
	/**
	 * Each amount is passed with the fallback text "0,00" to DoubleUtils.defaultIfNull; the three
	 * conversions do not depend on each other.
	 */
	public void doubleToString() {
		this.setRebatePercentDesc(DoubleUtils.defaultIfNull(this.getRebatePercent(), "0,00"));
		this.setSpecialPriceDesc(DoubleUtils.defaultIfNull(this.getSpecialPrice(), "0,00"));
		this.setCommissionPriceDesc(DoubleUtils.defaultIfNull(this.getCommissionPrice(), "0,00"));
	}
	
	/**
	 * Converts in the order rebate, special price, commission, with 0.0 as the fallback. If one
	 * conversion throws ParseException, the amounts before it are already updated, and the ones
	 * after it keep their old values.
	 */
	public void stringToDouble() throws ParseException {
		this.setRebatePercent(DoubleUtils.defaultIfNull(this.getRebatePercentDesc(), 0.0));
		this.setSpecialPrice(DoubleUtils.defaultIfNull(this.getSpecialPriceDesc(), 0.0));
		this.setCommissionPrice(DoubleUtils.defaultIfNull(this.getCommissionPriceDesc(), 0.0));
	}

}
