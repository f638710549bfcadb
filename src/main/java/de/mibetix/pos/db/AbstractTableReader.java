/*
 * Builds a SELECT of all columns of the table mapped to beanClassName, with one equality test per
 * filter entry joined by AND, and binds the filter values. Each result row is filled into a new
 * TRow and passed to the subclass's processRow, which stops the scan by answering false. SQL
 * errors become TransactException 8 and reflection errors 14.
 */
package de.mibetix.pos.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.SqlUtils;

/**
 * Reads the rows of one table that match a filter and hands each, as a new bean, to processRow.
 */
public abstract class AbstractTableReader {

   private final Cache cache;
   private final String beanClassName;
   private final ITableFilter filter;

   public AbstractTableReader(Cache cache, String beanClassName, ITableFilter filter) {
      this.cache = cache;
      this.beanClassName = beanClassName;
      this.filter = filter;
   }

   /**
    * Reads the matching rows in table order until processRow answers false.
    */
   public void getRows(Connection c) throws TransactException {
      CacheTable ct = this.cache.getCacheTable(this.beanClassName);
      Map<String, Object> values = this.filter.getColumnValues();
      String sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
      String keyWord = " WHERE ";
      // An empty filter adds no WHERE, so every row of the table is read. Entries tenant_no and
      // pos_cd give " WHERE tenant_no = ? AND pos_cd = ?"; column names go into the SQL text,
      // values only as parameters.
      for (String column : values.keySet()) {
         sql += keyWord + column + " = ?";
         keyWord = " AND ";
      }
      PreparedStatement ps = null;
      ResultSet r = null;
      try {
         ps = c.prepareStatement(sql);
         int qp = 1;
         // Both loops walk the same map, so the n-th ? receives the n-th value.
         for (Map.Entry<String, Object> e : values.entrySet()) {
            CacheTableColumn.setParameter(ps, qp++, e.getValue(), ct.getCacheTableColumn(e.getKey()).getType());
         }
         r = ps.executeQuery();
         while (r.next()) {
            TRow row = ct.newRow();
            ct.getResult(row, r, 1);
            if (!this.processRow(row)) {
               break;
            }
         }
      } catch (SQLException e) {
         throw new TransactException(8, e);
      } catch (ReflectiveOperationException e) {
         throw new TransactException(14, e);
      } finally {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Takes one row; the answer true asks for the next one.
    */
   public abstract boolean processRow(TRow row);
}
