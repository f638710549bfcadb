/*
 * Checks the transactions behind the cash jobs, with each test on a fresh ServerFixture whose
 * database holds drawer 1 of POS K1. Most transactions run directly through executeSQL on the
 * test's connection and the server's cache. The cash and statistic reads go through an
 * HttpObjClient, both plain and compressed, to show that the object protocol gives the same
 * values. Times are built from today, the current day at midnight, so each case sits just before,
 * on or after a day boundary.
 */
package de.mibetix.pos.db.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.server.ServerFixture;
import net.mibetix.pos.beans.PaymentStatisticReport;
import net.taldatec.client.HttpObjClient;
import net.taldatec.transaction.Cache;
import net.taldatec.util.DateUtils;

/**
 * The rules the cash jobs rest on: when a drawer is open, which session is open, the cash of a
 * drawer at a moment and its statistic, and the credit points of a customer.
 */
public class CashRulesTest {

   ServerFixture fx;
   Cache cache;
   Connection c;
   /**
    * JUnit creates a new instance for each test by default, so this value is taken at the start of
    * each test.
    */
   Date today = DateUtils.stripTime(new Date());

   @BeforeEach
   void start() throws Exception {
      fx = ServerFixture.start();
      cache = fx.server().getCache();
      c = fx.connection();
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no) values (1, 'K1', 1)");
   }

   @AfterEach
   void stop() throws Exception {
      // The connection is closed before the fixture that supplied it.
      c.close();
      fx.close();
   }

   /**
    * Returns the transaction's raw result, which the tests compare with Boolean values.
    */
   private Object isOpen(int drawerNo, Date day) throws Exception {
      TIsDrawerOpen t = new TIsDrawerOpen();
      t.setTenantNo(1);
      t.setPosCd("K1");
      t.setDrawerNo(drawerNo);
      t.setDay(day);
      return t.executeSQL(c, cache);
   }

   @Test
   void aDrawerDayClosureClosesTheDrawerForThatCalendarDayOnly() throws Exception {
      fx.sql("insert into drawer_day_closures (tenant_no, pos_cd, drawer_no, closure_day) values (1, 'K1', 1, ?)", today);
      // A closure dated today closes the drawer up to the last millisecond of today. The drawer is
      // open again at the next midnight and at the last millisecond of yesterday. Drawer 2, which
      // has no pos_drawers row, is reported closed.
      assertEquals(false, isOpen(1, DateUtils.addMillis(DateUtils.addDays(today, 1), -1)));
      assertEquals(true, isOpen(1, DateUtils.addDays(today, 1)));
      assertEquals(true, isOpen(1, DateUtils.addMillis(today, -1)));
      assertEquals(false, isOpen(2, DateUtils.addDays(today, 1)));
   }

   @Test
   void theOpenSessionIsTheLastOneWithoutEndAndANewOneTakesTheNextId() throws Exception {
      // Session 2 has no end and session 3 has ended, so the open session is 2; drawer 2 has no
      // session and gets null.
      fx.sql("insert into pos_sessions (tenant_no, pos_cd, drawer_no, pos_session_id) values (1, 'K1', 1, 2)");
      fx.sql("insert into pos_sessions (tenant_no, pos_cd, drawer_no, pos_session_id, session_end_ts) values (1, 'K1', 1, 3, ?)", today);
      TCheckForOpenPosSession check = new TCheckForOpenPosSession();
      check.setTenantNo(1);
      check.setPosCd("K1");
      check.setDrawerNo(1);
      assertEquals(2, ((PosSession) check.executeSQL(c, cache)).getPosSessionId());
      check.setDrawerNo(2);
      assertNull(check.executeSQL(c, cache));
      TStartNewPosSession start = new TStartNewPosSession();
      start.setTenantNo(1);
      start.setPosCd("K1");
      start.setDrawerNo(1);
      // The new id is 4, one above the highest id 3, so ended sessions count as well.
      assertEquals(4, ((PosSession) start.executeSQL(c, cache)).getPosSessionId());
   }

   /**
    * Through the object protocol: in a session from last evening drawer 1 took 100,00, today 50,00
    * for an invoice with 5,00 change and 2,00 tip, then gave 30,00 to drawer 2 and took 20,00 by card.
    */
   @Test
   void cashOfADrawerAndItsStatisticAreReadAsObjectTransactions() throws Exception {
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, acct_cd) values (1, 'K1', 2, 'A2')");
      // Four hours before today's midnight, that is 20:00 yesterday.
      Date lastEvening = DateUtils.addMillis(today, -4 * 3600 * 1000);
      fx.sql("insert into pos_sessions (tenant_no, pos_cd, drawer_no, pos_session_id, session_start_ts) values (1, 'K1', 1, 1, ?)", lastEvening);
      String pay = "insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, payment_ts, payment_type, payment_direction, payment, payment_change, payment_tip, sales_inv_id, contra_acct_cd)"
            + " values (1, 'K1', 1, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
      // The arguments follow the column list: id, time, type, direction, payment, change, tip,
      // invoice and contra account. Type 4 is the card payment, and payment 5 lies at tomorrow's
      // midnight, past every bound used below.
      fx.sql(pay, 1, DateUtils.addMillis(lastEvening, 1000), 1, 1, 100.0, 0.0, 0.0, null, "E1");
      fx.sql(pay, 2, DateUtils.addMillis(today, 1000), 1, 1, 50.0, 5.0, 2.0, 7, null);
      fx.sql(pay, 3, DateUtils.addMillis(today, 2000), 1, 2, 30.0, 0.0, 0.0, null, "A2");
      fx.sql(pay, 4, DateUtils.addMillis(today, 2000), 4, 1, 20.0, 0.0, 0.0, 7, null);
      fx.sql(pay, 5, DateUtils.addDays(today, 1), 1, 1, 99.0, 0.0, 0.0, null, null);
      HttpObjClient client = new HttpObjClient();
      client.login(fx.objUrl(), 1, "cashier", "secret", "till");
      Date tonight = DateUtils.addMillis(DateUtils.addDays(today, 1), -1);

      TGetDrawerPaymentCashValueToTimestamp t = new TGetDrawerPaymentCashValueToTimestamp();
      t.setTenantNo(1);
      t.setPosCd("K1");
      t.setDrawerNo(1);
      t.setToTimestamp(tonight);
      // Last evening's 100, plus 50 less 5 change with the 2 tip not added, less the 30 given to
      // drawer 2, gives 115. The card payment and tomorrow's 99 are left out.
      assertEquals(115.0, client.execute(fx.objUrl(), t));
      t.setToTimestamp(DateUtils.addMillis(today, 1000));
      // The bound equals the time of payment 2 and includes it, while the payments two seconds
      // later are excluded: 100 + 45 = 145.
      assertEquals(145.0, client.executeWithCompression(fx.objUrl(), t));

      TReadDrawerPosPaymentCash cash = new TReadDrawerPosPaymentCash();
      cash.setTenantNo(1);
      cash.setPosCd("K1");
      cash.setDrawerNo(1);
      cash.setToDate(tonight);
      assertEquals(115.0, client.execute(fx.objUrl(), cash));

      TReadDrawerPosPaymentStatistics s = new TReadDrawerPosPaymentStatistics();
      s.setTenantNo(1);
      s.setPosCd("K1");
      s.setDrawerNo(1);
      s.setCompanyNo(1);
      s.setDepartmentNo(1);
      s.setFromDate(today);
      s.setToDate(tonight);
      PaymentStatisticReport report = (PaymentStatisticReport) client.executeWithCompression(fx.objUrl(), s);
      // Today starts with last evening's 100; cash sales in of 45 and 30 out to drawers give the
      // end of 115, while the card's 20 is counted apart.
      assertEquals(100.0, report.getDayCashStart(today));
      assertEquals(115.0, report.getDayCashEnd(today));
      assertEquals(45.0, report.getDayCashSalesIn(today));
      assertEquals(30.0, report.getDayCashOutDrawers(today));
      assertEquals(20.0, report.getDayEcSalesIn(today));
      // a session's statistic starts with the session
      s.setPosSessionId(1);
      // Without a from date the report begins at the session's start, where the cash is 0, and its
      // end still includes today's payments up to tonight.
      s.setFromDate(null);
      report = (PaymentStatisticReport) client.execute(fx.objUrl(), s);
      assertEquals(lastEvening, report.getFromDt());
      assertEquals(0.0, report.getDayCashStart(lastEvening));
      assertEquals(115.0, report.getDayCashEnd(lastEvening));
   }

   @Test
   void creditPointsAddWhatWasPaidOutAndSubtractWhatWasTakenInUnderTheCondition() throws Exception {
      // Three invoices of customer 7 on contract 4; only invoice 3's position has condition OTHER.
      for (int inv = 1; inv <= 3; inv++) {
         fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, customer_no) values (1, 'K1', ?, 7)", inv);
         fx.sql("insert into sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, customer_contract_no, cc_condition_cd) values (1, 'K1', ?, 1, 4, ?)",
               inv, inv == 3 ? "OTHER" : "PUNKTE");
      }
      String pay = "insert into sales_inv_payments (tenant_no, pos_cd, sales_inv_id, sales_inv_payment_id, payment_type, payment_direction, sales_credit_points) values (1, 'K1', ?, 1, 12, ?, ?)";
      // Direction 2 adds the 30 of invoice 1 and direction 1 takes away the 10 of invoice 2. The
      // 500 of invoice 3 falls under OTHER and is ignored, so the result is 20.
      fx.sql(pay, 1, 2, 30);
      fx.sql(pay, 2, 1, 10);
      fx.sql(pay, 3, 2, 500);
      TGetSalesCreditPoints t = new TGetSalesCreditPoints();
      t.setTenantNo(1);
      t.setPosCd("K1");
      t.setCustomerNo(7);
      t.setCustomerContractNo(4);
      t.setConditionCd("PUNKTE");
      assertEquals(20, t.executeSQL(c, cache));
   }
}
