/*
 * Checks PosCache against an in-memory Derby database: every cache table's create SQL must run
 * there, and one bean must survive insert, read, update and delete through its CacheTable. A
 * second test captures standard output to check the SQL printed by the static tools.
 */
package de.mibetix.pos.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Date;

import org.junit.jupiter.api.Test;

import de.mibetix.pos.beans.SalesVoucherUse;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;

class PosCacheTest {

   @Test
   void createsEveryTableOnDerbyAndKeepsARowThroughCacheTable() throws Exception {
      PosCache cache = new PosCache();
      // The named in-memory database lives as long as the JVM, so a second run in the same JVM
      // finds the tables already there and the CREATE statements fail.
      try (Connection c = DriverManager.getConnection("jdbc:derby:memory:posCacheTest;create=true")) {
         for (CacheTable t : cache.getCacheTables().values()) {
            try (Statement s = c.createStatement()) {
               // A table whose generated SQL Derby rejects fails the test at this statement.
               s.execute(t.getCreateSQL(false));
            }
         }

         // a bean with columns of all six kinds: int, varchar, datetime, decimal, boolean, long
         CacheTable ct = cache.getCacheTable(SalesVoucherUse.class.getName());
         assertEquals("sales_voucher_uses", ct.getTableName());
         SalesVoucherUse u = new SalesVoucherUse();
         u.setTenantNo(1);
         u.setPosCd("K1");
         u.setSalesVoucherId(5);
         u.setSalesVoucherUseId(1);
         u.setSalesVoucherUseTs(new Date(1700000000000L));
         u.setSalesVoucherValueRebateEff(2.5);
         u.setIsLatest(Boolean.TRUE);
         u.setUpdateCnt(7L);
         ct.insert(c, u, false);

         SalesVoucherUse read = (SalesVoucherUse) ct.read(c, u, new SalesVoucherUse());
         // isEqual must find the bean read back equal to the one written, so each column kind has
         // to survive the database round trip.
         assertTrue(u.isEqual(read));

         SalesVoucherUse changed = (SalesVoucherUse) read.clone();
         changed.setIsLatest(Boolean.FALSE);
         // The clone carries the change and read is passed as the old row, which leaves the key
         // unchanged for the update.
         ct.update(c, changed, read);
         assertEquals(Boolean.FALSE, ((SalesVoucherUse) ct.read(c, u, new SalesVoucherUse())).getIsLatest());

         ct.delete(c, u);
         // After delete, read throws rather than returning null; code 11 marks the missing row.
         assertEquals(11, assertThrows(TransactException.class, () -> ct.read(c, u, new SalesVoucherUse())).getCode());
      }
   }

   @Test
   void staticToolsPrintTheirSqlFromTheCatalog() throws Exception {
      PrintStream out = System.out;
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      // System.out is swapped for an autoflushing buffer and restored in finally, so a failing
      // tool does not leave the stream redirected for later tests.
      System.setOut(new PrintStream(b, true));
      try {
         PosCache.create();
         PosCache.insertCopyCompany();
         PosCache.updateBusinessunitData();
      } finally {
         System.setOut(out);
      }
      String sql = b.toString();
      assertTrue(sql.contains("\"CREATE TABLE tax_types (tenant_no INTEGER NOT NULL, country_cd VARCHAR(40) NOT NULL, tax_cd VARCHAR(40) NOT NULL,"
            + " tax_type INTEGER, PRIMARY KEY (tenant_no, country_cd, tax_cd))\""));
      assertTrue(sql.contains("INSERT INTO companies (tenant_no, company_no, company_nm) SELECT tenant_no, 11, company_nm FROM companies"
            + " WHERE tenant_no=2010 AND company_no=3;"));
      // a table with department_no in its key is not copied with its company
      assertTrue(!sql.contains("INSERT INTO businessunits"));
      assertTrue(sql.contains("UPDATE businessunits SET company_no=1, department_no=2 WHERE tenant_no=623 AND company_no=1 AND department_no=1"
            + " AND businessunit_no=2;"));
   }
}
