/*
 * Checks three receipt jobs. One tells before a day closure whether drafts, payments of the day or
 * open invoices exist. Another loads a draft or a booked receipt with its positions and payments.
 * The third lists the department's external voucher origins. Each test starts its own fixture and
 * login and seeds rows with plain SQL before calling the job. The day check is called three times
 * on growing data, so it first gets rows that should not count and then rows that should.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;
import net.taldatec.util.DateUtils;

/**
 * Receipts: the check before the day closure and the voucher origins of the department.
 */
public class NoteJobsTest {

   ServerFixture fx;
   String hash;

   @BeforeEach
   void start() throws Exception {
      fx = ServerFixture.start();
      hash = fx.login("cashier", "secret");
   }

   @AfterEach
   void stop() {
      fx.close();
   }

   @Test
   void dayClosureCheckFindsDraftsPaymentsOfTheDayAndOpenInvoices() throws Exception {
      // The day still carries the current time of day; the payment at midnight below must count
      // for it all the same.
      Date day = new Date();
      String body = "{day:" + day.getTime() + "}";
      JsonObject empty = fx.json("GetPosDraftOpenSalesInvsState", hash, body).getAsJsonObject();
      assertEquals(false, empty.get("existingSalesInvPayments").getAsBoolean());
      // With no drafts the field is left out of the answer rather than set to false.
      assertEquals(null, empty.get("existingSalesInvDrafts"));

      // None of these rows should count: a draft marked deleted, an invoice in booking state 1 and
      // a payment dated yesterday.
      fx.sql("insert into d_sales_invs (tenant_no, pos_cd, sales_inv_id, deleted) values (1, 'K1', 1, 1)");
      fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, booking_state) values (1, 'K1', 1, 1)");
      fx.sql("insert into sales_inv_payments (tenant_no, pos_cd, sales_inv_id, sales_inv_payment_id, payment_ts) values (1, 'K1', 1, 1, ?)",
            DateUtils.addDays(day, -1));
      JsonObject old = fx.json("GetPosDraftOpenSalesInvsState", hash, body).getAsJsonObject();
      assertEquals(false, old.get("existingSalesInvPayments").getAsBoolean());
      assertEquals(null, old.get("existingSalesInvDrafts"));
      assertEquals(null, old.get("existingOpenSalesInvs"));

