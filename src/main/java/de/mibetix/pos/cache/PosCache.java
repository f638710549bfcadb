/*
 * Builds a transaction cache schema from the "pos" catalog in the pos.xml resource and offers
 * static helpers that print SQL generated from it. The constructor parses the catalog and
 * registers one CacheTable per catalog table, with its columns, a flag bitmask per column and its
 * constants. A second pass then wires foreign keys, once every table exists. Each static helper
 * constructs its own PosCache, walks getCacheTables() and prints statements to standard output:
 * CREATE scripts, INSERT statements that copy rows under fixed key values, or UPDATE statements.
 */
package de.mibetix.pos.cache;

import de.mibetix.catalog.Catalog;
import de.mibetix.catalog.ForeignKey;
import de.mibetix.catalog.ForeignKeyColumn;
import de.mibetix.catalog.PrimaryKeyColumn;
import de.mibetix.catalog.SqlType;
import de.mibetix.catalog.Table;
import de.mibetix.catalog.TableColumn;
import de.mibetix.catalog.XmlCatalog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheForeignKey;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableIndex;
import net.taldatec.transaction.TransactException;

public class PosCache extends Cache {

   private static final long serialVersionUID = 1L;

   /**
    * Set once by the constructor to the catalog stored under the key "pos" in the parsed resource;
    * both table passes and getCatalog read it.
    */
   private Catalog catalog;

   public PosCache() throws TransactException {
      InputStream in = null;
      XmlCatalog xmlCatalog = new XmlCatalog();
      in = this.getClass().getResourceAsStream("pos.xml");

      LinkedHashMap<String, Catalog> catalogs;
      try {
         catalogs = xmlCatalog.parse(in);
      } catch (IOException e) {
         // Parse failures surface as TransactException, the only checked exception the constructor
         // declares.
         throw new TransactException(e);
      }
      this.catalog = catalogs.get("pos");

      String packageName = "de.mibetix.pos.beans";

      // Keys are the catalog's table keys, so the second pass can find the CacheTable built for
      // each table and for each referenced table.
      Hashtable<String, CacheTable> map = new Hashtable<String, CacheTable>();

      for (String tn : this.catalog.getTables().keySet()) {

         Table t = this.catalog.getTables().get(tn);
         String simpleName = t.getName().toLowerCase();

         // derive the singular bean class name from the plural table name
         String className = "";
         // The suffix checks run from longest to shortest, because testing "s" first would turn
         // "categories" into "categorie". So "categories" becomes "category", "tax_boxes" becomes
         // "tax_box" and "pos_items" becomes "pos_item", while a name without a final s is kept.
         if (simpleName.endsWith("ies")) {
            simpleName = simpleName.substring(0, simpleName.length() - 3);
            simpleName += "y";
         } else if (simpleName.endsWith("xes")) {
            simpleName = simpleName.substring(0, simpleName.length() - 3);
            simpleName += "x";
         } else if (simpleName.endsWith("s")) {
            simpleName = simpleName.substring(0, simpleName.length() - 1);
         }

         // Underscores are dropped, and the first letter and each letter after an underscore are
         // upper-cased, so "tax_box" yields "TaxBox" and "pos_item" yields "PosItem".
         boolean cap = true;
         for (int i = 0; i < simpleName.length(); i++) {
            char c = simpleName.charAt(i);

            if (c == '_') {
               cap = true;
            } else {
               if (cap) {
                  className += Character.toUpperCase(c);
                  cap = false;
               } else {
                  className += c;
               }
            }
         }

         // The bean class is expected in de.mibetix.pos.beans under the derived name, while the
         // cache table keeps the catalog's table name.
         CacheTable cacheTable = this.addCacheTable(packageName + "." + className, t.getName(), false);

         cacheTable.setReplication(t.getReplication());
         map.put(tn, cacheTable);

         for (String columnName : t.getTableColumns().keySet()) {
            TableColumn tableColumn = t.getTableColumn(columnName);
            SqlType sqlType = tableColumn.getSqlType();
            // The column flags form a bitmask: 1 when nullable, 2 for a PrimaryKeyColumn and 8 for
            // the column named tenant_no. A nullable key column gets 3, and a non-null key column
            // named tenant_no gets 10.
            int options = 0;
            if (tableColumn.isNullable()) {
               options |= 1;
            }
            if (tableColumn instanceof PrimaryKeyColumn) {
               options |= 2;
            }
            if (tableColumn.getName().equals("tenant_no")) {
               options |= 8;
            }
            cacheTable.addCacheTableColumn(columnName, sqlType.getType(), sqlType.getLength(), sqlType.getPrecision(), options);
         }

         // A value that begins with a double quote is registered as a String constant and every
         // other value as int. The text is passed on unchanged, quotes included.
         for (String constantName : t.getConstants().keySet()) {
            String constantValue = t.getConstants().get(constantName);
            if (constantValue.startsWith("\"")) {
               cacheTable.addConstant("String", constantName, constantValue);
            } else {
               cacheTable.addConstant("int", constantName, constantValue);
            }
         }

      }

      // Foreign keys are added in a separate pass because a key may reference a table that comes
      // later in the catalog, and that table's CacheTable must already be in map. The referenced
      // table is found by fk.getRefName(), so that name has to equal a catalog table key.
      for (String tn : this.catalog.getTables().keySet()) {

         Table t = this.catalog.getTables().get(tn);
         CacheTable cacheTable = map.get(tn);

         for (String foreignKeyName : t.getForeignKeys().keySet()) {
            ForeignKey fk = t.getForeignKeys().get(foreignKeyName);
            CacheForeignKey cacheForeignKey = cacheTable.addCacheForeignKey(foreignKeyName, map.get(fk.getRefName()));
            cacheForeignKey.setReplication(fk.getReplication());
            for (String foreignKeyColumnName : fk.getForeignKeyColumns().keySet()) {
               ForeignKeyColumn fc = fk.getForeignKeyColumns().get(foreignKeyColumnName);
               cacheForeignKey.addForeignKeyColumn(fc.getName(), fc.getReferencedName());
            }
         }
      }

   }

