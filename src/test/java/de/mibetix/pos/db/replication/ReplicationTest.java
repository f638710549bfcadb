/*
 * Sends replication transactions as objects to the server's object URL and checks the rows they
 * leave, read back as flat strings by query. One ServerFixture and one HttpObjClient, logged in as
 * cashier for tenant 1, serve all tests, so the database is shared between them. Each test sends
 * the same transaction object several times and changes it between sends. This shows that a
 * repeated send updates rows instead of adding them, and that satellite changes are taken only
 * when their update counters match the stored rows.
 */
package de.mibetix.pos.db.replication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.EcashTransaction;
import de.mibetix.pos.beans.EcashTransactionProperty;
import de.mibetix.pos.db.replication.bean.RepCards;
import de.mibetix.pos.db.replication.bean.RepCustomerRole;
import de.mibetix.pos.db.replication.bean.RepEcashTransaction;
import de.mibetix.pos.server.ServerFixture;
import net.taldatec.client.HttpObjClient;

/** The replication transactions, each run as an object transaction on its side. */
class ReplicationTest {

   static ServerFixture fx;
   static HttpObjClient client;

   @BeforeAll
   static void start() throws Exception {
      fx = ServerFixture.start();
      client = new HttpObjClient();
      client.login(fx.objUrl(), 1, "cashier", "secret", "planet");
   }

   @AfterAll
   static void stop() {
      fx.close();
   }

