/*
 * Checks the generic store jobs and the sales voucher value jobs by sending JSON requests and
 * reading the tables back with plain SQL. A request names an action (2 to insert, 1 to update, -1
 * to delete) and wraps the row under a field named after the object type. The store helper builds
 * this body, and the one helper reads a single value back. Most tests push one row through
 * storeRoundTrip, whose calls must run in its order, because each step expects the row state the
 * previous one left. The numbering test expects ids starting from 1, which relies on each test
 * starting its own fixture.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;
import net.taldatec.util.DateUtils;

/**
 * The store transactions (insert 2, update 1, delete -1) and the voucher values of a day, through
 * the running server; each write is checked in the table.
 */
public class StoreJobsTest {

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
   void aboCardCondition() throws Exception {
      // The rebate is sent as '12,5' with a decimal comma, and the column reads back with four
      // decimals, '12.5000'.
      storeRoundTrip("GStoreJSAboCardCondition", "jsAboCardCondition", "tenantNo:9, aboCardConditionCd:'A10'",
            ", rebatePercentDesc:'12,5'", ", rebatePercentDesc:'7,5'",
            "select rebate_percent from abo_card_conditions where tenant_no = 1 and abo_card_condition_cd = 'A10'", "12.5000", "7.5000");
   }

   @Test
   void aboCardConditionItem() throws Exception {
      storeRoundTrip("GStoreJSAboCardConditionItem", "jsAboCardConditionItem",
            "tenantNo:9, aboCardConditionCd:'A10', itemCompanyNo:1, itemDepartmentNo:2, itemCd:'I1'", ", specialPriceDesc:'9,90'", ", specialPriceDesc:'8,90'",
            "select special_price from abo_card_condition_items where tenant_no = 1 and abo_card_condition_cd = 'A10' and item_company_no = 1 and item_department_no = 2 and item_cd = 'I1'",
            "9.9000", "8.9000");
   }

   @Test
   void externalVoucherOrigin() throws Exception {
      storeRoundTrip("GStoreJSExternalVoucherOrigin", "jsExternalVoucherOrigin", "tenantNo:9, companyNo:9, departmentNo:9, voucherOriginCd:'O1'",
            ", voucherOriginNm:'Stadt'", ", voucherOriginNm:'Land'",
            "select voucher_origin_nm from external_voucher_origins where tenant_no = 1 and company_no = 1 and department_no = 1 and voucher_origin_cd = 'O1'", "Stadt", "Land");
   }

   @Test
   void itemsMap() throws Exception {
      // The inserted and updated parts are empty, so the update resends the same row and the check
      // reads M1 both times.
      storeRoundTrip("GStoreJSItemsMap", "jsItemsMap", "tenantNo:9, companyNo:9, departmentNo:9, itemCd:'I1', mapCompanyNo:2, mapDepartmentNo:3, mapItemCd:'M1'", "", "",
            "select map_item_cd from items_map where tenant_no = 1 and company_no = 1 and department_no = 1 and item_cd = 'I1' and map_company_no = 2 and map_department_no = 3", "M1", "M1");
   }

   @Test
   void posClosure() throws Exception {
      // The key names POS K9, but the check reads the row under K1, the POS the server puts in its
      // place.
      storeRoundTrip("GStoreJSPosClosure", "jsPosClosure", "tenantNo:9, posCd:'K9', closureId:1", ", closureTs:1700000000000, buNm1:'Salon'", ", buNm1:'Salon 2'",
            "select bu_nm1 from pos_closures where tenant_no = 1 and pos_cd = 'K1' and closure_id = 1", "Salon", "Salon 2");
   }

   @Test
   void gStoreSalesVoucherValue() throws Exception {
      storeRoundTrip("GStoreJSSalesVoucherValue", "jsSalesVoucherValue", "tenantNo:9, companyNo:9, departmentNo:9, salesVoucherValueId:5",
            ", salesVoucherValueDesc:'20,00'", ", salesVoucherValueDesc:'25,50'",
            "select sales_voucher_value from sales_voucher_values where tenant_no = 1 and company_no = 1 and department_no = 1 and sales_voucher_value_id = 5", "20.0000", "25.5000");
   }

