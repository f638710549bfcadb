package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cards found for a card number or a customer, each with its last use.
 */
public class JSCardList implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<VRCard> cardList = new ArrayList<VRCard>();

    /**
     * Returns the list itself, so a caller's changes show in this object.
     */
    public List<VRCard> getCardList() {
        return cardList;
    }

    public void addCard(VRCard card) {
        // The field starts as an empty list. This guard only matters if the field was left null,
        // for example by a stream that held none.
        if (this.cardList == null) {
            this.cardList = new ArrayList<VRCard>();
        }
        this.cardList.add(card);
    }
}
