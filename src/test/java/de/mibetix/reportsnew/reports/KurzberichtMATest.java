/*
 * Seeds one salon for POS K1, a user group that links the cashier to that salon, a purchase group,
 * two employees and three invoices with their positions. The tests then request the KurzberichtMA
 * report through the server and check the XML it returns with XPath. The report helper copies the
 * fixture's status into a static field, so each test reads it right after its call. One test also
 * runs EmployeeSaloonReport.main against the fixture's database through a system property and
 * captures its standard error.
 */
package de.mibetix.reportsnew.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import de.mibetix.pos.server.ServerFixture;
import de.mibetix.reportsnew.model.EmployeeSaloonReport;

/**
 * The short employee report through the server, on sales invoices of two employees over two days,
 * with services and products.
 */
class KurzberichtMATest {

	static ServerFixture fx;
	/**
	 * Session hash from the login in seed, sent with every report request.
	 */
	static String hash;
	/**
	 * Status of the last report call, overwritten by each call.
	 */
	static int status;

	@BeforeAll
	static void seed() throws Exception {
		fx = ServerFixture.start();
		hash = fx.login("cashier", "secret");
		fx.sql("insert into businessunits (tenant_no, company_no, department_no, businessunit_no, businessunit_nm, pos_cd_hint) values (1, 1, 1, 1, 'Salon', 'K1')");
		// Puts both logins into group REP, and the next insert links REP to business unit 1.
		fx.sql("insert into user_group_members (tenant_no, user_group_cd, login_nm) values (1, 'REP', 'cashier'), (1, 'REP', 'report_user')");
		fx.sql("insert into user_group_businessunit (tenant_no, company_no, department_no, businessunit_no, user_group_cd) values (1, 1, 1, 1, 'REP')");
		fx.sql("insert into item_purchase_groups (tenant_no, company_no, department_no, item_purchase_group_cd, item_purchase_group_nm) values (1, 1, 1, 'CARE', 'Pflege')");
		fx.sql("insert into items (tenant_no, company_no, department_no, item_cd, item_purchase_group_cd) values (1, 1, 1, 'SHAMPOO', 'CARE')");
		// The '&' in a name checks XML escaping, because the parser below fails on a raw
		// ampersand.
		fx.sql("insert into employees (tenant_no, company_no, employee_no, employee_nm) values (1, 1, 1, 'Anna'), (1, 1, 2, 'Ben & Co')");
		// invoice 1 on day one: a service and a product of Anna; invoice 2 on day one and invoice 3
		// on day two for Ben
		fx.sql("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, company_no, department_no, sales_inv_type, sales_inv_ts, total_gross_price, customer_group_no) values "
				+ "(1, 'K1', 1, 1, 1, 1, '2024-03-04 10:00:00', 50, 1), (1, 'K1', 2, 1, 1, 1, '2024-03-04 15:00:00', 40, 1), (1, 'K1', 3, 1, 1, 1, '2024-03-05 11:00:00', 25.5, 1)");
		// Positions with stockable 0 are summed as services and those with 1 as products, as the
		// totals below show: CUT 30 and COLOR 40 are services, SHAMPOO 20 and GEL 25.5 are
		// products.
		fx.sql("insert into sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, item_cd, stockable, amount, position_gross_price, employee_no) values "
				+ "(1, 'K1', 1, 1, 'CUT', 0, 1, 30, 1), (1, 'K1', 1, 2, 'SHAMPOO', 1, 1, 20, 1), (1, 'K1', 2, 1, 'COLOR', 0, 1, 40, 2), (1, 'K1', 3, 1, 'GEL', 1, 2, 25.5, 2)");
	}

	@AfterAll
	static void stop() {
		fx.close();
	}

	/** Posts the report's parameters with the session; the answer is the body as text. */
	static String report(String params) throws Exception {
		// Wraps the given key-value pairs in braces to form a JSON object.
		String answer = fx.report("KurzberichtMA", hash, "{" + params + "}");
		status = fx.status;
		return answer;
	}

