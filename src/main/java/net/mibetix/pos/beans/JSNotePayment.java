/*
 * Carries one payment between stored payment records and the client. Three package-level
 * toJsNotePayment overloads read the same six values from a DSalesInvPayment, a SalesInvPayment or
 * a PosPayment and hand them to the private factory of, leaving the currency fields for the
 * setters. getAsPosPayment goes the other way and builds a fresh PosPayment, and
 * doubleValuesToString fills the texts once the amounts are set.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesInvPayment;

import java.io.Serializable;

import net.ixvavel.tools.DoubleUtils;

/**
 * One payment of a receipt: type, direction (1 in, 2 out), amount, change, tip, reference and
 * currency.
 */
public class JSNotePayment implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer paymentType;
    private Integer paymentDirection;
    private Double payment;
    private Double paymentChange;
    private Double paymentTip;
    private String paymentRef;
    private String currencyCd;
    private String currencyNm;
    private String currencySymbol;
    /**
     * These three texts stay null until doubleValuesToString runs and are not updated when an
     * amount changes later.
     */
    private String paymentDesc;
    private String paymentChangeDesc;
    private String paymentTipDesc;

    public Integer getPaymentType() {
        return paymentType;
    }

    public Integer getPaymentDirection() {
        return paymentDirection;
    }

    public void setPaymentDirection(Integer paymentDirection) {
        this.paymentDirection = paymentDirection;
    }

    public Double getPayment() {
        return payment;
    }

    public void setPayment(Double payment) {
        this.payment = payment;
    }

    public Double getPaymentChange() {
        return paymentChange;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Fills the texts of the amounts; a null amount shows as "0,00".
     */
    public void doubleValuesToString() {
        this.paymentDesc = DoubleUtils.defaultIfNull(this.payment, "0,00");
        this.paymentChangeDesc = DoubleUtils.defaultIfNull(this.paymentChange, "0,00");
        this.paymentTipDesc = DoubleUtils.defaultIfNull(this.paymentTip, "0,00");
    }

    /**
     * A new POS payment with the type, direction, amounts, reference and currency of this payment;
     * the keys, times and links are left for the one who stores it.
     */
    public PosPayment getAsPosPayment() {
        // A new object on every call, so changes made to it do not reach this payment.
        PosPayment pp = new PosPayment();
        pp.setPaymentType(this.paymentType);
        pp.setPaymentDirection(this.paymentDirection);
        pp.setPayment(this.payment);
        pp.setPaymentChange(this.paymentChange);
        pp.setPaymentTip(this.paymentTip);
        pp.setPaymentRef(this.paymentRef);
        // Only the currency code is passed on; the currency name and symbol are not set on the new
        // payment.
        pp.setCurrencyCd(this.currencyCd);
        return pp;
    }

    /**
     * The three overloads differ only in the source type; each leaves the currency fields null for
     * the caller to set.
     */
    static JSNotePayment toJsNotePayment(DSalesInvPayment p) {
        return of(p.getPaymentType(), p.getPaymentDirection(), p.getPayment(), p.getPaymentChange(), p.getPaymentTip(), p.getPaymentRef());
    }

    static JSNotePayment toJsNotePayment(SalesInvPayment p) {
        return of(p.getPaymentType(), p.getPaymentDirection(), p.getPayment(), p.getPaymentChange(), p.getPaymentTip(), p.getPaymentRef());
    }

    static JSNotePayment toJsNotePayment(PosPayment p) {
        return of(p.getPaymentType(), p.getPaymentDirection(), p.getPayment(), p.getPaymentChange(), p.getPaymentTip(), p.getPaymentRef());
    }

    /**
     * Writes the fields directly because type, change, tip and reference have no setters;
     * arguments are taken as they are, nulls included.
     */
    private static JSNotePayment of(Integer paymentType, Integer paymentDirection, Double payment, Double paymentChange, Double paymentTip,
            String paymentRef) {
        JSNotePayment p = new JSNotePayment();
        p.paymentType = paymentType;
        p.paymentDirection = paymentDirection;
        p.payment = payment;
        p.paymentChange = paymentChange;
        p.paymentTip = paymentTip;
        p.paymentRef = paymentRef;
        return p;
    }
}
