/*
 * Runs the abo card jobs against a server fixture whose planet_port points at a PlanetStandIn. The
 * data is built once in start: contract 50000 of customer 7 under condition ABO, whose abo card
 * condition A1 has max_amount 2 and items I1 and I2, and five invoices on card C-1 inserted by
 * sale. Every test sets has-planet before its calls, so neither test depends on the setting the
 * other left behind.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;
import net.taldatec.util.DateUtils;
import stubs.planet.PlanetStandIn;

/**
 * Subscription (abo) card use and the items still available on it, on a POS without a planet and
 * with the planet stand-in.
 */
public class AboCardJobsTest {

   static PlanetStandIn planet;
   static ServerFixture fx;
   static String hash;
   /**
    * The contract starts 100 days before today at midnight, so it already holds for every invoice,
    * the oldest being 40 days old.
    */
   static final Date FROM = DateUtils.addDays(DateUtils.stripTime(new Date()), -100);
   /**
    * Written as a fragment of a JSON request body, with validFrom as epoch milliseconds.
    */
   static final String CONTRACT = "customerNo:7, customerContractNo:50000, conditionCd:'ABO', validFrom:" + FROM.getTime();

   @BeforeAll
   static void start() throws Exception {
      planet = PlanetStandIn.start(0);
      Properties p = new Properties();
      p.setProperty("planet_port", String.valueOf(planet.getPort()));
      fx = ServerFixture.start(p);
      hash = fx.login("cashier", "secret");
      fx.sql("insert into businessunits (tenant_no, company_no, department_no, businessunit_no, market_no) values (1, 1, 1, 1, 1)");
      fx.sql("insert into conditions (tenant_no, condition_cd, condition_nm) values (1, 'ABO', 'Abo-Karte')");
      fx.sql("insert into market_conditions (tenant_no, company_no, department_no, market_no, condition_cd, abo_card_condition_cd) values (1, 1, 1, 1, 'ABO', 'A1')");
      fx.sql("insert into abo_card_conditions (tenant_no, abo_card_condition_cd, max_amount, period_time) values (1, 'A1', 2, '1m-cm')");
      for (String item : new String[] { "I1", "I2" }) {
         fx.sql("insert into abo_card_condition_items (tenant_no, abo_card_condition_cd, item_company_no, item_department_no, item_cd) values (1, 'A1', 1, 1, ?)", item);
         fx.sql("insert into items (tenant_no, company_no, department_no, item_cd, item_nm) values (1, 1, 1, ?, ?)", item, "Item " + item);
      }
      fx.sql("insert into contact_master (tenant_no, contact_no, master_cd) values (1, 7, 'M7')");
      // Invoice 4 cancels invoice 3, and invoice 5 has cc_used 0 on its position. The expected
      // counts and the usage total below depend on this mix.
      sale(1, 40, null, 1, "I1", "I2");
      sale(2, 1, null, 1, "I1");
      sale(3, 2, null, 1, "I2");
      sale(4, 2, 3, 1, "I2");
      sale(5, 1, null, 0, "I1");
   }

   @AfterAll
   static void stop() {
      fx.close();
      planet.close();
   }

   /** An invoice of customer 7 some days ago, cancelling another or not, with positions on card C-1 under contract 50000. */
   static void sale(int id, int daysAgo, Integer cancelFor, int used, String... items) throws Exception {
      // A null cancelFor makes a type 1 sale; otherwise it makes a type 2 cancellation that points
      // at that invoice. The timestamp keeps the current time of day.
      fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, sales_inv_type, sales_inv_ts, customer_no, cancel_for_sales_inv_id)"
            + " values (1, 'K1', ?, ?, ?, 7, ?)", id, cancelFor == null ? 1 : 2, DateUtils.addDays(new Date(), -daysAgo), cancelFor);
      for (int i = 0; i < items.length; i++) {
         // Each item becomes a position numbered from 1, all on contract 50000 with its validFrom
         // and card C-1. The used argument fills cc_used.
         fx.sql("insert into sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, item_cd, customer_contract_no,"
               + " cc_condition_valid_from, cc_condition_card_no, cc_used) values (1, 'K1', ?, ?, ?, 50000, ?, 'C-1', ?)", id, i + 1, items[i], FROM, used);
      }
   }

   /** Per item: times used / available, in item order. */
   static String items(String body) throws Exception {
      StringBuilder b = new StringBuilder();
      // The answer's list holds one entry per condition item, with itemCd, cntUsed and available.
      JsonArray list = fx.json("GetAvailableAboConditionItems", hash, body).getAsJsonObject().getAsJsonArray("list");
      // Looping over the fixed item codes gives a string whose order does not depend on the order
      // of the list.
      for (String item : new String[] { "I1", "I2" }) {
         for (int i = 0; i < list.size(); i++) {
            JsonObject ai = list.get(i).getAsJsonObject();
            if (ai.get("itemCd").getAsString().equals(item)) {
               b.append(item).append(':').append(ai.get("cntUsed").getAsInt()).append('/').append(ai.get("available").getAsBoolean()).append(' ');
            }
         }
      }
      return b.toString().trim();
   }

   @Test
   void localUseListsTheInvoicesAndLimitsTheItemsByAmountAndPeriod() throws Exception {
      fx.settings().setProperty("has-planet", "false");
      JsonObject usage = fx.json("GetAboConditionUsage", hash, "{" + CONTRACT + ", paging:{page:1, dataPerPage:1}}").getAsJsonObject();
      // With one row per page, the first row is expected to be invoice 2, and the total of 4
      // covers all pages.
      assertEquals(2, usage.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("data").get("salesInvId").getAsInt());
      assertEquals(4, usage.getAsJsonObject("paging").get("totalResults").getAsInt());

      // I1 is expected with 2 uses, which equals max_amount 2, so it is no longer available. I2,
      // with 1 use, still is.
      assertEquals("I1:2/false I2:1/true", items("{" + CONTRACT + "}"));
      // The same counts are expected when the condition is found from customer, condition code and
      // card code instead of the contract fields.
      assertEquals("I1:2/false I2:1/true", items("{customerNo:7, conditionCd:'ABO', hasUid:true, cardCd:'C-1'}"));
   }

   @Test
   void withThePlanetTheCardsUseComesFromThePlanetMergedWithTheLocalOne() throws Exception {
      fx.settings().setProperty("has-planet", "true");
      assertEquals("I1:2/false I2:1/true", items("{customerNo:7, conditionCd:'ABO', hasUid:true, cardCd:'C-1'}"));
      // Customer 8 has no invoices, so both items are expected unused and available.
      assertEquals("I1:0/true I2:0/true", items("{customerNo:8, conditionCd:'ABO', hasUid:true, cardCd:'C-1'}"));

      JsonObject usage = fx.json("GetAboConditionUsage", hash, "{" + CONTRACT + ", cardUid:'U1', cardCd:'C-1'}").getAsJsonObject();
      // With a card uid and the planet on, the usage list is expected empty, since the local
      // invoices are not listed here.
      assertEquals(0, usage.getAsJsonArray("data").size());
   }
}