	@Test
	void employeeRowsAndPeriodSumMatchTheInvoices() throws Exception {
		// Two-day period over both seeded days, with employee rows and purchase group columns
		// requested.
		String xml = report("\"@DATE\": \"2024-03-04\", \"@TODATE\": \"2024-03-05\", \"@POS_CD\": \"K1\", \"@USER_LOGIN_NM\": \"cashier\", "
				+ "\"@EMPLOYEE_MODE\": \"consultingEmployee\", \"@USE_PURCHASE_GROUPS\": true");
		assertEquals(200, status, xml);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		XPath x = XPathFactory.newInstance().newXPath();

		// rows by total, highest first: Ben 65.5 (40 services, 25.5 products, 2 visits, 2 days)
		assertEquals("2", x.evaluate("count(/report/employee/data/row)", doc));
		assertEquals("Ben & Co", x.evaluate("/report/employee/data/row[1]/r_employee_nm", doc));
		// Ben: 40 + 25.5 = 65.5; Anna: 30 + 20 = 50, so Ben is row 1.
		assertEquals("65.5", x.evaluate("/report/employee/data/row[1]/r_total", doc));
		assertEquals("40.0", x.evaluate("/report/employee/data/row[1]/r_total_services", doc));
		assertEquals("25.5", x.evaluate("/report/employee/data/row[1]/r_total_products", doc));
		// Ben has invoices 2 and 3, so 2 customers, on two different days, so 2 days.
		assertEquals("2", x.evaluate("/report/employee/data/row[1]/r_amount_customer", doc));
		assertEquals("2", x.evaluate("/report/employee/data/row[1]/r_cnt_dt", doc));
		// products without a purchase group fall to the default group
		assertEquals("25.5", x.evaluate("/report/employee/data/row[1]/r_total_ipg_product_TGDEFAULT", doc));
		assertEquals("1", x.evaluate("/report/employee/data/row[2]/r_employee_no", doc));
		assertEquals("50.0", x.evaluate("/report/employee/data/row[2]/r_total", doc));
		// SHAMPOO belongs to CARE, giving Anna's 20.
		assertEquals("20.0", x.evaluate("/report/employee/data/row[2]/r_total_ipg_product_CARE", doc));
		assertEquals("1", x.evaluate("/report/employee/data/row[2]/r_cnt_dt", doc));

		// 65.5 + 50 = 115.5 over three invoices; per day 115.5 / 2 = 57.75.
		assertEquals("115.5", x.evaluate("/report/periodSum/data/row/r_total", doc));
		assertEquals("3", x.evaluate("/report/periodSum/data/row/r_amount_customer", doc));
		assertEquals("57.75", x.evaluate("/report/periodSum/data/row/r_total_per_day", doc));
		// No invoices fall in the comparison period, so its total is 0.0.
		assertEquals("0.0", x.evaluate("/report/comparePeriodSum/data/row/r_total", doc));
		assertEquals("Pflege", x.evaluate("/report/itemPurchaseGroups/row[itemPurchaseGroupCd='CARE']/itemPurchaseGroupNm", doc));
	}

	@Test
	void missingRequiredParametersAreRefused() throws Exception {
		String noDate = report("\"@POS_CD\": \"K1\", \"@EMPLOYEE_MODE\": \"consultingEmployee\"");
		assertEquals(500, status);
		// Missing required parameters answer HTTP 500, with code 14 and the missing name in the
		// body.
		assertTrue(noDate.contains("(14) no DATE"), noDate);
		String noMode = report("\"@DATE\": \"2024-03-04\", \"@POS_CD\": \"K1\"");
		assertEquals(500, status);
		assertTrue(noMode.contains("(14) no employeeMode"), noMode);
		// a POS without a salon has no sums: the report fails instead of leaving them out
		String noSalon = report("\"@DATE\": \"2024-03-04\", \"@POS_CD\": \"K9\", \"@EMPLOYEE_MODE\": \"consultingEmployee\"");
		assertEquals(500, status, noSalon);
	}

	@Test
	void employeeSaloonReportMainRunsOnTheSettingsDatabase() {
		// Points the report's JDBC connection at the fixture's database.
		System.setProperty("report.jdbc.url", fx.settings().getProperty("db-url"));
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures standard error, and the finally block restores it even if main throws.
		System.setErr(new PrintStream(out, true));
		try {
			EmployeeSaloonReport.main(new String[0]);
		} finally {
			System.setErr(err);
		}
		// The captured output holds the salon's POS code as a posCd element.
		assertTrue(out.toString().contains("<posCd>K1</posCd>"), out.toString());
	}
}
