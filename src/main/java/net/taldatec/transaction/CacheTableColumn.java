/*
 * Describes one cache-table column and moves its values between a row bean and JDBC. The column
 * name is turned into a camel-case property name, whose public get and set accessors are found by
 * reflection on the bean's class. convert coerces raw values to the getter's return type.
 * getResult reads a result-set value into the bean, while setStatement and setParameter bind a
 * bean value to a prepared statement.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import de.mibetix.catalog.SqlType;

/**
 * One column of a cache table and the bean property it maps to: column a_sales_pricelist_id is
 * field aSalesPricelistId with getASalesPricelistId/setASalesPricelistId. The Java type of a value
 * is the getter's return type.
 */
public class CacheTableColumn implements Serializable {

   private static final long serialVersionUID = 1L;

   /** Option bits as the catalog loader passes them. */
   public static final int NULLABLE = 1;
   /**
    * The option bits are tested independently, so options 3 marks a column as both nullable and
    * part of the key.
    */
   public static final int PRIMARY_KEY = 2;
   public static final int CLIENT_ID = 8;

   private final String columnName;
   private final String fieldName;
   private final int type;
   private final int length;
   private final int precision;
   private final int options;

   public CacheTableColumn(String columnName, int type, int length, int precision, int options) {
      this.columnName = columnName;
      this.type = type;
      this.length = length;
      this.precision = precision;
      this.options = options;
      // Lower-cases the name, drops each underscore and upper-cases the letter after it, so
      // A_SALES_ID becomes aSalesId. Doubled underscores act as one, and a leading underscore
      // upper-cases the first kept letter.
      StringBuilder f = new StringBuilder();
      boolean cap = false;
      for (char c : columnName.toLowerCase().toCharArray()) {
         if (c == '_') {
            cap = true;
         } else {
            f.append(cap ? Character.toUpperCase(c) : c);
            cap = false;
         }
      }
      this.fieldName = f.toString();
   }

   public String getColumnName() {
      return this.columnName;
   }

   public String getFieldName() {
      return this.fieldName;
   }

   public int getType() {
      return this.type;
   }

   public SqlType getSqlType() {
      // Builds a new SqlType on each call and rethrows any exception from its constructor as
      // unchecked.
      try {
         return new SqlType(this.type, this.length, this.precision);
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   public boolean isNullable() {
      return (this.options & NULLABLE) != 0;
   }

   public boolean isPrimaryKey() {
      return (this.options & PRIMARY_KEY) != 0;
   }

   /** The tenant column, which a client does not show. */
   public boolean isClientId() {
      return (this.options & CLIENT_ID) != 0;
   }

   /** Display hints for table models; the catalog gives none. */
   public String getRenderingHints() {
      return "";
   }

   /** The Java class of the column's values. */
   public Class<?> getParameterClass() {
      // Maps the JDBC type code to a value class; any code not listed, such as INTEGER or
      // SMALLINT, falls to Integer.
      switch (this.type) {
      case Types.VARCHAR:
      case Types.CHAR:
      case Types.CLOB:
         return String.class;
      case Types.TIMESTAMP:
         return Date.class;
      case Types.DOUBLE:
         return Double.class;
      case Types.BOOLEAN:
         return Boolean.class;
      case Types.BIGINT:
         return Long.class;
      case Types.BLOB:
      case Types.LONGVARBINARY:
         return byte[].class;
      default:
         return Integer.class;
      }
   }

   private String accessor(String prefix) {
      // Field aSalesId gives getASalesId and setASalesId; an empty field name makes charAt throw.
      return prefix + Character.toUpperCase(this.fieldName.charAt(0)) + this.fieldName.substring(1);
   }

   private Method getter(Class<?> rowClass) throws NoSuchMethodException {
      return rowClass.getMethod(this.accessor("get"));
   }

   /** The column's value in the bean. */
   public Object getValue(TRow row) throws TransactException {
      try {
         return this.getter(row.getClass()).invoke(row);
      } catch (ReflectiveOperationException e) {
         throw new TransactException(14, "no readable property " + this.fieldName + " in " + row.getClass().getName(), e);
      }
   }

   /** Sets the column's value in the bean, converting numbers, booleans and dates to its type. */
   public void setValue(TRow row, Object value) throws TransactException {
      try {
         // The setter is looked up with the getter's return type as its parameter, so a bean needs
         // a matching public getter even to be written.
         Class<?> t = this.getter(row.getClass()).getReturnType();
         row.getClass().getMethod(this.accessor("set"), t).invoke(row, convert(value, t));
      } catch (ReflectiveOperationException e) {
         throw new TransactException(14, "no writable property " + this.fieldName + " in " + row.getClass().getName(), e);
      }
   }

   static Object convert(Object v, Class<?> t) {
      // A value already of the target type passes unchanged, except a Timestamp, which goes on so
      // that a Date target gets a plain Date copy.
      if (v == null || t.isInstance(v) && !(v instanceof Timestamp)) {
         return v;
      }
      if (t == Integer.class) {
         // Booleans become 1 or 0 and numbers are truncated (2.9 gives 2). Anything else is parsed
         // from its trimmed text and throws NumberFormatException if it is not an integer.
         return v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString().trim());
      }
      if (t == Long.class) {
         return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString().trim());
      }
      if (t == Double.class) {
         return v instanceof Number ? ((Number) v).doubleValue() : Double.valueOf(v.toString().trim());
      }
      if (t == Short.class) {
         return v instanceof Number ? ((Number) v).shortValue() : Short.valueOf(v.toString().trim());
      }
      if (t == Boolean.class) {
         // Any nonzero number is true. Text is true only for "true" in any letter case, so "1"
         // gives false.
         return v instanceof Number ? ((Number) v).intValue() != 0 : Boolean.valueOf(v.toString().trim());
      }
      if (t == String.class) {
         return v.toString();
      }
      if (t == Date.class && v instanceof Date) {
         return new Date(((Date) v).getTime());
      }
      if (t == Date.class && v instanceof Number) {
         return new Date(((Number) v).longValue());
      }
      // Other pairs, such as text for a Date target, are returned as they are.
      return v;
   }

