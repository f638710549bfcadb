/*
 * Integration tests that start one server fixture before all tests and close it after them, then
 * use it in four ways. They drive the object endpoint through a logged-in HttpObjClient, post a
 * serialized object of an unrelated class by raw HTTP, try a login with a wrong password, and make
 * a JSON call with and without a session. The JSON test reads fx.status after each call, because
 * the fixture keeps only the status of the last request.
 */
package de.mibetix.pos.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;

import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.db.transactions.TExistsSalesInvPayments;
import net.taldatec.client.HttpObjClient;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TransactException;

class PosServerTest {

   /**
    * Shared by every test and set once in start, so all tests run against the same server and
    * database.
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

   @Test
   void objectTransactionSeesAnInsertedPayment() throws Exception {
      HttpObjClient client = new HttpObjClient();
      client.login(fx.objUrl(), 1, "cashier", "secret", "till");
      TExistsSalesInvPayments exists = new TExistsSalesInvPayments();
      exists.setTenantNo(1);
      exists.setPosCd("K1");
      exists.setDay(new Date());
      // No payment exists yet for tenant 1, POS K1 and today, so the check answers FALSE before
      // the insert.
      assertEquals(Boolean.FALSE, client.execute(fx.objUrl(), exists));

      SalesInvPayment p = new SalesInvPayment();
      p.setTenantNo(1);
      p.setPosCd("K1");
      p.setSalesInvId(1);
      p.setSalesInvPaymentId(1);
      p.setPaymentTs(new Date());
      p.setPayment(12.5);
      TInsert insert = new TInsert();
      insert.setRow(p);
      // The insert goes through the compressed request path, and the plain exists check afterwards
      // answers TRUE, so both paths reach the same data.
      client.executeWithCompression(fx.objUrl(), insert);
      assertEquals(Boolean.TRUE, client.execute(fx.objUrl(), exists));

      exists.setPosCd(null);
      // A null POS code makes the transaction fail on the server.
      TransactException e = assertThrows(TransactException.class, () -> client.execute(fx.objUrl(), exists));
      // The server's error code 14 sits on the cause of the exception the client throws, not on
      // the exception itself.
      assertEquals(14, ((TransactException) e.getCause()).getCode());
   }

   @Test
   void aTransactionOfAForeignClassIsRefusedUnread() throws Exception {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(b)) {
         out.writeObject(new Point(1, 2));
      }
      HttpURLConnection c = (HttpURLConnection) new URL(fx.objUrl()).openConnection();
      c.setDoOutput(true);
      // Builds a form body by hand: the serialized Point is Base64 encoded, then URL encoded
      // because Base64 output can hold '+', '/' and '='.
      c.getOutputStream().write(("func=transact&transaction="
            + URLEncoder.encode(Base64.getEncoder().encodeToString(b.toByteArray()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
      try (ObjectInputStream in = new ObjectInputStream(c.getInputStream())) {
         // The server answers a class it will not accept with a serialized InvalidClassException
         // in the response body.
         assertTrue(in.readObject() instanceof InvalidClassException);
      }
   }

   @Test
   void wrongPasswordIsRefused() {
      TransactException e = assertThrows(TransactException.class,
            () -> new HttpObjClient().login(fx.objUrl(), 1, "cashier", "wrong", "till"));
      // Unlike the transaction failure above, the login failure carries its code, 13, on the
      // thrown exception itself.
      assertEquals(13, e.getCode());
   }

   @Test
   void jsonTransactionNeedsASession() throws Exception {
      fx.sql("INSERT INTO pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm) VALUES (1, 'K1', 1, 'Front')");
      fx.json("LoadJSPosDrawers", null, "{}");
      // A null session hash gets HTTP 401.
      assertEquals(401, fx.status);
      JsonElement r = fx.json("LoadJSPosDrawers", fx.login("cashier", "secret"), "{}");
      assertEquals(200, fx.status);
      assertEquals("Front", r.getAsJsonObject().get("data").getAsJsonArray().get(0).getAsJsonObject().get("displayValue").getAsString());
      // The preselected key is the drawer number 1 from the inserted row, sent as a JSON string.
      assertTrue(r.toString().contains("\"preselectElementKey\":\"1\""));
   }
}
