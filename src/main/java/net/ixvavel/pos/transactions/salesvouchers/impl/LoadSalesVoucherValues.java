/*
 * Reads the sales voucher values of one day for the caller's tenant, company and department.
 * readData takes the day from the request, and readSalesVouchers passes it with the context keys
 * to a VoucherWorker built on the same connection and cache. The resulting vector is placed on the
 * response.
 */
package net.ixvavel.pos.transactions.salesvouchers.impl;

import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.worker.VoucherWorker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.ixvavel.pos.beans.GJSSalesVoucherValue;
import net.ixvavel.pos.transactions.salesvouchers.requestbeans.LoadSalesVoucherValuesRequest;
import net.ixvavel.pos.transactions.salesvouchers.responsebeans.LoadSalesVoucherValuesResponse;

public class LoadSalesVoucherValues {


    public LoadSalesVoucherValuesResponse readData(final Cache cache,
                                                   final Connection c,
                                                   final PosContext posContext,
                                                   final LoadSalesVoucherValuesRequest requestData,
                                                   final boolean hasPlanet) throws TransactException {


        LoadSalesVoucherValuesResponse requestResponse = new LoadSalesVoucherValuesResponse();

        // A null day on the request is passed unchanged to the worker; it is not checked here.
        requestResponse.setJsSalesVoucherValueList(readSalesVouchers(cache, c, posContext, requestData.getDayTs()));

        return requestResponse;
    }


    private Vector<GJSSalesVoucherValue> readSalesVouchers(final Cache cache,
                                                           final Connection connection,
                                                           final PosContext posContext,
                                                           final Date dayTs) throws TransactException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector<GJSSalesVoucherValue> salesVoucherList = new Vector<GJSSalesVoucherValue>();

        // The worker receives the connection and cache both when it is built and again on the call
        // below.
        VoucherWorker voucherWorker = new VoucherWorker(connection, cache);

        try {
            // The worker's vector replaces the empty one created above, so whatever it returns
            // goes to the response as is.
            salesVoucherList = voucherWorker.getSalesVoucherValues(connection, cache, posContext.getTenantNo(), posContext.getCompanyNo(), posContext.getDepartmentNo(), dayTs);
        } catch(Exception e) {
            throw new TransactException(14, "LoadSalesVouchers readSalesVouchers", e);
        }



        return salesVoucherList;

    }




}
