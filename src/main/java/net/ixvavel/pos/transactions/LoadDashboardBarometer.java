/*
 * Builds a sales barometer for a dashboard. It creates one element per visible business unit,
 * holding services and products revenue over a date range, a shared axis maximum, a day-closure
 * status and an ecash state, plus per-drawer closure states when the range is a single day.
 * execute takes the mode, the tenant, and either the user's planet rights or a company,
 * department, business unit and POS code from the responder and session, then passes itself to
 * executeAgent. executeSQL runs the database steps in a fixed order. addBusinessUnits comes first
 * because every later step only fills elements it created, matched by business unit number.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.planet.IPlanetEngineProvider;
import de.mibetix.planet.PlanetEngine;
import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSCashProtocolState;
import net.mibetix.pos.beans.JSDashboardBarometerData;
import net.mibetix.pos.beans.JSDashboardBarometerResult;
import net.mibetix.pos.beans.JSSessionCashProtocolResult;

/**
 * Session-bound JSON transaction and read transaction in one object; request state lives in fields
 * filled by execute and read by every SQL builder and binder.
 */
public class LoadDashboardBarometer extends TRead implements IJsonTransaction {
    private static final long serialVersionUID = 1L;

    /**
     * Copied unchanged into the result as its date; no query reads it.
     */
    private Date date;

    /**
     * Start of the reporting range; queries truncate it to a calendar day and include sales from
     * its midnight on.
     */
    private Date fromDate;

    /**
     * End of the reporting range; sales queries accept timestamps up to midnight after it, and
     * when it falls on the same day as fromDate drawer closure states are added.
     */
    private Date toDate;

    /**
     * Read from the responder only outside planet mode; with departmentNo it selects the
     * department whose currency readDepartmentCurrency loads.
     */
    private Integer companyNo;

    private Integer departmentNo;

    private Integer businessunitNo;

    private Integer tenantNo;

    /**
     * Selects planet mode: rights come from the planet engine, no POS code filter is applied, and
     * SQL casts use DATETIME instead of TIMESTAMP.
     */
    private Boolean isPlanet;

    private String sessionHash;

    /**
     * POS code bound into the sales and day-closure queries outside planet mode.
     */
    private String posCd;

    /**
     * Company numbers the user may see, taken from the key set; in planet mode a non-empty table
     * restricts the business unit query to these companies.
     */
    private Hashtable<Integer, Integer> companyRights;

    /**
     * Visible business units keyed as tenant;company;department;businessunit, for example
     * 1;3;2;15. In planet mode a unit missing here, or a null table, is left out of the result.
     */
    private Hashtable<String, Businessunit> businessunitRights;

    /**
     * Gates the data-filling part of executeSQL; the constructor and execute both set it to true.
     */
    private boolean dataOk;

    /**
     * Login name from the session, bound into the query that decides whether revenue is reduced by
     * discounts.
     */
    private String userLoginNm;

    public LoadDashboardBarometer() {
        super();
        this.dataOk = true;
    }

    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    /**
     * Fills the request fields from the responder and session, lets the responder run this
     * transaction through executeAgent, and sends back its result, which must be a
     * JSDashboardBarometerResult or the cast fails.
     */
    public void execute(Session session, IResponder response) throws Exception {
        this.isPlanet = response.getProperty("is-planet", new Boolean(false));
        this.tenantNo = response.getIntProperty("tenant-no", 0);
        this.dataOk = true;

        // In planet mode the rights tables replace the single business unit settings. A responder
        // that is not an IPlanetEngineProvider, or that yields no engine, ends the call with
        // TransactException code 14 before any query runs.
        if (this.isPlanet) {
            PlanetEngine planetEngine = null;
            if (response instanceof IPlanetEngineProvider) {
                planetEngine = ((IPlanetEngineProvider) response).getPlanetEngine();
            }
            if (planetEngine != null) {
                this.companyRights = planetEngine.getUserCompanyRights(session.getLoginNm());
                this.businessunitRights = planetEngine.getUserBusinessunitRights(session.getLoginNm());
            } else {
                throw new TransactException(14, "no planetEngine");
            }
        } else {
            // Outside planet mode missing numeric properties default to 0, and the POS code comes
            // from pos-cd.
            this.companyNo = response.getIntProperty("company-no", 0);
            this.departmentNo = response.getIntProperty("department-no", 0);
            this.businessunitNo = response.getIntProperty("businessunit-no", 0);
            this.posCd = response.getProperty("pos-cd");
        }
        this.userLoginNm = session.getLoginNm();

        JSDashboardBarometerResult result = (JSDashboardBarometerResult) response.executeAgent(this);
        response.respond(result);
    }

    /**
     * Builds the result in dependency order: elements first, then actuals and the common maximum,
     * then zero-filled totals, then ecash and drawer states on those same elements. SQL failures
     * inside the helpers are printed and the step is skipped, so a partial result is returned
     * rather than an exception.
     */
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        JSDashboardBarometerResult result = new JSDashboardBarometerResult();
        if (this.dataOk) {
            // Must run before the actuals step, which discards rows for business units that have
            // no element.
            addBusinessUnits(connection, cache, result);

            /*
             * add actual data to dashboard elements and get required max value to define target values
             */
            Double maxValue = addDashboardActuals(connection, cache, result);
            // Uses the largest sumBoth so every element shares one scale; for example, a largest
            // total of 4500 gives 10000.
            addDashboardDataTargets(result, maxValue);

            // Grand totals start at zero and add each element's actuals. Units without sales have
            // null actuals, which become 0 first so the addition cannot fail on unboxing. For
            // example, actual1 values 100, 50 and null give sum1 150.
            result.setSum1(0d);
            result.setSum2(0d);

            for (JSDashboardBarometerData r : result.getDashboardElements()) {

                if(r.getActual1() == null){
                    r.setActual1(0d);
                }
                if(r.getActual2() == null){
                    r.setActual2(0d);
                }

                result.setSum1(result.getSum1() + r.getActual1());
                result.setSum2(result.getSum2() + r.getActual2());
            }

            result.doubleToString();
        }

