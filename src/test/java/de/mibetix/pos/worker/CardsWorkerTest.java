/*
 * One server and one planet run for the whole class, started in start and stopped in stop, so
 * every test shares a single database. Setup links condition ABO to abo card condition A1
 * (max_amount 3, item I1), creates cards C-1 and C-2 on the planet for owner M7, and stores
 * customer M7 through the JSON transaction, which gives contact 1 two contract conditions, 50000
 * and 50001. The tests then call CardsWorker directly with the fixture's responder, a connection
 * and the server's cache, and some of them add rows that stay in the shared database.
 */
package de.mibetix.pos.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.mibetix.pos.beans.Card;
import de.mibetix.pos.beans.CardsQueue;
import de.mibetix.pos.beans.CardsUsage;
import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.db.beans.ConditionSettings;
import de.mibetix.pos.db.beans.PosContext;
import de.mibetix.pos.db.transactions.TGetAllItemConditions;
import de.mibetix.pos.rating.ItemUsage;
import de.mibetix.pos.server.ServerFixture;
import net.ixvavel.common.beans.LookupData;
import net.mibetix.pos.beans.JSCardList;
import net.mibetix.pos.beans.JSCustomerContractCondition;
import net.mibetix.pos.beans.VRCard;
import net.rl.obj.json.transaction.IResponder;
import net.taldatec.util.DateUtils;
import stubs.planet.PlanetStandIn;

/**
 * The cards worker: cards created on the planet stand-in become contract conditions of a new
 * customer with their own contract numbers; card lookup, card use and abo validity against the
 * planet; the local card queue and draft checks; and the rules of contract numbers and abo use.
 */
public class CardsWorkerTest {

   static PlanetStandIn planet;
   static ServerFixture fx;
   static IResponder responder;
   /**
    * Today's midnight less ten days, used as the valid-from of both cards and of the contract row
    * seeded later.
    */
   static final Date FROM = DateUtils.addDays(DateUtils.stripTime(new Date()), -10);

   @BeforeAll
   static void start() throws Exception {
      // The planet is started with 0 and its port, read back with getPort, is handed to the server
      // as planet_port on top of the shipped settings.
      planet = PlanetStandIn.start(0);
      Properties p = new Properties();
      p.setProperty("planet_port", String.valueOf(planet.getPort()));
      fx = ServerFixture.start(p);
      responder = fx.responder();
      fx.sql("insert into businessunits (tenant_no, company_no, department_no, businessunit_no, market_no) values (1, 1, 1, 1, 1)");
      fx.sql("insert into conditions (tenant_no, condition_cd, condition_nm) values (1, 'ABO', 'Abo-Karte')");
      fx.sql("insert into market_conditions (tenant_no, company_no, department_no, market_no, condition_cd, abo_card_condition_cd) values (1, 1, 1, 1, 'ABO', 'A1')");
      fx.sql("insert into businessunit_conditions (tenant_no, company_no, department_no, condition_cd, abo_card_condition_cd) values (1, 1, 1, 'ABO', 'A1')");
      // Abo card condition A1 has max_amount 3 and covers only item I1 of company 1, department 1.
      fx.sql("insert into abo_card_conditions (tenant_no, abo_card_condition_cd, max_amount) values (1, 'A1', 3)");
      fx.sql("insert into abo_card_condition_items (tenant_no, abo_card_condition_cd, item_company_no, item_department_no, item_cd) values (1, 'A1', 1, 1, 'I1')");
      CardsWorker w = new CardsWorker(PosContext.getInstance(responder));
      for (String cardCd : new String[] { "C-1", "C-2" }) {
         VRCard vrCard = new VRCard();
         vrCard.setCard(new Card());
         vrCard.getCard().setCardCd(cardCd);
         vrCard.getCard().setConditionCd("ABO");
         vrCard.setLastCardUsage(new CardsUsage());
         vrCard.getLastCardUsage().setOwnerMasterCd("M7");
         vrCard.getLastCardUsage().setValidFrom(FROM);
         // Each card carries owner M7 in its last usage, which ties both to the customer stored
         // next.
         assertTrue(w.createPlanetCard("http://localhost", planet.getPort(), vrCard).getStored());
      }
      // The answer is not checked here; the contract rows it leaves are what the first test
      // asserts.
      fx.json("StorePlanetCustomer", fx.login("cashier", "secret"), "{jsContact:{masterCd:'M7', lastNm:'Muster', customerGroupNo:1}}");
   }

   @AfterAll
   static void stop() {
      // The server is stopped before the planet it talks to.
      fx.close();
      planet.close();
   }

