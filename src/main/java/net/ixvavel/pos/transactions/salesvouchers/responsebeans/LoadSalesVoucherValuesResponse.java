/*
 * Response bean holding the sales voucher values of one day; it starts with an empty vector.
 */
package net.ixvavel.pos.transactions.salesvouchers.responsebeans;

import java.util.Vector;

import net.ixvavel.common.beans.JsResponse;
import net.ixvavel.pos.beans.GJSSalesVoucherValue;

public class LoadSalesVoucherValuesResponse extends JsResponse {

    private static final long serialVersionUID = 1L;


    private Vector<GJSSalesVoucherValue> jsSalesVoucherValueList = new Vector<GJSSalesVoucherValue>();

    /**
     * Re-creates the list when a setter call left it null, so adding never fails on a null list.
     */
    public void addJsItem(GJSSalesVoucherValue jsItem) {
        if (jsSalesVoucherValueList == null) {
            jsSalesVoucherValueList = new Vector<GJSSalesVoucherValue>();
        }
        jsSalesVoucherValueList.add(jsItem);
    }


    public Vector<GJSSalesVoucherValue> getJsSalesVoucherValueList() {
        return jsSalesVoucherValueList;
    }

    /**
     * Replaces the list outright; LoadSalesVoucherValues passes the worker's vector here, which
     * discards the initial empty one.
     */
    public void setJsSalesVoucherValueList(Vector<GJSSalesVoucherValue> jsSalesVoucherValueList) {
        this.jsSalesVoucherValueList = jsSalesVoucherValueList;
    }


}
