/*
 * Looks up the customer contract conditions that apply to one item at a given price time and
 * returns them as LookupData entries for a session-bound JSON request. execute fills in a default
 * for stockable and hands the object to the responder, whose executeAgent leads to executeSQL with
 * a connection and a cache. executeSQL joins each contract condition with its condition, business
 * unit and abo card rows, binds the setter-supplied values, and wraps each row in a
 * JSCustomerContractCondition inside a LookupData. The Integer parameters and priceTs are read
 * without null checks, so they must be set before execution.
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
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.mibetix.pos.beans.JSCustomerContractCondition;

/**
 * 
 * get all conditions of a customer that are assigned to an item
 * 
 */
@Deprecated
public class TGetAllItemConditions extends TRead implements IJsonTransaction
{

    private static final long serialVersionUID = 1L;

    private String sessionHash;
    // params
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private String itemCd;
    private Integer customerNo;
    private Boolean stockable;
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

    public void setPriceTs(Date priceTs)
    {
        this.priceTs = priceTs;

    }

    /**
     * @return the itemCd
     */
    public String getItemCd()
    {
        return this.itemCd;
    }

    /**
     * @param itemCd the itemCd to set
     */
    public void setItemCd(String itemCd)
    {
        this.itemCd = itemCd;
    }

    /**
     * @return the stockable
     */
    public Boolean getStockable()
    {
        return this.stockable;
    }

    /**
     * @param stockable the stockable to set
     */
    public void setStockable(Boolean stockable)
    {
        this.stockable = stockable;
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
        // A missing flag defaults to true, so requests that come through execute take the
        // all-products branch of the query, while a direct executeSQL call with a null flag takes
        // the all-services branch.
        if(this.stockable == null)
            this.stockable = true;
        Object result = response.executeAgent(this);
        response.respond(result);
    }

    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException
    {
        PreparedStatement ps = null;
        ResultSet r = null;
        Vector resultList = new Vector();
        String sql;
        int qp, rp;
        try
        {
            // The cached table description supplies the contract condition columns under alias pcc
            // and later maps them back into a bean; the four joined columns after them are read by
            // position in this exact order.
            CacheTable ct = cache.getCacheTable(CustomerContractCondition.class.getName());
            sql = "Select " + ct.getColumnList("pcc") + ", c.condition_nm, mc.abo_card_condition_cd "
                + ", acc.period_time, acc.max_amount ";
            sql += "from " + "customer_contract_conditions pcc " + "join " + "conditions c "
                + "on c.tenant_no = pcc.tenant_no and c.condition_cd = pcc.condition_cd " + "join "
                + "businessunit_conditions mc " + "on pcc.tenant_no = mc.tenant_no and pcc.company_no = mc.company_no "
                + "and pcc.department_no = mc.department_no and pcc.condition_cd = mc.condition_cd " + "join "
                + "abo_card_conditions acc " + "on acc.tenant_no = mc.tenant_no "
                + "and mc.abo_card_condition_cd = acc.abo_card_condition_cd ";
            sql += "where ";
            sql += " pcc.tenant_no=? ";
            sql += " and pcc.contact_no=? ";
            sql += " and pcc.company_no=? ";
            sql += " and pcc.department_no=? ";
            sql += " and pcc.customer_no = ? ";
            // A null valid_to is replaced by the first bound value, which equals the second, so
            // open-ended rows always pass the end check. The end is compared with the stripTime
            // form of priceTs and the start with the full priceTs, so a priceTs of 14:30 keeps a
            // row starting at 09:00 that day and drops one starting at 15:00.
            sql += " and coalesce(pcc.valid_to, ?) >= ? and pcc.valid_from <= ? ";
            sql += "and ";
            // The item qualifies through an explicit abo card item entry for the same company and
            // department, or through the all-products or all-services flag added below; the
            // closing parenthesis keeps that OR inside the AND chain, and coalesce counts a
            // missing flag as 0.
            sql += "( exists (select 1 from abo_card_condition_items acci where acci.tenant_no = acc.tenant_no "
                + "and acci.item_company_no = pcc.company_no and acci.item_department_no = pcc.department_no "
                + "and acc.abo_card_condition_cd = acci.abo_card_condition_cd and acci.item_cd =? ) ";

            if(this.stockable != null && this.stockable.booleanValue())
            {
                sql += " or  coalesce(acc.all_products,0) = 1 ";
            }
            else
            {
                sql += " or  coalesce(acc.all_services,0) = 1 ";
            }
            sql += " ) ";
            sql += " ORDER BY pcc.valid_from ";
            System.err.println(sql);
            ps = connection.prepareStatement(sql);
            // Values are bound in the order their placeholders appear in the text: five integers,
            // the three window timestamps, then the item code for the exists subquery.
            qp = 1;
            ps.setInt(qp++, tenantNo.intValue());
            ps.setInt(qp++, customerNo.intValue());
            ps.setInt(qp++, companyNo.intValue());
            ps.setInt(qp++, departmentNo.intValue());
            ps.setInt(qp++, customerNo.intValue());
            ps.setTimestamp(qp++, new java.sql.Timestamp(DateUtils.stripTime(priceTs).getTime()));
            ps.setTimestamp(qp++, new java.sql.Timestamp(DateUtils.stripTime(priceTs).getTime()));
            ps.setTimestamp(qp++, new java.sql.Timestamp(priceTs.getTime()));
            ps.setString(qp++, itemCd);
            r = ps.executeQuery();
            rp = 1;
            while(r.next())
            {
                // The index restarts at 1 for each row; getResult returns the index just past the
                // bean's columns, where the joined columns begin.
                rp = 1;
                CustomerContractCondition ccc = new CustomerContractCondition();
                rp = ct.getResult(ccc, r, rp);
                JSCustomerContractCondition cc = new JSCustomerContractCondition();
                cc.setCustomerContractConditionValues(ccc);
                cc.setConditionNm(r.getString(rp++));
                cc.setAboConditionCd(r.getString(rp++));
                cc.setPeriodTime(r.getString(rp++));
                // getInt yields 0 for SQL NULL, so the max amount is only set when the column
                // holds a value; the index advances in both cases.
                if(r.getObject(rp) != null)
                    cc.setMaxAmount(r.getInt(rp));
                rp++;

                LookupData ld = new LookupData();
                // The display text falls back from the condition name to the condition code to an
                // empty string, appends " - " and a non-blank card number, and takes the bean's
                // own display name if the result is still blank; for example, a blank name, code X
                // and card 42 give "X - 42".
                String displayNm = cc.getConditionNm();
                if(displayNm == null || displayNm.trim().isEmpty())
                    displayNm = cc.getConditionCd();
                if(displayNm == null)
                    displayNm = "";
                if(cc.getCardNo() != null && !cc.getCardNo().trim().isEmpty())
                    displayNm += " - " + cc.getCardNo();
                if(displayNm == null || displayNm.trim().isEmpty())
                    displayNm = cc.getDisplayNm();
                ld.setId(ccc.getKey());
                ld.setDisplayValue(displayNm);
                ld.setData(cc);
                resultList.add(ld);
            }
            // The list keeps the valid_from order of the query and is empty, not null, when
            // nothing matches.
            return resultList;
        }
        catch(SQLException e)
        {
            // SQL failures and the checked reflection exceptions declared by the called methods
            // are all rethrown inside TransactException; a NullPointerException from an unset
            // parameter is not caught here and leaves unwrapped.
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
            // The result set is closed before its statement, and both helpers accept null because
            // an earlier failure may leave either one uncreated.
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

}
