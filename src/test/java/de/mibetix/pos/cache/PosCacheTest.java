package de.mibetix.pos.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
      try (Connection c = DriverManager.getConnection("jdbc:derby:memory:posCacheTest;create=true")) {
         for (CacheTable t : cache.getCacheTables().values()) {
            try (Statement s = c.createStatement()) {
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
         assertTrue(u.isEqual(read));

         SalesVoucherUse changed = (SalesVoucherUse) read.clone();
         changed.setIsLatest(Boolean.FALSE);
         ct.update(c, changed, read);
         assertEquals(Boolean.FALSE, ((SalesVoucherUse) ct.read(c, u, new SalesVoucherUse())).getIsLatest());

         ct.delete(c, u);
         assertEquals(11, assertThrows(TransactException.class, () -> ct.read(c, u, new SalesVoucherUse())).getCode());
      }
   }
}
