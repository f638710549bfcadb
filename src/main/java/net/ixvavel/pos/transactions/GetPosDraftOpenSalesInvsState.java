/*
 * Builds a drawer day-closure overview for one POS: whether draft sales invoices exist, whether
 * payments exist for the set day, whether open sales invoices exist, and whether the business unit
 * requires no parked invoices at day closure. execute reads the tenant hierarchy and, outside
 * planet mode, a PosContext from responder properties, then passes this object to executeAgent and
 * responds with the overview it returns. executeSQL runs three sub-transactions on the shared
 * connection and cache, then reads a business-unit property. Each step catches and prints its own
 * failure, so one failing query leaves its flag at the default instead of aborting the others.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.beans.GetBusinessUnitProperty;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.db.transactions.TExistsSalesInvPayments;
import de.mibetix.pos.db.transactions.TGetExistingDraftSalesInvCnt;
import de.mibetix.pos.db.transactions.TGetExistingOpenSalesInvCnt;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSPosDrawerDayClosureOverview;

public class GetPosDraftOpenSalesInvsState extends TRead implements IJsonTransaction {

    private static final long serialVersionUID = 1L;

    private PosContext posContext;
    private String sessionHash;

    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;

    /**
     * Only the payments query reads day, and execute never fills it, so it must come through
     * setDay.
     */
    private Date day;
    private String posCd;

    private boolean isPlanet;

    public GetPosDraftOpenSalesInvsState() {
    }

    public Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public Integer getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    @Override
    public boolean requiresSession() {
        return true;
    }

    @Override
    public String getSessionHash() {
        return sessionHash;
    }

    @Override
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    @Override
    public void execute(Session session, IResponder response) throws Exception {
        // When the responder lacks these properties, planet mode is off and tenantNo is 1.
        isPlanet = response.getProperty("is-planet", new Boolean(false));
        tenantNo = response.getIntProperty("tenant-no", 1);

        // posContext is set only outside planet mode. In planet mode it stays null unless set
        // elsewhere, and executeSQL then uses the tenantNo and posCd fields instead.
        if (!isPlanet) {
            // Missing properties give POS code "0" and hierarchy numbers of 1.
            posCd = response.getProperty("pos-cd", "0");
            departmentNo = response.getIntProperty("department-no", 1);
            companyNo = response.getIntProperty("company-no", 1);
            posContext = PosContext.getInstance(response);
            // businessunitNo comes from the context rather than a property and is later used for
            // the business-unit property lookup.
            businessunitNo = posContext.getBusinessunitNo();
        }

        // Whatever executeAgent returns is cast to the overview bean and sent unchanged.
        JSPosDrawerDayClosureOverview jsPosDrawerDayClosureOverview = (JSPosDrawerDayClosureOverview) response.executeAgent(this);
        response.respond(jsPosDrawerDayClosureOverview);
    }

    @Override
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        JSPosDrawerDayClosureOverview jsPosDrawerDayClosureOverview = new JSPosDrawerDayClosureOverview();

        // Tenant and POS code come from posContext when it is set, otherwise from the tenantNo and
        // posCd fields.
        Integer contextTenantNo = posContext != null ? posContext.getTenantNo() : tenantNo;
        String contextPosCd = posContext != null ? posContext.getPosCd() : posCd;

        // The draft flag is set only for a positive count; a count of 0, a null, or a failed query
        // leaves the bean's default.
        TGetExistingDraftSalesInvCnt tExistingDSalesInvs = new TGetExistingDraftSalesInvCnt();
        tExistingDSalesInvs.setTenantNo(contextTenantNo);
        tExistingDSalesInvs.setPosCd(contextPosCd);

        Integer cntExistingDSalesInvs = null;
        try {
            cntExistingDSalesInvs = (Integer) tExistingDSalesInvs.executeSQL(connection, cache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cntExistingDSalesInvs != null && cntExistingDSalesInvs > 0) {
            jsPosDrawerDayClosureOverview.setExistingSalesInvDrafts(new Boolean(true));
        }

        TExistsSalesInvPayments tExistingPaymentInvs = new TExistsSalesInvPayments();
        tExistingPaymentInvs.setTenantNo(contextTenantNo);
        tExistingPaymentInvs.setPosCd(contextPosCd);
        tExistingPaymentInvs.setDay(day);

        // Starting at false means a failed query reports no payments; a query that returns null
        // replaces it with null, which is passed on as is.
        Boolean existsSalesInvPayments = false;
        try {
            existsSalesInvPayments = (Boolean) tExistingPaymentInvs.executeSQL(connection, cache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        jsPosDrawerDayClosureOverview.setExistingSalesInvPayments(existsSalesInvPayments);

        // As with drafts, only a positive open-invoice count sets the flag.
        TGetExistingOpenSalesInvCnt tExistingOpenSalesInvs = new TGetExistingOpenSalesInvCnt();
        tExistingOpenSalesInvs.setTenantNo(contextTenantNo);
        tExistingOpenSalesInvs.setPosCd(contextPosCd);

        Integer cntExistingOpenSalesInvs = null;
        try {
            cntExistingOpenSalesInvs = (Integer) tExistingOpenSalesInvs.executeSQL(connection, cache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cntExistingOpenSalesInvs != null && cntExistingOpenSalesInvs > 0) {
            jsPosDrawerDayClosureOverview.setExistingOpenSalesInvs(new Boolean(true));
        }

        // Unlike the invoice queries, this lookup takes the tenantNo field and the hierarchy
        // fields directly, not the posContext values.
        jsPosDrawerDayClosureOverview.setRequiresNoParkedSalesInvsOnDayClosure(getIsRequiresNoParkedSalesinvsOnDayclosure(connection, cache, tenantNo, companyNo, departmentNo, businessunitNo));

        return jsPosDrawerDayClosureOverview;
    }

    /**
     * Binds GetBusinessUnitProperty to the caller's connection and cache and reads the day-closure
     * property for the given hierarchy. Only the exact value "0" yields false; a missing property,
     * a failed lookup or any other value such as "1" yields true, so the requirement is on unless
     * switched off.
     */
    private Boolean getIsRequiresNoParkedSalesinvsOnDayclosure(Connection c, Cache cache, Integer tenantNo, Integer companyNo, Integer departmentNo, Integer businessUnitNo) {
        GetBusinessUnitProperty getBusinessUnitProperty = new GetBusinessUnitProperty();
        getBusinessUnitProperty.setConnection(c);
        getBusinessUnitProperty.setCache(cache);
        getBusinessUnitProperty.setTenantNo(tenantNo);
        getBusinessUnitProperty.setCompanyNo(companyNo);
        getBusinessUnitProperty.setDepartmentNo(departmentNo);
        getBusinessUnitProperty.setBusinessUnitNo(businessUnitNo);

        String propertyValue = null;
        try {
            propertyValue = getBusinessUnitProperty.getPropertyValue(GetBusinessUnitProperty.REQUIRES_NO_PARKED_SALESINVS_ON_DAYCLOSURE);
        } catch (TransactException e) {
            e.printStackTrace();
        }

        if (propertyValue != null && propertyValue.equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Closes the statement when present and discards any SQLException from closing.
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
     * Closes the result set when present and discards any SQLException from closing.
     */
    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException e) {
            }
        }
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }
}
