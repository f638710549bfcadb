/*
 * Checks the dashboard revenue barometer end to end. Each test starts a server fixture and logs
 * in, then seeds two business units and four invoices. It calls LoadDashboardBarometer and reads
 * formatted amounts and states from the JSON answer. The invoice helper writes each invoice as one
 * non-stockable position carrying the services amount and one stockable position carrying the
 * products amount, so actual1 and actual2 are these two sums per unit. Some tests add day
 * closures, drawer counts, terminal transactions or payments before the call, and the fixture is
 * closed after every test.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;
import net.taldatec.util.DateUtils;

/**
 * The revenue barometer through the running server, on today's sales invoices of two business
 * units: the salon (invoice 1: services 120,00 and products 80,00; invoice 2, a return: products
 * 30,00) and the shop (invoice 3: services 45,00); invoice 4 of the salon is three days old.
 */
public class DashboardJobsTest {

   ServerFixture fx;
   String hash;
   /**
    * Midnight of the current day; it is the barometer's toDate and the base of every seeded
    * timestamp.
    */
   Date today = DateUtils.stripTime(new Date());

   @BeforeEach
   void start() throws Exception {
      fx = ServerFixture.start();
      hash = fx.login("cashier", "secret");
      fx.sql("insert into businessunits (tenant_no, company_no, department_no, businessunit_no, businessunit_nm, pos_cd_hint) values (1, 1, 1, 1, 'Salon', 'K1')");
      fx.sql("insert into businessunits (tenant_no, company_no, department_no, businessunit_no, businessunit_nm, pos_cd_hint) values (1, 1, 1, 2, 'Shop', 'K2')");
      // All invoices are stamped at 10:00, so they fall inside the day whatever time the test
      // runs.
      Date ts = DateUtils.addMillis(today, 10 * 3600 * 1000L);
      invoice(1, 1, 1, ts, 120.0, 80.0);
      // Invoice 2 has type 2 and carries 30,00 of products, which the tests expect to lower the
      // salon's product figure.
      invoice(2, 1, 2, ts, 0.0, 30.0);
      invoice(3, 2, 1, ts, 45.0, 0.0);
      // Invoice 4 lies three days back, outside a range that starts today, so only the
      // several-days test counts its 1000,00.
      invoice(4, 1, 1, DateUtils.addDays(ts, -3), 1000.0, 0.0);
   }

   @AfterEach
   void stop() {
      fx.close();
   }

