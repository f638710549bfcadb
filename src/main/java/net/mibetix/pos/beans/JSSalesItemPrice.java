/*
 * Converts a sales item price's four price fields between Double values and their decimal-comma
 * text, in both directions through DoubleUtils.defaultIfNull.
 */
package net.mibetix.pos.beans;

import java.text.ParseException;

import net.ixvavel.pos.beans.GJSSalesItemPrice;
import net.ixvavel.tools.DoubleUtils;

public class JSSalesItemPrice extends GJSSalesItemPrice {

    public JSSalesItemPrice() {
    }
    
    /**
     * Wandelt die als Double vorhandenen Preis-Felder in Strings mit 
     * Dezimal-Komma.
     */
    @Override
    public void doubleToString() {
 		setItemNetPriceDesc(DoubleUtils.defaultIfNull(getItemNetPrice(), "0,00"));
 		setItemGrossPriceDesc(DoubleUtils.defaultIfNull(getItemGrossPrice(), "0,00"));
        // The commission fields pass an empty string as the fallback, where the item prices pass
        // 0,00.
        setCommissionPriceDesc(DoubleUtils.defaultIfNull(getCommissionPrice(), ""));
        setCommissionOnSalesDesc(DoubleUtils.defaultIfNull(getCommissionOnSales(), ""));
    }
    
    /**
     * Wandelt die als String mit Dezimal-Komma vorhandenen Preis-Felder 
     * in Double.
     */
    @Override
    public void stringToDouble() throws ParseException {
    	setItemNetPrice(DoubleUtils.defaultIfNull(getItemNetPriceDesc(), new Double(0)));
    	setItemGrossPrice(DoubleUtils.defaultIfNull(getItemGrossPriceDesc(), new Double(0)));
        // The commission fields pass null as the fallback, where the item prices pass a Double of
        // zero.
        setCommissionPrice(DoubleUtils.defaultIfNull(getCommissionPriceDesc(), null));
        setCommissionOnSales(DoubleUtils.defaultIfNull(getCommissionOnSalesDesc(), null));
    }
        
}
