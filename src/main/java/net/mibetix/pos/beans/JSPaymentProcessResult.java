package net.mibetix.pos.beans;

import java.io.Serializable;

/**
 * The answer of a purchase payment: the note, whether the payment may be made (else a message
 * code such as "-DrawerIsClosed"), and, once stored, the purchase invoice id.
 */
public class JSPaymentProcessResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private JSPurchaseNote jsPurchaseNote;
    /**
     * A Boolean that is null until set, so unboxing it unchecked can throw.
     */
    private Boolean okayable;
    private String messageCd;
    /**
     * Null until the purchase invoice is stored.
     */
    private Integer purchaseInvId;
    private Boolean stored;

    public JSPurchaseNote getJsPurchaseNote() {
        return jsPurchaseNote;
    }

    public void setJsPurchaseNote(JSPurchaseNote jsPurchaseNote) {
        this.jsPurchaseNote = jsPurchaseNote;
    }

    public Boolean getOkayable() {
        return okayable;
    }

    public void setOkayable(Boolean okayable) {
        this.okayable = okayable;
    }

    public void setMessageCd(String messageCd) {
        this.messageCd = messageCd;
    }

    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }

    public void setStored(Boolean stored) {
        this.stored = stored;
    }
}
