package de.mibetix.pos.rating.salesinvrating;

import java.util.Vector;

import net.ixvavel.common.beans.LookupData;
import net.mibetix.pos.beans.JSNotePosition;

/**
 * Result of rating one position. It tells the caller which inputs are still required and returns
 * the computed prices. The collections start empty rather than null.
 */
public class JSSalesInvPositionItemRatingResult {

	/**
	 * Grad der benötigten Parameter
	 * 0= Item
	 * 1= Detail Parameter
	 */
	private Integer level;
	
	/**
	 * Most of the public setters below replace a value. employees, operatingEmployees and
	 * selectedOperatingEmployeeNos have no setter and can only grow through their add methods.
	 */
	private JSNotePosition notePosition;
	
	//-- Amount
	private boolean amountRequired;
	private Double amount;

	//-- Employee
	private boolean employeeRequired;
	
	private Integer selectedEmployeeNo;
	/**
	 * Entries are appended in call order and duplicates are kept. Only the operating employee
	 * numbers are de-duplicated.
	 */
	private Vector<LookupData> employees = new Vector<LookupData>();

	//-- Operating Employee
	private boolean operatingEmployeeRequired;
	
	/**
	 * Kept free of duplicates by addSelectedOperatingEmployeeNo, so the vector keeps
	 * first-insertion order.
	 */
	private Vector<Integer> selectedOperatingEmployeeNos = new Vector<Integer>();	
	private Vector<LookupData> operatingEmployees = new Vector<LookupData>();

	//- Fastinput data
	private Vector<LookupData> fastInputData = new Vector<LookupData>();
	
	//- Special Gross Price
	private boolean specialGrossPriceRequired;
	private Double specialGrossPrice;

	//-- ItemAboCards
	private Vector<LookupData> itemAboCards = new Vector<LookupData>();
	
	//-- Preisberechnung für die list
	private Double positionListGrossPrice;
	/**
	 * These values are calculated for the list display. None of them is computed in this class;
	 * whoever fills the result must set each one.
	 */
	private Double positionRebate;
	private Double positionTotalGrossPrice;
	private Double invoiceTotalGrossPrice;

	/**
	 * stored and okayable are Boolean objects and stay null until set, so unboxing them with a
	 * plain if can throw a NullPointerException.
	 */
	private Boolean stored;
	private Boolean okayable;
	
	
	private String messageCd;

	private boolean cardNoRequired;
	
	private String cardNo;
	
	private String selectedItemCondition;
	
	/**
	 * Also a Boolean object: null means no validation result has been recorded, which is not the
	 * same as false.
	 */
	private Boolean aboItemConditionValidationFailed;
	
	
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
	 * @return the notePosition
	 */
	public JSNotePosition getNotePosition() {
		return notePosition;
	}

	/**
	 * @param notePosition the notePosition to set
	 */
	public void setNotePosition(JSNotePosition notePosition) {
		this.notePosition = notePosition;
	}

	/**
	 * @return the amountRequired
	 */
	public boolean isAmountRequired() {
		return amountRequired;
	}

