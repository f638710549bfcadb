package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.beans.SalesInvPosition;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * A booked sales invoice as one view: the header, its positions keyed by position id, the payments
 * taken over from the draft keyed by payment id, and the POS payments booked on it keyed by
 * "drawerNo;posSessionId;posPaymentId".
 */
public class VRSalesInv implements Serializable {

    private static final long serialVersionUID = 1L;

    private SalesInv salesInv;
    /**
     * The TreeMaps keep each part in key order, and getJSNote uses that order for the receipt.
     */
    private TreeMap<Integer, SalesInvPosition> salesInvPositions = new TreeMap<Integer, SalesInvPosition>();
    private TreeMap<Integer, SalesInvPayment> salesInvPayments = new TreeMap<Integer, SalesInvPayment>();
    /**
     * String keys sort as text, not as numbers, so drawer "10;..." comes before drawer "2;...".
     */
    private TreeMap<String, PosPayment> posPayments = new TreeMap<String, PosPayment>();

    public SalesInv getSalesInv() {
        return salesInv;
    }

    public void setSalesInv(SalesInv salesInv) {
        this.salesInv = salesInv;
    }

    /**
     * The getters return the live maps, and the invoice is filled by putting entries into them.
     */
    public Map<Integer, SalesInvPosition> getSalesInvPositions() {
        return salesInvPositions;
    }

    public Map<Integer, SalesInvPayment> getSalesInvPayments() {
        return salesInvPayments;
    }

    public Map<String, PosPayment> getPosPayments() {
        return posPayments;
    }

    /**
     * The invoice as a receipt of note type 1, with the payments taken over from the draft first
     * and then the POS payments.
     */
    public JSNote getJSNote() {
        JSNote note = new JSNote();
        // salesInv must be set before this call; a null header throws NullPointerException here.
        note.setHeader(salesInv.getTenantNo(), salesInv.getPosCd(), salesInv.getSalesInvId(), salesInv.getSalesInvType(), salesInv.getCustomerNo(),
                salesInv.getTotalGrossPrice());
        note.setNoteType(1);
        note.setSalesInvCd(salesInv.getSalesInvCd());
        note.setSalesInvTs(salesInv.getSalesInvTs());
        note.setBusinessunitNm(salesInv.getBuNm1());
        for (SalesInvPosition sip : salesInvPositions.values()) {
            note.addPositions(JSNotePosition.toJsNotePosition(sip));
        }
        for (SalesInvPayment p : salesInvPayments.values()) {
            note.addJsNotePayment(JSNotePayment.toJsNotePayment(p));
        }
        for (PosPayment p : posPayments.values()) {
            note.addJsNotePayment(JSNotePayment.toJsNotePayment(p));
        }
        return note;
    }
}
