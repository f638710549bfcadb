/*
 * Answers voucher questions for a point of sale: whether a payment reference or voucher card code
 * is already taken, which use records a voucher has, and which sales voucher value rows apply on a
 * given day. The instance-scoped checks take tenantNo, posCd, connection and cache from fields
 * filled by the constructor and setters, and pass the work to transaction objects whose executeSQL
 * runs against that connection and cache. The other public methods take their own connection and
 * tenant arguments and run JDBC queries directly, closing statement and result set in finally
 * blocks. getVoucherValueAndStatusWithUses merges rows from sales_vouchers, sales_voucher_uses and
 * external_voucher_uses into time-ordered use lists. chechVoucherCardCd asks a remote service
 * through PosWebClient before checking the local payment data.
 */
package de.mibetix.pos.worker;

import de.mibetix.pos.beans.ExternalVoucherUse;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.beans.SalesVoucherUse;
import de.mibetix.pos.beans.SalesVoucherValue;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.transactions.TCheckVoucherCardFromPayment;
import de.mibetix.pos.db.transactions.TCheckVoucherFromPayment;
import de.mibetix.pos.db.transactions.TGetSalesVoucher;
import de.mibetix.pos.db.transactions.TGetSalesVoucherUse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.SqlUtils;
import net.taldatec.util.Utils;
import net.ixvavel.common.beans.JSResult;
import net.ixvavel.common.beans.JSResultGeneric;
import net.ixvavel.pos.beans.GJSExternalVoucherUse;
import net.ixvavel.pos.beans.GJSSalesVoucherValue;
import net.mibetix.pos.beans.JSSalesVoucherUse;
import net.mibetix.pos.beans.JSSalesVoucherWithUse;

/**
 * The fields serve only the instance-scoped checks; every method that takes a Connection parameter
 * uses its arguments and ignores the fields.
 */
public class VoucherWorker {

    /**
     * global database connection
     */
    private Connection connection;
    /**
     * Handed to every transaction's executeSQL together with the connection.
     */
    private Cache cache;
    /**
     * Together with posCd this scopes the instance-scoped lookups; while either is null, the
     * payment-reference methods skip their queries entirely.
     */
    private Integer tenantNo;
    private String posCd;