      // These rows should count: a draft that is not deleted, an invoice in booking state 5 and a
      // payment at midnight today, earlier than the day value sent.
      fx.sql("insert into d_sales_invs (tenant_no, pos_cd, sales_inv_id) values (1, 'K1', 2)");
      fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, booking_state) values (1, 'K1', 2, 5)");
      fx.sql("insert into sales_inv_payments (tenant_no, pos_cd, sales_inv_id, sales_inv_payment_id, payment_ts) values (1, 'K1', 2, 1, ?)",
            DateUtils.stripTime(day));
      JsonObject full = fx.json("GetPosDraftOpenSalesInvsState", hash, body).getAsJsonObject();
      assertTrue(full.get("existingSalesInvDrafts").getAsBoolean());
      assertTrue(full.get("existingSalesInvPayments").getAsBoolean());
      assertTrue(full.get("existingOpenSalesInvs").getAsBoolean());
      // With these rows the answer also requires that no parked invoices remain at the day
      // closure.
      assertTrue(full.get("requiresNoParkedSalesInvsOnDayClosure").getAsBoolean());
   }

   @Test
   void noteLoadsADraftOrABookedReceiptWithPositionsPaymentsAndTheDepartmentsCurrency() throws Exception {
      fx.sql("insert into currencies (tenant_no, currency_cd, currency_nm, currency_symbol) values (1, 'EUR', 'Euro', 'E')");
      fx.sql("insert into departments (tenant_no, company_no, department_no, currency_cd) values (1, 1, 1, 'EUR')");
      fx.sql("insert into conditions (tenant_no, condition_cd, condition_nm) values (1, 'ABO', 'Abo 10')");
      // Draft 10 names condition ABO, and the answer carries that condition's name.
      fx.sql("insert into d_sales_invs (tenant_no, pos_cd, sales_inv_id, cc_condition_cd, total_gross_price) values (1, 'K1', 10, 'ABO', 12.5)");
      fx.sql("insert into d_sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, item_nm) values (1, 'K1', 10, 2, 'Schnitt')");
      // Position 1 is inserted after position 2 yet comes first, so positions are ordered by their
      // id; the position of draft 11 is not loaded.
      fx.sql("insert into d_sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, item_nm) values (1, 'K1', 10, 1, 'Waschen')");
      fx.sql("insert into d_sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, item_nm) values (1, 'K1', 11, 1, 'other')");
      fx.sql("insert into d_sales_inv_payments (tenant_no, pos_cd, sales_inv_id, sales_inv_payment_id, payment_type, payment) values (1, 'K1', 10, 1, 1, 12.5)");
      JsonObject draft = fx.json("LoadJSNote", hash, "{noteId:10, noteType:0}").getAsJsonObject();
      assertEquals("Abo 10", draft.get("salesInvConditionNm").getAsString());
      assertEquals("Waschen", draft.getAsJsonArray("positions").get(0).getAsJsonObject().get("itemNm").getAsString());
      assertEquals(2, draft.getAsJsonArray("positions").size());
      // The payment's currency is department 1's currency, EUR.
      assertEquals("EUR", draft.getAsJsonArray("jsNotePayments").get(0).getAsJsonObject().get("currencyCd").getAsString());

      fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, sales_inv_cd, sales_inv_type, total_gross_price) values (1, 'K1', 20, 'B-20', 1, 30.0)");
      fx.sql("insert into sales_inv_payments (tenant_no, pos_cd, sales_inv_id, sales_inv_payment_id, payment_type, payment) values (1, 'K1', 20, 1, 4, 10.0)");
      // Booked receipt 20 has one payment in sales_inv_payments and one in pos_payments, and the
      // answer lists both.
      fx.sql("insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, sales_inv_id, payment_type, payment) values (1, 'K1', 1, 1, 1, 20, 1, 20.0)");
      JsonObject booked = fx.json("LoadJSNote", hash, "{noteId:20, noteType:1}").getAsJsonObject();
      assertEquals("B-20", booked.get("salesInvCd").getAsString());
      assertEquals(2, booked.getAsJsonArray("jsNotePayments").size());
      assertEquals("Euro", booked.get("currencyNm").getAsString());
   }

   @Test
   void voucherOriginsOfTheDepartmentWithoutTheUnselectable() throws Exception {
      fx.sql("insert into external_voucher_origins (tenant_no, company_no, department_no, voucher_origin_cd, voucher_origin_nm) values (1, 1, 1, 'A', 'Stadt')");
      fx.sql("insert into external_voucher_origins (tenant_no, company_no, department_no, voucher_origin_cd, unselectable) values (1, 1, 1, 'B', 1)");
      fx.sql("insert into external_voucher_origins (tenant_no, company_no, department_no, voucher_origin_cd) values (1, 1, 2, 'C')");
      // Without the flag both origins of department 1 come back, the unselectable B included; C of
      // department 2 does not.
      assertEquals(2, fx.json("LoadExternalVoucherOriginsRequest", hash, "{}").getAsJsonObject().getAsJsonArray("externalVocherOrigins").size());
      JsonArray selectable = fx.json("LoadExternalVoucherOriginsRequest", hash, "{justSelectable:true}").getAsJsonObject()
            .getAsJsonArray("externalVocherOrigins");
      // With justSelectable set, the unselectable origin B is dropped.
      assertEquals(1, selectable.size());
      assertEquals("Stadt", selectable.get(0).getAsJsonObject().get("voucherOriginNm").getAsString());
   }
}
