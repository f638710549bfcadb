/*
 * Works out how far a sales invoice is paid from its payment entries. It covers both the draft
 * form (VRDSalesInv with DSalesInvPayment entries) and the stored form (VRSalesInv with
 * SalesInvPayment and PosPayment entries). Accumulator methods take one payment's direction, type,
 * amount, change and tip and return an updated running total. The calculate methods fold every
 * entry through these accumulators and collect the open, already-paid, voucher-sold, voucher-used
 * and change values into a SalesPaymentCalculationResult. Other methods sum a single aspect, such
 * as cash change, tips, rebates or voucher outflows, and results pass through DoubleUtils with a
 * factor of 100.
 */
package de.mibetix.pos.db.beans;

import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.db.transactions.TReadDrawerPosPaymentCash;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * Holds no fields, so instances share no state and calls may come in any order; the only write is
 * calculateDSalesInvPayments setting a default invoice type on the draft it is given.
 */
public class SalesPaymentCalculation {

    /**
     * Starts from the gross total and lets each draft payment reduce or raise the open value,
     * while separate accumulators collect the voucher and already-paid figures. For example, a
     * total of 30 paid by one cash IN entry of 50 with 20 change gives an open value of 30 - 50 +
     * 20 = 0.
     */
    public SalesPaymentCalculationResult calculateDSalesInvPayments(VRDSalesInv dSalesInv) {
        SalesPaymentCalculationResult result = new SalesPaymentCalculationResult();

        // A missing gross price counts as 0, and the start value is rounded to the 100 factor
        // before any payment is applied.
        Double openValue = DoubleUtils.round(Utils.coalesce(dSalesInv.getDSalesInv().getTotalGrossPrice(), new Double(0)),
                100L);
        Double voucherSold = 0.0;
        Double voucherUsed = 0.0;
        Double alreadyPaidValue = 0.0;
        // Writes type 1 back onto the draft itself, so the caller's object keeps this default
        // after the call. It also keeps the unboxing comparison on the next check from meeting
        // null.
        if (dSalesInv.getDSalesInv().getSalesInvType() == null) {
            dSalesInv.getDSalesInv().setSalesInvType(1);
        }
        // Type 2 invoices start from the negated total, so for a total of 40 the open value begins
        // at -40 and payments then move it towards zero from the other side.
        if (dSalesInv.getDSalesInv().getSalesInvType() == 2) {
            openValue = DoubleUtils.multiply(openValue, -1.0, 100L);
        }
        // The payment map is walked by key. Each entry updates all four running values in the same
        // pass, so every entry is counted exactly once in each figure.
        for (Integer ip : dSalesInv.getDSalesInvPayments().keySet()) {
            DSalesInvPayment dsip;
            dsip = dSalesInv.getDSalesInvPayments().get(ip);
            // Draft entries are never treated as cancels here. The voucher rebate is therefore
            // only subtracted for OUT type-2 entries and never added back.
            openValue = getNextTotalPayment(openValue,
                                            false,
                                            dsip.getPaymentDirection(),
                    dsip.getPaymentType(),
                    dsip.getPayment(),
                    dsip.getPaymentChange(),
                    dsip.getPaymentTip(),
                    dSalesInv.getDSalesInv().getSalesInvType(),
                    !Utils.isEmptyOrNull(dsip.getSalesCreditPoints()),
                    dsip.getSalesVoucherValueRebate());
            voucherSold = getVoucherSold(voucherSold,
                                         dsip.getPaymentDirection(),
                    dsip.getPaymentType(),
                    dsip.getPayment(),
                    dsip.getPaymentChange());
            voucherUsed = getVoucherUsed(voucherUsed,
                                         dsip.getPaymentDirection(),
                    dsip.getPaymentType(),
                    dsip.getPayment(),
                    dsip.getPaymentChange());
            alreadyPaidValue = getAlreadyPaid(alreadyPaidValue,
                                              dsip.getPaymentDirection(),
                    dsip.getPaymentType(),
                    dsip.getPayment(),
                    dsip.getPaymentChange());
        }
        result.setAlreadyPaidValue(alreadyPaidValue);
        result.setVouchersValue(voucherUsed);
        result.setVouchersSoldValue(voucherSold);
        Double open = openValue;
        result.setOpenValue(open);
        // A negative open value means more was paid than owed; only then is the change value
        // filled, from the summed cash change. Otherwise setChangeValue is not called.
        if (open < 0.0) {
            result.setChangeValue(getPaymentChange(dSalesInv));
        }
        return result;

    }

