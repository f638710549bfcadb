/*
 * Answers whether any sales invoice payments exist for one tenant and point-of-sale code on a
 * single day, as a read transaction. Callers set tenantNo, posCd and day before executeSQL runs.
 * executeSQL counts the matching rows in the payment table, whose name it gets from the cache, and
 * stores the answer in exists. executeCache returns that stored answer without a query, so it
 * shows the latest executeSQL result and is null before the first one.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesInvPayment;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;

public class TExistsSalesInvPayments extends TRead {

private static final long serialVersionUID = 1L;

private Integer tenantNo;

private String posCd;

private Date day;

/**
 * Null until executeSQL runs. It is reset to false before the query, so an empty result or a
 * failed query leaves false instead of an earlier true.
 */
private Boolean exists = null; 

public TExistsSalesInvPayments() {
   this.setClient(false);
}

/*
 * (non-Javadoc)
 * 
 * @see net.taldatec.transaction.TRead#executeSQL(java.sql.Connection,
 *      net.taldatec.transaction.Cache)
 */
@Override
public Serializable executeSQL( final Connection connection,
                                final Cache cache ) throws TransactException {
   PreparedStatement ps = null;
   // Only the two keys are checked; day is passed straight to DateUtils.
   if ( tenantNo == null ) {
      throw new TransactException(14, "no tenantNo given");
   }
   if ( posCd == null ) {
      throw new TransactException(14, "no posCd given");
   }
   exists = false;
   ResultSet r = null;
   java.util.Date pbFromDt;
   java.util.Date pBToDt;
   try {
      // The start and the next-day end bound the window, and the query uses >= for the start and <
      // for the end. The start is therefore included and the end excluded, so a payment exactly at
      // the end bound belongs to the following day.
      pbFromDt = DateUtils.stripTime(day);
      pBToDt = DateUtils.addDays(DateUtils.stripTime(day),1);
      CacheTable ct = cache.getCacheTable(SalesInvPayment.class.getName());
      String sql;
   
      sql =  "SELECT count(*)";
      sql += " FROM " + ct.getTableName() + " WHERE";
      sql += " tenant_no=?";
      sql += " and pos_cd=?";
      sql += " and payment_ts  >= ? and payment_ts < ?  ";
      // qp binds the values in the order of the ? marks: tenant, pos, from, to. Reordering the SQL
      // requires the same reordering below.
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setTimestamp(qp++, new Timestamp(pbFromDt.getTime()));
      ps.setTimestamp(qp++, new Timestamp(pBToDt.getTime()));
      r = ps.executeQuery();
      if ( r.next() ) {
         // count(*) without GROUP BY returns exactly one row; a count of 3 gives true, a count of
         // 0 keeps false.
         exists = (r.getInt(1) > 0)? true : false;
      }
      
      return exists;
   } catch (SQLException e) {
      throw new TransactException(e);
   } catch (SecurityException e) {
      throw new TransactException(e);
   } catch (IllegalArgumentException e) {
      throw new TransactException(e);
   } finally {
      this.close(r);
      this.close(ps);
   }
}

/*
 * (non-Javadoc)
 * 
 * @see net.taldatec.transaction.TRead#executeCache(net.taldatec.transaction.Cache)
 */
@Override
public Serializable executeCache( final Cache cache ) throws TransactException {
   return this.exists;
}

protected void close( final PreparedStatement ps ) {
   if ( ps != null ) {
      try {
         ps.close();
      }
      catch (SQLException e) {
         // never mind
      }
   }
}

protected void close( final ResultSet r ) {
   if ( r != null ) {
      try {
         r.close();
      }
      catch (SQLException e) {
         // never mind
      }
   }
}

public Integer getTenantNo() {
   return tenantNo;
}

public void setTenantNo(Integer tenantNo) {
   this.tenantNo = tenantNo;
}

public String getPosCd() {
   return posCd;
}

public void setPosCd(String posCd) {
   this.posCd = posCd;
}

public Date getDay() {
   return day;
}

public void setDay(Date day) {
   this.day = day;
}

public Boolean getExists() {
   return exists;
}

public void setExists(Boolean exists) {
   this.exists = exists;
}




}
