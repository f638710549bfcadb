/*
 * Wraps a booked purchase invoice and turns it into a purchase receipt.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PurchaseInv;

import java.io.Serializable;

/**
 * A booked purchase invoice as one view.
 */
public class VRPurchaseInv implements Serializable {

    private static final long serialVersionUID = 1L;

    private PurchaseInv purchaseInv;

    public void setPurchaseInv(PurchaseInv purchaseInv) {
        this.purchaseInv = purchaseInv;
    }

    /**
     * The invoice as a purchase receipt of note type 1.
     */
    public JSPurchaseNote getJSPurchaseNote() {
        JSPurchaseNote note = new JSPurchaseNote();
        // Note type 1 marks a booked invoice, against 0 in the draft view; unlike the draft, the
        // booking code and time are added next.
        note.setHeader(1, purchaseInv.getTenantNo(), purchaseInv.getPosCd(), purchaseInv.getPurchaseInvId(), purchaseInv.getPurchaseInvType(),
                purchaseInv.getSupplierContactNm(), purchaseInv.getSupplierFirstNm(), purchaseInv.getTotalGrossPrice());
        note.setBooking(purchaseInv.getPurchaseInvCd(), purchaseInv.getPurchaseInvTs());
        return note;
    }
}