        result.setDate(this.date);

        // Every element gets an ecash state, whatever dataOk is.
        for (JSDashboardBarometerData buData : result.getDashboardElements()) {
            addEcTransactionState(connection, cache, buData);
        }

        // Drawer closure states are loaded only when the range starts and ends on the same
        // calendar day, and toDate is used as that day.
        if (DateUtils.sameDay(this.fromDate, this.toDate)) {
            for (JSDashboardBarometerData buData : result.getDashboardElements()) {
                addCashProtocolState(connection, cache, buData, this.toDate);
            }

            return result;
        }

        return result;
    }

    /**
     * 
     * @param connection
     * @param cache
     * @param buData
     * @param day
     */
    private void addCashProtocolStateTooSlow(Connection connection, Cache cache, JSDashboardBarometerData buData, Date day) {
        // Getting drawers of BU
        String sql1 = "select drawer_no, drawer_nm, pos_cd  from pos_drawers ";
        // Computes drawer states live instead of reading stored closures. It lists the business
        // unit's non-central drawers, then for each one runs RequestCashProtocol at level 0 on
        // that day's latest cash snapshot. The pos_cd_hint subquery ties drawers to the unit, and
        // coalesce counts a null central flag as non-central.
        sql1 += " where pos_cd in (select pos_cd_hint from businessunits where businessunit_no = ?)";
        sql1 += " \tAND coalesce(central,0) = 0 ";
        PreparedStatement ps = null;
        ResultSet r = null;
        Vector<PosDrawer> drawers = new Vector<PosDrawer>();
        PosDrawer pd = new PosDrawer();
        try {
            ps = connection.prepareStatement(sql1);
            ps.setInt(1, buData.getDataKey());
            r = ps.executeQuery();
            while (r.next()) {
                pd = new PosDrawer();
                pd.setDrawerNo(new Integer(r.getInt(1)));
                pd.setDrawerNm(r.getString(2));
                pd.setPosCd(r.getString(3));
                drawers.add(pd);
            }
        } catch (SQLException e) {
            // A failed drawer query leaves the list empty, so no drawer states are added for this
            // unit.
            e.printStackTrace();
        } finally {
            try {
                ps.close();
                r.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Cash protocol for each drawer of BU
        for (PosDrawer posDrawer : drawers) {
            // Each drawer is added with state 0 before its protocol runs, and the same object is
            // updated afterwards. A drawer with no snapshot that day, or with a failed protocol,
            // therefore stays at 0.
            JSCashProtocolState jsCashProtocolState = new JSCashProtocolState();
            jsCashProtocolState.setDrawerNo(posDrawer.getDrawerNo());
            jsCashProtocolState.setDrawerNm(posDrawer.getDrawerNm());
            jsCashProtocolState.setCachProtocolState(0);
            buData.addCashProtocol(jsCashProtocolState);
            try {
                Date snapshotTs = getMaxSnapshotTsForDay(connection, this.tenantNo, posDrawer.getPosCd(), posDrawer.getDrawerNo(), day);
                if (snapshotTs != null) {
                    RequestCashProtocol requestCashProtocol = new RequestCashProtocol();
                    requestCashProtocol.setTenantNo(this.tenantNo);
                    requestCashProtocol.setPosCd(posDrawer.getPosCd());
                    requestCashProtocol.setDrawerNo(posDrawer.getDrawerNo());
                    requestCashProtocol.setSnapShotTs(snapshotTs);
                    requestCashProtocol.setLevel(0);
                    JSSessionCashProtocolResult cashProtocolResult = (JSSessionCashProtocolResult) requestCashProtocol.executeSQL(connection, cache);
                    System.err.println(cashProtocolResult.getCashProtocolDiff() + "");
                    System.err.println(cashProtocolResult.getSumCashProtocol() + "");
                    System.err.println(cashProtocolResult.getSumCashPos() + "");
                    // State 3 is the default once a protocol exists, and the sign of the
                    // difference overrides it: a difference of -12.5 gives 1, 4.0 gives 2, and
                    // exactly 0 keeps 3.
                    jsCashProtocolState.setCachProtocolState(3);
                    if (cashProtocolResult.getCashProtocolDiff() < 0) {
                        jsCashProtocolState.setCachProtocolState(1);
                    } else if (cashProtocolResult.getCashProtocolDiff() > 0) {
                        jsCashProtocolState.setCachProtocolState(2);
                    }

                }
            } catch (TransactException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetch a closure based view on all drawers
     * 
     * @param connection
     * @param cache
     * @param buData
     * @param day
     */
    private void addCashProtocolState(Connection connection, Cache cache, JSDashboardBarometerData buData, Date day) {
        // Reads stored drawer closure rows instead of computing protocols. The day is stripped to
        // midnight because it is matched against closure_day by exact equality.
        day = DateUtils.stripTime(day);
        String sql1 = "select pd.drawer_no, pd.drawer_nm, ddc.cashsnapshot_status ,ddc.difference_value  from pos_drawers pd ";
        sql1 += " left join drawer_day_closures ddc";
        sql1 += "  on pd.tenant_no = ddc.tenant_no AND pd.pos_cd = ddc.pos_cd AND pd.drawer_no = ddc.drawer_no ";
        sql1 += " where pd.pos_cd in (select pos_cd_hint from businessunits where businessunit_no = ?)";
        sql1 += " \tAND coalesce(pd.central,0) = 0 ";
        // Because closure_day is filtered in the WHERE clause, a drawer with no closure row for
        // that day produces no row and gets no state entry.
        sql1 += "\tAND ddc.closure_day = ?";
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql1);
            ps.setInt(1, buData.getDataKey());
            ps.setTimestamp(2, new Timestamp(day.getTime()));
            r = ps.executeQuery();
            while (r.next()) {
                JSCashProtocolState jsCashProtocolState = new JSCashProtocolState();
                jsCashProtocolState.setDrawerNo(new Integer(r.getInt(1)));
                jsCashProtocolState.setDrawerNm(r.getString(2));
                // The stored cashsnapshot_status becomes the state directly and difference_value
                // the difference; a null in either reads as 0 through getInt or getDouble.
                jsCashProtocolState.setCachProtocolState(r.getInt(3));
                jsCashProtocolState.setCachProtocolDiffValue(r.getDouble(4));
                jsCashProtocolState.doubleToString();
                buData.addCashProtocol(jsCashProtocolState);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                ps.close();
                r.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the latest snapshot timestamp of one drawer on the calendar day of day, comparing
     * both sides cast to DATE. It returns null when there is no snapshot or when the query fails.
     */
    private Date getMaxSnapshotTsForDay(Connection connection, Integer tenantNo, String posCd, Integer drawerNo, Date day) {

        String sql1 = "select max(snapshot_ts) from pos_cash_snapshots where tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND cast(snapshot_ts as DATE) = cast(? as DATE) ";
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql1);
            ps.setInt(1, tenantNo);
            ps.setString(2, posCd);
            ps.setInt(3, drawerNo);
            ps.setTimestamp(4, new Timestamp(day.getTime()));
            r = ps.executeQuery();
            // An aggregate query always returns one row, which holds null when no snapshot
            // matches; that is why the inner null check is needed.
            if (r.next()) {
                if (r.getTimestamp(1) != null) {
                    return new Date(r.getTimestamp(1).getTime());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                ps.close();
                r.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Sets ecState per element. It is 0 when none of the unit's POS codes has an ecash terminal.
     * Otherwise it is 2 when a type 3 transaction in the range has 0 in its sixth column, and 1 in
     * all other cases.
     */
    private void addEcTransactionState(Connection connection, Cache cache, JSDashboardBarometerData buData) {
        Boolean hasEc = false;

        String sql1 = "select * from ecash_terminals where pos_cd in (select pos_cd_hint from businessunits where businessunit_no = ?)";
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = connection.prepareStatement(sql1);
            ps.setInt(1, buData.getDataKey());
            r = ps.executeQuery();
            // Only existence matters here: a single terminal row is enough.
            hasEc = r.next();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                ps.close();
                r.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (!hasEc) {
            buData.setEcState(0);
            return;
        }

        String sql = "\t\tselect * from ecash_transactions \r\n";
        sql += "\t\twhere pos_cd in (select pos_cd_hint from businessunits where businessunit_no = ?)\r\n";
        sql += "\t\tand transaction_type = 3 \r\n";
        sql += " and transaction_ts >= ? ";
        // The window runs from fromDate up to and including toDate plus one day, using the JDBC
        // TIMESTAMPADD escape. For example, both dates at the same midnight cover that whole day
        // plus the following midnight.
        sql += " and transaction_ts <=  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, ? )}";
        try {
            ps = connection.prepareStatement(sql);
            ps.setInt(1, buData.getDataKey());
            ps.setTimestamp(2, new Timestamp(this.fromDate.getTime()));
            ps.setTimestamp(3, new Timestamp(this.toDate.getTime()));
            r = ps.executeQuery();
            if (r.next()) {
                do {
                    // Reads column 6 by position from select *, so the result depends on the
                    // table's column order. The first row with 0 sets 2 and stops the loop; rows
                    // with other values keep 1.
                    Integer state = r.getInt(6);
                    if (state == 0) {
                        buData.setEcState(2);
                        break;
                    } else {
                        buData.setEcState(1);
                    }
                } while (r.next());

            } else {
                // A unit that has terminals but no matching transactions in the range still gets
                // 1, not 0.
                buData.setEcState(1);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            try {
                ps.close();
                r.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds all existing businessunits to the result
     * 
     * @param connection
     * @param cache
     * @param result
     */
    private void addBusinessUnits(Connection connection, Cache cache, JSDashboardBarometerResult result) {
        // Creates one empty dashboard element per business unit of the tenant, in the order the
        // rows come back. Planet rights can narrow the set; outside planet mode every unit of the
        // tenant is included.
        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            String sql = " select tenant_no, company_no, department_no, businessunit_no , businessunit_nm";
            sql += " FROM BUSINESSUNITS  ";
            sql += " where tenant_no = ? ";
            // In planet mode a non-empty company rights table adds one placeholder per company;
            // rights for companies 3 and 7 give AND company_no in (?,?). An empty or null table
            // adds no company filter, leaving the business unit rights as the only restriction.
            if (this.isPlanet && this.companyRights != null && this.companyRights.size() > 0) {
                sql += " AND company_no in (";

                String sep = "";
                for (Integer companyNo : this.companyRights.keySet()) {
                    sql += sep + "?";
                    sep = ",";
                }
                sql += ")";
            }

            ps = connection.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, this.tenantNo);
            // Binding repeats the same condition and iterates the same key set, so the bound
            // values always match the placeholders; the tenant always takes index 1.
            if (this.isPlanet && this.companyRights != null && this.companyRights.size() > 0) {
                for (Integer companyNo : this.companyRights.keySet()) {
                    ps.setInt(qp++, companyNo);
                }
            }

            r = ps.executeQuery();
            while (r.next()) {
                int tenantNo = r.getInt(1);
                int companyNo = r.getInt(2);
                int departmentNo = r.getInt(3);
                int businessunitNo = r.getInt(4);
                String businessunitNm = r.getString(5);

                // The key has the same format as the planet business unit rights, so only rows
                // whose full tenant, company, department and unit tuple is granted are kept.
                String buKey = tenantNo + ";" + companyNo + ";" + departmentNo + ";" + businessunitNo;
                if (this.isPlanet) {
                    if (this.businessunitRights == null || !this.businessunitRights.containsKey(buKey)) {
                        continue;
                    }
                }
                JSDashboardBarometerData dashboardElement = new JSDashboardBarometerData();
                // The element key is businessunit_no alone, and that is what every later step
                // matches on.
                dashboardElement.setDataKey(businessunitNo);
                dashboardElement.setDataDisplayNm(businessunitNm);
                dashboardElement.doubleToString();
                result.addDashboardElement(dashboardElement);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(r);
            close(ps);
        }
    }

    /**
     * Collects the per-invoice revenue of one business unit; getSum folds it into the two totals,
     * which the caller then reads as actual1 and actual2.
     */
    private class Silist {
        HashMap<Integer, SiData> list = new HashMap();
        double stockableValue = 0;
        double nonStockableValue = 0;

        /**
         * Adds every invoice's reduced or unreduced values to the running fields without resetting
         * them, so it must be called once per Silist. For example, reduced invoices of 72/18 and
         * 30/0 (stockable/non-stockable) give stockable 102 and non-stockable 18, and getSum
         * returns 120.
         */
        private double getSum(boolean reduceByDiscount) {
            if (list != null) {
                for (Integer key : list.keySet()) {
                    SiData data = list.get(key);
                    data.calcValues();
                    if (reduceByDiscount) {
                        this.stockableValue += data.stockableValueReduced;
                        this.nonStockableValue += data.nonStockableValueReduced;
                    } else {
                        this.stockableValue += data.stockableValue;
                        this.nonStockableValue += data.nonStockableValue;
                    }
                }

            }
            return this.stockableValue + this.nonStockableValue;
        }
    }

    /**
     * Holds one invoice's services and products gross, plus the rebate summed from its qualifying
     * payments.
     */
    private class SiData {
        double stockableValue = 0d;
        double nonStockableValue = 0d;
        double rebate = 0d;
        double stockableValueReduced = 0d;
        double nonStockableValueReduced = 0d;

        /**
         * Scales both parts by one factor so the rebate is split in proportion to their shares.
         * For example, stockable 80, non-stockable 20 and rebate 10 give a factor of 90/100 = 0.9,
         * so 72 and 18. A zero total or a zero rebate keeps the factor at 1, which avoids dividing
         * by zero.
         */
        private void calcValues() {
            double total = this.stockableValue + this.nonStockableValue;
            double factor = 1;
            if ((total > 0 || total < 0) && (this.rebate > 0 || this.rebate < 0)) {
                double toDistribute = total - this.rebate;
                factor = toDistribute / total;
            }
            this.stockableValueReduced = this.stockableValue * factor;
            this.nonStockableValueReduced = this.nonStockableValue * factor;
        }
    }

    /**
     * Invoice lists per business unit, in insertion order. It is an instance field and nothing
     * here clears it, so every executeSQL call on the same object adds to the same lists.
     */
    HashMap<Integer, Silist> buSiList = new LinkedHashMap();

    /**
     * Adds the actual sales values of a businessunit to the result
     * 
     * @param connection
     * @param cache
     * @param result
     */
    private Double addDashboardActuals(Connection connection, Cache cache, JSDashboardBarometerResult result) {

        // Fills actual1, actual2 and sumBoth per element using four queries: invoice sums, a check
        // whether revenue is reduced by discounts, rebates when it is, and day closure status. It
        // returns the largest sumBoth, or 0 when no element has sales.
        PreparedStatement ps = null;
        ResultSet r = null;

        Double maxValue = 0d;
        boolean reduceRevByDiscount = false;

        String sql = "";
        sql = getSQLForSiActuals();
        try {
            ps = connection.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, this.tenantNo);
            // Placeholders are bound in the order getSQLForSiActuals writes them: tenant, the POS
            // code outside planet mode, then from and to as plain dates.
            if (!this.isPlanet) {
                ps.setString(qp++, this.posCd);
            }
            ps.setDate(qp++, new java.sql.Date(this.fromDate.getTime()));
            ps.setDate(qp++, new java.sql.Date(this.toDate.getTime()));
            r = ps.executeQuery();
            while (r.next()) {
                Integer businessUnitNo = r.getInt(1);

                // Rows for units without an element are dropped, which keeps the planet rights in
                // effect for the sums.
                for (JSDashboardBarometerData dashboardData : result.getDashboardElements()) {
                    if (dashboardData.getDataKey().intValue() == businessUnitNo.intValue()) {

                        Integer salesInvId = r.getInt(2);
                        Silist silist = this.buSiList.get(businessUnitNo);
                        if (silist == null) {
                            silist = new Silist();
                            this.buSiList.put(businessUnitNo, silist);
                        }
                        SiData sidata = silist.list.get(salesInvId);
                        if (sidata == null) {
                            sidata = new SiData();
                            silist.list.put(salesInvId, sidata);
                        }
                        // Column 3 is the services sum and column 4 the products sum; adding
                        // rather than assigning merges rows that share an invoice id within a
                        // unit.
                        sidata.nonStockableValue = sidata.nonStockableValue + r.getDouble(3);
                        sidata.stockableValue = sidata.stockableValue + r.getDouble(4);
                        System.err.println("add " + businessUnitNo + " " + salesInvId + " " + sidata.nonStockableValue + " " + sidata.stockableValue);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(r);
            close(ps);
        }

        sql = getSQLForBuPropertyRedRevByDisc();
        try {
            ps = connection.prepareStatement(sql);
            int qp = 1;
            // Binds the tenant three times and the login name once, in the order the count query
            // nests them.
            ps.setInt(qp++, this.tenantNo);
            ps.setInt(qp++, this.tenantNo);
            ps.setString(qp++, this.userLoginNm);
            ps.setInt(qp++, this.tenantNo);
            r = ps.executeQuery();
            if (r.next()) {
                int cnt = r.getInt(1);
                // A single flagged unit among the user's groups is enough to reduce revenue for
                // every unit in the result.
                if (cnt > 0) {
                    reduceRevByDiscount = true;
                } else {
                    reduceRevByDiscount = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(r);
            close(ps);
        }

        if (reduceRevByDiscount) {
            sql = getSQLForActualsSiRebate();
            try {
                ps = connection.prepareStatement(sql);
                int qp = 1;
                // The rebate query has no POS code parameter, so only the tenant and the two dates
                // are bound. Payments for invoices not loaded above are ignored by the null checks
                // below.
                ps.setInt(qp++, this.tenantNo);
                ps.setDate(qp++, new java.sql.Date(this.fromDate.getTime()));
                ps.setDate(qp++, new java.sql.Date(this.toDate.getTime()));
                r = ps.executeQuery();
                while (r.next()) {
                    Integer businessUnitNo = r.getInt(1);
                    Integer salesInvId = r.getInt(2);
                    Silist silist = this.buSiList.get(businessUnitNo);
                    if (silist != null) {
                        SiData sidata = silist.list.get(salesInvId);
                        if (sidata != null) {

                            int direction = r.getInt(3);
                            double payment = r.getDouble(4);
                            int type = r.getInt(5);
                            int creditPoints = r.getInt(6);

                            boolean add = false;
                            // A payment counts toward the rebate unless it is type 12 with
                            // direction 1 and zero credit points. The SQL already negates
                            // direction-1 payments, so a qualifying payment of 5 in that direction
                            // lowers the rebate by 5.
                            if (type == 12) {
                                // Sales_Credit
                                if (direction == 1) {
                                    if (creditPoints != 0) {
                                        add = true;
                                    }
                                } else {
                                    add = true;
                                }
                            } else {
                                add = true;
                            }

                            if (add) {
                                sidata.rebate += payment;
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                close(r);
                close(ps);
            }
        }

        // postprocessing for each businessUnit
        for (JSDashboardBarometerData dashboardData : result.getDashboardElements()) {
            // getSum must run before the actuals are read, because it is what fills the Silist
            // totals. Units without any invoice keep null actuals, which executeSQL later turns
            // into 0.
            Integer businessunitNo = dashboardData.getDataKey();
            Silist siList = this.buSiList.get(businessunitNo);
            if (siList != null) {
                dashboardData.setSumBoth(siList.getSum(reduceRevByDiscount));
                dashboardData.setActual1(siList.nonStockableValue);
                dashboardData.setActual2(siList.stockableValue);
                // Utils.coalesce guards against a null sumBoth; the resulting maximum drives the
                // shared axis scale.
                if (Utils.coalesce(dashboardData.getSumBoth(), 0d) > maxValue) {
                    maxValue = dashboardData.getSumBoth();
                }
            }
            dashboardData.doubleToString();
        }

        // Day closure status is loaded last and bound like the sales query: tenant, the POS code
        // outside planet mode, then the two dates.
        sql = getSQLForDayClosures();
        try {
            ps = connection.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, this.tenantNo);
            if (!this.isPlanet) {
                ps.setString(qp++, this.posCd);
            }
            ps.setDate(qp++, new java.sql.Date(this.fromDate.getTime()));
            ps.setDate(qp++, new java.sql.Date(this.toDate.getTime()));
            r = ps.executeQuery();
            while (r.next()) {
                Integer businessUnitNo = r.getInt(1);

                for (JSDashboardBarometerData dashboardData : result.getDashboardElements()) {
                    if (dashboardData.getDataKey().intValue() == businessUnitNo.intValue()) {

                        // only set the status if there is actually a value
                        if (r.getObject(2) != null) {
                            dashboardData.setStatus(r.getInt(2));
                        }

                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(r);
            close(ps);
        }

        return maxValue;
    }

    /**
     * Adds the actual sales values of a businessunit to the result
     * 
     * @param connection
     * @param cache
     * @param result
     */
    private Double addDashboardActualsOld(Connection connection, Cache cache, JSDashboardBarometerResult result) {

        // Sums revenue per business unit directly with getSQLForActuals, without invoice detail or
        // discount reduction. It then sets day closure status the same way as addDashboardActuals
        // and returns the largest services plus products total.
        PreparedStatement ps = null;
        ResultSet r = null;

        Double maxValue = 0d;
        boolean reduceRevByDiscount = false;

        String sql = "";
        sql = getSQLForActuals();
        try {
            ps = connection.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, this.tenantNo);
            if (!this.isPlanet) {
                ps.setString(qp++, this.posCd);
            }
            ps.setDate(qp++, new java.sql.Date(this.fromDate.getTime()));
            ps.setDate(qp++, new java.sql.Date(this.toDate.getTime()));
            r = ps.executeQuery();
            while (r.next()) {
                Integer businessUnitNo = r.getInt(1);

                for (JSDashboardBarometerData dashboardData : result.getDashboardElements()) {
                    if (dashboardData.getDataKey().intValue() == businessUnitNo.intValue()) {

                        // add to an existing value, otherwise start with the fetched one
                        if (dashboardData.getActual1() != null) {
                            dashboardData.setActual1(dashboardData.getActual1() + r.getDouble(2));
                        } else {
                            dashboardData.setActual1(r.getDouble(2));
                        }

                        if (dashboardData.getActual2() != null) {
                            dashboardData.setActual2(dashboardData.getActual2() + r.getDouble(3));
                        } else {
                            dashboardData.setActual2(r.getDouble(3));
                        }

                        // sumBoth is recomputed after each addition, so it stays correct when
                        // several rows hit the same unit.
                        dashboardData.setSumBoth(dashboardData.getActual1() + dashboardData.getActual2());

                        dashboardData.doubleToString();

                        if (dashboardData.getActual1() + dashboardData.getActual2() > maxValue) {
                            maxValue = dashboardData.getActual1() + dashboardData.getActual2();
                        }

                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(r);
            close(ps);
        }

        sql = getSQLForDayClosures();
        try {
            ps = connection.prepareStatement(sql);
            int qp = 1;
            ps.setInt(qp++, this.tenantNo);
            if (!this.isPlanet) {
                ps.setString(qp++, this.posCd);
            }
            ps.setDate(qp++, new java.sql.Date(this.fromDate.getTime()));
            ps.setDate(qp++, new java.sql.Date(this.toDate.getTime()));
            r = ps.executeQuery();
            while (r.next()) {
                Integer businessUnitNo = r.getInt(1);

                for (JSDashboardBarometerData dashboardData : result.getDashboardElements()) {
                    if (dashboardData.getDataKey().intValue() == businessUnitNo.intValue()) {

                        // only set the status if there is actually a value
                        if (r.getObject(2) != null) {
                            dashboardData.setStatus(r.getInt(2));
                        }

                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            close(r);
            close(ps);
        }

        return maxValue;
    }

    /**
     * Sets the common maximum scale value on all dashboard elements of the result
     * 
     * @param result
     * @param maxValue
     */
    private void addDashboardDataTargets(JSDashboardBarometerResult result, Double maxValue) {
        // To normalize the scale of all diagrams we need to find out the very highest possible value of
        // all diagrams. axisScale is necessary to define relative values of all barometer diagrams
        Double maxScaledValue = getAxisScaleValue(maxValue, 1).doubleValue();

        // Every element receives the same maximum, so the bars of different units compare on one
        // scale.
        for (JSDashboardBarometerData dashboardData : result.getDashboardElements()) {
            dashboardData.setMaximumScaledValue(maxScaledValue);
        }
    }

    /**
     * Calculates the axis scaling of the barometer diagram (smallest power of ten not below value)
     * 
     * @param value
     * @param y
     * @return
     */
    private static Integer getAxisScaleValue(Double value, Integer y) {

        // Multiplies y by 10 until value / y is at most 1. For example, 4500 checks 4500, 450, 45,
        // 4.5 and 0.45, then returns 10000. A value of 1, 0 or any negative number returns 1.
        double checkValue = value / y;

        if (checkValue <= 1) {
            return y;
        } else if (checkValue > 1) {
            return getAxisScaleValue(value, y * 10);
        } else {
            return y;
        }
    }

    /**
     * Generates the SQL of fetching actual sum data from the Database
     * 
     * @return
     */
    private String getSQLForActuals() {
        // Splits each unit's gross position prices into services (stockable null or 0) and
        // products (stockable 1). Invoices of sales_inv_type 2 count negatively, so a position of
        // 20 on such an invoice subtracts 20.
        String sql = "Select si.BUSINESSUNIT_NO, \t sum(case when coalesce(sip.stockable, 0)=0 then case when si.sales_inv_type=2 then -sip.position_gross_price else sip.position_gross_price end else 0 end) r_total_services, \t sum(case when coalesce(sip.stockable, 0)=1 then case when si.sales_inv_type=2 then -sip.position_gross_price else sip.position_gross_price end else 0 end) r_total_products ";
        sql += " from sales_invs si ";
        sql += " join sales_inv_positions sip ";
        sql += "  ON sip.tenant_no = si.tenant_no AND sip.pos_cd = si.pos_cd AND sip.sales_inv_id = si.sales_inv_id ";
        sql += " where si.tenant_no = ? ";
        if (!this.isPlanet) {
            sql += " and si.pos_Cd = ? ";
        }
        if (this.isPlanet) {
            // Planet mode casts to DATETIME and the other mode to TIMESTAMP. Both take sales from
            // midnight of the from day up to and including midnight after the to day.
            sql += " and sales_inv_ts >= cast(cast(? as DATE) as DATETIME) and sales_inv_ts <=  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, cast(cast(? as DATE) as DATETIME))} ";
        } else {
            sql += " and sales_inv_ts >= cast(cast(? as DATE) as TIMESTAMP) and sales_inv_ts <=  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, cast(cast(? as DATE) as TIMESTAMP))} ";
        }
        sql += " group by si.BUSINESSUNIT_NO ";
        return sql;
    }

    /**
     * Generates the SQL of fetching actual sum data per sales invoice from the Database
     * 
     * @return
     */
    private String getSQLForSiActuals() {
        // Same split as getSQLForActuals but grouped per invoice, so rebates can be set against
        // each invoice's own revenue. Columns are unit, invoice id, services and products.
        String sql = "Select si.BUSINESSUNIT_NO, si.sales_inv_id ,\t sum(case when coalesce(sip.stockable, 0)=0 then case when si.sales_inv_type=2 then -sip.position_gross_price else sip.position_gross_price end else 0 end) r_total_services, \t sum(case when coalesce(sip.stockable, 0)=1 then case when si.sales_inv_type=2 then -sip.position_gross_price else sip.position_gross_price end else 0 end) r_total_products ";
        sql += " from sales_invs si ";
        sql += " join sales_inv_positions sip ";
        sql += "  ON sip.tenant_no = si.tenant_no AND sip.pos_cd = si.pos_cd AND sip.sales_inv_id = si.sales_inv_id ";
        sql += " where si.tenant_no = ? ";
        if (!this.isPlanet) {
            sql += " and si.pos_Cd = ? ";
        }
        if (this.isPlanet) {
            sql += " and sales_inv_ts >= cast(cast(? as DATE) as DATETIME) and sales_inv_ts <=  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, cast(cast(? as DATE) as DATETIME))} ";
        } else {
            sql += " and sales_inv_ts >= cast(cast(? as DATE) as TIMESTAMP) and sales_inv_ts <=  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, cast(cast(? as DATE) as TIMESTAMP))} ";
        }
        sql += " group by si.BUSINESSUNIT_NO, si.sales_inv_id  ";
        return sql;
    }

    /**
     * Generates the SQL of fetching actual rebate data per sales invoice from the Database
     * 
     * @return
     */
    private String getSQLForActualsSiRebate() {
        String sql = "\t\tSELECT  \r\n";
        // Columns are unit, invoice id, direction, the payment negated when direction is 1, type
        // and credit points, matching the reads in addDashboardActuals. Only payment types 6, 12
        // and 10 are returned.
        sql += " \t\th.BUSINESSUNIT_NO,h.sales_inv_id, p.payment_direction , case when p.payment_direction = 1 THEN -p.payment else p.payment END,p.payment_type ,p.sales_credit_points  ";
        sql += "\tfrom pos_payments p\r\n";
        sql += "\tjoin sales_invs h on h.tenant_no = p.tenant_no and h.pos_cd = p.pos_cd and h.sales_inv_id = p.sales_inv_id \r\n";
        sql += "\twhere ";
        sql += " \t\th.tenant_no = ? ";
        // Picks the timestamp type by mode, as the sales queries do, and needs only tenant, from
        // and to bound.
        String ts = this.isPlanet ? "DATETIME" : "TIMESTAMP";
        sql += " \t\tand h.sales_inv_ts >= cast(cast(? as DATE) as " + ts + ") and h.sales_inv_ts <=  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, cast(cast(? as DATE) as " + ts + "))} ";
        sql += " \t\tAND p.payment_type in ( 6,12,10) ";
        return sql;
    }

    /**
     * Generates the SQL of fetching actual rebate data from the Database
     * 
     * @return
     */
    private String getSQLForActualsRebate() {
        String sql = "\t\tSELECT  \r\n";
        // Same as the per-invoice rebate query but without the invoice id, so every later column
        // shifts left by one; it always casts to DATETIME.
        sql += " \t\th.BUSINESSUNIT_NO, p.payment_direction , case when p.payment_direction = 1 THEN -p.payment else p.payment END,p.payment_type ,p.sales_credit_points  ";
        sql += "\tfrom pos_payments p\r\n";
        sql += "\tjoin sales_invs h on h.tenant_no = p.tenant_no and h.pos_cd = p.pos_cd and h.sales_inv_id = p.sales_inv_id \r\n";
        sql += "\twhere ";
        sql += " \t\th.tenant_no = ? ";
        sql += " \t\tand h.sales_inv_ts >= cast(cast(? as DATE) as DATETIME) and h.sales_inv_ts <=  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, cast(cast(? as DATE) as DATETIME))} ";
        sql += " \t\tAND p.payment_type in ( 6,12,10) ";
        return sql;
    }

    /**
     * Generates the SQL counting the businessunits of the user's groups that have
     * REDUCE_REV_BY_DISCOUNT set
     * 
     * @return
     */
    private String getSQLForBuPropertyRedRevByDisc() {

        // Counts REDUCE_REV_BY_DISCOUNT = '1' property rows on business units reachable through
        // any user group of the login. The inner GROUP BY lists each unit once even when several
        // groups grant it. Placeholders in order: tenant for units, tenant and login for group
        // members, tenant for properties.
        String sql = "\tSELECT count(*)  ";
        sql += "\tFROM businessunit_properties\th\t";
        sql += "\tjoin (SELECT b.tenant_no \r\n";
        sql += "\t        ,b.company_no \r\n";
        sql += "\t        ,b.department_no \r\n";
        sql += "\t        ,b.businessunit_no \r\n";
        sql += "\t        FROM user_group_businessunit ugb  \r\n";
        sql += "\t        join businessunits b  \r\n";
        sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
        sql += "\t         AND ugb.company_no = b.company_no \r\n";
        sql += "\t         AND ugb.department_no = b.department_no \r\n";
        sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
        sql += "\t        WHERE b.tenant_no=?   \r\n";
        sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
        sql += "\t                                         FROM user_group_members \r\n";
        sql += "\t                                          WHERE tenant_no =? \r\n";
        sql += "\t                                          AND login_nm = ? ) \r\n";
        sql += "\t       \tGROUP BY b.tenant_no \r\n";
        sql += "\t    \t\t    ,b.company_no \r\n";
        sql += "\t    \t\t\t,b.department_no \r\n";
        sql += "\t    \t\t\t,b.businessunit_no \r\n";
        sql += "\t   ) buFilter   \r\n";
        sql += "\t   on buFilter.tenant_no=h.tenant_no and buFilter.company_no=h.company_no and buFilter.department_no=h.department_no and buFilter.businessunit_no=h.businessunit_no  \r\n";
        sql += "\twhere ";
        sql += " \t\th.tenant_no = ? ";
        sql += " \tAND\th.property = 'REDUCE_REV_BY_DISCOUNT' ";
        sql += " \tAND\th.property_value = '1' ";
        return sql;
    }

    /**
     * Generates the SQL of fetching the day closure status per businessunit from the Database
     * 
     * @return
     */
    private String getSQLForDayClosures() {
        // Returns one row per business unit with the lowest closure status across its POS day
        // closures in the range. A null status counts as 1, so statuses null and 0 give 0.
        String sql = "\tSelect \tbu.BUSINESSUNIT_NO ";
        sql += " ,min(coalesce(pdc.status,1)) as Status ";
        sql += " from \tpos_day_closures pdc ";
        sql += " join \tbusinessunits bu ";
        sql += " \tON \tbu.tenant_no = pdc.tenant_no AND bu.pos_cd_hint = pdc.pos_cd ";
        sql += " where pdc.tenant_no = ? ";
        if (!this.isPlanet) {
            sql += " and pdc.pos_cd = ? ";
        }
        if (this.isPlanet) {
            // Unlike in the sales queries, the upper bound here is exclusive, so closures dated at
            // midnight after toDate are not counted.
            sql += " and pdc.closure_day >= cast(cast(? as DATE) as DATETIME) and pdc.closure_day <  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, cast(cast(? as DATE) as DATETIME))} ";
        } else {
            sql += " and pdc.closure_day >= cast(cast(? as DATE) as TIMESTAMP) and pdc.closure_day <  {fn TIMESTAMPADD(SQL_TSI_DAY, 1, cast(cast(? as DATE) as TIMESTAMP))} ";
        }
        sql += " group by bu.BUSINESSUNIT_NO";
        return sql;
    }

    /**
     * Adds the currency code, name and symbol of the current used department
     * 
     * @param connection
     * @param cache
     * @param result
     */
    private void addCurrencyToResult(Connection connection, Cache cache, JSDashboardBarometerResult result) {
        // Copies code, name and symbol onto the result only when a currency was found; otherwise
        // the result's currency fields are left unchanged.
        Currency departmentCurrency = readDepartmentCurrency(connection, cache);
        if (departmentCurrency != null) {
            result.setCurrencyCd(departmentCurrency.getCurrencyCd());
            result.setCurrencyNm(departmentCurrency.getCurrencyNm());
            result.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
        }

    }

    /**
     * Fetches the currency of the current used department
     * 
     * @param c
     * @param cache
     * @return
     */
    private Currency readDepartmentCurrency(Connection c, Cache cache) {
        // Looks up the currency for the company and department read outside planet mode. It
        // returns null on a null result or on a TransactException, which is printed.
        TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
        tr.setTenantNo(this.tenantNo);
        tr.setCompanyNo(this.companyNo);
        tr.setDepartmentNo(this.departmentNo);
        try {
            Object r = tr.executeSQL(c, cache);
            if (r == null) {
                return null;
            }
            return (Currency) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Closes a statement if one is present and ignores any SQLException, so finally blocks can
     * call it even when preparation never happened.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException e) {
            }
        }

    }

    /**
     * Same null-tolerant, exception-swallowing close for a result set, called before the statement
     * close in the finally blocks.
     */
    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Date getter
     *
     * @return
     */
    public Date getDate() {
        return this.date;
    }

    /**
     * Date setter
     *
     * @param date
     */
    public void setDate(Date date) {
        this.date = date;
    }

}
