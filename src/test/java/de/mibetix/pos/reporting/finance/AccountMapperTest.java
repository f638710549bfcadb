/*
 * Seeds a fresh server database with a POS finance account, three simple accounts, a drawer and an
 * item, initializes one AccountMapper on it and maps a sale, a purchase and a cash payment, each
 * checked for account, contra account, direction and value. All rows use tenant 1, company 1,
 * department 1 and POS K1, the keys the mapper is initialized with. The mapper keeps what it has
 * mapped: calculateOpenSiValues, given an empty list, still yields the 20 left open from the sale
 * and payment mapped before it.
 */
package de.mibetix.pos.reporting.finance;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.server.ServerFixture;

/**
 * Booking lines of a sales position, a purchase position and a cash payment, with the accounts of
 * the pos_finances and simple_accounts rows of the server's database.
 */
class AccountMapperTest {

	@Test
	void mapsPositionsAndCashPaymentToTheAccounts() throws Exception {
		Date day = new Date();
		// The connection is closed before the fixture, as try-with-resources closes in reverse
		// order.
		try (ServerFixture fx = ServerFixture.start(); Connection c = fx.connection()) {
			// Account 1360 of POS K1 becomes the contra account of both the sale and the purchase.
			fx.sql("insert into pos_finances (tenant_no, pos_cd, pos_account_cd) values (1, 'K1', '1360')");
			fx.sql("insert into simple_accounts (tenant_no, company_no, department_no, simple_acct_cd, simple_acct_type, acct_cd, simple_acct_nm, tax_rate_percent) values "
					+ "(1, 1, 1, 'REV19', 1, '8400', 'Erloese', 19), (1, 1, 1, 'GOODS', 2, '3400', 'Wareneingang', 19), (1, 1, 1, 'CASH1', 3, '1000', 'Kasse', null)");
			fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm, acct_cd) values (1, 'K1', 1, 'Kasse 1', 'CASH1')");
			fx.sql("insert into items (tenant_no, company_no, department_no, item_cd, item_revenue_acct_cd) values (1, 1, 1, 'CUT', 'REV19')");

			AccountMapper m = new AccountMapper(true, true);
			m.initializeDependentTables(c, fx.server().getCache(), 1, 1, 1, "K1", day, day);

			// Gross 50.00 is net 42.02 plus tax 7.98 at 19 %; item CUT leads through its revenue
			// account REV19 to 8400, and the line's value is the gross 50.00 in direction 1.
			AccountMappingDetail sale = m.mapSalesInvPosition(day, day, 7, 7, "7", 1, 0, 1, 0, null, 1, 50.0, 42.02, null, null, null, 7.98, "19", 19.0, "CUT", null, false);
			assertEquals("REV19", sale.getSimpleAcctCd());
			assertEquals("8400", sale.getAcctCd());
			assertEquals("1360", sale.getContraAcctCd());
			assertEquals(1, (int) sale.getDirection());
			assertEquals(50.0, (double) sale.getValue());

			AccountMappingDetail purchase = m.mapPurchaseInvPosition(day, day, 3, 1, 1, 119.0, null, "GOODS");
			assertEquals("3400", purchase.getAcctCd());
			// A purchase books in direction 2, the opposite of the sale.
			assertEquals(2, (int) purchase.getDirection());
			assertEquals("1360", purchase.getContraAcctCd());

			// 40 paid in cash with 10 change on the sale of 50: the cash account gets 30
			PosPayment cash = new PosPayment();
			cash.setDrawerNo(1);
			cash.setPosPaymentId(1);
			cash.setPaymentType(1);
			cash.setPaymentDirection(1);
			cash.setPayment(40.0);
			cash.setPaymentChange(10.0);
			cash.setSalesInvId(7);
			cash.setPaymentTs(day);
			cash.setPaymentBookingTs(day);
			Vector<AccountMappingDetail> lines = m.mapPayment(cash);
			assertEquals(1, lines.size());
			assertEquals("CASH1", lines.get(0).getSimpleAcctCd());
			assertEquals("1000", lines.get(0).getAcctCd());
			assertEquals(2, (int) lines.get(0).getDirection());
			assertEquals(30.0, (double) lines.get(0).getValue());

			// 20 of the sale stay open
			List<AccountMappingDetail> open = m.calculateOpenSiValues(new ArrayList<AccountMappingDetail>());
			assertEquals(1, open.size());
			// 50 - 30 = 20, booked in direction 2 like the cash line.
			assertEquals(20.0, (double) open.get(0).getValue());
			assertEquals(2, (int) open.get(0).getDirection());
		}
	}
}