    /**
     * tenantNo and posCd are not set here, so setTenantNo and setPosCd must be called before the
     * payment-reference methods can return anything but false or null.
     */
    public VoucherWorker(Connection connection, Cache cache) {
        this.connection = connection;
        this.cache = cache;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    /**
     * The lookup runs only when both tenantNo and posCd are set, because checkValidTenantPosConfig
     * returns true for a missing value; otherwise the answer is false without any database access.
     * The result is the Boolean cast from executeSQL, so a null from that call is returned as
     * null.
     */
    public Boolean checkHasVoucherBeenUsedByPayment(String paymentRef) throws TransactException {
        Boolean voucherInUse = false;
        if (!checkValidTenantPosConfig()) {
            TCheckVoucherFromPayment checkVoucherFromPayment = new TCheckVoucherFromPayment();
            checkVoucherFromPayment.setTenantNo(this.tenantNo);
            checkVoucherFromPayment.setPosCd(this.posCd);
            checkVoucherFromPayment.setPaymentRef(paymentRef);
            voucherInUse = (Boolean) checkVoucherFromPayment.executeSQL(this.connection, this.cache);

        }
        return voucherInUse;
    }

    /**
     * Asks TGetSalesVoucherUse for a use of this voucher in state 4 and answers true when one
     * comes back. Unlike the payment-reference methods it does not check tenantNo or posCd first,
     * so whatever the fields hold, null included, is passed to the transaction.
     */
    public Boolean checkHasVoucherBeenUsedElseWhere(SalesVoucher salesVoucher) throws TransactException {
        SalesVoucherUse salesVoucherUse = null;
        TGetSalesVoucherUse tGetSalesVoucherUse = new TGetSalesVoucherUse();
        tGetSalesVoucherUse.setPosCd(this.posCd);
        tGetSalesVoucherUse.setTenantNo(this.tenantNo);
        tGetSalesVoucherUse.setSalesVoucher(salesVoucher);
        tGetSalesVoucherUse.setSalesVoucherState(4);
        salesVoucherUse = (SalesVoucherUse) tGetSalesVoucherUse.executeSQL(this.connection, this.cache);

        if (salesVoucherUse != null) {
            return true;
        }

        return false;
    }

    /**
     * Same lookup as checkHasVoucherBeenUsedElseWhere with state 6 instead of 4; true when a
     * matching use is returned.
     */
    public Boolean checkHasVoucherBeenDisabled(SalesVoucher salesVoucher) throws TransactException {
        SalesVoucherUse salesVoucherUse = null;
        TGetSalesVoucherUse tGetSalesVoucherUse = new TGetSalesVoucherUse();
        tGetSalesVoucherUse.setPosCd(this.posCd);
        tGetSalesVoucherUse.setTenantNo(this.tenantNo);
        tGetSalesVoucherUse.setSalesVoucher(salesVoucher);
        tGetSalesVoucherUse.setSalesVoucherState(6);
        salesVoucherUse = (SalesVoucherUse) tGetSalesVoucherUse.executeSQL(this.connection, this.cache);

        if (salesVoucherUse != null) {
            return true;
        }
        return false;
    }

    /**
     * The payment reference itself is used as the voucher code. Returns null when tenantNo or
     * posCd is unset and whenever the transaction returns null; if the transaction throws, the
     * exception is printed and the empty SalesVoucher built just before the try is returned.
     */
    public SalesVoucher getVoucherByPaymentRef(String paymentRef) {

        if (!checkValidTenantPosConfig()) {
            TGetSalesVoucher tGetSalesVoucher = new TGetSalesVoucher();
            tGetSalesVoucher.setTenantNo(this.tenantNo);
            tGetSalesVoucher.setPosCd(this.posCd);
            tGetSalesVoucher.setVoucherCd(paymentRef);
            SalesVoucher salesVoucher = new SalesVoucher();
            try {
                salesVoucher = (SalesVoucher) tGetSalesVoucher.executeSQL(this.connection, this.cache);
            } catch (TransactException e) {
                e.printStackTrace();
            }

            return salesVoucher;
        }

        return null;
    }

    /**
     * Picks one message code: SystemIsOffline when not online, PlanetParametersAreNotSet when the
     * remote address is incomplete, RequestHasErrors when a lookup throws, and VoucherCardCdExists
     * when either the remote or the local check finds the code. When nothing is found, no message
     * is set.
     */
    public JSResult chechVoucherCardCd(Connection c, Cache cache, Integer tenantNo, String posCd, String voucherCardCd,
            String planetBaseUrl, Integer planetBasePortNo, boolean online) {
        JSResult jsResult = new JSResult();

        boolean exists = false;
        if (online) {
            // A non-positive port counts as unset, so port 0 or -1 yields
            // PlanetParametersAreNotSet without any network call.
            if (planetBaseUrl == null || planetBasePortNo == null || planetBasePortNo.intValue() <= 0) {
                jsResult.setMessageCd("PlanetParametersAreNotSet");
            } else {
                try {
                    // The remote service is asked first, and the local payment data only when it
                    // answers no. A remote failure arrives as TransactException and jumps straight
                    // to RequestHasErrors, so the local check never runs in that case.
                    exists = this.checkVoucherCardCdOnPlanet(c, tenantNo, voucherCardCd, planetBaseUrl,
                            planetBasePortNo);
                    if (exists) {
                        jsResult.setMessageCd("VoucherCardCdExists");
                    } else {
                        if (this.checkVoucherCardOnSatellite(c, cache, tenantNo, posCd, voucherCardCd)) {
                            jsResult.setMessageCd("VoucherCardCdExists");
                        }
                    }
                } catch (TransactException te) {
                    jsResult.setMessageCd("RequestHasErrors");
                }
            }
        } else {
            jsResult.setMessageCd("SystemIsOffline");
        }
        // Every path, offline and misconfigured included, returns a Boolean in data; exists starts
        // false and only the remote lookup assigns it.
        jsResult.setData(new Boolean(exists));
        return jsResult;

    }

    /**
     * Reuses TCheckVoucherCardFromPayment with the card code set as the payment reference, so the
     * card is looked up the way a payment reference would be.
     */
    private boolean checkVoucherCardOnSatellite(
            Connection connection, 
            Cache cache, 
            Integer tenantNo, 
            String posCd, 
            String salesVoucherCardCd) throws TransactException {
        TCheckVoucherCardFromPayment checkVoucherCard = new TCheckVoucherCardFromPayment();
        checkVoucherCard.setTenantNo(tenantNo);
        checkVoucherCard.setPosCd(posCd);
        checkVoucherCard.setPaymentRef(salesVoucherCardCd);
        Boolean exists = (Boolean) checkVoucherCard.executeSQL(connection, cache);
        // The query result is coalesced with false so that the primitive boolean return never has
        // to unbox a null.
        return Utils.coalesce(exists, new Boolean(false));

    }

    /**
     * Builds a new PosWebClient from base URL and port on every call; a null response yields
     * false, as does a response whose data is null.
     */
    private boolean checkVoucherCardCdOnPlanet(Connection connection, Integer tenantNo, String salesVoucherCardCd,
            String planetBaseUrl, Integer planetBasePortNo) throws TransactException {
        boolean exists = false;
        try {
            PosWebClient posWebClient = new PosWebClient(planetBaseUrl, planetBasePortNo.intValue());
            JSResultGeneric<Boolean> result = posWebClient.existsVoucherCardCd(tenantNo, salesVoucherCardCd);
            if (result != null) {
                exists = Utils.coalesce(result.getData(), new Boolean(false));
            }
            return exists;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new TransactException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new TransactException(e);
        }
    }

    /**
     * Returns true when tenant number or POS code is missing.
     * 
     * @return
     */
    private Boolean checkValidTenantPosConfig() {
        if (this.tenantNo != null && this.posCd != null) {
            return false;
        }
        return true;
    }

    /**
     * Returns one entry per matching sales voucher, each carrying all its internal and external
     * uses in ascending time order plus the latest one. When no sales voucher matches but external
     * uses exist, a single synthetic entry is built from those uses alone, and with neither the
     * list is empty.
     */
    public Vector<JSSalesVoucherWithUse> getVoucherValueAndStatusWithUses(Connection connection, int tenantNo,
            String salesVoucherCd, int sqlDbType) throws Exception {
        Vector<JSSalesVoucherWithUse> vouchers = new Vector<JSSalesVoucherWithUse>();
        try {

            PreparedStatement ps = null;
            ResultSet r = null;

            Vector<GJSExternalVoucherUse> jsExternalVoucherUseList = null;
            // External uses are loaded before the voucher query because they are merged into every
            // voucher found and also feed the fallback entry when none is found.
            try {
                // gets eterenal voucher uses if there are any
                jsExternalVoucherUseList = this.getExternalVoucherValueAndStatus(connection, tenantNo, salesVoucherCd,
                        sqlDbType);

                // The code is matched case-insensitively by lowering both sides, while external
                // uses are matched on the exact code: for input ABC, an internal voucher stored as
                // abc is found, but only external uses stored as ABC.
                String sql = "SELECT sv.tenant_no";
                sql += "				, sv.pos_cd";
                sql += "				, sv.sales_voucher_id ";
                sql += "				, sv.company_no ";
                sql += "				, sv.department_no ";
                sql += "				, sv.businessunit_no";
                sql += "				, sv.sales_voucher_no";
                sql += "				, sv.sales_voucher_cd ";
                sql += "				, sv.voucher_value ";
                sql += "				, sv.voucher_type";
                sql += "				, sv.sales_voucher_value_rebate";
                sql += "				, sv.sales_voucher_value_rebate_dist";
                sql += "  FROM sales_vouchers sv";
                sql += "  where sv.tenant_no = ? AND  LOWER(sv.sales_voucher_cd) = LOWER(?)";

                ps = connection.prepareStatement(sql);
                ps.setInt(1, tenantNo);
                ps.setString(2, salesVoucherCd);

                r = ps.executeQuery();

                int rp = 1;
                while (r.next()) {
                    // rp is reset for every row; the getter order below must follow the SELECT
                    // column order exactly, since one column added or moved in the SQL shifts
                    // every later read.
                    rp = 1;
                    JSSalesVoucherWithUse jsSalesVoucherWithUse = new JSSalesVoucherWithUse();

                    SalesVoucher salesVoucher = new SalesVoucher();
                    salesVoucher.setTenantNo(r.getInt(rp++));
                    salesVoucher.setPosCd(r.getString(rp++));
                    salesVoucher.setSalesVoucherId(r.getInt(rp++));
                    salesVoucher.setCompanyNo(r.getInt(rp++));
                    salesVoucher.setDepartmentNo(r.getInt(rp++));
                    salesVoucher.setBusinessunitNo(r.getInt(rp++));
                    salesVoucher.setSalesVoucherNo(r.getInt(rp++));
                    salesVoucher.setSalesVoucherCd(r.getString(rp++));
                    salesVoucher.setVoucherValue(r.getDouble(rp++));

                    // JDBC getInt and getDouble return 0 for SQL NULL, so the getObject check
                    // leaves the bean's own default in place for null columns; rp is advanced
                    // outside the if so the next read stays aligned either way.
                    if (r.getObject(rp) != null) {
                        salesVoucher.setVoucherType(r.getInt(rp));
                    }
                    rp++;
                    if (r.getObject(rp) != null) {
                        salesVoucher.setSalesVoucherValueRebate(r.getDouble(rp));
                    }
                    rp++;
                    if (r.getObject(rp) != null) {
                        salesVoucher.setSalesVoucherValueRebateDist(r.getDouble(rp));
                    }
                    rp++;

                    jsSalesVoucherWithUse.setSalesVoucherValues(salesVoucher);
                    vouchers.add(jsSalesVoucherWithUse);

                }

                /**
                 * gets SaelsVoucherUses for voucherd
                 */
                for (JSSalesVoucherWithUse jssalesVoucherWithUse : vouchers) {
                    // Internal uses are loaded with the tenant, POS code and voucher id of this
                    // voucher row, not the instance fields.
                    TreeMap<String, JSSalesVoucherUse> salesVoucherUsesTable = this.getVoucherUseses(connection,
                            jssalesVoucherWithUse.getTenantNo(), jssalesVoucherWithUse.getPosCd(),
                            jssalesVoucherWithUse.getSalesVoucherId());
                    // Re-keying by timestamp makes the uses iterate in time order. TreeMap.put
                    // replaces an equal key, so two uses at the same instant keep only the one put
                    // last, which is the external one when an internal and an external use
                    // collide.
                    TreeMap<Date, JSSalesVoucherUse> jsSalesVoucherUsesTree = new TreeMap<Date, JSSalesVoucherUse>();
                    // creates TreeMAp to sort all uses, internal and external within the own array of use
                    for (String key : salesVoucherUsesTable.keySet()) {
                        JSSalesVoucherUse jsSalesVoucherUses = salesVoucherUsesTable.get(key);
                        jsSalesVoucherUsesTree.put(jsSalesVoucherUses.getSalesVoucherUseTs(), jsSalesVoucherUses);

                    }

                    // The whole external list is merged into every voucher found, so when the
                    // case-insensitive match returns two vouchers, both receive the same external
                    // uses.
                    if (jsExternalVoucherUseList != null && !jsExternalVoucherUseList.isEmpty()) {
                        // maps external use to the vobjecct of use
                        for (GJSExternalVoucherUse jsExternalVoucherUse : jsExternalVoucherUseList) {
                            jsSalesVoucherUsesTree.put(jsExternalVoucherUse.getExternalVoucherUseTs(),
                                    jssalesVoucherWithUse.mapExternalVoucherUseToSalesVoucherUse(jsExternalVoucherUse));

                        }
                    }

                    // keySet of a TreeMap iterates ascending, so uses are added oldest first.
                    for (Date key : jsSalesVoucherUsesTree.keySet()) {
                        jssalesVoucherWithUse.addJSSalesVoucherUse(jsSalesVoucherUsesTree.get(key));
                    }

                    // The entry with the greatest timestamp becomes the latest use. A voucher
                    // without any use keeps no latest use.
                    if (!jsSalesVoucherUsesTree.isEmpty()) {
                        jssalesVoucherWithUse
                                .setLatestSalesVoucherUse(jsSalesVoucherUsesTree.get(jsSalesVoucherUsesTree.lastKey()));
                    }
                    jssalesVoucherWithUse.doubleToString();

                }

                // Fallback for a code known only from external uses: all of them go into one
                // synthetic entry that also takes its voucher code and value from them.
                if (jsExternalVoucherUseList != null && !jsExternalVoucherUseList.isEmpty() && vouchers.size() == 0) {
                    JSSalesVoucherWithUse jsSalesVoucherWithUse = new JSSalesVoucherWithUse();
                    // cnt only marks the first pass so that the voucher value is taken from the
                    // earliest external use.
                    int cnt = 0;
                    // maps external use to the obejct of use
                    for (GJSExternalVoucherUse jsExternalVoucherUse : jsExternalVoucherUseList) {

                        jsSalesVoucherWithUse.setExternalVoucherUse(jsExternalVoucherUse);
                        JSSalesVoucherUse mappedExternalUsed = jsSalesVoucherWithUse
                                .mapExternalVoucherUseToSalesVoucherUse(jsExternalVoucherUse);
                        mappedExternalUsed.doubleToString();
                        jsSalesVoucherWithUse.addJSSalesVoucherUse(mappedExternalUsed);
                        // Overwritten on each pass, as are the external use and the code; because
                        // the external query orders by timestamp ascending, the last pass leaves
                        // the most recent use. Example: uses at 10:00 with value 50 and at 12:00
                        // with value 30 give voucher value 50 and the 12:00 use as latest.
                        jsSalesVoucherWithUse.setLatestSalesVoucherUse(mappedExternalUsed);
                        jsSalesVoucherWithUse.setSalesVoucherCd(jsExternalVoucherUse.getExternalVoucherCd());
                        // set voucher value on the first iteration
                        if (cnt == 0) {
                            jsSalesVoucherWithUse.setVoucherValue(jsExternalVoucherUse.getExternalVoucherValue());
                        }
                        cnt++;
                    }

                    jsSalesVoucherWithUse.doubleToString();
                    vouchers.add(jsSalesVoucherWithUse);
                }
            } finally {
                // Closes only the voucher query's statement and result set; the helper queries
                // close their own.
                SqlUtils.close(r);
                SqlUtils.close(ps);
            }

        } catch (SQLException se) {

            // Only SQLException is swallowed here, returning whatever vouchers were collected so
            // far; TransactException from the helper queries propagates to the caller.
            se.printStackTrace();
        }

        return vouchers;

    }

    /**
     * Returns the uses of one voucher keyed by each use's getKey, an empty map when there are
     * none, and never null; callers that need time order must re-sort by timestamp.
     */
    public TreeMap<String, JSSalesVoucherUse> getVoucherUseses(Connection connection, int tenantNo, String posCd,
            Integer salesVoucherId) throws TransactException {

        TreeMap<String, JSSalesVoucherUse> jsSalesVoucherUsesTreeMap = new TreeMap<String, JSSalesVoucherUse>();
        JSSalesVoucherUse jsSalesVoucherUse = null;
        PreparedStatement ps = null;
        ResultSet r = null;
        try {

            String sql = "SELECT svu.tenant_no ,svu.pos_cd ,svu.sales_voucher_id,svu.sales_voucher_use_id";
            sql += "	  ,svu.sales_voucher_use_ts  ,svu.cancel_reason  ";
            sql += "	  ,svu.used_pos_cd   ,svu.used_drawer_no   ,svu.used_pos_session_id";
            sql += "      ,svu.used_pos_payment_id     ,svu.used_sales_inv_id    ,si.sales_inv_cd";
            sql += "      ,svu.customer_no     ,svu.customer_salutation";
            sql += "      ,svu.customer_title   ,svu.customer_first_nm     ,svu.customer_contact_nm";
            sql += "      ,svu.customer_street     ,svu.customer_country_cd  ,svu.customer_postal_cd";
            sql += "      ,svu.customer_city   ,svu.employee_no  ,svu.employee_nm";
            sql += "      ,svu.voucher_state, svu.sales_voucher_value_rebate_eff";
            sql += " FROM sales_voucher_uses svu ";
            // A left join keeps uses that have no invoice; their sales_inv_cd is then null.
            sql += " left JOIN sales_invs si ";
            sql += " ON  si.tenant_no = svu.tenant_no AND si.pos_cd = svu.pos_cd AND si.sales_inv_id = svu.used_sales_inv_id ";
            sql += " WHERE  ";
            sql += "   svu.tenant_no = ? AND svu.pos_cd = ? AND  svu.sales_voucher_id= ? ";

            ps = connection.prepareStatement(sql);
            ps.setInt(1, tenantNo);
            ps.setString(2, posCd);
            ps.setInt(3, salesVoucherId);
            r = ps.executeQuery();

            int rp = 1;
            while (r.next()) {
                rp = 1;
                jsSalesVoucherUse = new JSSalesVoucherUse();
                jsSalesVoucherUse.setTenantNo(r.getInt(rp++));
                jsSalesVoucherUse.setPosCd(r.getString(rp++));
                jsSalesVoucherUse.setSalesVoucherId(r.getInt(rp++));
                jsSalesVoucherUse.setSalesVoucherUseId(r.getInt(rp++));
                // The timestamp is copied into a java.util.Date, which later serves as the TreeMap
                // key when uses are merged.
                jsSalesVoucherUse.setSalesVoucherUseTs(new Date(r.getTimestamp(rp++).getTime()));
                jsSalesVoucherUse.setCancelReason(r.getString(rp++));
                jsSalesVoucherUse.setUsedPosCd(r.getString(rp++));
                jsSalesVoucherUse.setUsedDrawerNo(r.getInt(rp++));
                jsSalesVoucherUse.setUsedPosSessionId(r.getInt(rp++));
                jsSalesVoucherUse.setUsedPosPaymentId(r.getInt(rp++));
                jsSalesVoucherUse.setUsedSalesInvId(r.getInt(rp++));
                jsSalesVoucherUse.setUsedSalesInvCd(r.getString(rp++));
                jsSalesVoucherUse.setCustomerNo(r.getInt(rp++));
                jsSalesVoucherUse.setCustomerSalutation(r.getString(rp++));
                jsSalesVoucherUse.setCustomerTitle(r.getString(rp++));
                jsSalesVoucherUse.setCustomerFirstNm(r.getString(rp++));
                jsSalesVoucherUse.setCustomerContactNm(r.getString(rp++));
                jsSalesVoucherUse.setCustomerStreet(r.getString(rp++));
                jsSalesVoucherUse.setCustomerCountryCd(r.getString(rp++));
                jsSalesVoucherUse.setCustomerPostalCd(r.getString(rp++));
                jsSalesVoucherUse.setCustomerCity(r.getString(rp++));
                jsSalesVoucherUse.setEmployeeNo(r.getInt(rp++));
                jsSalesVoucherUse.setEmployeeNm(r.getString(rp++));
                jsSalesVoucherUse.setVoucherState(r.getInt(rp++));

                // The rebate column may be null; the check and the unconditional rp++ follow the
                // same pattern as in the voucher query.
                if (r.getObject(rp) != null) {
                    jsSalesVoucherUse.setSalesVoucherValueRebateEff(r.getDouble(rp));
                }
                rp++;

                jsSalesVoucherUse.doubleToString();
                // Two rows with the same getKey would replace each other, so the map holds one use
                // per key.
                jsSalesVoucherUsesTreeMap.put(jsSalesVoucherUse.getKey(), jsSalesVoucherUse);

            }
            return jsSalesVoucherUsesTreeMap;
        } catch (SQLException e) {
            e.printStackTrace();
            // SQL failures are printed and rethrown as TransactException, so callers see one
            // exception type for these queries.
            throw new TransactException(8, e);
        } finally {
            SqlUtils.close(r);
            SqlUtils.close(ps);
        }
    }

    /**
     * Returns all external uses recorded for exactly this code, oldest first, as an empty list
     * rather than null when none exist.
     */
    private Vector<GJSExternalVoucherUse> getExternalVoucherValueAndStatus(Connection connection, int tenantNo,
            String salesVoucherCd, int sqlDbType) throws Exception {
        Vector<GJSExternalVoucherUse> list = new Vector<GJSExternalVoucherUse>();
        ExternalVoucherUse lastExternalVoucherUse = null;
        PreparedStatement ps = null;
        ResultSet r = null;
        try {

            String sql = "SELECT tenant_no ,pos_cd ,external_voucher_use_id";
            sql += "	  ,external_voucher_use_ts  ,cancel_reason  ,external_voucher_cd ,external_voucher_value";
            sql += "	  ,used_pos_cd   ,used_drawer_no   ,used_pos_session_id";
            sql += "      ,used_pos_payment_id     ,used_sales_inv_id    ,used_sales_inv_cd";
            sql += "      ,cancel_for_external_voucher_use_id    ,customer_no     ,customer_salutation";
            sql += "      ,customer_title   ,customer_first_nm     ,customer_contact_nm";
            sql += "      ,customer_street     ,customer_country_cd  ,customer_postal_cd";
            sql += "      ,customer_city   ,employee_no  ,employee_nm, businessunit_nm";
            sql += "      ,voucher_state,ext_voucher_value_rebate,ext_voucher_value_rebate_dist,ext_voucher_value_rebate_eff";
            sql += " FROM external_voucher_uses sv ";
            sql += " WHERE ";
            sql += "   tenant_no = ? AND  external_voucher_cd = ? ";
            // The ascending order is relied on by the fallback entry, which takes its value from
            // the first use and its latest use from the last.
            sql += " order by external_voucher_use_ts asc ";

            ps = connection.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, tenantNo);
            ps.setString(qp++, salesVoucherCd);
            r = ps.executeQuery();

            int rp = 1;
            while (r.next()) {
                rp = 1;
                // A fresh bean is built for every row; the variable only ends up holding the last
                // row once the loop finishes.
                lastExternalVoucherUse = new ExternalVoucherUse();
                lastExternalVoucherUse.setTenantNo(r.getInt(rp++));
                lastExternalVoucherUse.setPosCd(r.getString(rp++));
                lastExternalVoucherUse.setExternalVoucherUseId(r.getInt(rp++));
                lastExternalVoucherUse.setExternalVoucherUseTs(new Date(r.getTimestamp(rp++).getTime()));
                lastExternalVoucherUse.setCancelReason(r.getString(rp++));
                lastExternalVoucherUse.setExternalVoucherCd(r.getString(rp++));
                lastExternalVoucherUse.setExternalVoucherValue(r.getDouble(rp++));
                lastExternalVoucherUse.setUsedPosCd(r.getString(rp++));
                lastExternalVoucherUse.setUsedDrawerNo(r.getInt(rp++));
                lastExternalVoucherUse.setUsedPosSessionId(r.getInt(rp++));
                lastExternalVoucherUse.setUsedPosPaymentId(r.getInt(rp++));
                lastExternalVoucherUse.setUsedSalesInvId(r.getInt(rp++));
                lastExternalVoucherUse.setUsedSalesInvCd(r.getString(rp++));
                lastExternalVoucherUse.setCancelForExternalVoucherUseId(r.getInt(rp++));
                lastExternalVoucherUse.setCustomerNo(r.getInt(rp++));
                lastExternalVoucherUse.setCustomerSalutation(r.getString(rp++));
                lastExternalVoucherUse.setCustomerTitle(r.getString(rp++));
                lastExternalVoucherUse.setCustomerFirstNm(r.getString(rp++));
                lastExternalVoucherUse.setCustomerContactNm(r.getString(rp++));
                lastExternalVoucherUse.setCustomerStreet(r.getString(rp++));
                lastExternalVoucherUse.setCustomerCountryCd(r.getString(rp++));
                lastExternalVoucherUse.setCustomerPostalCd(r.getString(rp++));
                lastExternalVoucherUse.setCustomerCity(r.getString(rp++));
                lastExternalVoucherUse.setEmployeeNo(r.getInt(rp++));
                lastExternalVoucherUse.setEmployeeNm(r.getString(rp++));
                lastExternalVoucherUse.setBusinessunitNm(r.getString(rp++));
                lastExternalVoucherUse.setVoucherState(r.getInt(rp++));
                // Three nullable rebate columns, each read only when not SQL NULL, with rp
                // advanced regardless to keep the column index aligned.
                if (r.getObject(rp) != null) {
                    lastExternalVoucherUse.setExtVoucherValueRebate(r.getDouble(rp));
                }
                rp++;
                if (r.getObject(rp) != null) {
                    lastExternalVoucherUse.setExtVoucherValueRebateDist(r.getDouble(rp));
                }
                rp++;
                if (r.getObject(rp) != null) {
                    lastExternalVoucherUse.setExtVoucherValueRebateEff(r.getDouble(rp));
                }
                rp++;

                GJSExternalVoucherUse jsExternalVoucherUse = new GJSExternalVoucherUse();
                // The bean's values are copied into the GJS wrapper, and only the wrapper goes
                // into the list.
                jsExternalVoucherUse.setExternalVoucherUseValues(lastExternalVoucherUse);

                list.add(jsExternalVoucherUse);

            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new TransactException(8, e);
        } finally {
            SqlUtils.close(r);
            SqlUtils.close(ps);
        }
        return list;

    }

    /**
     * Lists the sales voucher value rows of one tenant, company and department whose availability
     * window contains dayTs. SQL errors are printed and yield the rows read so far instead of an
     * exception.
     */
    public Vector<GJSSalesVoucherValue> getSalesVoucherValues(Connection connection, Cache cache, int tenantNo,
            int companyNo, int departmentNo, Date dayTs) throws Exception {
        Vector<GJSSalesVoucherValue> list = new Vector<GJSSalesVoucherValue>();
        GJSSalesVoucherValue jsSalesVoucherValue = null;
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            // The CacheTable supplies the column list for alias t and the table name, and
            // getResult fills the bean from that column list starting at index 1, so SELECT and
            // mapping stay consistent through the same object.
            CacheTable ct = cache.getCacheTable(SalesVoucherValue.class.getName());
            String sql = " select " + ct.getColumnList("t");
            sql += " from " + ct.getTableName() + " t";
            sql += " where tenant_no = ? ";
            sql += " and company_no = ? ";
            sql += " and department_no = ? ";
            // A null bound is replaced by a value derived from dayTs, so it never excludes the
            // row: with dayTs at 14:30, a null available_from becomes the start of that day, which
            // is before 14:30, and a null available_to becomes the start of the next day, which is
            // after 14:30.
            sql += " and coalesce(available_from, ?)  <= ? ";
            sql += " and coalesce(available_to, ?)  >= ? ";
            ps = connection.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, tenantNo);
            ps.setInt(qp++, companyNo);
            ps.setInt(qp++, departmentNo);
            // The four timestamps bind in placeholder order: fallback for available_from, dayTs,
            // fallback for available_to, dayTs again.
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(dayTs).getTime()));
            ps.setTimestamp(qp++, new Timestamp(dayTs.getTime()));
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(DateUtils.addDays(dayTs, 1)).getTime()));
            ps.setTimestamp(qp++, new Timestamp(dayTs.getTime()));
            r = ps.executeQuery();
            SalesVoucherValue svv = null;
            while (r.next()) {
                svv = new SalesVoucherValue();
                ct.getResult(svv, r, 1);
                jsSalesVoucherValue = new GJSSalesVoucherValue();
                jsSalesVoucherValue.setSalesVoucherValueValues(svv);
                jsSalesVoucherValue.doubleToString();
                list.add(jsSalesVoucherValue);

            }
        } catch (SQLException e) {
            // Swallowed; the method returns whatever rows were collected before the failure,
            // possibly none.
            e.printStackTrace();

        } finally {
            SqlUtils.close(r);
            SqlUtils.close(ps);
        }
        return list;

    }

}
