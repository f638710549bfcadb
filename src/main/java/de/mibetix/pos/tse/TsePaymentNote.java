package de.mibetix.pos.tse;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds one cash movement note for a point of sale; noteType takes one of the INVOICE_TYPE_*
 * constants, and payments may stay null until the first addPayment.
 */
public class TsePaymentNote {
	
	/**
	 * Type of payment note.
	 */
	public static final int INVOICE_TYPE_EINLAGE = 1;
	/**
	 * Type of payment note.
	 */
	public static final int INVOICE_TYPE_ENTNAHME = 2;
	/**
	 * Type of payment note.
	 */
	public static final int INVOICE_TYPE_UMBUCHUNG = 3;
	
	/**
	 * Currency code for amounts kept as whole euro cents in an Integer, so 12.50 EUR is held as
	 * 1250.
	 */
	public static final String CURRENCY_CD_EURCT = "EURCT";
	
	private String posNm;
	
	private Integer noteId;
	
	private Integer noteType;
	
	private Date bookedTs;
	
	private Date noteTs;
	
	private String currencyCd;

	private String acctCd;

	private String acctNm;

	private String contraAcctCd;

	private String contraAcctNm;

	private ArrayList<TsePosPayment> payments;

	/**
	 * Amount as an Integer with no unit of its own; read it together with currencyCd.
	 */
	private Integer value;

	public String getAcctCd() {
		return acctCd;
	}

	public void setAcctCd(String acctCd) {
		this.acctCd = acctCd;
	}

	public String getAcctNm() {
		return acctNm;
	}

	public void setAcctNm(String acctNm) {
		this.acctNm = acctNm;
	}

	public String getContraAcctCd() {
		return contraAcctCd;
	}

	public void setContraAcctCd(String contraAcctCd) {
		this.contraAcctCd = contraAcctCd;
	}

	public String getContraAcctNm() {
		return contraAcctNm;
	}

	public void setContraAcctNm(String contraAcctNm) {
		this.contraAcctNm = contraAcctNm;
	}

	/**
	 * @return the posNm
	 */
	public String getPosNm() {
		return posNm;
	}

	/**
	 * @param posNm the posNm to set
	 */
	public void setPosNm(String posNm) {
		this.posNm = posNm;
	}

	/**
	 * @return the currencyCd
	 */
	public String getCurrencyCd() {
		return currencyCd;
	}

	/**
	 * @param currencyCd the currencyCd to set
	 */
	public void setCurrencyCd(String currencyCd) {
		this.currencyCd = currencyCd;
	}

	/**
	 * @return the payments
	 */
	public ArrayList<TsePosPayment> getPayments() {
		return payments;
	}

	/**
	 * @param payments the payments to set
	 */
	public void setPayments(ArrayList<TsePosPayment> payments) {
		this.payments = payments;
	}

	/**
	 * @param payment
	 */
	public void addPayment(TsePosPayment payment) {
		// Creates the list lazily, so getPayments returns null when neither setPayments nor
		// addPayment has been called.
		if (this.payments == null) this.payments = new ArrayList<TsePosPayment>();
		this.payments.add(payment);
	}

	/**
	 * @return the noteId
	 */
	public Integer getNoteId() {
		return noteId;
	}

	/**
	 * @param noteId the noteId to set
	 */
	public void setNoteId(Integer noteId) {
		this.noteId = noteId;
	}

	/**
	 * @return the noteType
	 */
	public Integer getNoteType() {
		return noteType;
	}

	/**
	 * @param noteType the noteType to set
	 */
	public void setNoteType(Integer noteType) {
		this.noteType = noteType;
	}

	/**
	 * @return the bookedTs
	 */
	public Date getBookedTs() {
		return bookedTs;
	}

	/**
	 * @param bookedTs the bookedTs to set
	 */
	public void setBookedTs(Date bookedTs) {
		this.bookedTs = bookedTs;
	}

	/**
	 * @return the noteTs
	 */
	public Date getNoteTs() {
		return noteTs;
	}

	/**
	 * @param noteTs the noteTs to set
	 */
	public void setNoteTs(Date noteTs) {
		this.noteTs = noteTs;
	}

	/**
	 * @return the value
	 */
	public Integer getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(Integer value) {
		this.value = value;
	}

}
