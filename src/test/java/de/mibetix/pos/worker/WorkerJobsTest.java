package de.mibetix.pos.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.db.transactions.TCheckVoucherCardFromPayment;
import de.mibetix.pos.db.transactions.TStorePosPayment;
import de.mibetix.pos.server.ServerFixture;
import net.mibetix.pos.beans.VRPaymentInv;
import net.rl.obj.json.transaction.Session;
import net.taldatec.transaction.Cache;
import net.taldatec.util.DateUtils;

/**
 * The workers' calls and the payment transaction on the server's database.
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
      fx.sql("insert into pos_sessions (tenant_no, pos_cd, drawer_no, pos_session_id, session_start_ts) values (1, 'K1', 1, 1, ?)", new Date());
   }

   @AfterEach
   void stop() {
      fx.close();
   }

   private int count(String sql) throws Exception {
      try (Connection c = fx.connection(); ResultSet r = c.createStatement().executeQuery(sql)) {
         r.next();
         return r.getInt(1);
      }
   }

   @Test
   void closureEntryStartsTheFirstClosureAndExtendsItOnTheSameDay() throws Exception {
      ClosureWorker w = new ClosureWorker(1, 1, 1, 1, "K1");
      try (Connection c = fx.connection()) {
         w.createPosClosureEntry(c, cache, new Date(), 5);
         w.createPosClosureEntry(c, cache, new Date(), 6);
      }
      assertEquals(1, count("select count(*) from pos_closures where closure_id = 1 and first_sales_inv_id = 5 and last_sales_inv_id = 6 and bu_nm1 = 'Salon'"));
   }

   @Test
   void storedCashPaymentIsReadBackAsReceipt() throws Exception {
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
      Session s = new Session();
      s.setEmployeeNm("Cashier");
      t.setJsSession(s);
      assertNull(fx.server().executeAgent(t));
      assertEquals(1, count("select count(*) from pos_payments where pos_payment_id = 1 and employee_nm = 'Cashier' and contra_acct_nm = 'Einlage'"));

      PaymentWorker w = new PaymentWorker();
      w.setTenantNo(1);
      w.setPosCd("K1");
      w.setCompanyNo(1);
      w.setDepartmentNo(1);
      w.setBusinessunitNo(1);
      try (Connection c = fx.connection()) {
         VRPaymentInv vr = w.readVrPosPayment(c, cache, 1, 1, 1);
         assertEquals(12.5, vr.getPaymentInv().getPayment());
         assertEquals("Kasse", vr.getPaymentInv().getDrawerNm());
         assertTrue(vr.toXML().toString().contains("<buNm1>Salon</buNm1>"));
      }
   }

   @Test
   void voucherChecksFindTheVoucherItsUsesAndTheCardsPaidWith() throws Exception {
      fx.sql("insert into sales_vouchers (tenant_no, pos_cd, sales_voucher_id, sales_voucher_cd, voucher_value) values (1, 'K1', 3, 'GS-100', 50.0)");
      fx.sql("insert into sales_voucher_uses (tenant_no, pos_cd, sales_voucher_id, sales_voucher_use_id, voucher_state) values (1, 'K1', 3, 1, 4)");
      fx.sql("insert into sales_inv_payments (tenant_no, pos_cd, sales_inv_id, sales_inv_payment_id, payment_type, payment_direction, payment_ref) values (1, 'K1', 1, 1, 2, 2, 'GS-100')");
      fx.sql("insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, payment_type, payment_direction, payment_ref) values (1, 'K1', 1, 1, 1, 13, 2, 'VC-7')");
      try (Connection c = fx.connection()) {
         VoucherWorker w = new VoucherWorker(c, cache);
         w.setTenantNo(1);
         w.setPosCd("K1");
         SalesVoucher v = w.getVoucherByPaymentRef("gs-100");
         assertEquals(50.0, v.getVoucherValue());
         assertTrue(w.checkHasVoucherBeenUsedElseWhere(v));
         assertEquals(false, w.checkHasVoucherBeenDisabled(v));
         // sold, but not yet taken in
         assertEquals(false, w.checkHasVoucherBeenUsedByPayment("GS-100"));
         fx.sql("insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, payment_type, payment_direction, payment_ref) values (1, 'K1', 1, 1, 2, 2, 1, 'gs-100')");
         assertTrue(w.checkHasVoucherBeenUsedByPayment("GS-100"));
         TCheckVoucherCardFromPayment card = new TCheckVoucherCardFromPayment();
         card.setTenantNo(1);
         card.setPosCd("K1");
         card.setPaymentRef("vc-7");
         assertEquals(true, card.executeSQL(c, cache));
      }
   }
}
