/*
 * Loads the external voucher origins for the caller's tenant, company and department and returns
 * them in a response bean. loadData reads the selectable flag from the request and passes it, with
 * the cache, connection and context, to readExternalVoucherOrigins. That method reads the table
 * through a TableReader, drops rows marked unselectable when asked to, and maps each remaining row
 * to a JSExternalVoucherOrigin.
 */
package net.ixvavel.pos.transactions.salesvouchers.impl;

import de.mibetix.pos.beans.ExternalVoucherOrigin;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.worker.TableReader;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.ixvavel.pos.transactions.salesvouchers.beans.BeanMapper;
import net.ixvavel.pos.transactions.salesvouchers.beans.JSExternalVoucherOrigin;
import net.ixvavel.pos.transactions.salesvouchers.requestbeans.LoadExternalVoucherOriginsRequest;
import net.ixvavel.pos.transactions.salesvouchers.responsebeans.LoadExternalVoucherOriginsResponse;

public class ExternalVoucherOriginWorker {


    public LoadExternalVoucherOriginsResponse loadData(final Cache cache,
                                                       final Connection c,
                                                       final PosContext posContext,
                                                       final LoadExternalVoucherOriginsRequest requestData) throws TransactException {

        LoadExternalVoucherOriginsResponse requestResponse = new LoadExternalVoucherOriginsResponse();

        // Utils.coalesce supplies Boolean.FALSE as the fallback, so a request without the flag
        // keeps every origin instead of failing when a null Boolean is unboxed.
        boolean justSelectable = Utils.coalesce(requestData.getJustSelectable(), Boolean.FALSE);

        requestResponse.setExternalVocherOrigins(readExternalVoucherOrigins(cache, c, posContext, justSelectable));

        return requestResponse;
    }


    /**
     * Returns an empty vector, never null, when the table reader yields no map.
     */
    private Vector<JSExternalVoucherOrigin> readExternalVoucherOrigins(final Cache cache,
                                                      final Connection connection,
                                                      final PosContext posContext,
                                                      final boolean justSelectable) throws TransactException {

        Vector<JSExternalVoucherOrigin> externalVoucherOriginList = new Vector<JSExternalVoucherOrigin>();

        // The filter takes the tenant, company and department from the PosContext, not the company
        // and department numbers carried on the request.
        Hashtable<String, Object> filterValues = new Hashtable<String, Object>();
        filterValues.put("tenant_no", posContext.getTenantNo());
        filterValues.put("company_no", posContext.getCompanyNo());
        filterValues.put("department_no", posContext.getDepartmentNo());

        TableReader<ExternalVoucherOrigin> tableReader = new TableReader<ExternalVoucherOrigin>(connection, cache, new ExternalVoucherOrigin(), filterValues);

        // The result is a TreeMap, so it is walked in ascending key order and the returned vector
        // keeps that order.
        TreeMap<String, ExternalVoucherOrigin> externalVoucherOrigins = tableReader.getTable();
        if(externalVoucherOrigins != null) {
            for(String key : externalVoucherOrigins.keySet()) {
                boolean add = true;
                if(justSelectable) {
                    // An origin is dropped only when its unselectable flag is TRUE, and a null
                    // flag counts as selectable; for example, rows flagged TRUE, FALSE and null
                    // yield two entries.
                    add = !Utils.coalesce(externalVoucherOrigins.get(key).getUnselectable(), Boolean.FALSE);
                }
                if(add) {
                    externalVoucherOriginList.add(BeanMapper.mapJSExternalVoucherOrigin(null, externalVoucherOrigins.get(key)));
                }
            }

            return externalVoucherOriginList;
        }
        else {
            return externalVoucherOriginList;
        }


    }

}
