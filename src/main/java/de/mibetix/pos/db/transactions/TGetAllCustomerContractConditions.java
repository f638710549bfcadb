/*
 * Lists a customer's contract conditions, each joined with its condition name, and returns them as
 * a Vector of JSON-ready beans. Callers set tenant, contact, company, department and customer
 * numbers, plus an optional priceTs and two optional flags. The flags choose which validity filter
 * is added to the SQL and, through the same branch order, which timestamps are bound. The class
 * also serves as an IPosContextProvider that reports its own numbers and no POS code. execute
 * passes the object to the responder's executeAgent and sends back the result.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;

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
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSCustomerContractCondition;

/**
 * Get contract conditions for the given customerNo.
 * 
 */
public class TGetAllCustomerContractConditions extends TRead implements IJsonTransaction, IPosContextProvider {

private static final long serialVersionUID = 1L;

private String sessionHash;

/*
 * for IPosContextprovider
 */
private Integer tenantNo;

private Integer companyNo;

private Integer departmentNo;

private Integer businessunitNo;

private Integer contactNo;

private Integer customerNo;

private Date priceTs;

/**
 * When true and priceTs is set, the query returns expired or deleted conditions instead of current
 * ones.
 */
private Boolean fetchInactive;

/**
 * When true, only the end of validity is checked, so conditions that start later are included.
 */
private Boolean allActive;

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
   Vector<JSCustomerContractCondition> cCConditions = new Vector<>();

   // A flag left unset falls back to false here, so null and false behave the same.
   boolean selectInactive = Utils.coalesce(this.fetchInactive, new Boolean(false));
   boolean selectAllActive = Utils.coalesce(this.allActive, new Boolean(false));

   try {

      CacheTable ct = cache.getCacheTable(CustomerContractCondition.class.getName());
      String sql;

      // condition_nm comes after the mapped columns, so it sits at the position getResult returns
      // for each row.
      sql =  "SELECT " + ct.getColumnList("ccc") + " , c.condition_nm FROM " + ct.getTableName() + " ccc";
      // This is an inner join, so a condition whose condition_cd has no row in conditions is left
      // out.
      sql += " join conditions c on ccc.condition_cd = c.condition_cd";
      sql += " WHERE ccc.tenant_no=?";
      sql += " AND ccc.contact_no=?";
      sql += " AND ccc.company_no=?";
      sql += " AND ccc.department_no=?";
      sql += " AND ccc.customer_no=?";
      // Up to four filters are possible. With priceTs they are inactive, all-active or
      // valid-on-day. Without it, every non-deleted row is returned, or, with allActive, those not
      // yet ended today. selectInactive is tested first, so it wins when both flags are true.
      if (this.priceTs != null) {
         if (selectInactive) {
            // Both placeholders get the day of priceTs. A row without valid_to compares that day
            // with itself, which is false, so it appears only when deleted. Deleted rows appear
            // whatever their dates.
            sql += " AND (coalesce(ccc.valid_to, ?) < ? ";
            sql += " OR coalesce(ccc.deleted,0) = 1) ";
         }
         else {
            if (selectAllActive) {
               sql += " AND coalesce(ccc.valid_to, ?) >= ? ";
            }
            else {
               // The third bind is also the stripped day, so valid_from is compared with midnight.
               // Example: for priceTs 14:30 on day D, a condition starting at 00:00 D is included
               // but one starting at 15:00 D is not.
               sql += " AND coalesce(ccc.valid_to, ?) >= ? AND ccc.valid_from <= ?";
            }
            sql += " AND coalesce(ccc.deleted,0) = 0 ";
         }
      }
      else {
         if (selectAllActive) {
            sql += " AND coalesce(ccc.valid_to, ?) >= ? ";
         }
         sql += " AND coalesce(ccc.deleted,0) = 0 ";
      }
      sql += " ORDER BY ccc.valid_from";

      ps = connection.prepareStatement(sql);

      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.contactNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);
      ps.setInt(qp++, this.customerNo);
      // The binds follow the same branch order as the SQL: two, two or three timestamps with
      // priceTs, and two or none without it. Adding a ? above requires a matching bind here. The
      // five Integer keys are unboxed, so a null one throws before the query runs.
      if (this.priceTs != null) {
         if (selectInactive) {
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(this.priceTs).getTime()));
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(this.priceTs).getTime()));
         }
         else if (selectAllActive) {
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(this.priceTs).getTime()));
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(this.priceTs).getTime()));
         }
         else {
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(this.priceTs).getTime()));
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(this.priceTs).getTime()));
            ps.setTimestamp(qp++, new Timestamp(DateUtils.stripTime(this.priceTs).getTime()));
         }
      }
      else if (selectAllActive) {
         // With no priceTs, allActive measures against today, stripped by DateUtils.
         java.util.Date now = DateUtils.stripTime(new Date());
         ps.setTimestamp(qp++, new Timestamp(now.getTime()));
         ps.setTimestamp(qp++, new Timestamp(now.getTime()));
      }

      r = ps.executeQuery();

      while (r.next()) {
         int r_pos = 1;

         CustomerContractCondition ccc = new CustomerContractCondition();
         r_pos = ct.getResult(ccc, r, r_pos);
         JSCustomerContractCondition jsCcc = JSCustomerContractCondition.toJsCustomerContractCondition(ccc);
         jsCcc.doubleToString();
         // After getResult, r_pos points one past the mapped columns, which is the condition_nm
         // column.
         jsCcc.setConditionNm(r.getString(r_pos));
         cCConditions.add(jsCcc);
      }
      // No matching rows gives an empty Vector, not null.
      return cCConditions;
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
      this.close(r);
      this.close(ps);
   }
}

