/*
 * Rates positions of draft invoices through the JSON rating job, using one ServerFixture and one
 * cashier session for the whole class. The setup stores what a rating reads: business unit 1 in
 * market 1, a 19 % tax, item A1 at 11.90 gross, and employee 7 with a contract since 1970. It also
 * creates draft invoices 100 and 101, one per test, so that their positions do not mix. rate
 * builds the request, and positions reads the stored result back through a left join with the
 * invoice. An invoice without positions therefore still gives one row, with NULL position columns.
 */
package de.mibetix.pos.rating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.mibetix.pos.rating.salesinvrating.JSSalesInvPositionItemRatingRequest;
import de.mibetix.pos.server.ServerFixture;

import com.google.gson.JsonObject;

import net.taldatec.util.DateUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Rating a position of a draft sales invoice through the server (POST
 * /json/JSSalesInvPositionItemRatingRequest): a new position is priced, taxed, rebated and stored,
 * level -1 deletes it, and a position without an employee is marked invalid.
 */
class SalesInvRatingJobTest {

  private static ServerFixture fx;
  private static String hash;

  @BeforeAll
  static void start() throws Exception {
    fx = ServerFixture.start();
    hash = fx.login("cashier", "secret");
    fx.sql("INSERT INTO businessunits (tenant_no, company_no, department_no, businessunit_no, market_no) VALUES (1, 1, 1, 1, 1)");
    fx.sql("INSERT INTO taxes (tenant_no, tax_cd, tax_nm, tax_rate_percent) VALUES (1, 'V19', 'VAT 19', 19)");
    fx.sql("INSERT INTO items (tenant_no, company_no, department_no, item_cd, item_nm, stockable, tax_cd) VALUES (1, 1, 1, 'A1', 'Shampoo', 1, 'V19')");
    fx.sql("INSERT INTO sales_item_prices (tenant_no, company_no, department_no, sales_pricelist_id, item_cd, item_profession_no, item_gross_price, special_price)"
        + " VALUES (1, 1, 1, 0, 'A1', 0, 11.9, 0)");
    fx.sql("INSERT INTO employees (tenant_no, company_no, employee_no, employee_nm) VALUES (1, 1, 7, 'Eva')");
    // A contract valid from the epoch covers any current date.
    fx.sql("INSERT INTO employee_contracts (tenant_no, company_no, employee_no, department_no, businessunit_no, valid_from) VALUES (1, 1, 7, 1, 1, ?)",
        new Date(0));
    for (int id = 100; id <= 101; id++) {
      fx.sql("INSERT INTO d_sales_invs (tenant_no, pos_cd, sales_inv_id, company_no, department_no, businessunit_no, sales_inv_type, price_ts)"
          + " VALUES (1, 'K1', ?, 1, 1, 1, 1, ?)", id, new Date());
    }
  }

  @AfterAll
  static void stop() {
    fx.close();
  }

  /**
   * Null ids are sent as JSON null. Every request rates two of item A1 with a rebate of 10 %,
   * written as "10,00" in German decimal notation.
   */
  private static JsonObject rate(int level, int salesInvId, Integer positionId, Integer employeeNo) throws Exception {
    JsonObject request = new JsonObject();
    request.addProperty("level", level);
    request.addProperty("salesInvId", salesInvId);
    request.addProperty("salesInvPositionId", positionId);
    request.addProperty("itemCd", "A1");
    request.addProperty("amount", 2);
    request.addProperty("employeeNo", employeeNo);
    request.addProperty("posRebatePercentDesc", "10,00");
    return fx.json("JSSalesInvPositionItemRatingRequest", hash, request.toString()).getAsJsonObject();
  }

  /**
   * Columns 1 to 8 come from the position and column 9 is the invoice total.
   */
  private static ResultSet positions(Connection c, int salesInvId) throws SQLException {
    return c.createStatement().executeQuery("SELECT p.sales_inv_position_id, p.position_gross_price, p.position_net_price, p.position_tax_price,"
        + " p.tax_rate_percent, p.employee_no, p.position_invalid, p.position_invalid_msg, i.total_gross_price FROM d_sales_invs i"
        + " LEFT JOIN d_sales_inv_positions p ON p.tenant_no = i.tenant_no AND p.pos_cd = i.pos_cd AND p.sales_inv_id = i.sales_inv_id"
        + " WHERE i.sales_inv_id = " + salesInvId);
  }