	/**
	 * @param amountRequired the amountRequired to set
	 */
	public void setAmountRequired(boolean amountRequired) {
		this.amountRequired = amountRequired;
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
	 * @return the employeeRequired
	 */
	public boolean isEmployeeRequired() {
		return employeeRequired;
	}

	/**
	 * @param employeeRequired the employeeRequired to set
	 */
	public void setEmployeeRequired(boolean employeeRequired) {
		this.employeeRequired = employeeRequired;
	}

	/**
	 * @return the selectedEmployeeNo
	 */
	public Integer getSelectedEmployeeNo() {
		return selectedEmployeeNo;
	}

	/**
	 * @param selectedEmployeeNo the selectedEmployeeNo to set
	 */
	public void setSelectedEmployeeNo(Integer selectedEmployeeNo) {
		this.selectedEmployeeNo = selectedEmployeeNo;
	}

	/**
	 * @return the operatingEmployeeRequired
	 */
	public boolean isOperatingEmployeeRequired() {
		return operatingEmployeeRequired;
	}

	/**
	 * @param operatingEmployeeRequired the operatingEmployeeRequired to set
	 */
	public void setOperatingEmployeeRequired(boolean operatingEmployeeRequired) {
		this.operatingEmployeeRequired = operatingEmployeeRequired;
	}

	/**
	 * @return the selectedOperatingEmployeeNos
	 */
	public Vector<Integer> getSelectedOperatingEmployeeNos() {
		// Returns the live vector, not a copy. Adding to it directly bypasses the duplicate check
		// in addSelectedOperatingEmployeeNo.
		return selectedOperatingEmployeeNos;
	}

	/**
	 * @param selectedOperatingEmployeeNo the operating employee number to add, if not already contained
	 */
	public void addSelectedOperatingEmployeeNo(Integer selectedOperatingEmployeeNo) {
		// contains() compares with equals, so two Integer objects holding the same number count as
		// a duplicate. A null number is added once at most.
		if(!this.selectedOperatingEmployeeNos.contains(selectedOperatingEmployeeNo)) {
			this.selectedOperatingEmployeeNos.add(selectedOperatingEmployeeNo);
		}
	}

	/**
	 * @return the specialGrossPriceRequired
	 */
	public boolean isSpecialGrossPriceRequired() {
		return specialGrossPriceRequired;
	}

	/**
	 * @param specialGrossPriceRequired the specialGrossPriceRequired to set
	 */
	public void setSpecialGrossPriceRequired(boolean specialGrossPriceRequired) {
		this.specialGrossPriceRequired = specialGrossPriceRequired;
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

	public Double getInvoiceTotalGrossPrice() {
		return invoiceTotalGrossPrice;
	}

	public void setInvoiceTotalGrossPrice(Double invoiceTotalGrossPrice) {
		this.invoiceTotalGrossPrice = invoiceTotalGrossPrice;
	}

	/**
	 * @return the employees
	 */
	public Vector<LookupData> getEmployees() {
		return employees;
	}

	public void addEmployee(LookupData employee) {
		this.employees.add(employee);
	}

	/**
	 * @return the operatingEmployees
	 */
	public Vector<LookupData> getOperatingEmployees() {
		return operatingEmployees;
	}

	public void addOperatingEmployee(LookupData operatingEmployee) {
		this.operatingEmployees.add(operatingEmployee);
	}

	/**
	 * @return the positionListGrossPrice
	 */
	public Double getPositionListGrossPrice() {
		return positionListGrossPrice;
	}

	/**
	 * @param positionListGrossPrice the positionListGrossPrice to set
	 */
	public void setPositionListGrossPrice(Double positionListGrossPrice) {
		this.positionListGrossPrice = positionListGrossPrice;
	}

	/**
	 * @return the positionRebate
	 */
	public Double getPositionRebate() {
		return positionRebate;
	}

	/**
	 * @param positionRebate the positionRebate to set
	 */
	public void setPositionRebate(Double positionRebate) {
		this.positionRebate = positionRebate;
	}

	/**
	 * @return the positionTotalGrossPrice
	 */
	public Double getPositionTotalGrossPrice() {
		return positionTotalGrossPrice;
	}

	/**
	 * @param positionTotalGrossPrice the positionTotalGrossPrice to set
	 */
	public void setPositionTotalGrossPrice(Double positionTotalGrossPrice) {
		this.positionTotalGrossPrice = positionTotalGrossPrice;
	}

	/**
	 * @return the okayable
	 */
	public Boolean getOkayable() {
		return okayable;
	}

	/**
	 * @param okayable the okayable to set
	 */
	public void setOkayable(Boolean okayable) {
		this.okayable = okayable;
	}

	/**
	 * @return the stored
	 */
	public Boolean getStored() {
		return stored;
	}

	/**
	 * @param stored the stored to set
	 */
	public void setStored(Boolean stored) {
		this.stored = stored;
	}

	/**
	 * @return the fastInputData
	 */
	public Vector<LookupData> getFastInputData() {
		return fastInputData;
	}

	/**
	 * @param fastInputData the fastInputData to set
	 */
	public void setFastInputData(Vector<LookupData> fastInputData) {
		// Accepts null. addFastInputData then recreates an empty vector, but getFastInputData
		// returns null until that happens.
		this.fastInputData = fastInputData;
	}

	public void addFastInputData(LookupData fastInput) {
		
		// Needed because setFastInputData can leave this field null.
		if(this.fastInputData == null) this.fastInputData = new Vector<LookupData>();
		this.fastInputData.add(fastInput);
		
	}

	/**
	 * @return the messageCd
	 */
	public String getMessageCd() {
		return messageCd;
	}

	/**
	 * @param messageCd the messageCd to set
	 */
	public void setMessageCd(String messageCd) {
		this.messageCd = messageCd;
	}

	/**
	 * @return the cardNoRequired
	 */
	public boolean isCardNoRequired() {
		return cardNoRequired;
	}

	/**
	 * @param cardNoRequired the cardNoRequired to set
	 */
	public void setCardNoRequired(boolean cardNoRequired) {
		this.cardNoRequired = cardNoRequired;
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
	 * @return the itemAboCards
	 */
	public Vector<LookupData> getItemAboCards() {
		return itemAboCards;
	}

	/**
	 * @param itemAboCards the itemAboCards to set
	 */
	public void setItemAboCards(Vector<LookupData> itemAboCards) {
		// Accepts null as given. Unlike fastInputData, there is no add method that would recreate
		// the vector.
		this.itemAboCards = itemAboCards;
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

	/**
	 * @return the aboItemConditionValidationFailed
	 */
	public Boolean getAboItemConditionValidationFailed() {
		return aboItemConditionValidationFailed;
	}

	/**
	 * @param aboItemConditionValidationFailed the aboItemConditionValidationFailed to set
	 */
	public void setAboItemConditionValidationFailed(Boolean aboItemConditionValidationFailed) {
		this.aboItemConditionValidationFailed = aboItemConditionValidationFailed;
	}


}
