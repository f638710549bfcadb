/*
 * Checks four list jobs of the server by inserting rows and reading the answer's data array: the
 * drawer picker, the POS finance list, the paged external voucher origins and the sales voucher
 * values split by availability. One fixture and one login serve every test of the class, so rows
 * written by one test stay for the next. Each test writes to its own tables, which keeps the
 * counted sizes apart.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;
import net.taldatec.util.DateUtils;

/**
 * The drawer picker and the paged lists through the running server.
 */
public class ListJobsTest {

   /**
    * Static because BeforeAll and AfterAll run once for the class, so the fixture is started
    * before the first test and closed after the last.
    */
   static ServerFixture fx;
   static String hash;

   @BeforeAll
   static void start() throws Exception {
      fx = ServerFixture.start();
      hash = fx.login("cashier", "secret");
   }

   @AfterAll
   static void stop() {
      fx.close();
   }

   @Test
   void drawersListsTheSelectableDrawersOfThePos() throws Exception {
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm, unselectable) values (1, 'K1', 1, 'Kasse 1', 0)");
      // The drawer marked unselectable and the drawer of POS K2 are both left out, so one drawer
      // remains.
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm, unselectable) values (1, 'K1', 2, 'Tresor', 1)");
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm) values (1, 'K2', 3, 'other POS')");
      JsonObject sr = fx.json("LoadJSPosDrawers", hash, "{}").getAsJsonObject();
      JsonArray data = sr.getAsJsonArray("data");
      assertEquals(1, data.size());
      assertEquals("Kasse 1", data.get(0).getAsJsonObject().get("displayValue").getAsString());
      // The preselected key is the drawer number of the one selectable drawer, given as a string.
      assertEquals("1", sr.get("preselectElementKey").getAsString());
   }

   @Test
   void posFinanceListAnswersTheRowsOfThePos() throws Exception {
      fx.sql("insert into pos_finances (tenant_no, pos_cd, consultant_cd) values (1, 'K1', 'C7')");
      fx.sql("insert into pos_finances (tenant_no, pos_cd, consultant_cd) values (1, 'K9', 'C8')");
      JsonObject sr = fx.json("LoadJSPosFinanceList", hash, "{}").getAsJsonObject();
      JsonArray data = sr.getAsJsonArray("data");
      assertEquals(1, data.size());
      // The id joins tenant number and POS code with a semicolon; the row of POS K9 is not listed.
      assertEquals("1;K1", data.get(0).getAsJsonObject().get("id").getAsString());
      assertEquals("C7", data.get(0).getAsJsonObject().getAsJsonObject("data").get("consultantCd").getAsString());
   }

   @Test
   void externalVoucherOriginListPagesTheDepartmentsRows() throws Exception {
      for (int i = 1; i <= 5; i++) {
         fx.sql("insert into external_voucher_origins (tenant_no, company_no, department_no, voucher_origin_cd, voucher_origin_nm) values (1, 1, 1, ?, ?)", "O" + i, "Origin " + i);
      }
      fx.sql("insert into external_voucher_origins (tenant_no, company_no, department_no, voucher_origin_cd) values (1, 1, 2, 'X')");
      // Pages count from 1: page 2 of size 2 holds the third and fourth rows, so it starts with
      // Origin 3.
      JsonObject sr = fx.json("LoadJSExternalVoucherOriginList", hash, "{paging:{page:2,dataPerPage:2}}").getAsJsonObject();
      JsonArray data = sr.getAsJsonArray("data");
      assertEquals(2, data.size());
      assertEquals("Origin 3", data.get(0).getAsJsonObject().get("displayValue").getAsString());
      // The total counts only the five rows of department 1; the row of department 2 is not
      // included.
      assertEquals(5, sr.getAsJsonObject("paging").get("totalResults").getAsInt());
   }

   @Test
   void salesVoucherValueListSplitsActiveAndInactiveByToday() throws Exception {
      Date today = DateUtils.stripTime(new Date());
      fx.sql("insert into sales_voucher_values (tenant_no, company_no, department_no, sales_voucher_value_id, sales_voucher_value_nm, sales_voucher_value) values (1, 1, 1, 1, 'Gutschein 10', 10.0)");
      fx.sql("insert into sales_voucher_values (tenant_no, company_no, department_no, sales_voucher_value_id, sales_voucher_value_nm, available_to) values (1, 1, 1, 2, 'Gutschein alt', ?)", DateUtils.addDays(today, -1));
      fx.sql("insert into sales_voucher_values (tenant_no, company_no, department_no, sales_voucher_value_id, sales_voucher_value_nm, available_from) values (1, 1, 1, 3, 'Gutschein heute', ?)", today);
      // The filter 'gutschein' matches names spelled 'Gutschein', so matching ignores case; value
      // 1, with no dates, and value 3, available from today, are the active ones.
      JsonArray active = fx.json("LoadJSSalesVoucherValueList", hash, "{filter:{filterValue:'gutschein'}}").getAsJsonObject().getAsJsonArray("data");
      assertEquals(2, active.size());
      // The stored 10.0 comes back formatted with a decimal comma and two places.
      assertEquals("10,00", active.get(0).getAsJsonObject().getAsJsonObject("data").get("salesVoucherValueDesc").getAsString());
      JsonArray inactive = fx.json("LoadJSSalesVoucherValueList", hash, "{filter:{inactive:'true'}}").getAsJsonObject().getAsJsonArray("data");
      // Only value 2, available until yesterday, counts as inactive.
      assertEquals(1, inactive.size());
      assertEquals("Gutschein alt", inactive.get(0).getAsJsonObject().get("displayValue").getAsString());
   }
}