  @Test
  void ratesStoresAndDeletesAPosition() throws Exception {
    JsonObject result = rate(JSSalesInvPositionItemRatingRequest.LEVEL_DETAIL, 100, null, 7);
    assertTrue(result.get("stored").getAsBoolean());
    assertTrue(result.get("okayable").getAsBoolean());
    // 2 x 11.90 = 23.80, less 10 % = 21.42 gross, of which 19 % VAT: 18.00 net and 3.42 tax.
    assertEquals(21.42, result.get("positionTotalGrossPrice").getAsDouble(), 0.001);
    assertEquals(21.42, result.get("invoiceTotalGrossPrice").getAsDouble(), 0.001);
    // Kept so that the same position can be deleted afterwards.
    int positionId;
    try (Connection c = fx.connection(); ResultSet r = positions(c, 100)) {
      assertTrue(r.next());
      positionId = r.getInt(1);
      assertEquals(21.42, r.getDouble(2), 0.001);
      assertEquals(18.00, r.getDouble(3), 0.001);
      assertEquals(3.42, r.getDouble(4), 0.001);
      // The tax rate is copied onto the position.
      assertEquals(19, r.getDouble(5), 0.001);
      assertEquals(7, r.getInt(6));
      // With a single position, the invoice total equals the position total.
      assertEquals(21.42, r.getDouble(9), 0.001);
    }

    // Deleting needs only the position id; the employee may be null.
    rate(JSSalesInvPositionItemRatingRequest.LEVEL_DELETE, 100, positionId, null);
    try (Connection c = fx.connection(); ResultSet r = positions(c, 100)) {
      assertTrue(r.next());
      // getInt gives 0 for NULL, so wasNull confirms that the left join found no position, and the
      // invoice total is back to 0.
      assertEquals(0, r.getInt(1));
      assertTrue(r.wasNull());
      assertEquals(0, r.getDouble(9), 0.001);
    }
  }

  @Test
  void aPositionWithoutEmployeeIsStoredInvalid() throws Exception {
    // Without an employee the job still stores the position, but marks it as not okayable.
    JsonObject result = rate(JSSalesInvPositionItemRatingRequest.LEVEL_DETAIL, 101, null, null);
    assertEquals("-sipRatingEmployeeMissing", result.get("messageCd").getAsString());
    assertFalse(result.get("okayable").getAsBoolean());
    try (Connection c = fx.connection(); ResultSet r = positions(c, 101)) {
      assertTrue(r.next());
      // position_invalid is 1, and the message code is stored with it.
      assertEquals(1, r.getInt(7));
      assertEquals("-sipRatingEmployeeMissing", r.getString(8));
    }
  }

  @Test
  void aCardItemsConditionRunsForTheDaysOfItsExpiry() throws Exception {
    // Market 1 maps condition ABO to card condition A10, whose expiry text is 10d.
    fx.sql("INSERT INTO conditions (tenant_no, condition_cd, condition_nm) VALUES (1, 'ABO', 'Abo')");
    fx.sql("INSERT INTO market_conditions (tenant_no, company_no, department_no, market_no, condition_cd, abo_card_condition_cd) VALUES (1, 1, 1, 1, 'ABO', 'A10')");
    fx.sql("INSERT INTO abo_card_conditions (tenant_no, abo_card_condition_cd, expiry) VALUES (1, 'A10', '10d')");
    fx.sql("INSERT INTO items (tenant_no, company_no, department_no, item_cd, item_nm, stockable, tax_cd, customer_contract, condition_cd)"
        + " VALUES (1, 1, 1, 'ABO10', 'Abo 10 Tage', 0, 'V19', 1, 'ABO')");
    fx.sql("INSERT INTO sales_item_prices (tenant_no, company_no, department_no, sales_pricelist_id, item_cd, item_profession_no, item_gross_price, special_price)"
        + " VALUES (1, 1, 1, 0, 'ABO10', 0, 50, 0)");
    fx.sql("INSERT INTO d_sales_invs (tenant_no, pos_cd, sales_inv_id, company_no, department_no, businessunit_no, sales_inv_type, price_ts, customer_no)"
        + " VALUES (1, 'K1', 102, 1, 1, 1, 1, ?, 7)", new Date());
    // Invoice 102 has customer 7, and the request is sent as a literal with level 1.
    JsonObject result = fx.json("JSSalesInvPositionItemRatingRequest", hash, "{level:1, salesInvId:102, itemCd:'ABO10', amount:1, employeeNo:7}").getAsJsonObject();
    assertTrue(result.get("stored").getAsBoolean());
    try (Connection c = fx.connection(); ResultSet r = c.createStatement().executeQuery("SELECT v_condition_valid_to FROM d_sales_inv_positions WHERE sales_inv_id = 102")) {
      assertTrue(r.next());
      // The condition must run to today's midnight plus 10 days.
      assertEquals(DateUtils.addDays(DateUtils.stripTime(new Date()), 10).getTime(), r.getTimestamp(1).getTime());
    }
  }
}
