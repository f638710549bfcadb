/*
 * Builds a fresh fixture before each test, because the tests book payments, open and end sessions
 * and close days. Tests call the jobs with JSON bodies, check the answer codes and count booked
 * rows with count. Amounts in bodies and descriptions use a decimal comma, and report XML uses a
 * decimal point.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;
import net.taldatec.util.DateUtils;

/**
 * Cash moves between drawers, purchase payments and the cash protocol, through the running server.
 * Drawer 1 (the cashier's) has an open session holding 100,00 in cash; drawer 2 has no session.
 */
public class CashJobsTest {

   ServerFixture fx;
   String hash;

   @BeforeEach
   void start() throws Exception {
      fx = ServerFixture.start();
      hash = fx.login("cashier", "secret");
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm, acct_cd) values (1, 'K1', 1, 'Kasse', 'A1')");
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm, acct_cd) values (1, 'K1', 2, 'Tresor', 'A2')");
      fx.sql("insert into simple_accounts (tenant_no, company_no, department_no, simple_acct_cd, simple_acct_nm) values (1, 1, 1, 'A1', 'Kasse')");
      fx.sql("insert into simple_accounts (tenant_no, company_no, department_no, simple_acct_cd, simple_acct_nm) values (1, 1, 1, 'A2', 'Tresor')");
      fx.sql("insert into pos_sessions (tenant_no, pos_cd, drawer_no, pos_session_id, session_start_ts) values (1, 'K1', 1, 4, ?)", new Date());
      // Direction 1 is the in-booking, as the move test shows by finding the target's payment with
      // direction 1 and the source's with direction 2.
      fx.sql("insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, payment_ts, payment_type, payment_direction, payment)"
            + " values (1, 'K1', 1, 4, 1, ?, 1, 1, 100.0)", DateUtils.addDays(new Date(), -1));
   }

   @AfterEach
   void stop() {
      fx.close();
   }

   private String move(String payment) throws Exception {
      // Every move goes from drawer 1 to drawer 2. The answer is a bare string: "+ok" on success,
      // or "-" with a code when refused.
      return fx.json("MoveDrawerPayment", hash, "{drawerNo:1, moveToDrawerNo:2, paymentDesc:'" + payment + "', paymentRef:'R'}").getAsString();
   }

   private int count(String sql) throws Exception {
      // The query must return one row whose first column is the count.
      try (Connection c = fx.connection(); ResultSet r = c.createStatement().executeQuery(sql)) {
         r.next();
         return r.getInt(1);
      }
   }

   @Test
   void moveBooksOutOnTheSourceAndInOnTheTargetInASessionOpenedForIt() throws Exception {
      assertEquals("+ok", move("30,00"));
      // The out-booking of 30 goes into source drawer 1's open session 4.
      assertEquals(1, count("select count(*) from pos_payments where drawer_no = 1 and pos_session_id = 4 and payment_direction = 2 and payment = 30"));
      // Drawer 2 had no session, so the job is expected to open session 1 there and book the
      // in-payment with contra_drawer_no 1. The next check expects that session ended.
      assertEquals(1, count("select count(*) from pos_payments where drawer_no = 2 and pos_session_id = 1 and payment_direction = 1 and contra_drawer_no = 1"));
      assertEquals(1, count("select count(*) from pos_sessions where drawer_no = 2 and session_end_ts is not null"));
      // A day closure row for K1 is expected as well.
      assertEquals(1, count("select count(*) from pos_day_closures where pos_cd = 'K1'"));
      // the whole day's cash may go, not a cent more
      assertEquals("-cashOutToHigh", move("70,01"));
      assertEquals("+ok", move("70,00"));
   }

   @Test
   void moveIsRefusedForAClosedDrawerOrWithoutSession() throws Exception {
      // Closing the target drawer for today refuses the move with "-DrawerIsClosed".
      fx.sql("insert into drawer_day_closures (tenant_no, pos_cd, drawer_no, closure_day) values (1, 'K1', 2, ?)", DateUtils.stripTime(new Date()));
      assertEquals("-DrawerIsClosed", move("10,00"));
      // Ending session 4 leaves drawer 1 without an open session.
      fx.sql("update pos_sessions set session_end_ts = ? where drawer_no = 1", new Date());
      assertEquals("-noPosSession", move("10,00"));
      // Neither refused move booked anything: only the seeded payment is left.
      assertEquals(1, count("select count(*) from pos_payments"));
   }

   @Test
   void purchasePaymentBooksTheDraftAndPaysItsTotalInCash() throws Exception {
      fx.sql("insert into d_purchase_invs (tenant_no, pos_cd, purchase_inv_id, company_no, total_gross_price) values (1, 'K1', 7, 1, 20.0)");
      // purchaseNoteType 0 refers to the draft. The payment then booked is expected to be the
      // draft's total of 20, not the 1.0 sent.
      String body = "{purchaseNoteId:7, purchaseNoteType:0, level:1, jsNotePayments:[{paymentType:1, payment:1.0}]}";
      JsonObject result = fx.json("PurchasePaymentProcess", hash, body).getAsJsonObject();
      assertEquals(true, result.get("stored").getAsBoolean());
      // The booked invoice gets id 1, and the draft row is expected to be removed.
      assertEquals(1, result.get("purchaseInvId").getAsInt());
      assertEquals(1, count("select count(*) from purchase_invs where purchase_inv_id = 1 and total_gross_price = 20"));
      assertEquals(0, count("select count(*) from d_purchase_invs"));
      // pos_payment_id 2 follows the seeded payment 1.
      assertEquals(1, count("select count(*) from pos_payments where purchase_inv_id = 1 and payment = 20 and payment_direction = 2 and pos_payment_id = 2"));

      fx.sql("insert into purchase_invs (tenant_no, pos_cd, purchase_inv_id, total_gross_price) values (1, 'K1', 9, 90.0)");
      // Type 1 refers to a booked invoice. After the 20 paid out, the drawer holds 80, less than
      // the 90 due.
      JsonObject tooMuch = fx.json("PurchasePaymentProcess", hash, "{purchaseNoteId:9, purchaseNoteType:1, level:1, jsNotePayments:[{paymentType:1}]}").getAsJsonObject();
      assertEquals("-notEnoughCashAmount", tooMuch.get("messageCd").getAsString());
      // Invoice 8 does not exist, and the answer is the bare string "-err".
      assertEquals("-err", fx.json("PurchasePaymentProcess", hash, "{purchaseNoteId:8, purchaseNoteType:1, level:1, jsNotePayments:[{paymentType:1}]}").getAsString());
   }

   @Test
   void cashProtocolComparesTheCountWithTheCashOfTheMomentAsJsonAndAsReport() throws Exception {
      Date ts = new Date();
      // Two counted rows with the same timestamp make one count: one 50.0 note plus two 0.5 coins,
      // 50 + 1 = 51.
      fx.sql("insert into pos_cash_snapshots (tenant_no, pos_cd, drawer_no, snapshot_ts, cash_note_unit, cash_note_amount, cash_amount) values (1, 'K1', 1, ?, 50.0, 1, 50.0)", ts);
      fx.sql("insert into pos_cash_snapshots (tenant_no, pos_cd, drawer_no, snapshot_ts, cash_note_unit, cash_note_amount, cash_amount) values (1, 'K1', 1, ?, 0.5, 2, 1.0)", ts);
      // The window reaches one second on each side of the snapshot.
      String body = "{drawerNo:1, fromTimestamp:" + (ts.getTime() - 1000) + ", toTimestamp:" + (ts.getTime() + 1000) + "}";
      JsonObject protocol = fx.json("ReadCashProtocolList", hash, body).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("data");
      assertEquals("51,00", protocol.get("sumCashProtocolDesc").getAsString());
      assertEquals("100,00", protocol.get("sumCashPosDesc").getAsString());
      // The difference is counted minus cash of the moment: 51 - 100 = -49.
      assertEquals("-49,00", protocol.get("cashProtocolDiffDesc").getAsString());

      // Report parameters use '@' keys and local date-times without a zone.
      String params = "{'@DRAWER_NO':1, '@DATE':'" + local(ts.getTime() - 1000) + "', '@TODATE':'" + local(ts.getTime() + 1000) + "'}";
      String xml = fx.report("ReadCashProtocolList", hash, params);
      // xml is the failure message, so an error body shows if the status is not 200.
      assertEquals(200, fx.status, xml);
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
      XPath x = XPathFactory.newInstance().newXPath();
      assertEquals("1", x.evaluate("count(/report/cashProtocol/row)", doc));
      assertEquals("51.0", x.evaluate("/report/cashProtocol/row/sumCashProtocol", doc));
      assertEquals("100.0", x.evaluate("/report/cashProtocol/row/sumCashPos", doc));
      assertEquals("-49.0", x.evaluate("/report/cashProtocol/row/cashProtocolDiff", doc));
   }

   private static String local(long millis) {
      // Gives the ISO text of LocalDateTime.toString in the system zone.
      return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).toString();
   }
}
