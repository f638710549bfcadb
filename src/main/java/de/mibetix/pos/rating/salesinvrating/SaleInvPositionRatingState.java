package de.mibetix.pos.rating.salesinvrating;

import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.SalesItemProfession;
import de.mibetix.pos.db.beans.OperatingEmployee;

import java.util.Date;
import java.util.LinkedHashMap;

import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.VRDSalesInv;

/**
 * Working state built up while one sales invoice position is rated. The setters do no checking, so
 * the rating code that fills this object decides when each value is valid.
 */
public class SaleInvPositionRatingState {	
	
	/**
	 * Possible values for the state field. The field is a plain int that defaults to 0, which
	 * matches none of these constants until setState is called.
	 */
	public static final int STATE_OKAY	= 1;
	public static final int STATE_HAS_TO_BE_VALIDATED	= 2;
	public static final int STATE_ERROR	= 3;
	
	private VRDSalesInv vrDSalesInv;
	
	private JSSalesInvPositionItemRatingResult ratingResult;
	
	private Integer buSalesPriceListId;
	
	private Integer salesPriceListId;
	
	private String messageCd;
	
	/**
	 * okay is a separate flag from state, and setting one does not update the other.
	 */
	private boolean okay; 
	
	/**
	 * The three card flags are independent booleans that all default to false. No combination of
	 * them is ruled out here.
	 */
	private boolean requireCardNo; 
	
	private boolean cardNoExists; 
	
	private boolean invalidCardNo; 
	
	private SalesItemProfession priceSalesItemProfession;
	
	//-- Gefundener Verkäufer
	private Integer employeeNo = null;
	private Integer employeeProfessionNo = null;
	private String employeeProfessionNm = null;
	private String employeeNm = null;
		
	/**
	 * A LinkedHashMap keeps the operating employees in the order they were selected, keyed by
	 * number. The setter stores the map itself without copying it, and the field is null until it
	 * is set.
	 */
	private LinkedHashMap<Integer, OperatingEmployee> selectedOperatingEmployees;					// zur richtigen Reihenfolge

	/**
	 * Defaults to false, so a state that was never checked reads as "not all found".
	 */
	private boolean allOperatingEmployeesFound;

	/**
	 * hasCustomerContractCondition reads this flag. It is separate from
	 * selectedJsItemCustomerConstractCondition and is not derived from whether that object is
	 * null.
	 */
	private boolean customerContractCondition;

	private DSalesInvPosition dSalesInvPosition;

	/**
	 * Read through hasInvalidAlternataxCd and defaults to false.
	 */
	private boolean invalidAlternataxCd;

	private FastInput foundFastInput;

	private String packageCd;

	private Item packageItem;
	
	private String currency;

	private JSCustomerContractCondition selectedJsItemCustomerConstractCondition;
	
	/**
	 * The sipV fields are independent values. The class does not check that the valid-from date
	 * comes before the valid-to date.
	 */
	private String sipVCardNo;
	private String sipVConditionCd;
	private Integer sipVCustomerContractNo;
	private Date sipVConditionValidFrom;
	private Date sipVConditionValidTo;

	private int state; 
	
	
	
	
	public VRDSalesInv getVrDSalesInv() {
		return vrDSalesInv;
	}

	public void setVrDSalesInv(VRDSalesInv vrDSalesInv) {
		this.vrDSalesInv = vrDSalesInv;
	}

	public String getMessageCd() {
		return messageCd;
	}

	public void setMessageCd(String messageCd) {
		this.messageCd = messageCd;
	}

	public boolean isOkay() {
		return okay;
	}

