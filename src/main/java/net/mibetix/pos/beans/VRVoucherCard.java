package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Card;
import de.mibetix.pos.beans.CardsUsage;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.ixvavel.tools.Utils;

/**
 * A voucher card to print: the card, its last use (validity and holder), the business unit that
 * prints it and the currency symbol of the department. toXML gives the data of the voucher form.
 */
public class VRVoucherCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private Card card;
    private CardsUsage lastCardUsage;
    private Businessunit businessunit;
    private String departmentCurrencySymbol;

    /**
     * These setters are package-private, so only code in this package sets the card and its last
     * use.
     */
    void setCard(Card card) {
        this.card = card;
    }

    void setLastCardUsage(CardsUsage lastCardUsage) {
        this.lastCardUsage = lastCardUsage;
    }

    public void setBusinessunit(Businessunit businessunit) {
        this.businessunit = businessunit;
    }

    public void setDepartmentCurrencySymbol(String departmentCurrencySymbol) {
        this.departmentCurrencySymbol = departmentCurrencySymbol;
    }

    /**
     * The voucher card as XML: root voucherCard with cardCd, cardUid, conditionCd, validFrom and
     * validTo (dd.MM.yyyy), the holder (salutation, title, firstNm, contactNm), currencySymbol and
     * businessunit (buNm1, buNm2, buStreet, buPostalCd, buCity, buCountryCd, buPhone, buEmail,
     * buWeb, buLogoUrl). A part that is not known stays empty.
     */
    public StringBuilder toXML() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<voucherCard>\n");
        // Without a card, the card elements are left out altogether rather than written empty.
        if (card != null) {
            element(xml, "cardCd", card.getCardCd());
            element(xml, "cardUid", card.getCardUid());
            element(xml, "conditionCd", card.getConditionCd());
        }
        // Validity and holder come only from the last usage; without one, neither appears.
        if (lastCardUsage != null) {
            element(xml, "validFrom", format(lastCardUsage.getValidFrom()));
            element(xml, "validTo", format(lastCardUsage.getValidTo()));
            xml.append("<holder>\n");
            element(xml, "salutation", lastCardUsage.getSalutation());
            element(xml, "title", lastCardUsage.getTitle());
            element(xml, "firstNm", lastCardUsage.getFirstNm());
            element(xml, "contactNm", lastCardUsage.getContactNm());
            xml.append("</holder>\n");
        }
        // This element is always written, even where no symbol was set.
        element(xml, "currencySymbol", departmentCurrencySymbol);
        if (businessunit != null) {
            xml.append("<businessunit>\n");
            element(xml, "buNm1", businessunit.getBuNm1());
            element(xml, "buNm2", businessunit.getBuNm2());
            element(xml, "buStreet", businessunit.getBuStreet());
            element(xml, "buPostalCd", businessunit.getBuPostalCd());
            element(xml, "buCity", businessunit.getBuCity());
            element(xml, "buCountryCd", businessunit.getBuCountryCd());
            element(xml, "buPhone", businessunit.getBuPhone());
            element(xml, "buEmail", businessunit.getBuEmail());
            element(xml, "buWeb", businessunit.getBuWeb());
            element(xml, "buLogoUrl", businessunit.getBuLogoUrl());
            xml.append("</businessunit>\n");
        }
        xml.append("</voucherCard>\n");
        return xml;
    }

    private static void element(StringBuilder xml, String name, String value) {
        // Values pass through Utils.quoteXML, and element names are written as given.
        xml.append('<').append(name).append('>').append(Utils.quoteXML(value)).append("</").append(name).append(">\n");
    }

    private static String format(Date date) {
        // A new formatter is made per call, as SimpleDateFormat is not thread-safe. It uses the
        // default time zone, and a null date gives a null value.
        return date == null ? null : new SimpleDateFormat("dd.MM.yyyy").format(date);
    }
}
