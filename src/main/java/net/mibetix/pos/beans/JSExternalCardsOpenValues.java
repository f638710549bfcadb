package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * What is open on an external card on a day: the open value the central server knows, and the
 * amounts already paid with the card at this POS, keyed by POS code and invoice id (drafts carry
 * "_DRAFT_" in between).
 */
public class JSExternalCardsOpenValues implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cardCd;
    private Date day;
    private Double openValue;
    /**
     * Keeps insertion order, so the paid amounts read back in the order they were added.
     */
    private LinkedHashMap<String, Double> payedOpenValues = new LinkedHashMap<String, Double>();

    public void setCardCd(String cardCd) {
        this.cardCd = cardCd;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public void setOpenValue(Double openValue) {
        this.openValue = openValue;
    }

    public void addPayedOpenValue(String key, Double value) {
        // The field starts as an empty map; this only covers a null left by other means.
        if (this.payedOpenValues == null) {
            this.payedOpenValues = new LinkedHashMap<String, Double>();
        }
        // A repeated key replaces the earlier amount instead of adding to it: 5.0 then 3.0 under
        // one key leaves 3.0.
        this.payedOpenValues.put(key, value);
    }
}