   /** Reads the column at index i of the result set into the bean. */
   public void getResult(TRow row, ResultSet r, int i)
         throws SQLException, NoSuchMethodException, IllegalAccessException, java.lang.reflect.InvocationTargetException {
      Method getter = this.getter(row.getClass());
      Class<?> t = getter.getReturnType();
      Object v;
      if (t == String.class) {
         v = r.getString(i);
      } else if (t == Date.class) {
         // Reads the value as a timestamp and copies it into a plain Date for the bean.
         Timestamp ts = r.getTimestamp(i);
         v = ts == null ? null : new Date(ts.getTime());
      } else {
         Object o = r.getObject(i);
         // A BigDecimal, as JDBC returns for DECIMAL and NUMERIC, becomes a double and is then
         // converted to the property type; for an Integer property, 12.50 gives 12.
         v = o instanceof BigDecimal ? ((BigDecimal) o).doubleValue() : o;
         v = convert(v, t);
      }
      row.getClass().getMethod(this.accessor("set"), t).invoke(row, v);
   }

   /** Binds the bean's value of this column to parameter i. */
   public void setStatement(PreparedStatement ps, int i, TRow row) throws SQLException, TransactException {
      // The value comes through the bean's getter, so a missing property raises TransactException
      // code 14 before anything is bound.
      setParameter(ps, i, this.getValue(row), this.type);
   }

   /** Binds a value of a column of the given JDBC type; booleans go as 0 or 1. */
   public static void setParameter(PreparedStatement ps, int i, Object v, int type) throws SQLException {
      if (v == null) {
         // A null BOOLEAN or TINYINT is bound as a SMALLINT null, matching the 0 or 1 integers
         // used for non-null booleans; other types keep their own code.
         ps.setNull(i, type == Types.BOOLEAN ? Types.SMALLINT : type == Types.TINYINT ? Types.SMALLINT : type);
      } else if (v instanceof Boolean) {
         ps.setInt(i, ((Boolean) v) ? 1 : 0);
      } else if (v instanceof Date) {
         ps.setTimestamp(i, new Timestamp(((Date) v).getTime()));
      } else if (v instanceof Integer) {
         ps.setInt(i, (Integer) v);
      } else if (v instanceof Long) {
         ps.setLong(i, (Long) v);
      } else if (v instanceof Double) {
         ps.setDouble(i, (Double) v);
      } else if (v instanceof String) {
         ps.setString(i, (String) v);
      } else {
         ps.setObject(i, v);
      }
   }
}
