package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.Tax;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

/**
 * A draft sales invoice as one view: the header, its positions keyed by position id (the positions
 * of its delivery note carry the same ids), its payments, the operating employees of each
 * position and the taxes its positions may use, keyed by tax code.
 */
public class VRDSalesInv implements Serializable {

    private static final long serialVersionUID = 1L;

    private DSalesInv dSalesInv;
    /**
     * A TreeMap, so positions run in ascending id order: the note lists them that way, and "last"
     * below means highest id.
     */
    private TreeMap<Integer, DSalesInvPosition> xDSalesDlnPositions = new TreeMap<Integer, DSalesInvPosition>();
    private TreeMap<Integer, DSalesInvPayment> dSalesInvPayments = new TreeMap<Integer, DSalesInvPayment>();
    private TreeMap<Integer, Vector<Integer>> operatingEmployeeNos = new TreeMap<Integer, Vector<Integer>>();
    private HashMap<String, Tax> taxes = new HashMap<String, Tax>();
    private String salesInvConditionNm;

    public DSalesInv getDSalesInv() {
        return dSalesInv;
    }

    public void setDSalesInv(DSalesInv dSalesInv) {
        this.dSalesInv = dSalesInv;
    }

    /**
     * The positions keyed by position id.
     */
    public Map<Integer, DSalesInvPosition> getxDSalesDlnPositions() {
        // The map itself, not a copy; changes made by a caller change the invoice.
        return xDSalesDlnPositions;
    }

    public DSalesInvPosition getDSalesInvPosition(Integer salesInvPositionId) {
        return xDSalesDlnPositions.get(salesInvPositionId);
    }

    /**
     * The payments keyed by payment id.
     */
    public Map<Integer, DSalesInvPayment> getDSalesInvPayments() {
        return dSalesInvPayments;
    }

    public void addOperatingEmployeeNo(Integer salesInvPositionId, Integer employeeNo) {
        // Creates the list on first use, so a position without employees has no entry at all.
        Vector<Integer> nos = operatingEmployeeNos.get(salesInvPositionId);
        if (nos == null) {
            nos = new Vector<Integer>();
            operatingEmployeeNos.put(salesInvPositionId, nos);
        }
        nos.add(employeeNo);
    }

    /**
     * The numbers of the operating employees of the position, in the order they were added; empty
     * when it has none.
     */
    public Vector<Integer> getOperatingEmployeeNos(Integer salesInvPositionId) {
        Vector<Integer> nos = operatingEmployeeNos.get(salesInvPositionId);
        // A copy, so a caller changing it leaves the stored list alone.
        return nos == null ? new Vector<Integer>() : new Vector<Integer>(nos);
    }

    /**
     * The employee of the last position that has one, or null.
     */
    public Integer getLastEmployee() {
        // From highest position id down; positions without an employee are skipped.
        for (DSalesInvPosition sip : xDSalesDlnPositions.descendingMap().values()) {
            if (sip.getEmployeeNo() != null) {
                return sip.getEmployeeNo();
            }
        }
        return null;
    }

    /**
     * The operating employees of the last position that has any, or null.
     */
    public Vector<Integer> getLastOperationEmployees() {
        // Walks the position ids, so employees stored for an id without a position are never
        // returned; empty lists are skipped.
        for (Integer positionId : xDSalesDlnPositions.descendingKeySet()) {
            Vector<Integer> nos = operatingEmployeeNos.get(positionId);
            if (nos != null && nos.size() > 0) {
                return new Vector<Integer>(nos);
            }
        }
        return null;
    }

    /**
     * Whether a position other than the given one is marked invalid.
     */
    public boolean hasOtherInvalidPositions(Integer salesInvPositionId) {
        for (DSalesInvPosition sip : xDSalesDlnPositions.values()) {
            // A null invalid flag counts as valid; every stored position needs a non-null id, or
            // equals throws.
            if (!sip.getSalesInvPositionId().equals(salesInvPositionId) && Boolean.TRUE.equals(sip.getPositionInvalid())) {
                return true;
            }
        }
        return false;
    }

    public void addTax(Tax tax) {
        // A later tax with the same code replaces the earlier one.
        taxes.put(tax.getTaxCd(), tax);
    }

    /**
     * The tax of the code, or null when the invoice knows no such tax. The taxes hold one rate per
     * code, so the price date does not narrow the choice.
     */
    public Tax getTax(String taxCd, Date priceTs) {
        return taxCd == null ? null : taxes.get(taxCd);
    }

    public void setSalesInvConditionNm(String salesInvConditionNm) {
        this.salesInvConditionNm = salesInvConditionNm;
    }

