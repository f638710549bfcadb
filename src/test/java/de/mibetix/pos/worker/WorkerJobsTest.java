/*
 * Each test gets its own server and in-memory database, started and seeded before it and stopped
 * after it, with company 1, businessunit 1 named Salon, drawer 1 of POS K1, simple account E1 and
 * an open POS session 1. Most tests build a worker, call it on a fixture connection and the
 * server's cache, and check the resulting rows with count. The payment test instead sends
 * TStorePosPayment through the object protocol as a logged-in till while a second login watches
 * for its event. The card and terminal tests also start a planet or a pay service on their own
 * ports.
 */
package de.mibetix.pos.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.mibetix.pay.beans.PayConfig;
import de.mibetix.pos.beans.Card;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.client.PayServiceClientConfig;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.db.transactions.TCheckVoucherCardFromPayment;
import de.mibetix.pos.db.transactions.TStorePosPayment;
import de.mibetix.pos.server.ServerFixture;
import net.mibetix.pos.beans.JSEcashTerminalConfig;
import net.mibetix.pos.beans.VRCard;
import net.mibetix.pos.beans.VRPaymentInv;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.taldatec.client.HttpObjClient;
import net.taldatec.client.IObjEventListener;
import net.taldatec.client.ObjEvent;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import stubs.pay.PayServiceStandIn;
import stubs.planet.PlanetStandIn;

/**
 * The workers' calls on the server's database, and the payment transaction through the object
 * protocol.
 */
public class WorkerJobsTest {

   ServerFixture fx;
   Cache cache;