    /**
     * Returns true at the first type-13 entry whose reference equals the code ignoring case. The
     * code is the receiver of equalsIgnoreCase, so it must not be null; a null entry reference
     * simply does not match.
     */
    public boolean existsDSalesInvPaymentForVoucherCardsCd(VRDSalesInv dSalesInv, String voucherCardCd) {
        DSalesInvPayment dsip;
        for (Integer ip : dSalesInv.getDSalesInvPayments().keySet()) {
            dsip = dSalesInv.getDSalesInvPayments().get(ip);
            if (dsip.getPaymentType() == 13 && voucherCardCd.equalsIgnoreCase(dsip.getPaymentRef())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same search as the draft variant but over the stored invoice payments only; POS payments are
     * not examined.
     */
    public boolean existsSalesInvPaymentForVoucherCardsCd(VRSalesInv salesInv, String voucherCardCd) {
        SalesInvPayment dsip;
        for (Integer ip : salesInv.getSalesInvPayments().keySet()) {
            dsip = salesInv.getSalesInvPayments().get(ip);
            if (dsip.getPaymentType() == 13 && voucherCardCd.equalsIgnoreCase(dsip.getPaymentRef())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the net value of vouchers sold to the gross total. For example, a gross of 60 plus a
     * voucher OUT of 20 gives 80. The full calculation is run for this and may set the draft's
     * invoice type to 1.
     */
    public Double totalToPay(VRDSalesInv dSalesInv) {
        Double result = 0.0;
        Double totalToPay = dSalesInv.getDSalesInv().getTotalGrossPrice();

        SalesPaymentCalculationResult spCalcResult = calculateDSalesInvPayments(dSalesInv);
        result = DoubleUtils.add(totalToPay, spCalcResult.getVouchersSoldValue(), 100L);
        return result;
    }

    /**
     * Stored-invoice counterpart: vouchers sold are taken from both the invoice payments and the
     * POS payments, because calculateSalesInvPayments walks both maps.
     */
    public Double totalToPay(VRSalesInv salesInv) {
        Double result = 0.0;
        Double totalToPay = salesInv.getSalesInv().getTotalGrossPrice();

        SalesPaymentCalculationResult spCalcResult = calculateSalesInvPayments(salesInv);
        result = DoubleUtils.add(totalToPay, spCalcResult.getVouchersSoldValue(), 100L);
        return result;
    }

    /**
     * Sums the recorded change of cash (type 1) entries only: direction 2 subtracts it and any
     * other direction adds it. For example, an IN with 5 change and an OUT with 2 change give 3.
     */
    public Double getPaymentChange(VRDSalesInv dSalesInv) {
        Double change = new Double(0.0);
        for (DSalesInvPayment sipay : dSalesInv.getDSalesInvPayments().values()) {
            if (sipay.getPaymentType() == 1) {
                if (sipay.getPaymentDirection() == 2) {
                    change = DoubleUtils.substract(change, sipay.getPaymentChange(), 100L);
                }
                else {
                    change = DoubleUtils.add(change, sipay.getPaymentChange(), 100L);
                }
            }
        }
        return change;
    }

    /**
     * Sums tips over entries of every type with the same sign rule as the change sum: direction 2
     * subtracts and any other direction adds.
     */
    public Double getPaymentTip(VRDSalesInv dSalesInv) {
        Double change = new Double(0.0);
        for (DSalesInvPayment sipay : dSalesInv.getDSalesInvPayments().values()) {
            if (sipay.getPaymentDirection() == 2) {
                change = DoubleUtils.substract(change, sipay.getPaymentTip(), 100L);
            }
            else {
                change = DoubleUtils.add(change, sipay.getPaymentTip(), 100L);
            }
        }
        return change;
    }

    /**
     * Includes both the invoice payments and the POS payments.
     */
    public Double getPaymentChange(VRSalesInv salesInv) {
        return this.getPaymentChange(salesInv, false);
    }
    /**
     * When onlyPosPayments is true the invoice payments are skipped, so only POS cash entries
     * contribute; the sign rule is the same in both loops.
     */
    public Double getPaymentChange(VRSalesInv salesInv, boolean onlyPosPayments) {
        Double change = new Double(0.0);
        if (!onlyPosPayments) {
            for (SalesInvPayment sipay : salesInv.getSalesInvPayments().values()) {
                if (sipay.getPaymentType() == 1) {
                    if (sipay.getPaymentDirection() == 2) {
                        change = DoubleUtils.substract(change, sipay.getPaymentChange(), 100L);
                    }
                    else {
                        change = DoubleUtils.add(change, sipay.getPaymentChange(), 100L);
                    }
                }
            }
        }
        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            if (sipay.getPaymentType() == 1) {
                if (sipay.getPaymentDirection() == 2) {
                    change = DoubleUtils.substract(change, sipay.getPaymentChange(), 100L);
                }
                else {
                    change = DoubleUtils.add(change, sipay.getPaymentChange(), 100L);
                }
            }
        }
        return change;
    }
    
    /**
     * Rebates are positive for type 6/10 OUT and negative for IN. Type-2 rebates are counted only
     * when a rebate value is set. A non-cancel OUT adds its rebate value. A cancel IN subtracts
     * its rebate value.
     */
    public Double getAppliedRebates(VRSalesInv salesInv) {
        Double rebates = new Double(0.0);
        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            // The two type checks are separate ifs, but an entry has one type, so at most one of
            // the blocks below changes the sum.
            if (sipay.getPaymentType() == 6 || sipay.getPaymentType() == 10) {
                if (sipay.getPaymentDirection() == 2) {
                    rebates = DoubleUtils.add(rebates, sipay.getPayment(), 100L);
                }
                else {
                    rebates = DoubleUtils.substract(rebates, sipay.getPayment(), 100L);
                }
            }
            // A type-2 OUT that carries a cancel id, or a type-2 IN without one, adds nothing, as
            // does any type-2 entry without a rebate value.
            if (sipay.getPaymentType() == 2) {
                if (sipay.getSalesVoucherValueRebate() != null) {
                    if (sipay.getCancelForPosPaymentId() == null && sipay.getPaymentDirection() == 2) {
                        rebates = DoubleUtils.add(rebates, sipay.getSalesVoucherValueRebate(), 100);
                    }
                    else if (sipay.getCancelForPosPaymentId() != null && sipay.getPaymentDirection() == 1) {
                        rebates = DoubleUtils.substract(rebates, sipay.getSalesVoucherValueRebate(), 100);
                    }

                }
            }
        }
        return rebates;
    }


    /**
     * Adds the net amount (payment minus any change) of every type-2 OUT entry to the gross total,
     * drawing from both the invoice payments and the POS payments. For example, 100 plus a voucher
     * OUT of 30 with 5 change gives 125.
     */
    public Double totalToPayWithVoucherOut(VRSalesInv salesInv) {
        Double totalToPay = Utils.coalesce(salesInv.getSalesInv().getTotalGrossPrice(), new Double(0.0));

        for (SalesInvPayment sipay : salesInv.getSalesInvPayments().values()) {
            if (sipay.getPaymentDirection() == 2 && sipay.getPaymentType() == 2) {
                totalToPay = DoubleUtils.add(totalToPay, sipay.getPayment(), 100L);
                if (sipay.getPaymentChange() != null) {
                    totalToPay = DoubleUtils.substract(totalToPay, sipay.getPaymentChange(), 100L);
                }
            }
        }
        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            // Only entries that are themselves cancels are skipped here; the entry a cancel refers
            // to is still added.
            if (sipay.getPaymentDirection() == 2 && sipay.getPaymentType() == 2 && sipay.getCancelForPosPaymentId() == null) {
                totalToPay = DoubleUtils.add(totalToPay, sipay.getPayment(), 100L);
                if (sipay.getPaymentChange() != null) {
                    totalToPay = DoubleUtils.substract(totalToPay, sipay.getPaymentChange(), 100L);
                }
            }
        }
        return totalToPay;
    }

    /**
     * Draft variant with a single loop, since a draft has no POS payments; it has no cancel test.
     */
    public Double totalToPayWithVoucherOut(VRDSalesInv dSalesInv) {
        Double totalToPay = Utils.coalesce(dSalesInv.getDSalesInv().getTotalGrossPrice(), new Double(0.0));

        for (DSalesInvPayment sipay : dSalesInv.getDSalesInvPayments().values()) {
            if (sipay.getPaymentDirection() == 2 && sipay.getPaymentType() == 2) {
                totalToPay = DoubleUtils.add(totalToPay, sipay.getPayment(), 100L);
                if (sipay.getPaymentChange() != null) {
                    totalToPay = DoubleUtils.substract(totalToPay, sipay.getPaymentChange(), 100L);
                }
            }
        }
        return totalToPay;
    }

    /**
     * Takes the voucher outflows from the POS payments only and accepts types 2 and 13. Cancel
     * entries and entries hinted "generated" are left out, while a null hint is accepted. For
     * example, a gross of 100 and a type-13 OUT of 25 give 125.
     */
    public Double totalToPayWithAllVoucherTypesOut(VRSalesInv salesInv) {
        Double totalToPay = Utils.coalesce(salesInv.getSalesInv().getTotalGrossPrice(), new Double(0.0));

        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            if (sipay.getPaymentDirection() == 2 && (sipay.getPaymentType() == 2 || sipay.getPaymentType() == 13) && sipay.getCancelForPosPaymentId() == null
                    && (sipay.getPaymentHint() == null || !sipay.getPaymentHint().equals("generated"))) {
                totalToPay = DoubleUtils.add(totalToPay, sipay.getPayment(), 100L);
                if (sipay.getPaymentChange() != null) {
                    totalToPay = DoubleUtils.substract(totalToPay, sipay.getPaymentChange(), 100L);
                }
            }
        }
        return totalToPay;
    }

    /**
     * A POS payment named as the target of a cancel is left out. Keys are
     * drawerNo;sessionId;paymentId.
     */
    public Double totalSalesInvValueToPay(VRSalesInv salesInv) {
        // A missing gross price starts the sum at 0.
        Double openValue = Utils.coalesce(salesInv.getSalesInv().getTotalGrossPrice(), new Double(0.0));
        // Used as a set of cancelled keys; the stored Integer value is never read.
        Hashtable<String, Integer> canceledPosPayments = new Hashtable<String, Integer>();

        for (String key : salesInv.getPosPayments().keySet()) {
            PosPayment dsip = salesInv.getPosPayments().get(key);
            if (dsip.getCancelForPosPaymentId() != null) {
                // String concatenation turns null parts into "null", so a key is built even when a
                // cancel reference field is missing.
                String cancelKey =
                        dsip.getCancelForDrawerNo() + ";" + dsip.getCancelForPosSessionId() + ";" + dsip.getCancelForPosPaymentId();
                canceledPosPayments.put(cancelKey, new Integer(1));
            }
        }
        // Second pass over the same map: an entry is skipped when its own drawer, session and
        // payment id form a key collected in the first pass.
        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            String cancelKey = sipay.getDrawerNo() + ";" + sipay.getPosSessionId() + ";" + sipay.getPosPaymentId();
            if (!canceledPosPayments.containsKey(cancelKey) && sipay.getPaymentDirection() == 2) {
                // Among OUT entries, voucher-like types 7, 11, 2 and 13 raise the value unless
                // hinted "generated", and type 6 lowers it without a hint check. For example, 80 +
                // a type-2 OUT of 20 - a type-6 OUT of 5 = 95. Other types are ignored.
                if (sipay.getPaymentType() == 7 || sipay.getPaymentType() == 11 || sipay.getPaymentType() == 2
                        || sipay.getPaymentType() == 13) {
                    if (!"generated".equals(sipay.getPaymentHint())) {
                        openValue = DoubleUtils.add(openValue, sipay.getPayment(), 100L);
                    }
                }
                else if (sipay.getPaymentType() == 6) {
                    openValue = DoubleUtils.substract(openValue, sipay.getPayment(), 100L);
                }
            }
        }

        return openValue;

    }

    /**
     * Stored-invoice version of the draft calculation. The gross total is not rounded first and
     * the invoice type gets no default, so the type-2 test unboxes whatever the invoice holds.
     */
    public SalesPaymentCalculationResult calculateSalesInvPayments(VRSalesInv salesInv) {
        SalesPaymentCalculationResult result = new SalesPaymentCalculationResult();

        Double openValue = Utils.coalesce(salesInv.getSalesInv().getTotalGrossPrice(), new Double(0));
        Double voucherSold = 0.0;
        Double voucherUsed = 0.0;
        Double alreadyPaidValue = 0.0;
        if (salesInv.getSalesInv().getSalesInvType() == 2) {
            openValue = DoubleUtils.multiply(openValue, -1.0, 100L);
        }
        // Invoice payments are folded first with isCancel false, and then the POS payments
        // continue from the same running values.
        for (SalesInvPayment sipay : salesInv.getSalesInvPayments().values()) {
            openValue = getNextTotalPayment(openValue,
                    false,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange(),
                    sipay.getPaymentTip(),
                    salesInv.getSalesInv().getSalesInvType(),
                    !Utils.isEmptyOrNull(sipay.getSalesCreditPoints()),
                    sipay.getSalesVoucherValueRebate());
            voucherSold = getVoucherSold(voucherSold,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());
            voucherUsed = getVoucherUsed(voucherUsed,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());
            alreadyPaidValue = getAlreadyPaid(alreadyPaidValue,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());
        }
        for (PosPayment sipay : salesInv.getPosPayments().values()) {
            openValue = getNextTotalPayment(openValue,
                    sipay.getCancelForPosPaymentId() != null,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange(),
                    sipay.getPaymentTip(),
                    salesInv.getSalesInv().getSalesInvType(),
                    !Utils.isEmptyOrNull(sipay.getSalesCreditPoints()),
                    sipay.getSalesVoucherValueRebate());
            voucherSold = getVoucherSold(voucherSold,
                                         sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());
            voucherUsed = getVoucherUsed(voucherUsed,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());
            alreadyPaidValue = getAlreadyPaid(alreadyPaidValue,
                    sipay.getPaymentDirection(),
                    sipay.getPaymentType(),
                    sipay.getPayment(),
                    sipay.getPaymentChange());
                                              
        }
        result.setAlreadyPaidValue(alreadyPaidValue);
        result.setVouchersValue(voucherUsed);
        result.setVouchersSoldValue(voucherSold);
        Double open = openValue;
        result.setOpenValue(open);
        // The change value is the combined cash change of invoice and POS payments, and it is set
        // only when the invoice is overpaid.
        if ( open < 0.0) {
            result.setChangeValue(getPaymentChange(salesInv));
        }
        return result;
        
    }

    /**
     * Tracks money actually received through types 5, 4, 8 and 1. Direction 1 adds the payment and
     * removes change, and any other direction does the reverse. For example, 0 plus a cash IN of
     * 50 with 10 change gives 40. A null running value starts at 0. The direction and type are
     * unboxed, so neither may be null.
     */
    public Double getAlreadyPaid(Double currentAlreadyPaid,
            Integer paymentDirection,
            Integer paymentType,
            Double payment,
            Double paymentChange) {
        Double alreadyPaid = currentAlreadyPaid;
        if (alreadyPaid == null) {
            alreadyPaid = 0.0;
        }
        if (paymentDirection == 1) {
            if (paymentType == 5 || paymentType == 4 || paymentType == 8 || paymentType == 1) {
                alreadyPaid = DoubleUtils.add(alreadyPaid, payment, 100L);
                if (paymentChange != null) { 
                    alreadyPaid = DoubleUtils.substract(alreadyPaid, paymentChange, 100L);
                }
            }
        }
        else {
            if (paymentType == 5 || paymentType == 4 || paymentType == 8 || paymentType == 1) {
                alreadyPaid = DoubleUtils.substract(alreadyPaid, payment, 100L);
                if (paymentChange != null) { 
                    alreadyPaid = DoubleUtils.add(alreadyPaid, paymentChange, 100L);  
                }
            }
         }
        return alreadyPaid;
    }

    /**
     * Nets payment minus change for direction-2 entries of types 7, 12, 11 and 2. Unlike
     * getNextTotalPayment, it does not check the credit points flag.
     */
    public Double getVoucherSold(Double currentVoucherSold,
                                 Integer paymentDirection,
                                 Integer paymentType,
                                 Double payment,
                                 Double paymentChange) {
        Double voucherSold = currentVoucherSold;
        if (voucherSold == null) {
            voucherSold = 0.0;
        }
        if (paymentDirection == 2 && (paymentType == 7 || paymentType == 12 || paymentType == 11 || paymentType == 2)) {
            voucherSold = DoubleUtils.add(voucherSold, payment, 100L);
            if (paymentChange != null) { 
                voucherSold = DoubleUtils.substract(voucherSold, paymentChange, 100L);
            }
        }
        return voucherSold;
    }

    /**
     * Mirror of getVoucherSold for direction 1: the same four types and the same netting, so a
     * voucher IN of 30 with no change adds 30.
     */
    public Double getVoucherUsed(Double currentVoucherUsed,
                                 Integer paymentDirection,
                                 Integer paymentType,
                                 Double payment,
                                 Double paymentChange) {
        Double voucherUsed = currentVoucherUsed;
        if (voucherUsed == null) {
            voucherUsed = 0.0;
        }
        if (paymentDirection == 1 && (paymentType == 7 || paymentType == 12 || paymentType == 11 || paymentType == 2)) {
            voucherUsed = DoubleUtils.add(voucherUsed, payment, 100L);
            if (paymentChange != null) { 
                voucherUsed = DoubleUtils.substract(voucherUsed, paymentChange, 100L);
            }   
        }
        return voucherUsed;
    }

    
    /**
     * Returns the open value after one payment. For IN entries, types 6 and 10 raise it and other
     * types lower it; OUT entries reverse this. Change and tip always move it opposite to the
     * payment. For example, open 100 with a cash IN of 120, change 15 and tip 5 gives 100 - 120 +
     * 15 + 5 = 0. The salesInvType argument is not read.
     */
    public Double getNextTotalPayment(Double currentTotalPayment,
                                      boolean isCancel,
                                      Integer paymentDirection,
                                      Integer paymentType,
                                      Double payment,
                                      Double paymentChange,
                                      Double paymentTip,
                                      Integer salesInvType,
                                      boolean hasCreditPoints,
                                      Double voucherRebate) {
        Double totalPayment = currentTotalPayment;
        if(totalPayment == null) totalPayment = 0.0;
        boolean doCalc = true;
        // Punkte werden im Verkauf nicht bezahlt
        if (paymentType == 12 && hasCreditPoints) {
            doCalc = false;
        }
        if (doCalc) {
            if (paymentDirection == 1) { // IN
                if (paymentType == 6 || paymentType == 10) {
                    totalPayment = DoubleUtils.add(totalPayment, payment, 100L);
                    if (paymentChange != null) {
                        totalPayment = DoubleUtils.substract(totalPayment, paymentChange, 100L);
                    }
                    if (paymentTip != null) {
                        totalPayment = DoubleUtils.substract(totalPayment, paymentTip, 100L);
                    }

                }
                else {
                    totalPayment = DoubleUtils.substract(totalPayment, payment, 100L);
                    if (paymentChange != null) {
                        totalPayment = DoubleUtils.add(totalPayment, paymentChange, 100L);
                    }
                    if (paymentTip != null) {
                        totalPayment = DoubleUtils.add(totalPayment, paymentTip, 100L);
                    }
                    // A cancelled type-2 IN gives its rebate back to the open value, offsetting
                    // the rebate subtracted by the original OUT entry.
                    if (paymentType == 2 && isCancel && voucherRebate != null) {
                            totalPayment = DoubleUtils.add(totalPayment, voucherRebate, 100L);
                    }
                }
            }
            else { // OUT
                if (paymentType == 6 || paymentType == 10) {
                    totalPayment = DoubleUtils.substract(totalPayment, payment, 100L);
                    if (paymentChange != null) {
                        totalPayment = DoubleUtils.add(totalPayment, paymentChange, 100L);
                    }
                    if (paymentTip != null) {
                        totalPayment = DoubleUtils.add(totalPayment, paymentTip, 100L);
                    }
                }
                else {
                    totalPayment = DoubleUtils.add(totalPayment, payment, 100L);
                    if (paymentChange != null) {
                        totalPayment = DoubleUtils.substract(totalPayment, paymentChange, 100L);
                    }
                    if (paymentTip != null) {
                        totalPayment = DoubleUtils.substract(totalPayment, paymentTip, 100L);
                    }
                    // An OUT type-2 sale lowers the open value by its rebate. For example, open 0
                    // with a voucher OUT of 50 and a rebate of 5 gives 45.
                    if (paymentType == 2 && !isCancel && voucherRebate != null) {
                            totalPayment = DoubleUtils.substract(totalPayment, voucherRebate, 100L);
                    }
                }
            }
        }
    return totalPayment;
    }
    
    /**
     * Counts paid value with the opposite signs to getNextTotalPayment, working on primitives so
     * that no argument can be null, and rounds only once at the end. The rebate here applies to
     * types 2, 12, 11 and 7: it is subtracted on a cancelled IN and added on a non-cancelled OUT.
     * For example, an OUT type-7 entry of 50 with rebate 5 moves the total by -50 + 5 = -45.
     */
    public double getTotalPayedPayment(double currentTotalPayment,
                                      Integer paymentDirection,
                                      Integer paymentType,
                                      double payment,
                                      double paymentChange,
                                      double paymentTip,
                                      Integer salesInvType,
                                      boolean hasCreditPoints,
                                      double voucherRebate,
                                      boolean isCancel ) {
        double totalPayment = currentTotalPayment;
        boolean doCalc = true;
        // Punkte werden im Verkauf nicht bezahlt
        if (paymentType == 12 && hasCreditPoints) {
            doCalc = false;
        }
        if (doCalc) {
            if (paymentDirection == 1) { // IN
                if (paymentType == 6 || paymentType == 10) {
                    totalPayment -= payment;
                    totalPayment += paymentChange;
                    totalPayment += paymentTip;

                }
                else {
                    if (paymentType == 2 || paymentType == 12 || paymentType == 11 || paymentType == 7) {
                        totalPayment += payment;
                        totalPayment -= paymentChange;
                        totalPayment -= paymentTip;
                        if (isCancel) {
                            totalPayment -= voucherRebate;
                        }
                    }
                    else {
                        totalPayment += payment;
                        totalPayment -= paymentChange;
                        totalPayment -= paymentTip;
                    }
                }
            }
            else { // OUT
                if (paymentType == 6 || paymentType == 10) { // Rabatte
                    totalPayment += payment;
                    totalPayment -= paymentChange;
                    totalPayment -= paymentTip;

                }
                else {
                    if (paymentType == 2 || paymentType == 12 || paymentType == 11 || paymentType == 7) {
                        totalPayment -= payment;
                        totalPayment += paymentChange;
                        totalPayment += paymentTip;
                        if (!isCancel) {
                            totalPayment += voucherRebate;
                        }
                    }
                    else {
                        totalPayment -= payment;
                        totalPayment += paymentChange;
                        totalPayment += paymentTip;
                    }
                }
            }
        }
        return DoubleUtils.round(totalPayment, 100L);
    }

    /**
     * Only cash (type 1) moves the value: IN adds payment minus change and any other direction
     * subtracts it. Tips are ignored. For example, 0 plus an IN of 50 with 10 change gives 40.
     */
    public double getCalcCashPayments(double currentCash,
            Integer paymentDirection,
            Integer paymentType,
            double payment,
            double paymentChange,
            double paymentTip) {
        double totalPayment = currentCash;
        if (paymentType == 1) {
            if (paymentDirection == 1) { // IN
                // Bar in
                totalPayment += payment;
                totalPayment -= paymentChange;
            }
            else { // OUT
                totalPayment -= payment;
                totalPayment += paymentChange;
            }
        }
        return DoubleUtils.round(totalPayment, 100L);
    }

    /**
     * Reads a drawer's cash value up to the given timestamp through a TReadDrawerPosPaymentCash
     * transaction run on the caller's connection and cache. The result is cast to Double and
     * unboxed for the return, so a null result throws NullPointerException and a non-Double result
     * throws ClassCastException.
     */
    public static double getDSayCashValue(Connection connection,
            Cache cache,
            Integer tenantNo,
            String posCd,
            Integer drawerNo,
            Date toTs) throws TransactException {
        Double psr;
        TReadDrawerPosPaymentCash trSessionData = new TReadDrawerPosPaymentCash();
        trSessionData.setPosCd(posCd);
        trSessionData.setDrawerNo(drawerNo);
        trSessionData.setTenantNo(tenantNo);

        trSessionData.setToDate(toTs);
        
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyy hh:mm:ss");
        // Writes the query parameters to standard error before the query runs.
        System.err.println("toTs " + sdf.format(toTs) + " " + drawerNo + " " + posCd);
        
        psr = (Double) trSessionData.executeSQL(connection, cache);
        return psr;
    }

    
}