    /**
     * The draft as a receipt of note type 0; the price time stands for the invoice time.
     */
    public JSNote getJSNote() {
        JSNote note = new JSNote();
        note.setHeader(dSalesInv.getTenantNo(), dSalesInv.getPosCd(), dSalesInv.getSalesInvId(), dSalesInv.getSalesInvType(), dSalesInv.getCustomerNo(),
                dSalesInv.getTotalGrossPrice());
        // 0 marks the draft; the price time goes in as the invoice time since a draft has no
        // booking time.
        note.setNoteType(0);
        note.setSalesInvTs(dSalesInv.getPriceTs());
        note.setSalesInvConditionNm(salesInvConditionNm);
        for (DSalesInvPosition sip : xDSalesDlnPositions.values()) {
            // Positions go in ascending id order, then payments in ascending payment id order.
            note.addPositions(JSNotePosition.toJsNotePosition(sip));
        }
        for (DSalesInvPayment p : dSalesInvPayments.values()) {
            note.addJsNotePayment(JSNotePayment.toJsNotePayment(p));
        }
        return note;
    }

    /**
     * Prices one position from its amount, unit gross price and tax rate, in this order: the list
     * price (amount times the unit price, or the subscription's special price where a used
     * subscription card gives one), the item rebate (the subscription's rebate where a used card
     * gives one, else the item condition's rate), the position rebate (its percent where it is not 0,
     * else its fixed price), the invoice rebate, then the gross price and the net and tax parts of it. Every step
     * is rounded to the minor unit of the currency (cents where the currency is unknown).
     */
    public static void calculate(DSalesInvPosition sip, String currency) {
        // E.g. EUR gives 100, JPY gives 1, a null or unknown code gives 100.
        long factor = minorUnitFactor(currency);
        // A null amount counts as 0, so the list price is 0.
        double amount = sip.getAmount() == null ? 0d : sip.getAmount().doubleValue();
        Double unitPrice = sip.getItemPrice();
        Double itemRebatePercent = sip.getItemRebateRatePercent();
        // Card prices apply only when the flag is TRUE; null counts as unused, and each card value
        // replaces the item value only where it is set.
        if (Boolean.TRUE.equals(sip.getCcUsed())) {
            if (sip.getCcSpecialPrice() != null) {
                unitPrice = sip.getCcSpecialPrice();
            }
            if (sip.getCcRebatePercent() != null) {
                itemRebatePercent = sip.getCcRebatePercent();
            }
        }
        // Worked example: amount 2, unit price 10.00, item rebate 10%, fixed position rebate 0.15,
        // no invoice rebate, tax 19% gives list 20.00, item rebate 2.00, base 18.00, gross 17.85,
        // net 15.00, tax 2.85.
        Double listPrice = DoubleUtils.multiply(unitPrice, amount, factor);
        sip.setListPrice(listPrice);

        Double itemRebate = percentOf(listPrice, itemRebatePercent, factor);
        sip.setAppliedItemRebatePrice(itemRebate);

        Double posRebateBase = DoubleUtils.substract(listPrice, itemRebate, factor);
        sip.setPosRebateBasePrice(posRebateBase);
        // A null or 0 percent falls back to the fixed price, which is rounded as well.
        Double posRebate = sip.getPosRebateRatePercent() != null && sip.getPosRebateRatePercent().doubleValue() != 0d
                ? percentOf(posRebateBase, sip.getPosRebateRatePercent(), factor)
                : DoubleUtils.round(sip.getPosRebatePrice(), factor);
        sip.setAppliedPosRebatePrice(posRebate);

        Double invRebateBase = DoubleUtils.substract(posRebateBase, posRebate, factor);
        sip.setInvRebateBasePrice(invRebateBase);
        Double invRebate = percentOf(invRebateBase, sip.getInvRebateRatePercent(), factor);
        sip.setAppliedInvRebatePrice(invRebate);

        Double gross = DoubleUtils.substract(invRebateBase, invRebate, factor);
        double taxRate = sip.getTaxRatePercent() == null ? 0d : sip.getTaxRatePercent().doubleValue();
        // Gross includes tax, so net is gross times 100 over (100 plus rate), e.g. 11.90 at 19%
        // gives 10.00; a null rate counts as 0, so net equals gross.
        Double net = DoubleUtils.round(gross.doubleValue() * 100d / (100d + taxRate), factor);
        sip.setPositionGrossPrice(gross);
        sip.setPositionNetPrice(net);
        // Tax is gross minus the rounded net, so net and tax always add up to the gross.
        sip.setPositionTaxPrice(DoubleUtils.substract(gross, net, factor));
    }

    /**
     * A null base or null percent gives 0.
     */
    private static Double percentOf(Double base, Double percent, long factor) {
        return DoubleUtils.round((base == null ? 0d : base.doubleValue()) * (percent == null ? 0d : percent.doubleValue()) / 100d, factor);
    }

    private static long minorUnitFactor(String currency) {
        int digits = 2;
        if (currency != null) {
            try {
                // getDefaultFractionDigits returns -1 for pseudo-currencies; the max turns that
                // into 0 digits and a factor of 1.
                digits = Math.max(0, java.util.Currency.getInstance(currency).getDefaultFractionDigits());
            } catch (IllegalArgumentException e) {
                // An unknown currency code falls back to cents rather than failing the pricing.
                digits = 2;
            }
        }
        return (long) Math.pow(10, digits);
    }
}