   /**
    * Prints a schema script with each statement wrapped in double quotes. All table CREATE
    * statements come first, then every index, then every foreign key, so no index or constraint
    * appears before the tables it names. A statement that throws is skipped and the rest are still
    * printed.
    */
   public static void create() throws TransactException {

      PosCache cache = new PosCache();

      CacheTable t = null;

      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
      }

      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
         try {
            t.getInsertSQL();
         } catch (Exception e) {
         }
      }
      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
         try {
            System.out.println("\"" + t.getCreateSQL(false) + "\"");
         } catch (Exception e) {
         }
      }
      CacheTableIndex ctableindex = null;
      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
         for (Iterator<String> indexIterator = t.getIndices().keySet().iterator(); indexIterator.hasNext();) {
            try {
               ctableindex = t.getIndices().get(indexIterator.next());
               System.out.println("\"" + ctableindex.getCreateSQL() + "\"");
            } catch (Exception e) {
            }
         }
      }
      CacheForeignKey cacheForeignKey = null;
      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
         for (Iterator<String> foreignKeyIterator = t.getForeignKeys().keySet().iterator(); foreignKeyIterator.hasNext();) {
            try {
               cacheForeignKey = t.getForeignKeys().get(foreignKeyIterator.next());
               System.out.println("\"" + cacheForeignKey.getCreateSQL() + "\"");
            } catch (Exception e) {
            }
         }
      }
   }

   /**
    * Prints INSERT statements that copy the rows matching whereData (tenant_no 2010, company_no 3)
    * with company_no replaced by 11. Only tables that pass columnsInPrimKey for whereData and
    * notPrimKey are used, and a table whose statement throws produces no output.
    */
   public static void insertCopyCompany() throws TransactException {

      PosCache cache = new PosCache();
      CacheTable t = null;
      Hashtable<String, Object> replaceData = new Hashtable<String, Object>();
      replaceData.put("company_no", new Integer(11));
      Hashtable<String, Object> whereData = new Hashtable<String, Object>();
      whereData.put("tenant_no", Integer.valueOf(2010));
      whereData.put("company_no", Integer.valueOf(3));
      Hashtable<String, Object> notPrimKey = new Hashtable<>();
      notPrimKey.put("department_no", Integer.valueOf(2010));
      notPrimKey.put("businessunit_no", Integer.valueOf(3));
      notPrimKey.put("pos_cd", "");
      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
         if (t.columnsInPrimKey(whereData, notPrimKey)) {
            try {
               System.out.println(t.createInsertForTableDataCopy(replaceData, whereData));
            } catch (Exception e) {

            }
         }
      }
   }

   /**
    * Same pattern with department_no added. Rows with tenant_no 623, company_no 1 and
    * department_no 1 are copied with company_no kept at 1 and department_no set to 2.
    */
   public static void insertCopyDepartment() throws TransactException {

      PosCache cache = new PosCache();
      CacheTable t = null;
      Hashtable<String, Object> replaceData = new Hashtable<String, Object>();
      replaceData.put("company_no", new Integer(1));
      replaceData.put("department_no", new Integer(2));
      Hashtable<String, Object> whereData = new Hashtable<String, Object>();
      whereData.put("tenant_no", Integer.valueOf(623));
      whereData.put("company_no", Integer.valueOf(1));
      whereData.put("department_no", Integer.valueOf(1));
      Hashtable<String, Object> notPrimKey = new Hashtable<>();
      notPrimKey.put("businessunit_no", Integer.valueOf(2));
      notPrimKey.put("pos_cd", "");
      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
         if (t.columnsInPrimKey(whereData, notPrimKey)) {
            try {
               System.out.println(t.createInsertForTableDataCopy(replaceData, whereData));
            } catch (Exception e) {

            }
         }
      }
   }

   /**
    * Adds businessunit_no to both maps and leaves only pos_cd in notPrimKey. replaceData sets
    * businessunit_no to 2, the same value as in whereData, so among the replaced values only
    * department_no differs, going from 1 to 2.
    */
   public static void insertCopyBusinessunit() throws TransactException {

      PosCache cache = new PosCache();
      CacheTable t = null;
      Hashtable<String, Object> replaceData = new Hashtable<String, Object>();
      replaceData.put("company_no", new Integer(1));
      replaceData.put("department_no", new Integer(2));
      replaceData.put("businessunit_no", new Integer(2));
      Hashtable<String, Object> whereData = new Hashtable<String, Object>();
      whereData.put("tenant_no", Integer.valueOf(623));
      whereData.put("company_no", Integer.valueOf(1));
      whereData.put("department_no", Integer.valueOf(1));
      whereData.put("businessunit_no", Integer.valueOf(2));
      Hashtable<String, Object> notPrimKey = new Hashtable<>();
      notPrimKey.put("pos_cd", "");
      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
         if (t.columnsInPrimKey(whereData, notPrimKey)) {
            try {
               System.out.println(t.createInsertForTableDataCopy(replaceData, whereData));
            } catch (Exception e) {

            }
         }
      }
   }

   /**
    * Prints UPDATE statements instead of inserts. Tables are chosen by containsColumns on
    * whereData alone, with no notPrimKey filter, and setData carries company_no 1 and
    * department_no 2 for the rows matched by the four key values.
    */
   public static void updateBusinessunitData() throws TransactException {

      PosCache cache = new PosCache();
      CacheTable t = null;
      Hashtable<String, Object> setData = new Hashtable<String, Object>();
      setData.put("company_no", new Integer(1));
      setData.put("department_no", new Integer(2));
      Hashtable<String, Object> whereData = new Hashtable<String, Object>();
      whereData.put("tenant_no", Integer.valueOf(623));
      whereData.put("company_no", Integer.valueOf(1));
      whereData.put("department_no", Integer.valueOf(1));
      whereData.put("businessunit_no", Integer.valueOf(2));
      for (Iterator<String> tableIterator = cache.getCacheTables().keySet().iterator(); tableIterator.hasNext();) {
         t = cache.getCacheTables().get(tableIterator.next());
         if (t.containsColumns(whereData)) {
            try {
               System.out.println(t.createUpdateForTableDataCopy(setData, whereData));
            } catch (Exception e) {

            }
         }
      }
   }

   public static void main(String[] args) {
   }

   /**
    * Returns the catalog read by the constructor, the same object the cache tables were built
    * from.
    */
   public Catalog getCatalog() {

      return this.catalog;
   }

}
