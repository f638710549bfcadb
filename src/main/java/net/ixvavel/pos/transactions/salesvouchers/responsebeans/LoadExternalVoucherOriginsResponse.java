/*
 * Response bean carrying the mapped external voucher origins that ExternalVoucherOriginWorker
 * fills in.
 */
package net.ixvavel.pos.transactions.salesvouchers.responsebeans;

import java.util.Vector;

import net.ixvavel.common.beans.JsResponse;
import net.ixvavel.pos.transactions.salesvouchers.beans.JSExternalVoucherOrigin;

public class LoadExternalVoucherOriginsResponse extends JsResponse {


    private static final long serialVersionUID = 1L;


    /**
     * The worker sets this to a vector that is never null; the vector is empty when no rows match
     * the filter or the reader returns no map.
     */
    private Vector<JSExternalVoucherOrigin> externalVocherOrigins;


    public Vector<JSExternalVoucherOrigin> getExternalVocherOrigins() {
        return externalVocherOrigins;
    }

    public void setExternalVocherOrigins(Vector<JSExternalVoucherOrigin> externalVocherOrigins) {
        this.externalVocherOrigins = externalVocherOrigins;
    }
}
