/*
 * Starts one server fixture for both tests, and each test inserts the rows it needs. The first
 * test checks the availablePermissions map that LoadPosNavigation returns for the cashier and for
 * the admin login. The second stores a contact through StoreContact and reads it back over a JDBC
 * connection.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;

import de.mibetix.pos.server.ServerFixture;

/**
 * The back-office menu with its permissions, and storing a local customer.
 */
public class BackOfficeJobsTest {

   static ServerFixture fx;

   @BeforeAll
   static void start() throws Exception {
      fx = ServerFixture.start();
   }

   @AfterAll
   static void stop() {
      fx.close();
   }

   @Test
   void navigationGivesTheCashierThePermissionsOfHisGroupsAtHisDrawerAndTheAdminAll() throws Exception {
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm) values (1, 'K1', 1, 'Kasse')");
      fx.sql("insert into employee_group_members (tenant_no, company_no, employee_group_cd, employee_no) values (1, 1, 'KASSE', 1)");
      fx.sql("insert into employee_group_members (tenant_no, company_no, employee_group_cd, employee_no) values (1, 1, 'LAGER', 1)");
      // Only group KASSE is linked to drawer 1. So P_STOCK of LAGER is expected to be missing for
      // the cashier, although he is a member, and P_SETTINGS of CHEF, a group without members, is
      // missing too.
      fx.sql("insert into employee_group_pos_drawers (tenant_no, pos_cd, company_no, employee_group_cd, drawer_no) values (1, 'K1', 1, 'KASSE', 1)");
      fx.sql("insert into user_group_permissions (tenant_no, user_group_cd, permission_cd) values (1, 'KASSE', 'P_REPORT')");
      fx.sql("insert into user_group_permissions (tenant_no, user_group_cd, permission_cd) values (1, 'LAGER', 'P_STOCK')");
      fx.sql("insert into user_group_permissions (tenant_no, user_group_cd, permission_cd) values (1, 'CHEF', 'P_SETTINGS')");
      JsonObject cashier = fx.json("LoadPosNavigation", fx.login("cashier", "secret"), "{}").getAsJsonObject().getAsJsonObject("availablePermissions");
      // The whole map is compared as a string, so any extra permission fails the test.
      assertEquals("{\"P_REPORT\":1}", cashier.toString());

      // The admin login is expected to get permissions that no group grants here, each with value
      // 1.
      JsonObject admin = fx.json("LoadPosNavigation", fx.login("mibetix", "secret"), "{}").getAsJsonObject().getAsJsonObject("availablePermissions");
      assertTrue(admin.has("P_DEACTIVATE_VOUCHER"));
      assertTrue(admin.has("P_STOCK"));
      assertEquals(1, admin.get("P_STOCK").getAsInt());
   }

   @Test
   void storeContactCreatesTheContactWithItsCustomerRole() throws Exception {
      String hash = fx.login("cashier", "secret");
      JsonObject noName = fx.json("StoreContact", hash, "{action:1, jsContact:{customerGroupNo:3}}").getAsJsonObject();
      // action 1 without lastNm is refused with the message code noLastNm.
      assertEquals("noLastNm", noName.get("messageCd").getAsString());
      JsonObject stored = fx.json("StoreContact", hash, "{action:1, jsContact:{lastNm:'Huber', customerGroupNo:3}}").getAsJsonObject();
      assertEquals(true, stored.get("stored").getAsBoolean());
      try (Connection c = fx.connection();
            ResultSet r = c.createStatement().executeQuery("select c.contact_nm, r.customer_group_no from contacts c join customer_roles r on r.contact_no = c.contact_no")) {
         assertTrue(r.next());
         assertEquals("Huber", r.getString(1));
         assertEquals(3, r.getInt(2));
      }
   }
}
