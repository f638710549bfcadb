/*
 * Builds once a set of nine simple accounts of several simple_acct_type values and five drawers on
 * POS K1 and K2. It also puts employee 1 in group G1, which holds drawer 1 at K1. It then calls
 * the picker jobs and compares the ids of the returned entries, collected in answer order by ids.
 * The tests expect the logged-in cashier to count as employee 1 at POS K1. The terminal rows are
 * inserted inside their own test; since the fixture is shared, they stay for later tests, which do
 * not read them.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;

/**
 * The drawer picker of an employee, the simple (asset, expense, goods) account pickers and the
 * e-cash terminal list, through the running server, on one set of accounts and drawers.
 */
public class AccountListJobsTest {

   static ServerFixture fx;
   static String hash;

   @BeforeAll
   static void start() throws Exception {
      fx = ServerFixture.start();
      hash = fx.login("cashier", "secret");
      // The last three columns are goods_assets, stockable and unselectable, each as 0 or 1.
      String account = "insert into simple_accounts (tenant_no, company_no, department_no, simple_acct_cd, simple_acct_type, simple_acct_nm, goods_assets, stockable, unselectable) values (1, 1, 1, ?, ?, ?, ?, ?, ?)";
      fx.sql(account, "1000", 3, "Kasse", 0, 0, 0);
      fx.sql(account, "1360", 20, "Transit", 0, 0, 0);
      fx.sql(account, "1361", 20, "Transit K2", 0, 0, 0);
      fx.sql(account, "1370", 19, "Bank ein", 0, 0, 0);
      fx.sql(account, "1380", 18, "Bank aus", 0, 0, 0);
      fx.sql(account, "3000", 3, "Waren", 1, 0, 0);
      fx.sql(account, "3400", 1, "Lager", 0, 1, 0);
      fx.sql(account, "4000", 2, "Aufwand", 0, 0, 0);
      fx.sql(account, "4900", 2, "Alt", 0, 0, 1);
      String drawer = "insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm, acct_cd, central) values (1, ?, ?, ?, ?, ?)";
      fx.sql(drawer, "K1", 1, "Kasse 1", "1000", 0);
      fx.sql(drawer, "K1", 2, "Kasse 2", "1000", 0);
      // Drawers 3 and 4 are both central, but only drawer 3, on account 1000, is expected in the
      // employee picker.
      fx.sql(drawer, "K1", 3, "Zentral", "1000", 1);
      fx.sql(drawer, "K1", 4, "Transit", "1360", 1);
      // Drawer 5 belongs to K2, so account 1361 has no drawer at K1, while 1360 has drawer 4
      // there.
      fx.sql(drawer, "K2", 5, "Transit K2", "1361", 0);
      fx.sql("insert into employee_group_members (tenant_no, company_no, employee_group_cd, employee_no) values (1, 1, 'G1', 1)");
      fx.sql("insert into employee_group_pos_drawers (tenant_no, pos_cd, company_no, employee_group_cd, drawer_no) values (1, 'K1', 1, 'G1', 1)");
   }

   @AfterAll
   static void stop() {
      fx.close();
   }

   @Test
   void employeeDrawersAreTheGroupsDrawersAndTheCentralOnesOnACashAccount() throws Exception {
      JsonObject own = fx.json("LoadJSPosDrawersForEmployeeWithCentral", hash, "{}").getAsJsonObject();
      assertEquals(List.of("1", "3"), ids(own));
      // The group's own drawer 1 is expected to be preselected.
      assertEquals("1", own.get("preselectElementKey").getAsString());
      // Employee 2 is in no group, so only the central drawer 3 remains.
      assertEquals(List.of("3"), ids(fx.json("LoadJSPosDrawersForEmployeeWithCentral", hash, "{employeeNo:2}").getAsJsonObject()));
   }

