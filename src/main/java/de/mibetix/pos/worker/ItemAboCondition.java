package de.mibetix.pos.worker;

/**
 * Describes how the content items of one card may be accessed under an item_abo_conditions entry:
 * the period that must be valid and an optional access limit.
 */
public class ItemAboCondition {
	
	/**
	 * This is the identifier of the card which holds the content items during accessing them on the basis of the
	 * item_abo_conditions.
	 * It's worth to nobody, only as a note which card's data are used
	 */
	private String cardUid;
	/**
	 * The code of the card.
	 */
	private String cardCd;
	/**
	 * The reference on item_abo_conditions.
	 */
	private String aboConditionCd;
	/**
	 * The period time which needs to be valid during the call of the content item
	 */
	private String periodTime;
	/**
	 * The maximum amount could be accessed for the related item. When maxAmount is null, the content item can be accessed
	 * as many times as the user wants.
	 */
	private Integer maxAmount;
	
	
	/**
	 * @return the cardUid
	 */
	public String getCardUid() {
		return cardUid;
	}
	/**
	 * @param cardUid the cardUid to set
	 */
	public void setCardUid(String cardUid) {
		this.cardUid = cardUid;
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
	 * @return the aboConditionCd
	 */
	public String getAboConditionCd() {
		return aboConditionCd;
	}
	/**
	 * @param aboConditionCd the aboConditionCd to set
	 */
	public void setAboConditionCd(String aboConditionCd) {
		this.aboConditionCd = aboConditionCd;
	}
	/**
	 * @return the cardCd
	 */
	public String getCardCd() {
		return cardCd;
	}
	/**
	 * @param cardCd the cardCd to set
	 */
	public void setCardCd(String cardCd) {
		this.cardCd = cardCd;
	}
	
}
