/*
 * Checks whether pos_day_closures already holds a row for the tenant and POS whose closure_day
 * falls on today, and inserts one stamped with today's date when it does not. The work is in
 * createPosDayClosureIfRequired, which reads the connection field. executeSQL fills that field
 * from the framework's arguments before delegating, and the four-argument constructor fills it for
 * a direct call from code that already holds an open connection.
 */
package de.mibetix.pos.db.transactions;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.DateUtils;
import net.taldatec.util.SqlUtils;

/**
 * Creates today's day closure of a POS (a pos_day_closures row for today, not yet closed) when
 * there is none. Runs as agent transaction or, with connection and cache, inside another one.
 */
public class TCreateTodaysDayClosure extends Transaction {

   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private String posCd;

   /**
    * transient, so connection and cache are not serialized with the transaction; a deserialized
    * instance has them null until executeSQL sets them again.
    */
   private transient Connection connection;

   private transient Cache cache;

   public TCreateTodaysDayClosure(Integer tenantNo, String posCd) {
      this.tenantNo = tenantNo;
      this.posCd = posCd;
   }

   /**
    * Use this constructor to call createPosDayClosureIfRequired directly, without going through
    * executeSQL.
    */
   public TCreateTodaysDayClosure(Connection connection, Cache cache, Integer tenantNo, String posCd) {
      this(tenantNo, posCd);
      this.connection = connection;
      this.cache = cache;
   }

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      this.connection = connection;
      this.cache = cache;
      this.createPosDayClosureIfRequired();
      return null;
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      return null;
   }

   /**
    * Precondition: the connection field must already be set, by the four-argument constructor or
    * by executeSQL. A missing tenant or POS fails with code 14 before any SQL runs.
    */
   public void createPosDayClosureIfRequired() throws TransactException {
      if (tenantNo == null) {
         throw new TransactException(14, "no tenantNo given");
      }
      if (posCd == null) {
         throw new TransactException(14, "no posCd given");
      }
      Date today = DateUtils.stripTime(new Date());
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         // The half-open range [today, tomorrow) catches a closure_day with any time of day; a row
         // stamped today at 14:30 counts, while one at tomorrow 00:00 does not.
         ps = connection.prepareStatement("SELECT count(*) FROM pos_day_closures"
               + " WHERE tenant_no = ? AND pos_cd = ? AND closure_day >= ? AND closure_day < ?");
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         ps.setTimestamp(3, new Timestamp(today.getTime()));
         ps.setTimestamp(4, new Timestamp(DateUtils.addDays(today, 1).getTime()));
         r = ps.executeQuery();
         // A row already exists, so nothing is inserted; the finally block still closes r and ps.
         if (r.next() && r.getInt(1) > 0) {
            return;
         }
         // Closes the count statement before ps is reassigned, since the finally block only closes
         // whatever ps holds last.
         SqlUtils.close(ps);
         // Only the key columns are set; every other column takes its database default.
         ps = connection.prepareStatement("INSERT INTO pos_day_closures (tenant_no, pos_cd, closure_day) VALUES (?, ?, ?)");
         ps.setInt(1, tenantNo);
         ps.setString(2, posCd);
         ps.setTimestamp(3, new Timestamp(today.getTime()));
         ps.executeUpdate();
      } catch (SQLException e) {
         // SQL failures use code 8, unlike the code 14 used for missing inputs.
         throw new TransactException(8, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }
}
