package de.mibetix.pos.rating.salesinvrating;

import java.text.ParseException;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

/**
 * Request for rating one sales invoice position. Its numeric rebate and special price fields are
 * paired with string fields, and the two methods below copy between the pairs.
 */
public class JSSalesInvPositionItemRatingRequest {
	
	/**
	 * Only three processing levels are described in the comment on the level field. LEVEL_DELETE
	 * and LEVEL_READ are additional values for the same field.
	 */
	public static final int LEVEL_DELETE 	= -1;
	public static final int LEVEL_ITEM 		= 0;
	public static final int LEVEL_DETAIL 	= 1;
	public static final int LEVEL_READ 	= 2;

	/**
	 * Grad der Verarbeitung
	 * 0= Item
	 * 1= Detail Parameter
	 */
	private Integer level;
	
	/*
	 * Sales Inv
	 */
	private Integer salesInvId;

	
	/*
	 * Sales Inv Position
	 */
	private Integer salesInvPositionId;
	
	/*
	 * 0
	 * Pos
	 */
	private String itemCd;
	/**
	 * The item code and amount belong to level 0 (item). The fields marked 1 below belong to the
	 * detail level.
	 */
	private Double amount;
	
	/*
	 * 1
	 */
	private Double specialGrossPrice;
	private String specialGrossPriceDesc;
	
	private Integer employeeNo;
	/**
	 * The setter stores this list as given. Changes made by the caller afterwards show up here as
	 * well.
	 */
	private Vector<Integer> operatingEmployees;
	
	/*
	 * 1
	 */
	private Double posRebatePercent;
	
	/*
	 * => String
	 */
	private Double posRebatePrice;
	
	
	/**
	 * These text fields hold the string forms of posRebatePercent and posRebatePrice. Keep them in
	 * step through doubleValuesToString and stringValuesToDouble.
	 */
	private String posRebatePercentDesc;
	private String posRebatePriceDesc;

	
	private String reportingCd;
	private String packageCd;
	private String packageItemCd;

	/**
	 * Only this request class spells the field "cardUuid". ItemConditionPricingInfo uses
	 * "cardUUid", so mapping between the two needs the different accessor names.
	 */
	private String selectedItemCondition;
	private String cardUuid;
	
	private String cardNo;
	
	
	/**
	 * @return the level
	 */
	public Integer getLevel() {
		return level;
	}



	/**
	 * @param level the level to set
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}



	/**
	 * @return the salesInvId
	 */
	public Integer getSalesInvId() {
		return salesInvId;
	}



	/**
	 * @param salesInvId the salesInvId to set
	 */
	public void setSalesInvId(Integer salesInvId) {
		this.salesInvId = salesInvId;
	}



	/**
	 * @return the salesInvPositionId
	 */
	public Integer getSalesInvPositionId() {
		return salesInvPositionId;
	}



	/**
	 * @param salesInvPositionId the salesInvPositionId to set
	 */
	public void setSalesInvPositionId(Integer salesInvPositionId) {
		this.salesInvPositionId = salesInvPositionId;
	}



	/**
	 * @return the itemCd
	 */
	public String getItemCd() {
		return itemCd;
	}



