/*
 * Reads one customer contract condition for a fully identified customer contract that is valid at
 * a given price time, optionally narrowed to a condition code and an exact start. execute passes
 * the object to the responder, whose executeAgent leads to executeSQL. The select list, table name
 * and row mapping all come from the cached CustomerContractCondition table. The result is the bean
 * of the earliest-starting match, or null when no row matches.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.CustomerContractCondition;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class TGetCustomerContractCondition extends TRead implements IJsonTransaction
{

    private static final long serialVersionUID = 1L;

    private String sessionHash;
    // params
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer contactNo;
    private Integer customerNo;
    private Integer customerContractNo;
    /**
     * conditionCd and validFromTs are optional filters that add a clause only when set; the other
     * parameters are unboxed or dereferenced without checks and must be set.
     */
    private String conditionCd;
    private Date priceTs;
    private Date validFromTs;

    public void setTenantNo(Integer tenantNo)
    {
        this.tenantNo = tenantNo;
    }

    public void setCompanyNo(Integer companyNo)
    {
        this.companyNo = companyNo;
    }

    public void setDepartmentNo(Integer departmentNo)
    {
        this.departmentNo = departmentNo;
    }

    public void setCustomerNo(Integer customerNo)
    {
        this.customerNo = customerNo;
    }

    public void setCustomerContractNo(Integer customerContractNo)
    {
        this.customerContractNo = customerContractNo;
    }

    public void setPriceTs(Date priceTs)
    {
        this.priceTs = priceTs;
    }

    public String getSessionHash()
    {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash)
    {
        this.sessionHash = sessionHash;
    }

    public boolean requiresSession()
    {
        return true;
    }

    public void execute(Session session, IResponder response) throws Exception
    {
        Object result = response.executeAgent(this);
        response.respond(result);
    }

    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException
    {
        PreparedStatement ps = null;
        ResultSet r = null;
        String sql;
        int qp;
        try
        {
            CacheTable ct = cache.getCacheTable(CustomerContractCondition.class.getName());
            // No alias is given because only one table is read, and getResult later maps the
            // columns back starting at index 1.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + " WHERE";
            sql += " tenant_no=?";
            sql += " and contact_no=?";
            sql += " and company_no=?";
            sql += " and department_no=?";
            sql += " and customer_no=?";
            sql += " and customer_contract_no=?";
            // A null valid_to is replaced by the stripTime form of priceTs, so open-ended rows
            // pass the end check; valid_from is compared with the full priceTs, so a row starting
            // later on the same day is excluded.
            sql += " and coalesce(valid_to, ?) >= ? and valid_from <= ?";

            // Optional clauses are appended in the same order in which their values are bound
            // below. This gives 9 placeholders with neither filter, 10 with one and 11 with both,
            // and reordering only one side would bind values to the wrong columns.
            if(conditionCd != null)
                sql += " and condition_cd =?";

            if(validFromTs != null)
                sql += " and valid_from = ? ";

            // Ordering by valid_from makes the single row read below the earliest-starting match.
            sql += " ORDER BY valid_from";
            ps = connection.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, tenantNo.intValue());
            ps.setInt(qp++, contactNo.intValue());
            ps.setInt(qp++, companyNo.intValue());
            ps.setInt(qp++, departmentNo.intValue());
            ps.setInt(qp++, customerNo.intValue());
            ps.setInt(qp++, customerContractNo.intValue());
            ps.setTimestamp(qp++, new java.sql.Timestamp(DateUtils.stripTime(priceTs).getTime()));
            ps.setTimestamp(qp++, new java.sql.Timestamp(DateUtils.stripTime(priceTs).getTime()));

            ps.setTimestamp(qp++, new java.sql.Timestamp(priceTs.getTime()));

            if(conditionCd != null)
                ps.setString(qp++, conditionCd);
            if(validFromTs != null)
                ps.setTimestamp(qp++, new java.sql.Timestamp(validFromTs.getTime()));

            r = ps.executeQuery();
            // Only the first row is mapped; any further matches are ignored, and the statement is
            // closed in finally.
            if(!r.next())
                return null;
            CustomerContractCondition ccc = new CustomerContractCondition();
            ct.getResult(ccc, r, 1);
            return ccc;
        }
        catch(SQLException e)
        {
            // SQL failures and the checked reflection exceptions from the row mapping are rethrown
            // inside TransactException; a NullPointerException from an unset parameter passes
            // through unwrapped.
            throw new TransactException(e);
        }
        catch(SecurityException e)
        {
            throw new TransactException(e);
        }
        catch(IllegalArgumentException e)
        {
            throw new TransactException(e);
        }
        catch(NoSuchMethodException e)
        {
            throw new TransactException(e);
        }
        catch(IllegalAccessException e)
        {
            throw new TransactException(e);
        }
        catch(InvocationTargetException e)
        {
            throw new TransactException(e);
        }
        finally
        {
            close(r);
            close(ps);
        }
    }

    /**
     * A close failure is ignored so that it cannot replace an exception already leaving the try
     * block.
     */
    protected void close(PreparedStatement ps)
    {
        if(ps != null)
            try
            {
                ps.close();
            }
            catch(SQLException e)
            {}
    }

    protected void close(ResultSet r)
    {
        if(r != null)
            try
            {
                r.close();
            }
            catch(SQLException e)
            {}
    }

    /**
     * @return the contactNo
     */
    public Integer getContactNo()
    {
        return contactNo;
    }

    /**
     * @param contactNo the contactNo to set
     */
    public void setContactNo(Integer contactNo)
    {
        this.contactNo = contactNo;
    }

    /**
     * @return the validFromTs
     */
    public Date getValidFromTs()
    {
        return validFromTs;
    }

    /**
     * @param validFromTs the validFromTs to set
     */
    public void setValidFromTs(Date validFromTs)
    {
        this.validFromTs = validFromTs;
    }

    /**
     * @return the conditionCd
     */
    public String getConditionCd()
    {
        return conditionCd;
    }

    /**
     * @param conditionCd the conditionCd to set
     */
    public void setConditionCd(String conditionCd)
    {
        this.conditionCd = conditionCd;
    }

}
