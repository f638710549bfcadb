/*
 * Loads the customer contract conditions in force at a price timestamp for one tenant, company,
 * department and customer, as a Vector of CustomerContractCondition beans. The cache table for
 * that bean supplies the column list and maps each row into a bean. As a JSON transaction it
 * requires a session. execute passes this object to the responder's executeAgent and sends back
 * whatever comes out.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.CustomerContractCondition;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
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

/**
 * Get contract conditions for the given customerNo.
 */
public class TGetAllAboItemConditions extends TRead implements IJsonTransaction {

private static final long serialVersionUID = 1L;

private String sessionHash;

private Integer tenantNo;

private Integer companyNo;

private Integer departmentNo;

private Date priceTs;

private Date validFromTs;

private Integer customerNo;

public void setTenantNo(Integer tenantNo) {
   this.tenantNo = tenantNo;
}

public void setCompanyNo(Integer companyNo) {
   this.companyNo = companyNo;
}

public void setDepartmentNo(Integer departmentNo) {
   this.departmentNo = departmentNo;
}

public void setCustomerNo(Integer customerNo) {
   this.customerNo = customerNo;
}

public void setPriceTs(Date priceTs) {
   this.priceTs = priceTs;
}

/*
 * (non-Javadoc)
 * 
 * @see net.rl.obj.json.transaction.IJsonTransaction#getSessionHash()
 */
@Override
public String getSessionHash() {
   return this.sessionHash;
}

/*
 * (non-Javadoc)
 * 
 * @see
 * net.rl.obj.json.transaction.IJsonTransaction#setSessionHash(java.lang.String)
 */
@Override
public void setSessionHash(String sessionHash) {
   this.sessionHash = sessionHash;
}

/*
 * (non-Javadoc)
 * 
 * @see net.rl.obj.json.transaction.IJsonTransaction#requiresSession()
 */
@Override
public boolean requiresSession() {
   return true;
}

/*
 * (non-Javadoc)
 * 
 * @see net.rl.obj.json.transaction.IJsonTransaction#execute(net.rl.obj.json.transaction.Session,
 * net.rl.obj.json.transaction.IResponder)
 */
@Override
public void execute(Session session, IResponder response) throws Exception {
   // The agent's result is passed to respond unchanged.
   Object result = response.executeAgent(this);

   // and sends the result to the requester
   response.respond(result);
}

/*
 * (non-Javadoc)
 * 
 * @see net.taldatec.transaction.TRead#executeSQL(java.sql.Connection,
 * net.taldatec.transaction.Cache)
 */
@Override
public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
   PreparedStatement ps = null;
   ResultSet r = null;
   Vector<CustomerContractCondition> resultList = new Vector<CustomerContractCondition>();
   try {

      CacheTable ct = cache.getCacheTable(CustomerContractCondition.class.getName());
      String sql;

      // The column list carries the pcc alias so it matches the alias in the from clause.
      sql =  "Select "+ ct.getColumnList("pcc");
      sql += " from customer_contract_conditions pcc ";
      sql += "where ";
      sql += " pcc.tenant_no=? ";
      sql += " and pcc.contact_no=? ";
      sql += " and pcc.company_no=? ";
      sql += " and pcc.department_no=? ";
      sql += " and pcc.customer_no = ? ";
      // A missing valid_to is replaced by the day of priceTs, so an open-ended condition always
      // passes the >= test. valid_from is compared with the full priceTs. Example: with priceTs at
      // 14:30 on day D, a row ending at midnight D still matches, but a row starting at 15:00 D
      // does not.
      sql += " and coalesce(pcc.valid_to, ?) >= ? and pcc.valid_from <= ? ";
      sql += " ORDER BY pcc.valid_from ";

      System.err.println(sql);
      ps = connection.prepareStatement(sql);

      // Eight placeholders are bound in order through qp. Every Integer field is auto-unboxed by
      // setInt, so any that is null throws a NullPointerException before the query runs, and
      // priceTs must be set too.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.customerNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);
      ps.setInt(qp++, this.customerNo);
      // The first two binds are the day of priceTs, used as the coalesce fallback and the lower
      // bound. The third keeps the time for the valid_from test.
      ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(priceTs).getTime()));
      ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(priceTs).getTime()));
      ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
      r = ps.executeQuery();
      int rp = 1;
      while (r.next()) {
         // getResult fills the bean starting at column rp and returns the next position. rp goes
         // back to 1 for each row because every row starts again at the first column.
         rp = 1;
         CustomerContractCondition ccc = new CustomerContractCondition();
         rp = ct.getResult(ccc, r, rp);
         resultList.add(ccc);
      }
      // No matching rows gives an empty Vector, not null.
      return resultList;
   } catch (SQLException e) {
      throw new TransactException(e);
   } catch (SecurityException e) {
      throw new TransactException(e);
   } catch (IllegalArgumentException e) {
      throw new TransactException(e);
   } catch (NoSuchMethodException e) {
      throw new TransactException(e);
   } catch (IllegalAccessException e) {
      throw new TransactException(e);
   } catch (InvocationTargetException e) {
      throw new TransactException(e);
   } finally {
      // The result set is closed before its statement; both are null-checked in close.
      this.close(r);
      this.close(ps);
   }
}


protected void close(PreparedStatement ps) {
   if (ps != null) {
      try {
         ps.close();
      } catch (SQLException e) {
         // never mind
      }
   }
}

protected void close(ResultSet r) {
   if (r != null) {
      try {
         r.close();
      } catch (SQLException e) {
         // never mind
      }
   }
}

public Date getValidFromTs() {
   return validFromTs;
}

public void setValidFromTs(Date validFromTs) {
   this.validFromTs = validFromTs;
}
}