	/**
	 * @param itemCd the itemCd to set
	 */
	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}



	/**
	 * @return the amount
	 */
	public Double getAmount() {
		return amount;
	}



	/**
	 * @param amount the amount to set
	 */
	public void setAmount(Double amount) {
		this.amount = amount;
	}



	/**
	 * @return the specialGrossPrice
	 */
	public Double getSpecialGrossPrice() {
		return specialGrossPrice;
	}



	/**
	 * @param specialGrossPrice the specialGrossPrice to set
	 */
	public void setSpecialGrossPrice(Double specialGrossPrice) {
		this.specialGrossPrice = specialGrossPrice;
	}



	/**
	 * @return the employeeNo
	 */
	public Integer getEmployeeNo() {
		return employeeNo;
	}



	/**
	 * @param employeeNo the employeeNo to set
	 */
	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}



	/**
	 * @return the operatingEmployees
	 */
	public Vector<Integer> getOperatingEmployees() {
		return operatingEmployees;
	}



	/**
	 * @param operatingEmployees the operatingEmployees to set
	 */
	public void setOperatingEmployees(Vector<Integer> operatingEmployees) {
		this.operatingEmployees = operatingEmployees;
	}



	/**
	 * @return the posRebatePercent
	 */
	public Double getPosRebatePercent() {
		return posRebatePercent;
	}



	/**
	 * @param posRebatePercent the posRebatePercent to set
	 */
	public void setPosRebatePercent(Double posRebatePercent) {
		this.posRebatePercent = posRebatePercent;
	}



	/**
	 * @return the posRebatePrice
	 */
	public Double getPosRebatePrice() {
		return posRebatePrice;
	}



	/**
	 * @param posRebatePrice the posRebatePrice to set
	 */
	public void setPosRebatePrice(Double posRebatePrice) {
		this.posRebatePrice = posRebatePrice;
	}



	/**
	 * @return the posRebatePercentDesc
	 */
	public String getPosRebatePercentDesc() {
		return posRebatePercentDesc;
	}



	/**
	 * @param posRebatePercentDesc the posRebatePercentDesc to set
	 */
	public void setPosRebatePercentDesc(String posRebatePercentDesc) {
		this.posRebatePercentDesc = posRebatePercentDesc;
	}



	/**
	 * @return the posRebatePriceDesc
	 */
	public String getPosRebatePriceDesc() {
		return posRebatePriceDesc;
	}



	/**
	 * @param posRebatePriceDesc the posRebatePriceDesc to set
	 */
	public void setPosRebatePriceDesc(String posRebatePriceDesc) {
		this.posRebatePriceDesc = posRebatePriceDesc;
	}

	
	/**
	 * Fills the text fields from the numeric ones. A null number becomes "0,00", with a decimal
	 * comma, so a missing rebate or special price reads as zero.
	 */
	public void doubleValuesToString() {
				
		/* Rebate */
		this.setPosRebatePriceDesc(DoubleUtils.defaultIfNull(this.getPosRebatePrice(), "0,00"));
		this.setPosRebatePercentDesc(DoubleUtils.defaultIfNull(this.getPosRebatePercent(), "0,00"));
		
		/* Special Gross */
		this.setSpecialGrossPriceDesc(DoubleUtils.defaultIfNull(this.getSpecialGrossPrice(),"0,00"));
		
		
	}
	/**
	 * Parses the text fields back into numbers and can throw ParseException. A missing rebate text
	 * becomes 0.00. A missing special gross price text stays null, so "not given" remains
	 * different from a price of zero.
	 */
	public void stringValuesToDouble() throws ParseException {
		/* Rebate */
		this.setPosRebatePrice(DoubleUtils.defaultIfNull(this.getPosRebatePriceDesc(), 0.00));
		this.setPosRebatePercent(DoubleUtils.defaultIfNull(this.getPosRebatePercentDesc(), 0.00));
		
		
		/* Special Gross */
		this.setSpecialGrossPrice(DoubleUtils.defaultIfNull(this.getSpecialGrossPriceDesc(), null));
		
	}



	/**
	 * @return the specialGrossPriceDesc
	 */
	public String getSpecialGrossPriceDesc() {
		return specialGrossPriceDesc;
	}



	/**
	 * @param specialGrossPriceDesc the specialGrossPriceDesc to set
	 */
	public void setSpecialGrossPriceDesc(String specialGrossPriceDesc) {
		this.specialGrossPriceDesc = specialGrossPriceDesc;
	}



	/**
	 * @return the reportingCd
	 */
	public String getReportingCd() {
		return reportingCd;
	}



	/**
	 * @param reportingCd the reportingCd to set
	 */
	public void setReportingCd(String reportingCd) {
		this.reportingCd = reportingCd;
	}



	/**
	 * @return the cardNo
	 */
	public String getCardNo() {
		return cardNo;
	}



	/**
	 * @param cardNo the cardNo to set
	 */
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}



	/**
	 * @return the packageCd
	 */
	public String getPackageCd() {
		return packageCd;
	}



	/**
	 * @param packageCd the packageCd to set
	 */
	public void setPackageCd(String packageCd) {
		this.packageCd = packageCd;
	}



	/**
	 * @return the packageItemCd
	 */
	public String getPackageItemCd() {
		return packageItemCd;
	}



	/**
	 * @param packageItemCd the packageItemCd to set
	 */
	public void setPackageItemCd(String packageItemCd) {
		this.packageItemCd = packageItemCd;
	}



	/**
	 * @return the cardUuid
	 */
	public String getCardUuid() {
		return cardUuid;
	}



	/**
	 * @param cardUuid the cardUuid to set
	 */
	public void setCardUuid(String cardUuid) {
		this.cardUuid = cardUuid;
	}



	/**
	 * @return the selectedItemCondition
	 */
	public String getSelectedItemCondition() {
		return selectedItemCondition;
	}



	/**
	 * @param selectedItemCondition the selectedItemCondition to set
	 */
	public void setSelectedItemCondition(String selectedItemCondition) {
		this.selectedItemCondition = selectedItemCondition;
	}
	
}
