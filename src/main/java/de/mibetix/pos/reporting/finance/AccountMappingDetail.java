/*
 * Holds one booking line as a plain serializable bean. All state sits in private fields that
 * callers fill through setters and read back through getters. No setter checks a value or derives
 * one field from another.
 */
package de.mibetix.pos.reporting.finance;

import java.io.Serializable;
import java.util.Date;

/**
 * One booking line made by AccountMapper: the account (simple account code, account code), the
 * contra account, direction (1 or 2), value, dates and the note, position or payment it comes
 * from. Account type 1 is a sales line, 2 a purchase line, 3 a payment line.
 */
public class AccountMappingDetail implements Serializable {

	/**
	 * Declared explicitly so Java serialization uses this fixed id instead of computing one from
	 * the class's fields, which would change whenever a field is added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so null means unset; the setter accepts any Integer, and the 1, 2 and 3 of the class
	 * comment are not checked.
	 */
	private Integer accountType;
	private String simpleAcctCd;
	private String acctCd;
	private String contraSimpleAcctCd;
	private String contraAcctCd;
	private String desc;
	private String taxHint;
	/**
	 * Also boxed: a caller that unboxes an unset direction, value or note id gets a
	 * NullPointerException.
	 */
	private Integer direction;
	/**
	 * value, grossValue, netValue and taxValue are independent fields; nothing here computes one
	 * from the others or keeps them consistent.
	 */
	private Double value;
	private Double grossValue;
	private Double netValue;
	private Double taxValue;
	private Double taxRate;
	/**
	 * Date is mutable and the setters store the caller's reference as given, so a later change to
	 * the passed Date also changes this line.
	 */
	private Date bookingDt;
	private Date valueDt;
	private Integer noteId;
	private Integer notePositionId;
	private String paymentKey;
	private String voucherCd;
	private String operatingEmployeeNames;

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	public String getSimpleAcctCd() {
		return simpleAcctCd;
	}

	public void setSimpleAcctCd(String simpleAcctCd) {
		this.simpleAcctCd = simpleAcctCd;
	}

	public String getAcctCd() {
		return acctCd;
	}

	public void setAcctCd(String acctCd) {
		this.acctCd = acctCd;
	}

	public String getContraSimpleAcctCd() {
		return contraSimpleAcctCd;
	}

	public void setContraSimpleAcctCd(String contraSimpleAcctCd) {
		this.contraSimpleAcctCd = contraSimpleAcctCd;
	}

	public String getContraAcctCd() {
		return contraAcctCd;
	}

	public void setContraAcctCd(String contraAcctCd) {
		this.contraAcctCd = contraAcctCd;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTaxHint() {
		return taxHint;
	}

	public void setTaxHint(String taxHint) {
		this.taxHint = taxHint;
	}

	public Integer getDirection() {
		return direction;
	}

	/**
	 * Any Integer is stored, null included; the range of 1 or 2 is not enforced here.
	 */
	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public void setGrossValue(Double grossValue) {
		this.grossValue = grossValue;
	}

	public void setNetValue(Double netValue) {
		this.netValue = netValue;
	}

	public void setTaxValue(Double taxValue) {
		this.taxValue = taxValue;
	}

	public void setTaxRate(Double taxRate) {
		this.taxRate = taxRate;
	}

	public Date getBookingDt() {
		return bookingDt;
	}

	public void setBookingDt(Date bookingDt) {
		this.bookingDt = bookingDt;
	}

	public Date getValueDt() {
		return valueDt;
	}

	public void setValueDt(Date valueDt) {
		this.valueDt = valueDt;
	}

	public Integer getNoteId() {
		return noteId;
	}

	public void setNoteId(Integer noteId) {
		this.noteId = noteId;
	}

	public void setNotePositionId(Integer notePositionId) {
		this.notePositionId = notePositionId;
	}

	public String getPaymentKey() {
		return paymentKey;
	}

	public void setPaymentKey(String paymentKey) {
		this.paymentKey = paymentKey;
	}

	public void setVoucherCd(String voucherCd) {
		this.voucherCd = voucherCd;
	}

	public void setOperatingEmployeeNames(String operatingEmployeeNames) {
		this.operatingEmployeeNames = operatingEmployeeNames;
	}
}
