/*
 * Carries one receipt position to the client. Two package-level toJsNotePosition factories copy
 * the same eight values from a DSalesInvPosition or a SalesInvPosition. doubleValuesToString later
 * fills the texts of the amount and the prices, and JSNote.convertAllDoubleToString calls it once
 * for each position of a note.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.SalesInvPosition;

import java.io.Serializable;

import net.ixvavel.tools.DoubleUtils;

/**
 * One position of a receipt: the item, the amount, the unit price, the gross price of the
 * position and who sold it.
 */
public class JSNotePosition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of the source position, copied by both factories and also settable afterwards.
     */
    private Integer salesInvPositionId;
    private String itemCd;
    private String itemNm;
    private String itemMappingGroupCd;
    private Double amount;
    private Double itemPrice;
    private Double positionGrossPrice;
    private String employeeNm;
    /**
     * Null until doubleValuesToString runs; they are not kept in step with later changes to the
     * numbers.
     */
    private String amountDesc;
    private String itemPriceDesc;
    private String positionGrossPriceDesc;

    public void setSalesInvPositionId(Integer salesInvPositionId) {
        this.salesInvPositionId = salesInvPositionId;
    }

    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getItemMappingGroupCd() {
        return itemMappingGroupCd;
    }

    public void setItemMappingGroupCd(String itemMappingGroupCd) {
        this.itemMappingGroupCd = itemMappingGroupCd;
    }

    /**
     * Fills the texts of the amount and the prices; a null value shows as "0,00".
     */
    public void doubleValuesToString() {
        this.amountDesc = DoubleUtils.defaultIfNull(this.amount, "0,00");
        this.itemPriceDesc = DoubleUtils.defaultIfNull(this.itemPrice, "0,00");
        this.positionGrossPriceDesc = DoubleUtils.defaultIfNull(this.positionGrossPrice, "0,00");
    }

    /**
     * Writes the fields directly, since amount, prices and employee name have no setters; values
     * are copied as given, nulls included.
     */
    static JSNotePosition toJsNotePosition(DSalesInvPosition sip) {
        JSNotePosition p = new JSNotePosition();
        p.salesInvPositionId = sip.getSalesInvPositionId();
        p.itemCd = sip.getItemCd();
        p.itemNm = sip.getItemNm();
        p.itemMappingGroupCd = sip.getItemMappingGroupCd();
        p.amount = sip.getAmount();
        p.itemPrice = sip.getItemPrice();
        p.positionGrossPrice = sip.getPositionGrossPrice();
        p.employeeNm = sip.getEmployeeNm();
        return p;
    }

    /**
     * Mirrors the factory above field for field; a field added to one should be added to the
     * other, so both sources give the same position.
     */
    static JSNotePosition toJsNotePosition(SalesInvPosition sip) {
        JSNotePosition p = new JSNotePosition();
        p.salesInvPositionId = sip.getSalesInvPositionId();
        p.itemCd = sip.getItemCd();
        p.itemNm = sip.getItemNm();
        p.itemMappingGroupCd = sip.getItemMappingGroupCd();
        p.amount = sip.getAmount();
        p.itemPrice = sip.getItemPrice();
        p.positionGrossPrice = sip.getPositionGrossPrice();
        p.employeeNm = sip.getEmployeeNm();
        return p;
    }
}