/**
 * Reads business unit rows as soon as it is constructed, using a BusinessunitImpl built from the
 * given context provider. processRow keeps the row cast to Businessunit in bu. If the cast fails,
 * it prints the stack trace and bu keeps its previous value. It returns false for every row.
 */
private class BusinessunitReader extends AbstractTableReader {

   private Businessunit bu;

   public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
      super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));
      super.getRows(c);
   }

   /* (non-Javadoc)
    * @see de.mibetix.pos.db.AbstractTableReader#processRow(net.taldatec.transaction.TRow)
    */
   @Override
   public boolean processRow( TRow row ) {
      try {
         this.bu = (Businessunit) row;
      }
      catch( Exception e ) {
         e.printStackTrace();
      }
      return false;
   }

}
/**
 * The close helpers skip nulls and ignore failures on close, so the finally block cannot replace
 * an exception already in flight.
 */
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

public Integer getContactNo() {
   return this.contactNo;
}

public void setContactNo(Integer contactNo) {
   this.contactNo = contactNo;
}

/*
 * (non-Javadoc)
 * 
 * @see de.mibetix.pos.db.IPosContextProvider#getTenantNo()
 */
@Override
public Integer getTenantNo() {
   return this.tenantNo;
}

/*
 * (non-Javadoc)
 * 
 * @see de.mibetix.pos.db.IPosContextProvider#getCompanyNo()
 */
@Override
public Integer getCompanyNo() {
   return this.companyNo;
}

/*
 * (non-Javadoc)
 * 
 * @see de.mibetix.pos.db.IPosContextProvider#getDepartmentNo()
 */
@Override
public Integer getDepartmentNo() {
   return this.departmentNo;
}

/*
 * (non-Javadoc)
 * 
 * @see de.mibetix.pos.db.IPosContextProvider#getBusinessunitNo()
 */
@Override
public Integer getBusinessunitNo() {
   return this.businessunitNo;
}

/*
 * (non-Javadoc)
 * 
 * @see de.mibetix.pos.db.IPosContextProvider#getPosCd()
 */
@Override
public String getPosCd() {
   // This context has no POS code, so this always returns null.
   return null;
}

public void setBusinessunitNo(Integer businessunitNo) {
   this.businessunitNo = businessunitNo;
}

public Date getPriceTs() {
   return this.priceTs;
}

public void setPriceTs( Date priceTs ) {
   this.priceTs = priceTs;
}

public Boolean getFetchInactive() {
   return this.fetchInactive;
}

public void setFetchInactive( Boolean fetchInactive ) {
   this.fetchInactive = fetchInactive;
}

public Boolean getAllActive() {
   return this.allActive;
}

public void setAllActive( Boolean allActive ) {
   this.allActive = allActive;
}


}