   private void invoice(int id, int businessunitNo, int type, Date ts, double services, double products) throws Exception {
      // Every invoice goes to POS 'K1' whatever its business unit, so only the business unit
      // number separates salon from shop.
      fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, businessunit_no, sales_inv_type, sales_inv_ts) values (1, 'K1', ?, ?, ?, ?)", id, businessunitNo, type, ts);
      String position = "insert into sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, stockable, position_gross_price) values (1, 'K1', ?, ?, ?, ?)";
      // Position 1 is not stockable and takes the services amount; position 2 is stockable and
      // takes the products amount.
      fx.sql(position, id, 1, 0, services);
      fx.sql(position, id, 2, 1, products);
   }

   private JsonObject barometer(Date from) throws Exception {
      // Both dates go in as epoch milliseconds; toDate is always today, so only fromDate changes
      // the range.
      return fx.json("LoadDashboardBarometer", hash, "{fromDate:" + from.getTime() + ", toDate:" + today.getTime() + "}").getAsJsonObject();
   }

   @Test
   void barometerShowsTheDaysServicesAndProductsPerBusinessUnit() throws Exception {
      fx.sql("insert into pos_day_closures (tenant_no, pos_cd, closure_day, status) values (1, 'K1', ?, 2)", today);
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm) values (1, 'K1', 1, 'Kasse')");
      fx.sql("insert into drawer_day_closures (tenant_no, pos_cd, drawer_no, closure_day, cashsnapshot_status, difference_value) values (1, 'K1', 1, ?, 1, -2.5)", today);
      fx.sql("insert into ecash_terminals (tenant_no, pos_cd, ecash_terminal_cd) values (1, 'K1', 'T1')");
      fx.sql("insert into ecash_transactions (tenant_no, pos_cd, ecash_terminal_cd, ecash_transaction_id, transaction_state, transaction_type, transaction_ts) values (1, 'K1', 'T1', 1, 0, 3, ?)",
            DateUtils.addMillis(today, 1000));

      JsonObject result = barometer(today);
      JsonArray units = result.getAsJsonArray("dashboardElements");
      JsonObject salon = units.get(0).getAsJsonObject();
      JsonObject shop = units.get(1).getAsJsonObject();
      assertEquals("120,00", salon.get("actual1Desc").getAsString());
      // The salon's products are 80,00 from invoice 1 less the 30,00 of the return, giving 50,00.
      assertEquals("50,00", salon.get("actual2Desc").getAsString());
      assertEquals("170,00", salon.get("sumBothDesc").getAsString());
      assertEquals("45,00", shop.get("actual1Desc").getAsString());
      // The totals add the units: services 120,00 + 45,00 = 165,00 and products 50,00 + 0,00 =
      // 50,00.
      assertEquals("165,00", result.get("sum1Desc").getAsString());
      assertEquals("50,00", result.get("sum2Desc").getAsString());
      assertEquals(1000.0, shop.get("maximumScaledValue").getAsDouble());
      // The status follows the day closure of K1 for today, inserted with status 2.
      assertEquals(2, salon.get("status").getAsInt());
      // a failed terminal transaction, and the drawer's cash count short by 2,50
      assertEquals(2, salon.get("ecState").getAsInt());
      assertEquals(0, shop.get("ecState").getAsInt());
      assertEquals("-2,50", salon.getAsJsonArray("cashProtocolStates").get(0).getAsJsonObject().get("cachProtocolDiffValueDesc").getAsString());
   }

   @Test
   void reducedRevenueSpreadsAnInvoicesRebateOverServicesAndProducts() throws Exception {
      // The property turns on revenue reduction for the salon, and the cashier is linked to the
      // salon through group G.
      fx.sql("insert into businessunit_properties (tenant_no, company_no, department_no, businessunit_no, property, property_value) values (1, 1, 1, 1, 'REDUCE_REV_BY_DISCOUNT', '1')");
      fx.sql("insert into user_group_members (tenant_no, user_group_cd, login_nm) values (1, 'G', 'cashier')");
      fx.sql("insert into user_group_businessunit (tenant_no, company_no, department_no, businessunit_no, user_group_cd) values (1, 1, 1, 1, 'G')");
      String pay = "insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, sales_inv_id, payment_type, payment_direction, payment) values (1, 'K1', 1, 1, ?, 1, ?, ?, ?)";
      // a cash discount of 50,00 on invoice 1 (a quarter of it), and a customer credit without points that is no rebate
      fx.sql(pay, 1, 6, 2, 50.0);
      fx.sql(pay, 2, 12, 1, 20.0);

      JsonObject salon = barometer(today).getAsJsonArray("dashboardElements").get(0).getAsJsonObject();
      // Worked example: 50,00 is a quarter of invoice 1's 200,00, so services drop 120,00 - 30,00
      // = 90,00 and products fall to 80,00 - 20,00 - 30,00 (return) = 30,00.
      assertEquals("90,00", salon.get("actual1Desc").getAsString());
      assertEquals("30,00", salon.get("actual2Desc").getAsString());
      assertEquals("120,00", salon.get("sumBothDesc").getAsString());
   }

   @Test
   void overSeveralDaysTheLowestDayClosureStatusShowsAndNoCashCounts() throws Exception {
      fx.sql("insert into pos_day_closures (tenant_no, pos_cd, closure_day, status) values (1, 'K1', ?, 2)", DateUtils.addDays(today, -3));
      fx.sql("insert into pos_day_closures (tenant_no, pos_cd, closure_day, status) values (1, 'K1', ?, 1)", today);
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm) values (1, 'K1', 1, 'Kasse')");
      fx.sql("insert into drawer_day_closures (tenant_no, pos_cd, drawer_no, closure_day, cashsnapshot_status, difference_value) values (1, 'K1', 1, ?, 1, -2.5)", today);

      JsonObject salon = barometer(DateUtils.addDays(today, -3)).getAsJsonArray("dashboardElements").get(0).getAsJsonObject();
      // From three days back invoice 4 counts as well: 1000,00 + 120,00 + 50,00 = 1170,00.
      assertEquals("1170,00", salon.get("sumBothDesc").getAsString());
      // The closures are 2 three days ago and 1 today, and the answer shows 1, the lower of them.
      assertEquals(1, salon.get("status").getAsInt());
      // A drawer count exists for today, yet a range over several days brings no cash protocol
      // states at all.
      assertEquals(null, salon.get("cashProtocolStates"));
   }
}
