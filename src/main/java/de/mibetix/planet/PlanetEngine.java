/*
 * Works out which business units and companies a planet login may see. getUserBusinessunitRights
 * runs one parameterized join from the Businessunit cache table through the login's user groups on
 * a connection taken from the responder. getUserCompanyRights reduces that result to companies.
 */
package de.mibetix.planet;

import de.mibetix.pos.beans.Businessunit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import net.taldatec.transaction.CacheTable;
import net.taldatec.util.SqlUtils;
import net.rl.obj.json.transaction.IResponder;

/**
 * The rights of a planet login: the business units that the user groups of the login are granted
 * (user_group_members, user_group_businessunit) and the companies these belong to.
 */
public class PlanetEngine {

    /**
     * Supplies the cache table metadata and the connection the query runs on.
     */
    private final IResponder responder;

    public PlanetEngine(IResponder responder) {
        this.responder = responder;
    }

    /**
     * The companies the login may see, company number to tenant number.
     */
    public Hashtable<Integer, Integer> getUserCompanyRights(String loginNm) throws Exception {
        Hashtable<Integer, Integer> rights = new Hashtable<Integer, Integer>();
        // Several business units of one company collapse into one entry. Hashtable rejects null,
        // so a unit with a null company or tenant number makes this throw.
        for (Businessunit bu : getUserBusinessunitRights(loginNm).values()) {
            rights.put(bu.getCompanyNo(), bu.getTenantNo());
        }
        return rights;
    }

    /**
     * The business units the login may see, keyed "tenant;company;department;businessunit".
     */
    public Hashtable<String, Businessunit> getUserBusinessunitRights(String loginNm) throws Exception {
        Hashtable<String, Businessunit> rights = new Hashtable<String, Businessunit>();
        CacheTable ct = this.responder.getCache().getCacheTable(Businessunit.class.getName());
        // Only the cached table's columns are selected, under alias b, and reading into the bean
        // starts at column 1, where that list begins.
        String sql = "select " + ct.getColumnList("b");
        sql += " from " + ct.getTableName() + " b";
        sql += " join user_group_businessunit ugb";
        sql += "   on ugb.tenant_no = b.tenant_no";
        sql += "  and ugb.company_no = b.company_no";
        sql += "  and ugb.department_no = b.department_no";
        sql += "  and ugb.businessunit_no = b.businessunit_no";
        // The subquery limits groups to the login's memberships within the unit's own tenant. The
        // login is bound as the only parameter, not concatenated into the SQL.
        sql += " where ugb.user_group_cd in (select user_group_cd from user_group_members";
        sql += "                              where tenant_no = b.tenant_no and login_nm = ?)";

        Connection c = this.responder.openConnection();
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            ps = c.prepareStatement(sql);
            ps.setString(1, loginNm);
            r = ps.executeQuery();
            while (r.next()) {
                Businessunit bu = new Businessunit();
                ct.getResult(bu, r, 1);
                // A unit granted through two groups comes back twice but lands on the same key,
                // e.g. "1;2;3;4" for tenant 1, company 2, department 3, unit 4.
                rights.put(bu.getTenantNo() + ";" + bu.getCompanyNo() + ";" + bu.getDepartmentNo() + ";" + bu.getBusinessunitNo(), bu);
            }
        } finally {
            // Closes the result set and the statement before handing the connection back, also
            // when the query throws.
            SqlUtils.close(r);
            SqlUtils.close(ps);
            this.responder.closeConnection(c);
        }
        return rights;
    }

}