   /**
    * Flattens a result into text: columns joined by commas, rows by semicolons, a null column as
    * null; e.g. two rows of two columns give a,b;c,d.
    */
   static String query(String sql) throws Exception {
      try (Connection c = fx.connection(); ResultSet r = c.createStatement().executeQuery(sql)) {
         StringBuilder b = new StringBuilder();
         while (r.next()) {
            for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
               b.append(i > 1 ? "," : b.length() > 0 ? ";" : "").append(r.getString(i));
            }
         }
         return b.toString();
      }
   }

   @Test
   void planetCardsOfANewCustomerBecomeItsContractConditionsWithContracts() throws Exception {
      // Contract numbers start at 50000 and follow the card order, both on contact 1 and not
      // deleted.
      assertEquals("1,50000,C-1,0;1,50001,C-2,0", query("select contact_no, customer_contract_no, card_no, deleted from customer_contract_conditions where contact_no = 1 order by 2"));
      // Each contract is named after the condition name Abo-Karte without its hyphen.
      assertEquals("50000,AboKarte;50001,AboKarte", query("select customer_contract_no, customer_contract_nm from customer_contracts order by 1"));
      assertEquals("50000,1;50001,1", query("select customer_contract_no, businessunit_no from customer_businessunit_contracts order by 1"));
   }

   @Test
   @SuppressWarnings("unchecked")
   void cardIsFoundWithItsCustomersAndItsUseOnThePlanetDecidesItsAboValidity() throws Exception {
      CardsWorker w = new CardsWorker(PosContext.getInstance(responder));
      try (Connection c = fx.connection()) {
         // The card is looked up by number for POS K1 and its list then extended with contacts and
         // contract conditions; C-1 alone matches.
         JSCardList cards = w.extendPosCustomersAndContractConditionsforCards(responder, c, w.getCardListByCardNo(c, responder, "K1", "C-1", true, false, false));
         assertEquals(1, cards.getCardList().size());
         // Gson turns the card into a tree to reach contact 1's first contract condition under
         // jsPosContacts.
         JsonObject ccc = new Gson().toJsonTree(cards.getCardList().get(0)).getAsJsonObject().getAsJsonObject("jsPosContacts").getAsJsonObject("1")
               .getAsJsonArray("customerContractConditions").get(0).getAsJsonObject();
         assertEquals(50000, ccc.get("customerContractNo").getAsInt());
         assertFalse(ccc.get("differsFromCard").getAsBoolean());

         // Storing a usage with state 2 for C-1 is what makes it invalid for abo use below, while
         // C-2, left alone, stays valid.
         CardsUsage cancel = new CardsUsage();
         cancel.setCardUid(cards.getCardList().get(0).getCard().getCardUid());
         cancel.setCardState(2);
         assertTrue(w.insertCardUsage(responder, c, fx.server().getCache(), cancel).getStored());

         TGetAllItemConditions t = new TGetAllItemConditions();
         t.setTenantNo(1);
         t.setCompanyNo(1);
         t.setDepartmentNo(1);
         t.setCustomerNo(1);
         t.setItemCd("I1");
         t.setPriceTs(new Date());
         StringBuilder valid = new StringBuilder();
         // The item conditions come back from executeAgent untyped, hence the unchecked cast and
         // the annotation on the method.
         for (LookupData ld : w.filterAvailableAboConditions(responder, c, fx.server().getCache(), (Vector<LookupData>) fx.server().executeAgent(t), "I1")) {
            JSCustomerContractCondition jscc = (JSCustomerContractCondition) ld.getData();
            valid.append(jscc.getCardNo()).append(':').append(jscc.getValid()).append(' ');
         }
         // The built text is the failure message, so a mismatch shows every card's validity.
         assertTrue(valid.toString().contains("C-1:false") && valid.toString().contains("C-2:true"), valid.toString());
      }
   }

   @Test
   void localCardQueueNumbersPerCardAndDraftsHoldingACardAreFound() throws Exception {
      CardsWorker w = new CardsWorker(PosContext.getInstance(responder));
      // Draft invoice 1 holds card Q-1 in upper case.
      fx.sql("insert into d_sales_invs (tenant_no, pos_cd, sales_inv_id, v_card_no) values (1, 'K1', 1, 'Q-1')");
      try (Connection c = fx.connection()) {
         CardsQueue first = w.storeToCardsQueue(c, fx.server().getCache(), new CardsQueue());
         CardsQueue again = new CardsQueue();
         again.setCardUid(first.getCardUid());
         // Queue ids count per card uid: a second entry with the first one's uid gets 2, while a
         // further new entry begins at 1 again.
         assertEquals(Long.valueOf(2), w.storeToCardsQueue(c, fx.server().getCache(), again).getQueueId());
         assertEquals(Long.valueOf(1), w.storeToCardsQueue(c, fx.server().getCache(), new CardsQueue()).getQueueId());

         // The lower-case q-1 still finds Q-1; with 2 as last argument draft 1 is found, with the
         // draft's own id 1 it is not.
         assertTrue(w.isCardNoInDraft(fx.server().getCache(), c, "q-1", 2));
         assertFalse(w.isCardNoInDraft(fx.server().getCache(), c, "q-1", 1));
      }
   }

   @Test
   void contractNumbersComeFromTheRangeOfTheConditionAndAFullRangeGivesNone() throws Exception {
      ConditionSettings cs = new ConditionSettings();
      cs.setAboCardConditionCd("A1");
      try (Connection c = fx.connection()) {
         // Only an abo card condition: the next number after the 50000 and 50001 from setup.
         assertEquals(50002, CardsWorker.getNextCustomerContractNoByConditionSettings(c, cs, 1));
         cs.setSalesPricelistId(3);
         // With sales price list 3 the number comes from a range beginning at 20000.
         assertEquals(20000, CardsWorker.getNextCustomerContractNoByConditionSettings(c, cs, 1));
         fx.sql("insert into customer_contract_conditions (tenant_no, contact_no, company_no, department_no, customer_no, customer_contract_no, valid_from)"
               + " values (1, 9, 1, 1, 9, 29999, ?)", FROM);
         // Once customer 9 holds 29999, no number is left for that customer and the call returns
         // -1.
         assertEquals(-1, CardsWorker.getNextCustomerContractNoByConditionSettings(c, cs, 9));
         // an item condition beside the price list takes its own range, after the drafts' numbers
         cs.setItemConditionCd("IC");
         fx.sql("insert into d_sales_invs (tenant_no, pos_cd, sales_inv_id, customer_no) values (1, 'K1', 5, 9)");
         fx.sql("insert into d_sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, v_customer_contract_no) values (1, 'K1', 5, 1, 30005)");
         // Draft invoice 5 of customer 9 has a position on contract 30005, so the next is 30006.
         assertEquals(30006, CardsWorker.getNextCustomerContractNoByConditionSettings(c, cs, 9));

         CustomerContractCondition ccc = new CustomerContractCondition();
         ccc.setContactNo(1);
         ccc.setCustomerContractNo(4);
         CardsUsage use = new CardsUsage();
         use.setCardState(2);
         Card card = new Card();
         card.setConditionCd("ABO");
         // A card usage in state 2 marks the contract condition deleted and replaces its number 4
         // with the next of condition ABO's range, 50002.
         new CardsWorker(PosContext.getInstance(responder)).setCardDataToCCC(c, fx.server().getCache(), ccc, card, use);
         assertEquals(Integer.valueOf(50002), ccc.getCustomerContractNo());
         assertTrue(ccc.getDeleted());
      }
   }

   @Test
   void aboUseIsRefusedWithinTheUsedPeriodAndAtTheMaximumNetOfCancellations() throws Exception {
      Date now = new Date();
      TreeMap<Date, HashMap<String, ItemUsage>> usage = new TreeMap<Date, HashMap<String, ItemUsage>>();
      usage.put(DateUtils.addDays(now, -3), uses(2));
      // Two uses three days ago: a 7d period still covers them and refuses, a 2d period has passed
      // and allows.
      assertFalse(CardsWorker.checkItemAboValid(usage, now, "7d", null));
      assertTrue(CardsWorker.checkItemAboValid(usage, now, "2d", null));
      // Without a period, a maximum of 2 is reached by the two uses.
      assertFalse(CardsWorker.checkItemAboValid(usage, now, null, 2));
      usage.put(DateUtils.addDays(now, -2), uses(-1));
      // A cancellation of one two days ago brings the net count to 1, below the maximum 2, and the
      // 2d period now allows.
      assertTrue(CardsWorker.checkItemAboValid(usage, now, "2d", 2));
   }

   /** The uses of one invoice, counted up or (cancelled) down. */
   static HashMap<String, ItemUsage> uses(int cnt) {
      // Each loop step moves the count one up for a positive cnt or one down for a negative one,
      // so uses(-1) yields a single cancelled use.
      ItemUsage u = new ItemUsage();
      for (int i = 0; i < Math.abs(cnt); i++) {
         if (cnt > 0) {
            u.incCnt();
         } else {
            u.decCnt();
         }
      }
      HashMap<String, ItemUsage> m = new HashMap<String, ItemUsage>();
      m.put("K1;" + cnt, u);
      return m;
   }
}