   /**
    * Joins the columns of a row with commas and the rows with semicolons. For rows (5,50000,0) and
    * (6,50000,1) it returns "5,50000,0;6,50000,1", and an empty result gives "", which the tests
    * read as no row.
    */
   static String query(String sql) throws Exception {
      try (Connection c = fx.connection(); ResultSet r = c.createStatement().executeQuery(sql)) {
         StringBuilder b = new StringBuilder();
         while (r.next()) {
            for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
               // A semicolon goes before the first column of a row once the builder already holds
               // text; a SQL NULL is appended as the text null.
               b.append(i > 1 ? "," : b.length() > 0 ? ";" : "").append(r.getString(i));
            }
         }
         return b.toString();
      }
   }

   @Test
   void planetStoresContractsRolesAndEcashTransactions() throws Exception {
      CustomerContract cc = new CustomerContract();
      cc.setTenantNo(1);
      cc.setContactNo(5);
      cc.setCompanyNo(1);
      cc.setCustomerNo(5);
      cc.setCustomerContractNo(1);
      cc.setCustomerContractNm("Gold");
      RepStorePlanetCustomerContracts contracts = new RepStorePlanetCustomerContracts();
      contracts.setPosCd("K9");
      contracts.setCustomerContracts(new Vector<CustomerContract>(java.util.List.of(cc)));
      // Sending the same contract twice with a new name must leave a single row that holds the
      // second name.
      client.execute(fx.objUrl(), contracts);
      cc.setCustomerContractNm("Platinum");
      client.execute(fx.objUrl(), contracts);
      assertEquals("K9,Platinum", query("SELECT pos_cd, customer_contract_nm FROM planet_customer_contracts"));

      CustomerRole role = new CustomerRole();
      role.setTenantNo(1);
      role.setCompanyNo(1);
      role.setContactNo(5);
      role.setCustomerNo(5);
      Calendar c = Calendar.getInstance();
      // Year 975 is set on purpose: the assertion below expects the stored birthday to read year
      // 1975.
      c.set(975, Calendar.MAY, 4);
      role.setBirthday(c.getTime());
      RepStorePlanetCustomerRoles roles = new RepStorePlanetCustomerRoles();
      roles.setPosCd("K9");
      roles.setCustomerRoles(new Vector<CustomerRole>(java.util.List.of(role)));
      client.execute(fx.objUrl(), roles);
      assertEquals("1975", query("SELECT YEAR(birthday) FROM planet_customer_roles WHERE pos_cd = 'K9'"));

      EcashTransaction et = new EcashTransaction();
      et.setTenantNo(1);
      et.setPosCd("K9");
      et.setEcashTerminalCd("T1");
      et.setEcashTransactionId(1);
      et.setTransactionState(0);
      RepEcashTransaction rep = new RepEcashTransaction();
      rep.setEcashTransaction(et);
      // The first send carries two properties, and the second keeps only amount 12. The expected
      // table then holds just that row, so properties are replaced, not merged.
      rep.setEcashTransactionProperties(new Vector<EcashTransactionProperty>(java.util.List.of(property("amount", "10"), property("card", "visa"))));
      RepStorePlanetEcashTransactions ecash = new RepStorePlanetEcashTransactions();
      ecash.setRepEcashTransactionList(new LinkedList<RepEcashTransaction>(java.util.List.of(rep)));
      client.execute(fx.objUrl(), ecash);
      et.setTransactionState(1);
      rep.setEcashTransactionProperties(new Vector<EcashTransactionProperty>(java.util.List.of(property("amount", "12"))));
      client.execute(fx.objUrl(), ecash);
      // transaction_state 1 shows that the second send updated the existing transaction with id 1.
      assertEquals("1", query("SELECT transaction_state FROM ecash_transactions"));
      assertEquals("amount,12", query("SELECT property, property_value FROM ecash_transaction_properties"));
   }

   /**
    * The keys match the transaction built above: tenant 1, K9, terminal T1, id 1.
    */
   static EcashTransactionProperty property(String name, String value) {
      EcashTransactionProperty p = new EcashTransactionProperty();
      p.setTenantNo(1);
      p.setPosCd("K9");
      p.setEcashTerminalCd("T1");
      p.setEcashTransactionId(1);
      p.setProperty(name);
      p.setPropertyValue(value);
      return p;
   }

   @Test
   void satelliteTakesRoleChangesOnlyWithTheCurrentMasterCount() throws Exception {
      // The master row for contact 8 has update count 3; role changes carry the count they were
      // made against.
      fx.sql("INSERT INTO contact_master (tenant_no, contact_no, master_cd, update_cnt) VALUES (1, 8, 'M8', 3)");
      RepCustomerRole r = new RepCustomerRole();
      r.setTenantNo(1);
      r.setCompanyNo(1);
      r.setContactNo(8);
      r.setMasterCd("M8");
      r.setComment("stale");
      // Count 2 is behind 3, so this send must store nothing and return an empty vector.
      r.setPlanetContactMasterUpdateCnt(2L);
      RepStoreSatelliteCustomerRoleChanges changes = new RepStoreSatelliteCustomerRoleChanges();
      changes.setCompanyNo(1);
      changes.setCustomerRoles(new Vector<RepCustomerRole>(java.util.List.of(r)));
      assertEquals(0, ((Vector<?>) client.execute(fx.objUrl(), changes)).size());
      assertEquals("", query("SELECT comment FROM customer_roles WHERE contact_no = 8"));

      r.setComment("new");
      // With the matching count 3 the role is taken and returned as the single element of the
      // answer.
      r.setPlanetContactMasterUpdateCnt(3L);
      assertEquals(1, ((Vector<?>) client.execute(fx.objUrl(), changes)).size());
      // A further change that lacks the role's own update count is not taken, so the comment stays
      // "new".
      r.setComment("changed");
      client.execute(fx.objUrl(), changes);
      assertEquals("new", query("SELECT comment FROM customer_roles WHERE contact_no = 8"));
      // Copies the stored role's update_cnt into the change, after which the change is accepted.
      r.setPlanetCustomerRoleUpdateCnt(Long.valueOf(query("SELECT update_cnt FROM customer_roles WHERE contact_no = 8")));
      client.execute(fx.objUrl(), changes);
      assertEquals("changed", query("SELECT comment FROM customer_roles WHERE contact_no = 8"));
   }

   @Test
   void satelliteTakesCardChangesOnlyWithTheCurrentMasterCount() throws Exception {
      // Business unit 1 points to market 1, whose ABO condition maps to card condition A1;
      // contacts 6 and 5 have master counts 3 and 1.
      fx.sql("INSERT INTO businessunits (tenant_no, company_no, department_no, businessunit_no, market_no) VALUES (1, 1, 1, 1, 1)");
      fx.sql("INSERT INTO conditions (tenant_no, condition_cd) VALUES (1, 'ABO')");
      fx.sql("INSERT INTO market_conditions (tenant_no, company_no, department_no, market_no, condition_cd, abo_card_condition_cd) VALUES (1, 1, 1, 1, 'ABO', 'A1')");
      fx.sql("INSERT INTO contact_master (tenant_no, contact_no, master_cd, update_cnt) VALUES (1, 6, 'M6', 3)");
      fx.sql("INSERT INTO contact_master (tenant_no, contact_no, master_cd, update_cnt) VALUES (1, 5, 'M5', 1)");
      RepCards card = new RepCards();
      card.setTenantNo(1);
      card.setContactNo(6);
      card.setMasterCd("M6");
      card.setPlanetContactMasterUpdateCnt(2L);
      card.setCardUid("U6");
      card.setConditionCd("ABO");
      card.setValidFrom(new Date(1700000000000L));
      RepStoreSatelliteCardChanges changes = new RepStoreSatelliteCardChanges();
      changes.setTenantNo(1);
      changes.setCompanyNo(1);
      changes.setDepartmentNo(1);
      changes.setBusinessunitNo(1);
      changes.setRepCards(new Vector<RepCards>(java.util.List.of(card)));
      // Count 2 against master count 3 means no contract condition row may exist for U6.
      client.execute(fx.objUrl(), changes);
      assertEquals("", query("SELECT card_uid FROM customer_contract_conditions WHERE card_uid = 'U6'"));

      card.setPlanetContactMasterUpdateCnt(3L);
      client.execute(fx.objUrl(), changes);
      // The card never sets a contract number, so the expected 50000 is assigned by the store.
      assertEquals("6,50000,0", query("SELECT contact_no, customer_contract_no, deleted FROM customer_contract_conditions WHERE card_uid = 'U6'"));

      // Moving the card to contact 5 with its current count 1 must add a row for contact 5 and
      // mark the row for contact 6 as deleted.
      card.setContactNo(5);
      card.setMasterCd("M5");
      card.setPlanetContactMasterUpdateCnt(1L);
      client.execute(fx.objUrl(), changes);
      assertEquals("5,50000,0;6,50000,1", query("SELECT contact_no, customer_contract_no, deleted FROM customer_contract_conditions WHERE card_uid = 'U6' ORDER BY 1"));
   }
}