   @BeforeEach
   void start() throws Exception {
      fx = ServerFixture.start();
      cache = fx.server().getCache();
      fx.sql("insert into companies (tenant_no, company_no, company_nm) values (1, 1, 'Firma')");
      fx.sql("insert into businessunits (tenant_no, company_no, department_no, businessunit_no, bu_nm1) values (1, 1, 1, 1, 'Salon')");
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm) values (1, 'K1', 1, 'Kasse')");
      fx.sql("insert into simple_accounts (tenant_no, company_no, department_no, simple_acct_cd, simple_acct_nm) values (1, 1, 1, 'E1', 'Einlage')");
      // Session 1 of drawer 1 is open from now on; the signed payment row below refers to it.
      fx.sql("insert into pos_sessions (tenant_no, pos_cd, drawer_no, pos_session_id, session_start_ts) values (1, 'K1', 1, 1, ?)", new Date());
   }

   @AfterEach
   void stop() {
      fx.close();
   }

   /**
    * Reads the first column of the first row, so each query is a count that yields one row.
    */
   private int count(String sql) throws Exception {
      try (Connection c = fx.connection(); ResultSet r = c.createStatement().executeQuery(sql)) {
         r.next();
         return r.getInt(1);
      }
   }

   @Test
   void closureEntryStartsTheFirstClosureExtendsItOnTheSameDayAndEndsItOnTheNext() throws Exception {
      ClosureWorker w = new ClosureWorker(1, 1, 1, 1, "K1");
      Date today = DateUtils.stripTime(new Date());
      try (Connection c = fx.connection()) {
         // Two sales on the same day go into closure 1, which spans invoices 5 to 6 and copies the
         // businessunit's name.
         w.createPosClosureEntry(c, cache, new Date(), 5);
         w.createPosClosureEntry(c, cache, new Date(), 6);
         assertEquals(1, count("select count(*) from pos_closures where closure_id = 1 and first_sales_inv_id = 5 and last_sales_inv_id = 6 and bu_nm1 = 'Salon'"));
         // a sale of the next day ends the closure at midnight and starts the next one
         w.createPosClosureEntry(c, cache, DateUtils.addMillis(DateUtils.addDays(today, 1), 3600 * 1000), 7);
      }
      // The end is compared as the text of a Timestamp, that is tomorrow at 00:00:00.0.
      assertEquals(1, count("select count(*) from pos_closures where closure_id = 1 and last_sales_inv_id = 6 and closure_to_ts = '" + new Timestamp(DateUtils.addDays(today, 1).getTime()) + "'"));
      // Closure 2 starts with invoice 7 and has no end yet.
      assertEquals(1, count("select count(*) from pos_closures where closure_id = 2 and first_sales_inv_id = 7 and last_sales_inv_id = 7 and closure_to_ts is null"));
   }

   @Test
   void storedCashPaymentIsSignedAndReadBackAsReceipt() throws Exception {
      // A cash payment in of 12.50 against simple account E1.
      PosPayment p = new PosPayment();
      p.setPaymentType(1);
      p.setPaymentDirection(1);
      p.setPayment(12.5);
      p.setContraAcctCd("E1");
      TStorePosPayment t = new TStorePosPayment();
      t.setTenantNo(1);
      t.setPosCd("K1");
      t.setCompanyNo(1);
      t.setDepartmentNo(1);
      t.setBusinessunitNo(1);
      t.setDrawerNo(1);
      t.setPosPayment(p);
      // The session sets the employee name stored with the payment.
      Session s = new Session();
      s.setEmployeeNm("Cashier");
      t.setJsSession(s);
      HttpObjClient client = new HttpObjClient();
      client.login(fx.objUrl(), 1, "cashier", "secret", "till");
      // another till follows the payment on its notify stream
      CountDownLatch followed = new CountDownLatch(1);
      // The second client logs in as another user and takes only events of type 6; the latch waits
      // up to 20 seconds for one.
      new HttpObjClient().login(new IObjEventListener() {
         public boolean hasInterestIn(ObjEvent e) {
            return e.getType() == 6;
         }

         public void processObjEvent(ObjEvent e) {
            followed.countDown();
         }
      }, fx.objUrl(), 1, "mibetix", "secret", "other");
      // execute gives null on success and a message code otherwise, as the cash-out case shows.
      assertNull(client.execute(fx.objUrl(), t));
      assertTrue(followed.await(20, TimeUnit.SECONDS));
      // The contra account's name Einlage is looked up from E1.
      assertEquals(1, count("select count(*) from pos_payments where pos_payment_id = 1 and employee_nm = 'Cashier' and contra_acct_nm = 'Einlage'"));
      // signed by the TSE under the POS's fallback name
      assertEquals(1, count("select count(*) from pos_payment_transactions where drawer_no = 1 and pos_session_id = 1 and pos_payment_id = 1"
            + " and tse_log_type = 'Payment' and tse_pos_id = 'TG1K1' and tse_signature is not null"));
      // a cash payment out may not take more than the drawer holds
      p.setPaymentDirection(2);
      p.setPayment(12.51);
      // 12.51 out against the 12.50 just put in is refused.
      assertEquals("-cashOutToHigh", client.execute(fx.objUrl(), t));
      // a payment of an invoice is stored, but not signed on its own
      p.setSalesInvId(9);
      assertNull(client.execute(fx.objUrl(), t));
      // Still the one signed transaction from the first payment.
      assertEquals(1, count("select count(*) from pos_payment_transactions"));

      PaymentWorker w = new PaymentWorker();
      w.setTenantNo(1);
      w.setPosCd("K1");
      w.setCompanyNo(1);
      w.setDepartmentNo(1);
      w.setBusinessunitNo(1);
      try (Connection c = fx.connection()) {
         // The receipt brings together the payment, the drawer's name Kasse and, in its XML, the
         // businessunit name Salon.
         VRPaymentInv vr = w.readVrPosPayment(c, cache, 1, 1, 1);
         assertEquals(12.5, vr.getPaymentInv().getPayment());
         assertEquals("Kasse", vr.getPaymentInv().getDrawerNm());
         assertTrue(vr.toXML().toString().contains("<buNm1>Salon</buNm1>"));
      }
   }

   @Test
   void voucherChecksFindTheVoucherItsUsesAndTheCardsPaidWith() throws Exception {
      // Voucher GS-100 worth 50 has one use in state 4 and appears as payment ref on invoice 1; a
      // POS payment of type 13 refers to card VC-7.
      fx.sql("insert into sales_vouchers (tenant_no, pos_cd, sales_voucher_id, sales_voucher_cd, voucher_value) values (1, 'K1', 3, 'GS-100', 50.0)");
      fx.sql("insert into sales_voucher_uses (tenant_no, pos_cd, sales_voucher_id, sales_voucher_use_id, voucher_state) values (1, 'K1', 3, 1, 4)");
      fx.sql("insert into sales_inv_payments (tenant_no, pos_cd, sales_inv_id, sales_inv_payment_id, payment_type, payment_direction, payment_ref) values (1, 'K1', 1, 1, 2, 2, 'GS-100')");
      fx.sql("insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, payment_type, payment_direction, payment_ref) values (1, 'K1', 1, 1, 1, 13, 2, 'VC-7')");
      try (Connection c = fx.connection()) {
         VoucherWorker w = new VoucherWorker(c, cache);
         w.setTenantNo(1);
         w.setPosCd("K1");
         // The lower-case ref still finds GS-100.
         SalesVoucher v = w.getVoucherByPaymentRef("gs-100");
         assertEquals(50.0, v.getVoucherValue());
         assertTrue(w.checkHasVoucherBeenUsedElseWhere(v));
         assertEquals(false, w.checkHasVoucherBeenDisabled(v));
         // sold, but not yet taken in
         assertEquals(false, w.checkHasVoucherBeenUsedByPayment("GS-100"));
         // A POS payment with direction 1 and lower-case ref gs-100 counts as using the voucher.
         fx.sql("insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, payment_type, payment_direction, payment_ref) values (1, 'K1', 1, 1, 2, 2, 1, 'gs-100')");
         assertTrue(w.checkHasVoucherBeenUsedByPayment("GS-100"));
         TCheckVoucherCardFromPayment card = new TCheckVoucherCardFromPayment();
         card.setTenantNo(1);
         card.setPosCd("K1");
         card.setPaymentRef("vc-7");
         // The lower-case vc-7 matches the type 13 payment to VC-7.
         assertEquals(true, card.executeSQL(c, cache));
      }
   }

   /**
    * Reads the voucherState of one use.
    */
   private static int state(JsonElement use) {
      return use.getAsJsonObject().get("voucherState").getAsInt();
   }

   @Test
   void voucherStatusListsInternalAndExternalUsesInTimeOrder() throws Exception {
      Date now = new Date();
      fx.sql("insert into sales_vouchers (tenant_no, pos_cd, sales_voucher_id, sales_voucher_cd, voucher_value) values (1, 'K1', 3, 'GS-100', 50.0)");
      fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, sales_inv_cd) values (1, 'K1', 9, 'R-9')");
      String use = "insert into sales_voucher_uses (tenant_no, pos_cd, sales_voucher_id, sales_voucher_use_id, sales_voucher_use_ts, voucher_state, used_sales_inv_id) values (1, 'K1', 3, ?, ?, ?, ?)";
      // Internal uses: state 1 two days ago, state 3 now on invoice 9, whose code is R-9.
      fx.sql(use, 1, DateUtils.addDays(now, -2), 1, null);
      fx.sql(use, 2, now, 3, 9);
      String ext = "insert into external_voucher_uses (tenant_no, pos_cd, external_voucher_use_id, external_voucher_use_ts, external_voucher_cd, external_voucher_value, voucher_state) values (1, 'K1', ?, ?, ?, ?, ?)";
      // External uses: one of GS-100 in state 4 yesterday, and two of EXT-1, worth 20 yesterday
      // and 15 now.
      fx.sql(ext, 1, DateUtils.addDays(now, -1), "GS-100", 50.0, 4);
      fx.sql(ext, 2, DateUtils.addDays(now, -1), "EXT-1", 20.0, 1);
      fx.sql(ext, 3, now, "EXT-1", 15.0, 3);
      try (Connection c = fx.connection()) {
         VoucherWorker w = new VoucherWorker(c, cache);
         JsonObject voucher = new Gson().toJsonTree(w.getVoucherValueAndStatusWithUses(c, 1, "GS-100", 2)).getAsJsonArray().get(0).getAsJsonObject();
         JsonArray uses = voucher.getAsJsonArray("jsSalesVoucherUses");
         // In time order the uses of GS-100 are 1 (two days ago), 4 (yesterday) and 3 (now), so
         // internal and external uses are merged.
         assertEquals("[1, 4, 3]", List.of(state(uses.get(0)), state(uses.get(1)), state(uses.get(2))).toString());
         // The latest use is the one of now, which carries invoice 9's code.
         assertEquals("R-9", voucher.getAsJsonObject("latestSalesVoucherUse").get("usedSalesInvCd").getAsString());
         // an external voucher alone: the value of its first use, its last use
         JsonObject external = new Gson().toJsonTree(w.getVoucherValueAndStatusWithUses(c, 1, "EXT-1", 2)).getAsJsonArray().get(0).getAsJsonObject();
         // 20 from yesterday's use, not the 15 of today's.
         assertEquals(20.0, external.get("voucherValue").getAsDouble());
         assertEquals(3, state(external.get("latestSalesVoucherUse")));
      }
   }

   @Test
   void removedTerminalConfigurationLeavesNeitherRowsNorPayServiceConfig() throws Exception {
      try (PayServiceStandIn pay = PayServiceStandIn.start(0, "pos", "secret")) {
         // The pay service's port goes into the fixture's settings, the object the server was
         // built with, before the responder and client config are made.
         fx.settings().setProperty("pay-service-port", String.valueOf(pay.getPort()));
         IResponder r = fx.responder();
         PayServiceClientConfig config = PayServiceClientConfig.getInstance(r);
         EcashTerminalConfigurationWorker w = new EcashTerminalConfigurationWorker(PosContext.getInstance(r));
         JSEcashTerminalConfig terminal = new JSEcashTerminalConfig();
         terminal.setEcashTerminalCd("T1");
         terminal.setDrawerNo(1);
         terminal.setConfig(new PayConfig("T1"));
         try (Connection c = fx.connection()) {
            w.storeEcashTerminalConfiguration(c, cache, terminal, config);
            // Storing the terminal binds T1 to drawer 1.
            assertEquals(1, w.readEcashTerminalDrawer(c, cache, "T1"));
            w.deleteEcashTerminalConfiguration(c, cache, terminal, config);
            // After deleting, T1 has no drawer, no terminal row is left, and reading its
            // configuration throws.
            assertNull(w.readEcashTerminalDrawer(c, cache, "T1"));
            assertEquals(0, count("select count(*) from ecash_terminals"));
            assertThrows(TransactException.class, () -> w.readEcashTerminalConfiguration(c, cache, terminal, config));
         }
      }
   }

   @Test
   void voucherCardCodeIsCheckedAtThePlanet() throws Exception {
      try (PlanetStandIn planet = PlanetStandIn.start(0); Connection c = fx.connection()) {
         VRCard card = new VRCard();
         card.setCard(new Card());
         card.getCard().setCardCd("VC-9");
         // Card VC-9 is created on the planet so the first check finds it.
         new PosWebClient("http://localhost", planet.getPort()).createCard(1, card);
         VoucherWorker w = new VoucherWorker(c, cache);
         JsonObject found = new Gson().toJsonTree(w.chechVoucherCardCd(c, cache, 1, "K1", "VC-9", "http://localhost", planet.getPort(), true)).getAsJsonObject();
         // A known code gives data true with message VoucherCardCdExists; an unknown one gives
         // data false and no message.
         assertEquals(true, found.get("data").getAsBoolean());
         assertEquals("VoucherCardCdExists", found.get("messageCd").getAsString());
         JsonObject unknown = new Gson().toJsonTree(w.chechVoucherCardCd(c, cache, 1, "K1", "VC-8", "http://localhost", planet.getPort(), true)).getAsJsonObject();
         assertEquals(false, unknown.get("data").getAsBoolean());
         assertNull(unknown.get("messageCd"));
         // Without planet url and port the message is PlanetParametersAreNotSet.
         JsonObject unset = new Gson().toJsonTree(w.chechVoucherCardCd(c, cache, 1, "K1", "VC-9", null, null, true)).getAsJsonObject();
         assertEquals("PlanetParametersAreNotSet", unset.get("messageCd").getAsString());
      }
   }
}
