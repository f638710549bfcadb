package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Card;
import de.mibetix.pos.beans.CardsUsage;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A customer card with its last use, its condition, whether the outside validation refused it,
 * and the local customers whose contract conditions name it (by contact number).
 */
public class VRCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private Card card;
    private CardsUsage lastCardUsage;
    private String conditionCd;
    private String conditionNm;
    private Boolean externalInvalidCard;
    /**
     * Keyed by contact number.
     */
    private HashMap<Integer, JSContact> jsPosContacts;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public CardsUsage getLastCardUsage() {
        return lastCardUsage;
    }

    public void setLastCardUsage(CardsUsage lastCardUsage) {
        this.lastCardUsage = lastCardUsage;
    }

    public String getConditionCd() {
        return conditionCd;
    }

    public void setConditionCd(String conditionCd) {
        this.conditionCd = conditionCd;
    }

    public void setConditionNm(String conditionNm) {
        this.conditionNm = conditionNm;
    }

    public Boolean getExternalInvalidCard() {
        return externalInvalidCard;
    }

    /**
     * Keeps the caller's map itself, so later changes to it show here.
     */
    public void setJsPosContacts(HashMap<Integer, JSContact> jsPosContacts) {
        this.jsPosContacts = jsPosContacts;
    }
}
