package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Card;
import de.mibetix.pos.beans.CardsUsage;

import java.io.Serializable;

/**
 * A voucher card as the central server answers it: the card and its last use.
 */
public class JSVRVoucherCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private Card card;
    private CardsUsage lastCardUsage;

    /**
     * The card for printing.
     */
    public VRVoucherCard getAsVRVoucherCard() {
        // A new object on every call; setting its fields later does not change the fields of this
        // card.
        VRVoucherCard vr = new VRVoucherCard();
        vr.setCard(this.card);
        vr.setLastCardUsage(this.lastCardUsage);
        return vr;
    }
}