   @Test
   void assetForPosDiffIsTheAccountOfTheDirectionWithoutDrawerAtThisPos() throws Exception {
      // With no assetType, the expected account is 1361, a type 20 account without a drawer at K1.
      // Type 20 account 1360 is passed over because of drawer 4.
      assertEquals("1361", fx.json("LoadJSAssetsForPosDiff", hash, "{}").getAsJsonObject().get("id").getAsString());
      // assetType 2 switches to the type 19 account 1370.
      JsonObject in = fx.json("LoadJSAssetsForPosDiff", hash, "{assetType:2}").getAsJsonObject();
      assertEquals("Bank ein", in.get("displayValue").getAsString());
   }

   @Test
   void assetsWithoutDrawersListTheAccountsOfTheDirection() throws Exception {
      // By default, type 20 account 1361 and type 18 account 1380 are expected; assetType 2 gives
      // only type 19.
      assertEquals(List.of("1361", "1380"), ids(fx.json("LoadJSAssetsWithoutDrawers", hash, "{}").getAsJsonObject()));
      assertEquals(List.of("1370"), ids(fx.json("LoadJSAssetsWithoutDrawers", hash, "{assetType:2}").getAsJsonObject()));
   }

   @Test
   void simpleAccountListFiltersByListTypeAndPages() throws Exception {
      // Page 2 at 4 per page holds rows 5 to 8 of the nine accounts in code order (1000, 1360,
      // 1361, 1370, 1380, 3000, 3400, 4000, 4900). The total of 9 counts the unselectable 4900 as
      // well.
      JsonObject page = fx.json("LoadJSSimpleAccountList", hash, "{paging:{page:2,dataPerPage:4}}").getAsJsonObject();
      assertEquals(List.of("1380", "3000", "3400", "4000"), ids(page));
      assertEquals(9, page.getAsJsonObject("paging").get("totalResults").getAsInt());
      // List type 1 with stockable is expected to give only 3400, the one stockable account.
      assertEquals(List.of("3400"), ids(fx.json("LoadJSSimpleAccountList", hash, "{simpleAcctListType:1, stockable:true}").getAsJsonObject()));
      // List type 2 without unselectable accounts gives goods account 3000 and expense 4000, but
      // not 4900.
      assertEquals(List.of("3000", "4000"), ids(fx.json("LoadJSSimpleAccountList", hash, "{simpleAcctListType:2, unselectable:false}").getAsJsonObject()));
      // List type 3 gives only 1000, although 3000 also has type 3 and is a goods account.
      assertEquals(List.of("1000"), ids(fx.json("LoadJSSimpleAccountList", hash, "{simpleAcctListType:3}").getAsJsonObject()));
   }

   @Test
   void ecashTerminalListPagesThePosTerminalsWithTheirDrawer() throws Exception {
      String terminal = "insert into ecash_terminals (tenant_no, pos_cd, ecash_terminal_cd, ecash_terminal_nm) values (1, ?, ?, ?)";
      fx.sql(terminal, "K1", "T1", "Tresen");
      fx.sql(terminal, "K1", "T2", "Lounge");
      // T3 belongs to K2, so only the two K1 terminals are counted.
      fx.sql(terminal, "K2", "T3", "other POS");
      fx.sql("insert into pos_drawer_ecash_terminals (tenant_no, pos_cd, ecash_terminal_cd, drawer_no) values (1, 'K1', 'T2', 2)");
      // With one terminal per page, page 2 is expected to be T2.
      JsonObject page = fx.json("LoadJSEcashTerminalList", hash, "{paging:{page:2,dataPerPage:1}}").getAsJsonObject();
      assertEquals(2, page.getAsJsonObject("paging").get("totalResults").getAsInt());
      JsonObject entry = page.getAsJsonArray("data").get(0).getAsJsonObject();
      // displayValue joins the terminal code and name with a space.
      assertEquals("T2 Lounge", entry.get("displayValue").getAsString());
      // drawerNo comes from the link row for T2.
      assertEquals(2, entry.getAsJsonObject("data").get("drawerNo").getAsInt());
   }

   private static List<String> ids(JsonObject searchResult) {
      List<String> ids = new ArrayList<String>();
      for (JsonElement e : searchResult.getAsJsonArray("data")) {
         ids.add(e.getAsJsonObject().get("id").getAsString());
      }
      return ids;
   }
}