	public void setOkay(boolean okay) {
		this.okay = okay;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the ratingResult
	 */
	public JSSalesInvPositionItemRatingResult getRatingResult() {
		return ratingResult;
	}

	/**
	 * @param ratingResult the ratingResult to set
	 */
	public void setRatingResult(JSSalesInvPositionItemRatingResult ratingResult) {
		this.ratingResult = ratingResult;
	}

	/**
	 * @return the salesPriceListId
	 */
	public Integer getSalesPriceListId() {
		return salesPriceListId;
	}

	/**
	 * @param salesPriceListId the salesPriceListId to set
	 */
	public void setSalesPriceListId(Integer salesPriceListId) {
		this.salesPriceListId = salesPriceListId;
	}

	/**
	 * @return the buSalesPriceListId
	 */
	public Integer getBuSalesPriceListId() {
		return buSalesPriceListId;
	}

	/**
	 * @param buSalesPriceListId the buSalesPriceListId to set
	 */
	public void setBuSalesPriceListId(Integer buSalesPriceListId) {
		this.buSalesPriceListId = buSalesPriceListId;
	}

	/**
	 * @return the requireCardNo
	 */
	public boolean isRequireCardNo() {
		return requireCardNo;
	}

	/**
	 * @param requireCardNo the requireCardNo to set
	 */
	public void setRequireCardNo(boolean requireCardNo) {
		this.requireCardNo = requireCardNo;
	}

	/**
	 * @return the cardNoExists
	 */
	public boolean isCardNoExists() {
		return cardNoExists;
	}

	/**
	 * @param cardNoExists the cardNoExists to set
	 */
	public void setCardNoExists(boolean cardNoExists) {
		this.cardNoExists = cardNoExists;
	}

	/**
	 * @return the priceSalesItemProfession
	 */
	public SalesItemProfession getPriceSalesItemProfession() {
		return priceSalesItemProfession;
	}

	/**
	 * @param priceSalesItemProfession the priceSalesItemProfession to set
	 */
	public void setPriceSalesItemProfession(
			SalesItemProfession priceSalesItemProfession) {
		this.priceSalesItemProfession = priceSalesItemProfession;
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
	 * @return the employeeProfessionNo
	 */
	public Integer getEmployeeProfessionNo() {
		return employeeProfessionNo;
	}

	/**
	 * @param employeeProfessionNo the employeeProfessionNo to set
	 */
	public void setEmployeeProfessionNo(Integer employeeProfessionNo) {
		this.employeeProfessionNo = employeeProfessionNo;
	}

	/**
	 * @return the employeeProfessionNm
	 */
	public String getEmployeeProfessionNm() {
		return employeeProfessionNm;
	}

	/**
	 * @param employeeProfessionNm the employeeProfessionNm to set
	 */
	public void setEmployeeProfessionNm(String employeeProfessionNm) {
		this.employeeProfessionNm = employeeProfessionNm;
	}

	/**
	 * @return the employeeNm
	 */
	public String getEmployeeNm() {
		return employeeNm;
	}

	/**
	 * @param employeeNm the employeeNm to set
	 */
	public void setEmployeeNm(String employeeNm) {
		this.employeeNm = employeeNm;
	}

	/**
	 * @return the selectedOperatingEmployees
	 */
	public LinkedHashMap<Integer, OperatingEmployee> getSelectedOperatingEmployees() {
		return selectedOperatingEmployees;
	}

	/**
	 * @param selectedOperatingEmployees the selectedOperatingEmployees to set
	 */
	public void setSelectedOperatingEmployees(
			LinkedHashMap<Integer, OperatingEmployee> selectedOperatingEmployees) {
		this.selectedOperatingEmployees = selectedOperatingEmployees;
	}

	public void setAllOperatingEmployeesFound(boolean allOperatingEmployeesFound) {
		this.allOperatingEmployeesFound = allOperatingEmployeesFound;
	}
	
	public boolean isAllOperatingEmployeesFound() {
		return allOperatingEmployeesFound;
	}

	/**
	 * @return the customerContractCondition
	 */
	public boolean hasCustomerContractCondition() {
		return customerContractCondition;
	}

	/**
	 * @param customerContractCondition the customerContractCondition to set
	 */
	public void setCustomerContractCondition(boolean customerContractCondition) {
		this.customerContractCondition = customerContractCondition;
	}

	/**
	 * @return the dSalesInvPosition
	 */
	public DSalesInvPosition getDSalesInvPosition() {
		return dSalesInvPosition;
	}

	/**
	 * @param salesInvPosition the dSalesInvPosition to set
	 */
	public void setDSalesInvPosition(DSalesInvPosition salesInvPosition) {
		dSalesInvPosition = salesInvPosition;
	}

	/**
	 * @return the invalidAlternataxCd
	 */
	public boolean hasInvalidAlternataxCd() {
		return invalidAlternataxCd;
	}

	/**
	 * @param invalidAlternataxCd the invalidAlternataxCd to set
	 */
	public void setInvalidAlternataxCd(boolean invalidAlternataxCd) {
		this.invalidAlternataxCd = invalidAlternataxCd;
	}

	/**
	 * @return the foundFastInput
	 */
	public FastInput getFoundFastInput() {
		return foundFastInput;
	}

	/**
	 * @param foundFastInput the foundFastInput to set
	 */
	public void setFoundFastInput(FastInput foundFastInput) {
		this.foundFastInput = foundFastInput;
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
	 * @return the packageItem
	 */
	public Item getPackageItem() {
		return packageItem;
	}

	/**
	 * @param packageItem the packageItem to set
	 */
	public void setPackageItem(Item packageItem) {
		this.packageItem = packageItem;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @return the invalidCardNo
	 */
	public boolean isInvalidCardNo() {
		return invalidCardNo;
	}

	/**
	 * @param invalidCardNo the invalidCardNo to set
	 */
	public void setInvalidCardNo(boolean invalidCardNo) {
		this.invalidCardNo = invalidCardNo;
	}

	/**
	 * @return the sipVConditionValidFrom
	 */
	public Date getSipVConditionValidFrom() {
		return sipVConditionValidFrom;
	}

	/**
	 * @param sipVConditionValidFrom the sipVConditionValidFrom to set
	 */
	public void setSipVConditionValidFrom(Date sipVConditionValidFrom) {
		this.sipVConditionValidFrom = sipVConditionValidFrom;
	}

	/**
	 * @return the sipVConditionValidTo
	 */
	public Date getSipVConditionValidTo() {
		return sipVConditionValidTo;
	}

	/**
	 * @param sipVConditionValidTo the sipVConditionValidTo to set
	 */
	public void setSipVConditionValidTo(Date sipVConditionValidTo) {
		this.sipVConditionValidTo = sipVConditionValidTo;
	}

	/**
	 * @return the sipVCardNo
	 */
	public String getSipVCardNo() {
		return sipVCardNo;
	}

	/**
	 * @param sipVCardNo the sipVCardNo to set
	 */
	public void setSipVCardNo(String sipVCardNo) {
		this.sipVCardNo = sipVCardNo;
	}

	/**
	 * @return the sipVConditionCd
	 */
	public String getSipVConditionCd() {
		return sipVConditionCd;
	}

	/**
	 * @param sipVConditionCd the sipVConditionCd to set
	 */
	public void setSipVConditionCd(String sipVConditionCd) {
		this.sipVConditionCd = sipVConditionCd;
	}

	/**
	 * @return the selectedJsItemCustomerConstractCondition
	 */
	public JSCustomerContractCondition getSelectedJsItemCustomerConstractCondition() {
		return selectedJsItemCustomerConstractCondition;
	}

	/**
	 * @param selectedJsItemCustomerConstractCondition the selectedJsItemCustomerConstractCondition to set
	 */
	public void setSelectedJsItemCustomerConstractCondition(
			JSCustomerContractCondition selectedJsItemCustomerConstractCondition) {
		this.selectedJsItemCustomerConstractCondition = selectedJsItemCustomerConstractCondition;
	}

	/**
	 * @return the sipVCustomerContractNo
	 */
	public Integer getSipVCustomerContractNo() {
		return sipVCustomerContractNo;
	}

	/**
	 * @param sipVCustomerContractNo the sipVCustomerContractNo to set
	 */
	public void setSipVCustomerContractNo(Integer sipVCustomerContractNo) {
		this.sipVCustomerContractNo = sipVCustomerContractNo;
	}


	
}
