/*
 * Holds one item condition's codes, the card it applies to (number and UUID) and its pricing
 * values as plain mutable fields, each with a getter and setter, plus a toString that prints all
 * six fields.
 */
package de.mibetix.pos.rating.salesinvrating;

public class ItemConditionPricingInfo {

	private String conditionCd;
	private String aboItemConditionCd;

	private String cardNo;
	private String cardUUid;
	
	//-- Pricing-Info's
	private Double rabatePercent;
	/**
	 * Both pricing values are boxed Doubles, so null means unset; a caller that unboxes them for
	 * arithmetic must check for null first or get a NullPointerException.
	 */
	private Double price;
	
	
	
	@Override
	public String toString() {
		// String concatenation writes unset fields as the text "null", so unset and set values
		// both show in the output.
		return "ItemConditionPricingInfo [conditionCd=" + conditionCd + ", aboItemConditionCd=" + aboItemConditionCd
				+ ", cardNo=" + cardNo + ", cardUUid=" + cardUUid + ", rabatePercent=" + rabatePercent + ", price="
				+ price + "]";
	}
	public Double getRabatePercent() {
		return rabatePercent;
	}
	public void setRabatePercent(Double rabatePercent) {
		this.rabatePercent = rabatePercent;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public String getConditionCd() {
		return conditionCd;
	}
	public void setConditionCd(String conditionCd) {
		this.conditionCd = conditionCd;
	}
	public String getAboItemConditionCd() {
		return aboItemConditionCd;
	}
	public void setAboItemConditionCd(String aboItemConditionCd) {
		this.aboItemConditionCd = aboItemConditionCd;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCardUUid() {
		return cardUUid;
	}
	public void setCardUUid(String cardUUid) {
		this.cardUUid = cardUUid;
	}
	

	
}
