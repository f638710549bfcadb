/*
 * Drives HttpObjClient against one ServerFixture that every test here shares, started before the
 * first test and closed after the last. loginFull blocks until a client's first type-4 event,
 * waitFor polls a condition, and drawer builds rows for tenant 1 at POS K1. The tests cover writes
 * that two clients' table models both follow, a streamed transaction with an upload and a
 * download, and a backup written online and then reloaded offline and read-only.
 */
package net.taldatec.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.server.ServerFixture;
import net.taldatec.gui.VTMDebug;
import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TDelete;
import net.taldatec.transaction.TDownload;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TUpdate;
import net.taldatec.transaction.TUpload;
import net.taldatec.transaction.TransactException;

class HttpObjClientTest {

   /**
    * No code here resets it between tests, so the counts below are taken against a baseline or
    * checked as at least a number.
    */
   static ServerFixture fx;

   @BeforeAll
   static void start() throws Exception {
      fx = ServerFixture.start();
   }

   @AfterAll
   static void stop() {
      fx.close();
   }

   /** Waits for the client's cache; the listener counts the whole caches received. */
   static HttpObjClient loginFull(HttpObjClient client, String user) throws Exception {
      // hasInterestIn answers true only for type 4, and any such event after the first finds the
      // latch already at zero and changes nothing.
      CountDownLatch cacheArrived = new CountDownLatch(1);
      client.login(new IObjEventListener() {
         public boolean hasInterestIn(ObjEvent e) {
            return e.getType() == 4;
         }

         public void processObjEvent(ObjEvent e) {
            cacheArrived.countDown();
         }
      }, fx.objUrl(), 1, user, "secret", "till");
      // await gives false once 20 seconds pass without that event, so a login whose cache never
      // comes fails here instead of blocking.
      assertEquals(true, cacheArrived.await(20, TimeUnit.SECONDS));
      return client;
   }

   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      // At most 200 polls 50 ms apart, about 10 seconds, leaving early once the condition holds.
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
         Thread.sleep(50);
      }
      // Asked once more after the loop, so a condition that turned true during the last sleep
      // still passes.
      assertEquals(true, condition.getAsBoolean());
   }

   static PosDrawer drawer(int no, String name) {
      PosDrawer d = new PosDrawer();
      d.setTenantNo(1);
      d.setPosCd("K1");
      d.setDrawerNo(no);
      d.setDrawerNm(name);
      return d;
   }

   @Test
   void writerAndSecondClientFollowInsertUpdateAndDeleteInTheirTableModels() throws Exception {
      HttpObjClient a = loginFull(new HttpObjClient(), "cashier");
      HttpObjClient b = loginFull(new HttpObjClient(), "mibetix");
      VTMDebug own = new VTMDebug(a.getCache().getCacheTable(PosDrawer.class.getName()));
      a.addObjEventListener(own);
      VTMDebug model = new VTMDebug(b.getCache().getCacheTable(PosDrawer.class.getName()));
      b.addObjEventListener(model);
      // The baseline from b's model is also used for a's model, so both caches are expected to
      // start with the same drawers.
      int before = model.getRowCount();

      // two inserts in one bulk, big enough to travel deflated
      TBulk bulk = new TBulk();
      for (int no = 7; no <= 8; no++) {
         TInsert insert = new TInsert();
         insert.setRow(drawer(no, "Bar"));
         bulk.getTransactions().add(insert);
      }
      a.executeWithCompression(fx.objUrl(), bulk);
      waitFor(() -> model.getRowCount() == before + 2);
      // Index before is the first new row: with before = 5, rows 5 and 6 hold drawers 7 and 8, so
      // the model is expected to append rows in insert order.
      assertEquals("Bar", model.getValueAt(before, model.findColumn("drawer_nm")));
      waitFor(() -> own.getRowCount() == before + 2);

      TUpdate update = new TUpdate();
      update.setRow(drawer(7, "Terrace"));
      update.setOldRow(drawer(7, "Bar"));
      a.execute(fx.objUrl(), update);
      // Waits on the last row: after the inserts that is drawer 8, named Bar, so this passes only
      // once the updated drawer 7 has moved to the end.
      waitFor(() -> "Terrace".equals(model.getValueAt(model.getRowCount() - 1, model.findColumn("drawer_nm"))));
      assertEquals("Terrace", ((PosDrawer) b.getCache().getRow(PosDrawer.class.getName(), drawer(7, null).getKey())).getDrawerNm());

      TDelete delete = new TDelete();
      delete.setKey(drawer(7, null));
      a.execute(fx.objUrl(), delete);
      // before + 1 means drawer 7 is gone while drawer 8 stays, also after the test ends.
      waitFor(() -> model.getRowCount() == before + 1);
      a.logout(fx.objUrl());
      b.logout(fx.objUrl());
   }

   /** Streams the drawers one by one. */
   static class DrawerStream extends AsyncTransaction {
      private static final long serialVersionUID = 1L;

      @Override
      public void executeSQL(Connection c, Cache cache, IAsyncResultListener l) throws TransactException {
         for (TRow r : cache.getCacheTable(PosDrawer.class.getName()).readAll(c)) {
            if (l.processResult(r)) {
               return;
            }
         }
      }

      @Override
      public void executeCache(Cache cache, IAsyncResultListener l) {
         for (TRow r : cache.getCacheTable(PosDrawer.class.getName()).getRows().values()) {
            if (l.processResult(r)) {
               return;
            }
         }
      }
   }

   static class Echo extends TUpload {
      private static final long serialVersionUID = 1L;

      @Override
      public Serializable executeUpload(Connection c, Cache cache, File file) throws TransactException {
         try {
            return Files.readAllBytes(file.toPath());
         } catch (java.io.IOException e) {
            throw new TransactException(6, e);
         }
      }
   }

   static class Bytes extends TDownload {
      private static final long serialVersionUID = 1L;

      @Override
      public void executeDownload(Connection c, Cache cache, OutputStream out) throws TransactException {
         try {
            out.write(new byte[] { 1, 2, 3 });
         } catch (java.io.IOException e) {
            throw new TransactException(6, e);
         }
      }
   }

   @Test
   void asyncUploadAndDownload(@TempDir File dir) throws Exception {
      // Drawers 21 and 22 go straight into the table, so the stream must give at least these two,
      // whatever rows other tests left.
      fx.sql("INSERT INTO pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm) VALUES (1, 'K1', 21, 'A'), (1, 'K1', 22, 'B')");
      HttpObjClient client = new HttpObjClient();
      client.login(fx.objUrl(), 1, "cashier", "secret", "till");
      List<Serializable> rows = new ArrayList<Serializable>();
      // ArrayList.add returns true, so the listener always answers false, the stream never stops
      // early and every row lands in rows.
      client.executeWithCompression(fx.objUrl(), new DrawerStream(), r -> !rows.add(r));
      assertEquals(true, rows.size() >= 2);

      File f = new File(dir, "note.txt");
      Files.write(f.toPath(), "hello".getBytes());
      assertArrayEquals("hello".getBytes(), (byte[]) client.executeUpload(fx.objUrl(), new Echo(), f));

      byte[][] got = new byte[1][];
      client.executeDownload(fx.objUrl(), new Bytes(), in -> {
         try {
            got[0] = in.readAllBytes();
         } catch (java.io.IOException e) {
            throw new RuntimeException(e);
         }
      });
      assertArrayEquals(new byte[] { 1, 2, 3 }, got[0]);
   }

   @Test
   void offlineBackupLoadsReadOnly(@TempDir File home) throws Exception {
      // user.home points at the temporary directory for this test and is restored in finally, even
      // when an assertion fails.
      String oldHome = System.getProperty("user.home");
      System.setProperty("user.home", home.getPath());
      try {
         fx.sql("INSERT INTO pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm) VALUES (1, 'K1', 31, 'Backup')");
         HttpObjClient online = new HttpObjClient("pos", 5, true, false);
         assertEquals(true, online.lockInstance("pos", 5));
         loginFull(online, "cashier");
         // A TransactException from getVersions counts as not ready yet, so polling goes on until
         // a version is listed.
         waitFor(() -> {
            try {
               return !online.getVersions("pos", 5).isEmpty();
            } catch (TransactException e) {
               return false;
            }
         });
         online.logout(fx.objUrl());

         HttpObjClient offline = new HttpObjClient();
         // No URL and no file are given; drawer 31, inserted before the online login, must then
         // come back from the loaded version.
         Date version = offline.loadVersion(null, "pos", 5, null, "cashier", "secret");
         assertNotNull(version);
         assertEquals(true, offline.isReadOnly());
         assertEquals("Backup", ((PosDrawer) offline.getCache().getRow(PosDrawer.class.getName(), drawer(31, null).getKey())).getDrawerNm());
         TInsert insert = new TInsert();
         insert.setRow(drawer(32, "x"));
         // The read-only client must refuse the insert with a TransactException of code 13.
         assertEquals(13, assertThrows(TransactException.class, () -> offline.execute(fx.objUrl(), insert)).getCode());

         File corrupt = new File(home, "1.bak");
         Files.write(corrupt.toPath(), new byte[] { 1, 2, 3 });
         // A three-byte file named 1.bak, passed explicitly to a fresh client, must fail to load
         // with code 6.
         assertEquals(6, assertThrows(TransactException.class, () -> new HttpObjClient().loadVersion(null, "pos", 5, corrupt, "cashier", "secret")).getCode());
      } finally {
         System.setProperty("user.home", oldHome);
      }
   }
}
