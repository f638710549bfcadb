package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DPurchaseInv;

import java.io.Serializable;

/**
 * A draft purchase invoice as one view.
 */
public class VRDPurchaseInv implements Serializable {

    private static final long serialVersionUID = 1L;

    private DPurchaseInv dPurchaseInv;

    public void setDPurchaseInv(DPurchaseInv dPurchaseInv) {
        this.dPurchaseInv = dPurchaseInv;
    }

    /**
     * The draft as a purchase receipt of note type 0.
     */
    public JSPurchaseNote getJSPurchaseNote() {
        JSPurchaseNote note = new JSPurchaseNote();
        // Note type 0; a draft has no booking code or time, so those stay null. The draft must be
        // set first, or this throws a NullPointerException.
        note.setHeader(0, dPurchaseInv.getTenantNo(), dPurchaseInv.getPosCd(), dPurchaseInv.getPurchaseInvId(), dPurchaseInv.getPurchaseInvType(),
                dPurchaseInv.getSupplierContactNm(), dPurchaseInv.getSupplierFirstNm(), dPurchaseInv.getTotalGrossPrice());
        return note;
    }
}
