/*
 * Builds once the condition ABO, linked for business unit 1/1/1 to abo card condition A1
 * (all_services set, items I1 and I2), and the condition PKT. It then adds five contract
 * conditions of customer 7 around today: 50000 ABO and 4 PKT from ten days ago with no end, 50001
 * ABO that ended five days ago, 50002 ABO starting in five days, and 3 PKT marked deleted. Tests
 * compare the sorted contract numbers in each answer, built by contracts.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;
import net.taldatec.util.DateUtils;

/**
 * A customer's contract conditions: the rating engine's list with its sales credit points, the
 * reconciliation entry point and the condition reads with their date validity.
 */
public class CustomerConditionJobsTest {

   static ServerFixture fx;
   static String hash;
   /**
    * Validity days are counted from midnight, so the time the test runs does not shift them.
    */
   static final Date TODAY = DateUtils.stripTime(new Date());

   @BeforeAll
   static void start() throws Exception {
      fx = ServerFixture.start();
      hash = fx.login("cashier", "secret");
      fx.sql("insert into conditions (tenant_no, condition_cd, condition_nm) values (1, 'ABO', 'Abo-Karte')");
      fx.sql("insert into conditions (tenant_no, condition_cd, condition_nm) values (1, 'PKT', 'Punkte')");
      fx.sql("insert into businessunit_conditions (tenant_no, company_no, department_no, condition_cd, abo_card_condition_cd) values (1, 1, 1, 'ABO', 'A1')");
      fx.sql("insert into abo_card_conditions (tenant_no, abo_card_condition_cd, all_services) values (1, 'A1', 1)");
      fx.sql("insert into abo_card_condition_items (tenant_no, abo_card_condition_cd, item_company_no, item_department_no, item_cd) values (1, 'A1', 1, 1, 'I1')");
      fx.sql("insert into abo_card_condition_items (tenant_no, abo_card_condition_cd, item_company_no, item_department_no, item_cd) values (1, 'A1', 1, 1, 'I2')");
      condition(50000, "ABO", -10, null, 0);
      condition(4, "PKT", -10, null, 0);
      condition(50001, "ABO", -30, -5, 0);
      condition(50002, "ABO", 5, null, 0);
      condition(3, "PKT", -10, null, 1);
   }

   @AfterAll
   static void stop() {
      fx.close();
   }

   /** A condition of customer 7, valid from and to the given days from today. */
   static void condition(int contractNo, String conditionCd, int fromDays, Integer toDays, int deleted) throws Exception {
      // Customer 7 is also contact 7. A null toDays leaves valid_to open.
      fx.sql("insert into customer_contract_conditions (tenant_no, contact_no, company_no, department_no, customer_no, customer_contract_no,"
            + " valid_from, valid_to, condition_cd, deleted) values (1, 7, 1, 1, 7, ?, ?, ?, ?, ?)", contractNo, DateUtils.addDays(TODAY, fromDays),
            toDays == null ? null : DateUtils.addDays(TODAY, toDays), conditionCd, deleted);
   }

   /** The contract numbers of the conditions in the answer (beans, or lookup entries holding them). */
   static String contracts(JsonElement answer) {
      // TreeSet sorts and drops duplicates, so the string does not depend on answer order, and
      // repeated contracts collapse.
      TreeSet<Integer> nos = new TreeSet<Integer>();
      for (JsonElement e : answer.getAsJsonArray()) {
         // Lookup entries wrap the bean under "data", while plain beans are read directly.
         JsonObject o = e.getAsJsonObject().has("data") ? e.getAsJsonObject().getAsJsonObject("data") : e.getAsJsonObject();
         nos.add(o.get("customerContractNo").getAsInt());
      }
      return nos.toString();
   }

   static JsonElement read(String name, String fields) throws Exception {
      // fields must start with a comma or be empty, and priceTs sets the price day to now.
      return fx.json(name, hash, "{tenantNo:1, companyNo:1, departmentNo:1, contactNo:7, customerNo:7, priceTs:" + new Date().getTime() + fields + "}");
   }

