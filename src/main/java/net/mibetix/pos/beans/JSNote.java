/*
 * Gathers one receipt for the client from header values, positions and payments, plus text copies
 * of the amounts. Code in the package fills the header through setHeader and
 * setSalesInvConditionNm and adds payments through addJsNotePayment, while positions come in
 * through the public addPositions. convertAllDoubleToString must run once every amount is in
 * place, because it copies the total and then has each position and payment fill its own texts.
 * Amounts changed after that call leave the texts stale until it runs again.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

/**
 * A receipt as the client shows it: a draft (note type 0) or a booked sales invoice (note type 1)
 * with its positions and payments. Sales invoice type 2 is a credit note.
 */
public class JSNote implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private Integer salesInvId;
    private String salesInvCd;
    private Integer salesInvType;
    private Date salesInvTs;
    private Integer noteType;
    private String businessunitNm;
    private Integer customerNo;
    private String salesInvConditionNm;
    private Double totalGrossPrice;
    /**
     * Null until convertAllDoubleToString fills it from totalGrossPrice.
     */
    private String totalGrossPriceDesc;
    /**
     * Derived in setHeader and without a setter of its own, so a note that never went through
     * setHeader keeps false.
     */
    private boolean isCreditNote;
    private boolean creditVoucherIsUsed;
    private String currencyCd;
    private String currencyNm;
    private String currencySymbol;
    /**
     * Both vectors start empty rather than null, so the text loops in convertAllDoubleToString
     * simply do nothing on an empty note.
     */
    private Vector<JSNotePosition> positions = new Vector<JSNotePosition>();
    private Vector<JSNotePayment> jsNotePayments = new Vector<JSNotePayment>();

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getSalesInvId() {
        return salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public void setSalesInvCd(String salesInvCd) {
        this.salesInvCd = salesInvCd;
    }

    public Integer getSalesInvType() {
        return salesInvType;
    }

    public void setSalesInvType(Integer salesInvType) {
        this.salesInvType = salesInvType;
    }

    public Date getSalesInvTs() {
        return salesInvTs;
    }

    public void setSalesInvTs(Date salesInvTs) {
        this.salesInvTs = salesInvTs;
    }

    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    public void setBusinessunitNm(String businessunitNm) {
        this.businessunitNm = businessunitNm;
    }

    public boolean getIsCreditNote() {
        return isCreditNote;
    }

    public void setCreditVoucherIsUsed(boolean creditVoucherIsUsed) {
        this.creditVoucherIsUsed = creditVoucherIsUsed;
    }

    public String getCurrencyCd() {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public String getCurrencyNm() {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public Vector<JSNotePosition> getPositions() {
        return positions;
    }

    /**
     * Appends in call order and keeps duplicates; a vector that was set to null is replaced by a
     * new one before the add.
     */
    public void addPositions(JSNotePosition position) {
        if (this.positions == null) {
            this.positions = new Vector<JSNotePosition>();
        }
        this.positions.add(position);
    }

    /**
     * Returns the held vector itself, so a caller that adds to it changes this note.
     */
    public Vector<JSNotePayment> getJsNotePayments() {
        return jsNotePayments;
    }

    /**
     * Fills the texts of the total and of the amounts of all positions and payments.
     */
    public void convertAllDoubleToString() {
        this.totalGrossPriceDesc = DoubleUtils.defaultIfNull(this.totalGrossPrice, "0,00");
        // Each position and each payment fills its own text fields; both loops need their vector
        // to be non-null.
        for (JSNotePosition position : this.positions) {
            position.doubleValuesToString();
        }
        for (JSNotePayment payment : this.jsNotePayments) {
            payment.doubleValuesToString();
        }
    }

    /**
     * The header fields that both the draft and the booked invoice give; sales invoice type 2
     * marks a credit note.
     */
    void setHeader(Integer tenantNo, String posCd, Integer salesInvId, Integer salesInvType, Integer customerNo, Double totalGrossPrice) {
        this.tenantNo = tenantNo;
        this.posCd = posCd;
        this.salesInvId = salesInvId;
        this.salesInvType = salesInvType;
        this.customerNo = customerNo;
        this.totalGrossPrice = totalGrossPrice;
        // The null check comes first, so a null type gives false instead of failing on unboxing;
        // for example type 2 gives true, while 0, 1 or null give false.
        this.isCreditNote = salesInvType != null && salesInvType.intValue() == 2;
    }

    void setSalesInvConditionNm(String salesInvConditionNm) {
        this.salesInvConditionNm = salesInvConditionNm;
    }

    /**
     * Appends in call order, so payments keep the order in which the builder adds them.
     */
    void addJsNotePayment(JSNotePayment payment) {
        this.jsNotePayments.add(payment);
    }
}
