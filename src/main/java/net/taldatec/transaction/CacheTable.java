package net.taldatec.transaction;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One table of the schema, mapped to its row bean: the columns in catalog order, the SQL for the
 * plain row operations, the DDL, and (in a client's cache) the rows by key.
 */
public class CacheTable implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String rowClassName;
   private final String tableName;
   private String replication;
   private LinkedHashMap<String, CacheTableColumn> columns = new LinkedHashMap<String, CacheTableColumn>();
   private LinkedHashMap<String, String[]> constants = new LinkedHashMap<String, String[]>();
   private LinkedHashMap<String, CacheTableIndex> indices = new LinkedHashMap<String, CacheTableIndex>();
   private LinkedHashMap<String, CacheForeignKey> foreignKeys = new LinkedHashMap<String, CacheForeignKey>();
   private LinkedHashMap<String, TRow> rows = new LinkedHashMap<String, TRow>();

   public CacheTable(String rowClassName, String tableName) {
      this.rowClassName = rowClassName;
      this.tableName = tableName;
   }

   /** The same table with a row map of its own. */
   CacheTable copy() {
      CacheTable ct = new CacheTable(this.rowClassName, this.tableName);
      ct.replication = this.replication;
      ct.columns = this.columns;
      ct.constants = this.constants;
      ct.indices = this.indices;
      ct.foreignKeys = this.foreignKeys;
      ct.rows.putAll(this.rows);
      return ct;
   }

   public String getRowClassName() {
      return this.rowClassName;
   }

   public String getTableName() {
      return this.tableName;
   }

   public String getReplication() {
      return this.replication;
   }

   public void setReplication(String replication) {
      this.replication = replication;
   }

   public void addCacheTableColumn(String columnName, int type, int length, int precision, int options) {
      this.columns.put(columnName, new CacheTableColumn(columnName, type, length, precision, options));
   }

   public Map<String, CacheTableColumn> getCacheTableColumns() {
      return this.columns;
   }

   public CacheTableColumn getCacheTableColumn(String columnName) {
      return this.columns.get(columnName);
   }

   /** A named constant of the table, with its Java type ("int" or "String"). */
   public void addConstant(String type, String name, String value) {
      this.constants.put(name, new String[] { type, value });
   }

   public CacheForeignKey addCacheForeignKey(String name, CacheTable referencedTable) {
      CacheForeignKey fk = new CacheForeignKey(name, this, referencedTable);
      this.foreignKeys.put(name, fk);
      return fk;
   }

   public Map<String, CacheForeignKey> getForeignKeys() {
      return this.foreignKeys;
   }

   public Map<String, CacheTableIndex> getIndices() {
      return this.indices;
   }

   private List<CacheTableColumn> keyColumns() {
      List<CacheTableColumn> l = new ArrayList<CacheTableColumn>();
      for (CacheTableColumn c : this.columns.values()) {
         if (c.isPrimaryKey()) {
            l.add(c);
         }
      }
      return l;
   }

   /** A new empty bean of this table. */
   public TRow newRow() throws TransactException {
      try {
         return (TRow) Class.forName(this.rowClassName).getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
         throw new TransactException(14, "no row class " + this.rowClassName, e);
      }
   }

   // --- SQL of the plain row operations

   /** The columns in catalog order, each prefixed with "alias." where an alias is given. */
   public String getColumnList(String alias) {
      StringBuilder b = new StringBuilder();
      for (String c : this.columns.keySet()) {
         if (b.length() > 0) {
            b.append(", ");
         }
         if (alias != null) {
            b.append(alias).append('.');
         }
         b.append(c);
      }
      return b.toString();
   }

   private String keyWhere() {
      StringBuilder b = new StringBuilder();
      for (CacheTableColumn c : this.keyColumns()) {
         b.append(b.length() == 0 ? " WHERE " : " AND ").append(c.getColumnName()).append("=?");
      }
      return b.toString();
   }

   /** " ORDER BY " and the key columns: the rows of a list in one fixed order. */
   public String getKeyOrderBy() {
      StringBuilder b = new StringBuilder();
      for (CacheTableColumn c : this.keyColumns()) {
         b.append(b.length() == 0 ? " ORDER BY " : ", ").append(c.getColumnName());
      }
      return b.toString();
   }

   public String getInsertSQL() {
      StringBuilder q = new StringBuilder();
      for (int i = 0; i < this.columns.size(); i++) {
         q.append(i == 0 ? "?" : ", ?");
      }
      return "INSERT INTO " + this.tableName + " (" + this.getColumnList(null) + ") VALUES (" + q + ")";
   }

   public String getSelectSQL() {
      return "SELECT " + this.getColumnList(null) + " FROM " + this.tableName + this.keyWhere();
   }

   public String getDeleteSQL() {
      return "DELETE FROM " + this.tableName + this.keyWhere();
   }

   /** Binds the key columns of the row from parameter index i on; the result is the next index. */
   public int setPrimaryKey(PreparedStatement ps, int i, TRow row) throws SQLException, TransactException {
      for (CacheTableColumn c : this.keyColumns()) {
         c.setStatement(ps, i++, row);
      }
      return i;
   }

   /**
    * Reads the columns from index startCol of the result set into the row, in catalog order; the
    * result is the index after the last column.
    */
   public int getResult(TRow row, ResultSet r, int startCol)
         throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
      int i = startCol;
      for (CacheTableColumn c : this.columns.values()) {
         c.getResult(row, r, i++);
      }
      return i;
   }

   private static TransactException sqlError(SQLException e) {
      return new TransactException(8, e.getMessage(), e);
   }

   /** Reads the row with the key of the given bean into target; code 11 where there is none. */
   public TRow read(Connection c, TRow key, TRow target) throws TransactException {
      try (PreparedStatement ps = c.prepareStatement(this.getSelectSQL())) {
         this.setPrimaryKey(ps, 1, key);
         try (ResultSet r = ps.executeQuery()) {
            if (!r.next()) {
               throw new TransactException(11, "row not found in " + this.tableName + ": " + key.getKey());
            }
            this.getResult(target, r, 1);
            return target;
         }
      } catch (SQLException e) {
         throw sqlError(e);
      } catch (ReflectiveOperationException e) {
         throw new TransactException(14, e);
      }
   }

   /** All rows of the table. */
   public List<TRow> readAll(Connection c) throws TransactException {
      List<TRow> l = new ArrayList<TRow>();
      try (PreparedStatement ps = c.prepareStatement("SELECT " + this.getColumnList(null) + " FROM " + this.tableName);
            ResultSet r = ps.executeQuery()) {
         while (r.next()) {
            TRow row = this.newRow();
            this.getResult(row, r, 1);
            l.add(row);
         }
         return l;
      } catch (SQLException e) {
         throw sqlError(e);
      } catch (ReflectiveOperationException e) {
         throw new TransactException(14, e);
      }
   }

   /**
    * Inserts the row. With reread the result is the row as the database now holds it, else the
    * given row.
    */
   public TRow insert(Connection c, TRow row, boolean reread) throws TransactException {
      try (PreparedStatement ps = c.prepareStatement(this.getInsertSQL())) {
         int i = 1;
         for (CacheTableColumn col : this.columns.values()) {
            col.setStatement(ps, i++, row);
         }
         ps.executeUpdate();
      } catch (SQLException e) {
         throw sqlError(e);
      }
      return reread ? this.read(c, row, this.newRow()) : row;
   }

   /**
    * Writes the columns of newRow to the row with its key; code 11 where there is none. oldRow, the
    * row as it was read, may be null. The result is newRow.
    */
   public TRow update(Connection c, TRow newRow, TRow oldRow) throws TransactException {
      StringBuilder set = new StringBuilder();
      List<CacheTableColumn> setCols = new ArrayList<CacheTableColumn>();
      for (CacheTableColumn col : this.columns.values()) {
         // a table of key columns only sets its key to itself
         if (!col.isPrimaryKey() || this.keyColumns().size() == this.columns.size()) {
            set.append(set.length() == 0 ? "" : ", ").append(col.getColumnName()).append("=?");
            setCols.add(col);
         }
      }
      try (PreparedStatement ps = c.prepareStatement("UPDATE " + this.tableName + " SET " + set + this.keyWhere())) {
         int i = 1;
         for (CacheTableColumn col : setCols) {
            col.setStatement(ps, i++, newRow);
         }
         this.setPrimaryKey(ps, i, newRow);
         if (ps.executeUpdate() == 0) {
            throw new TransactException(11, "row not found in " + this.tableName + ": " + newRow.getKey());
         }
         return newRow;
      } catch (SQLException e) {
         throw sqlError(e);
      }
   }

   /** Deletes the row with the key of the given bean; a missing row is no error. */
   public void delete(Connection c, TRow key) throws TransactException {
      try (PreparedStatement ps = c.prepareStatement(this.getDeleteSQL())) {
         this.setPrimaryKey(ps, 1, key);
         ps.executeUpdate();
      } catch (SQLException e) {
         throw sqlError(e);
      }
   }

   /** A copy of the row with the columns of setList set and those of unSetList cleared. */
   public TRow modify(TRow row, HashMap<String, Object> setList, Vector<String> unSetList) throws TransactException {
      TRow r;
      try {
         r = (TRow) row.clone();
      } catch (CloneNotSupportedException e) {
         throw new TransactException(14, e);
      }
      if (setList != null) {
         for (Map.Entry<String, Object> e : setList.entrySet()) {
            this.column(e.getKey()).setValue(r, e.getValue());
         }
      }
      if (unSetList != null) {
         for (String name : unSetList) {
            this.column(name).setValue(r, null);
         }
      }
      return r;
   }

   private CacheTableColumn column(String name) throws TransactException {
      CacheTableColumn c = this.columns.get(name);
      if (c == null) {
         throw new TransactException(14, "no column " + name + " in " + this.tableName);
      }
      return c;
   }

   // --- rows of a client's cache

   public Map<String, TRow> getRows() {
      return this.rows;
   }

   public TRow getRow(String key) {
      return this.rows.get(key);
   }

   public void putRow(TRow row) {
      this.rows.put(row.getKey(), row);
   }

   public TRow removeRow(String key) {
      return this.rows.remove(key);
   }

   // --- DDL and the data copy scripts

   /** CREATE TABLE for SQL Server (planet) or, with planet false, for Derby. */
   public String getCreateSQL(boolean planet) {
      int dialect = planet ? 1 : 2;
      StringBuilder b = new StringBuilder("CREATE TABLE " + this.tableName + " (");
      boolean first = true;
      for (CacheTableColumn c : this.columns.values()) {
         b.append(first ? "" : ", ").append(c.getColumnName()).append(' ').append(c.getSqlType().toSqlString(dialect));
         if (!c.isNullable()) {
            b.append(" NOT NULL");
         }
         first = false;
      }
      List<CacheTableColumn> keys = this.keyColumns();
      if (!keys.isEmpty()) {
         b.append(", PRIMARY KEY (");
         for (int i = 0; i < keys.size(); i++) {
            b.append(i == 0 ? "" : ", ").append(keys.get(i).getColumnName());
         }
         b.append(')');
      }
      return b.append(')').toString();
   }

   /** True where every whereData column is in the primary key and no notPrimKey column is. */
   public boolean columnsInPrimKey(Hashtable<String, Object> whereData, Hashtable<String, Object> notPrimKey) {
      for (String k : whereData.keySet()) {
         CacheTableColumn c = this.columns.get(k);
         if (c == null || !c.isPrimaryKey()) {
            return false;
         }
      }
      for (String k : notPrimKey.keySet()) {
         CacheTableColumn c = this.columns.get(k);
         if (c != null && c.isPrimaryKey()) {
            return false;
         }
      }
      return true;
   }

   /** True where the table has every column of the map. */
   public boolean containsColumns(Hashtable<String, Object> data) {
      return this.columns.keySet().containsAll(data.keySet());
   }

   private static String literal(Object v) {
      if (v == null) {
         return "NULL";
      }
      if (v instanceof Number) {
         return v.toString();
      }
      if (v instanceof Boolean) {
         return ((Boolean) v) ? "1" : "0";
      }
      if (v instanceof Date) {
         return "'" + new java.sql.Timestamp(((Date) v).getTime()) + "'";
      }
      return "'" + v.toString().replace("'", "''") + "'";
   }

   private String literalWhere(Hashtable<String, Object> whereData) {
      StringBuilder b = new StringBuilder();
      for (String k : this.columns.keySet()) {
         if (whereData.containsKey(k)) {
            b.append(b.length() == 0 ? " WHERE " : " AND ").append(k).append('=').append(literal(whereData.get(k)));
         }
      }
      return b.toString();
   }

   /**
    * A script line that copies the rows matching whereData into new rows whose replaceData
    * columns carry the given values.
    */
   public char[] createInsertForTableDataCopy(Hashtable<String, Object> replaceData, Hashtable<String, Object> whereData) {
      StringBuilder sel = new StringBuilder();
      for (String k : this.columns.keySet()) {
         sel.append(sel.length() == 0 ? "" : ", ").append(replaceData.containsKey(k) ? literal(replaceData.get(k)) : k);
      }
      return ("INSERT INTO " + this.tableName + " (" + this.getColumnList(null) + ") SELECT " + sel + " FROM " + this.tableName
            + this.literalWhere(whereData) + ";").toCharArray();
   }

   /** A script line that sets the setData columns of the rows matching whereData. */
   public char[] createUpdateForTableDataCopy(Hashtable<String, Object> setData, Hashtable<String, Object> whereData) {
      StringBuilder set = new StringBuilder();
      for (String k : this.columns.keySet()) {
         if (setData.containsKey(k)) {
            set.append(set.length() == 0 ? "" : ", ").append(k).append('=').append(literal(setData.get(k)));
         }
      }
      return ("UPDATE " + this.tableName + " SET " + set + this.literalWhere(whereData) + ";").toCharArray();
   }
}