   @Test
   void customersActiveConditionsCarryPointsOnlyOnPointContracts() throws Exception {
      fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, customer_no) values (1, 'K1', 1, 7)");
      fx.sql("insert into sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, customer_contract_no, cc_condition_cd,"
            + " cc_condition_valid_from) values (1, 'K1', 1, 1, 4, 'PKT', ?)", DateUtils.addDays(TODAY, -10));
      fx.sql("insert into sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, customer_contract_no, cc_condition_cd,"
            + " cc_condition_valid_from) values (1, 'K1', 1, 2, 50000, 'ABO', ?)", DateUtils.addDays(TODAY, -10));
      // Invoice 1 has one position on point contract 4 and one on abo contract 50000, and a
      // payment carrying 12 credit points.
      fx.sql("insert into sales_inv_payments (tenant_no, pos_cd, sales_inv_id, sales_inv_payment_id, sales_credit_points) values (1, 'K1', 1, 1, 12)");

      JsonElement data = fx.json("GetCustomerContractConditionsByCustomer", hash, "{customerNo:7}").getAsJsonObject().get("data");
      // The expired 50001 and the deleted 3 are left out, while the future 50002 is expected.
      assertEquals("[4, 50000, 50002]", contracts(data));
      for (JsonElement e : data.getAsJsonArray()) {
         JsonObject ccc = e.getAsJsonObject();
         // Only point contract 4 is expected to carry "12". Abo contract 50000 carries none,
         // although it has a position on the same invoice.
         assertEquals(ccc.get("customerContractNo").getAsInt() == 4 ? "12" : null, ccc.has("salesCreditPoints") ? ccc.get("salesCreditPoints").getAsString() : null);
      }
      // Without customerNo, the answer is expected to hold only the message code.
      assertEquals("-noCustomerNo", fx.json("GetCustomerContractConditionsByCustomer", hash, "{}").getAsJsonObject().get("messageCd").getAsString());
      assertEquals("+ok", fx.json("MatchCustomerConditions", hash, "{customerNo:7}").getAsJsonObject().get("messageCd").getAsString());
   }

   @Test
   void conditionReadsTakeOnlyConditionsValidOnThePriceDay() throws Exception {
      // By default only conditions valid on the price day are read: 4 and 50000.
      assertEquals("[4, 50000]", contracts(read("TGetAllCustomerContractConditions", "")));
      // fetchInactive is expected to give just the expired 50001 and the deleted 3, not the valid
      // ones.
      assertEquals("[3, 50001]", contracts(read("TGetAllCustomerContractConditions", ", fetchInactive:true")));
      // allActive is expected to add the future 50002 to the currently valid ones.
      assertEquals("[4, 50000, 50002]", contracts(read("TGetAllCustomerContractConditions", ", allActive:true")));

      String aboItemConditions = contracts(read("TGetAllAboItemConditions", ""));
      // Substring checks leave room for other contracts besides 4 and 50000.
      assertTrue(aboItemConditions.contains("4,") && aboItemConditions.contains("50000"));
      assertFalse(aboItemConditions.contains("50001") || aboItemConditions.contains("50002"));

      assertEquals(DateUtils.addDays(TODAY, -10).getTime(),
            read("TGetCustomerContractCondition", ", customerContractNo:50000").getAsJsonObject().get("validFrom").getAsLong());
      // 50002 is not yet valid, so the read is expected to give JSON null.
      assertTrue(read("TGetCustomerContractCondition", ", customerContractNo:50002").isJsonNull());
   }

   @Test
   void itemConditionsAreTheAboConditionsOfTheItemOrOfAllServices() throws Exception {
      // I1 is an item of A1, and 50000 is the only ABO contract valid on the price day.
      assertEquals("[50000]", contracts(read("TGetAllItemConditions", ", itemCd:'I1', stockable:true")));
      // I9 is not an item of A1, but with stockable false it is expected to be covered by the
      // all_services flag of A1.
      JsonElement services = read("TGetAllItemConditions", ", itemCd:'I9', stockable:false");
      assertEquals("[50000]", contracts(services));
      // The size check catches a duplicate of 50000, which the set in contracts would hide.
      assertEquals(1, services.getAsJsonArray().size());
      // Without stockable, I9 is expected to get no condition.
      assertEquals("[]", contracts(read("TGetAllItemConditions", ", itemCd:'I9'")));
   }
}