   @Test
   void storeSalesVoucherValueNumbersNewValuesAndDropsAZeroRebate() throws Exception {
      // The request asks for id 99, yet the stored object gets id 1, so the job numbers new values
      // itself; the rebate of 0,00 is stored as null.
      JsonObject first = store("StoreJSSalesVoucherValue", "jsSalesVoucherValue", 2, "salesVoucherValueId:99, salesVoucherValueDesc:'30,00', salesVoucherValueRebateDesc:'0,00'");
      assertEquals(1, first.getAsJsonObject("storedObject").get("salesVoucherValueId").getAsInt());
      assertNull(one("select sales_voucher_value_rebate from sales_voucher_values where sales_voucher_value_id = 1"));
      // Without an id the next insert gets 2, and its rebate of 5,00 is kept.
      JsonObject second = store("StoreJSSalesVoucherValue", "jsSalesVoucherValue", 2, "salesVoucherValueDesc:'50,00', salesVoucherValueRebateDesc:'5,00'");
      assertEquals(2, second.getAsJsonObject("storedObject").get("salesVoucherValueId").getAsInt());
      assertEquals("5.0000", one("select sales_voucher_value_rebate from sales_voucher_values where sales_voucher_value_id = 2"));
      assertTrue(store("StoreJSSalesVoucherValue", "jsSalesVoucherValue", 1, "salesVoucherValueId:1, salesVoucherValueDesc:'35,00'").get("stored").getAsBoolean());
      assertEquals("35.0000", one("select sales_voucher_value from sales_voucher_values where sales_voucher_value_id = 1"));
      assertTrue(store("StoreJSSalesVoucherValue", "jsSalesVoucherValue", -1, "salesVoucherValueId:1").get("stored").getAsBoolean());
      // After value 1 is deleted, only value 2 is left.
      assertEquals("1", one("select count(*) from sales_voucher_values"));
      // A request without an action is refused with a message about the missing action.
      assertTrue(fx.json("StoreJSSalesVoucherValue", hash, "{jsSalesVoucherValue:{}}").getAsJsonObject().get("message").getAsString().contains("missing action"));
      // status holds the HTTP status of the last request, 500 for the refused one.
      assertEquals(500, fx.status);
   }

   @Test
   void salesVoucherValuesOfADayAreTheDepartmentsValuesAvailableThen() throws Exception {
      Date today = DateUtils.stripTime(new Date());
      String insert = "insert into sales_voucher_values (tenant_no, company_no, department_no, sales_voucher_value_id, sales_voucher_value_nm, sales_voucher_value, available_from, available_to) values (1, ?, 1, ?, ?, 10.0, ?, ?)";
      // Rows 1 to 4 belong to company 1; row 5 goes to company 2.
      fx.sql(insert, 1, 1, "Immer", null, null);
      fx.sql(insert, 1, 2, "Ab heute", today, null);
      fx.sql(insert, 1, 3, "Ab morgen", DateUtils.addDays(today, 1), null);
      fx.sql(insert, 1, 4, "Bis gestern", null, DateUtils.addDays(today, -1));
      fx.sql(insert, 2, 5, "Andere Firma", null, null);
      // dayTs lies at noon of today, so a value available from midnight today still counts.
      JsonObject answer = fx.json("LoadSalesVoucherValuesRequest", hash, "{dayTs:" + DateUtils.addMillis(today, 12 * 3600 * 1000L).getTime() + "}").getAsJsonObject();
      JsonArray values = answer.getAsJsonArray("jsSalesVoucherValueList");
      // Only 'Immer' and 'Ab heute' are available that day; the value starting tomorrow, the one
      // ending yesterday and company 2's value are left out.
      assertEquals(2, values.size());
      assertEquals("Immer", values.get(0).getAsJsonObject().get("salesVoucherValueNm").getAsString());
      assertEquals("Ab heute", values.get(1).getAsJsonObject().get("salesVoucherValueNm").getAsString());
      assertEquals("10,00", values.get(1).getAsJsonObject().get("salesVoucherValueDesc").getAsString());
   }

   /**
    * Takes one row through a store transaction: insert, a second insert refused with "-exists",
    * update, delete, and an update of the deleted row refused with "-doesNotExists". After each
    * write the check query shows the stored value (null once deleted). The key names tenant 9 (and
    * company and department 9 or POS K9) on purpose: the server puts its own in their place.
    */
   private void storeRoundTrip(String name, String field, String key, String inserted, String updated, String check, String insertedValue,
         String updatedValue) throws Exception {
      assertTrue(store(name, field, 2, key + inserted).get("stored").getAsBoolean());
      assertEquals(insertedValue, one(check));
      assertEquals("-exists", store(name, field, 2, key + inserted).get("messageCd").getAsString());
      assertTrue(store(name, field, 1, key + updated).get("stored").getAsBoolean());
      assertEquals(updatedValue, one(check));
      // The delete sends only the key fields.
      assertTrue(store(name, field, -1, key).get("stored").getAsBoolean());
      assertNull(one(check));
      assertEquals("-doesNotExists", store(name, field, 1, key).get("messageCd").getAsString());
   }

   private JsonObject store(String name, String field, int action, String object) throws Exception {
      // For example, action 2 with field jsItemsMap gives {action:2, jsItemsMap:{...}}; the bodies
      // use unquoted keys and single quotes, a lenient JSON syntax.
      return fx.json(name, hash, "{action:" + action + ", " + field + ":{" + object + "}}").getAsJsonObject();
   }

   private String one(String sql) throws SQLException {
      try (Connection c = fx.connection(); ResultSet r = c.createStatement().executeQuery(sql)) {
         // Returns the first column of the first row as text, or null when no row matches or the
         // value is SQL NULL; the checks after a delete rely on this null.
         return r.next() ? r.getString(1) : null;
      }
   }
}
