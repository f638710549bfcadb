package de.mibetix.reportsnew.cus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The rules of combineFigures: counts are type 1 minus type 2 invoices, a day counts only with
 * more type 1 than type 2 invoices, and averages keep the sign of a negative period.
 */
class SalesInvFiguresTest {

	/**
	 * The dates are built in the system default zone. DAY1 and DAY1_LATER then share a calendar
	 * day, and DAY2 is the next one, wherever the test runs.
	 */
	static final Date DAY1 = at(4, 10);
	static final Date DAY1_LATER = at(4, 17);
	static final Date DAY2 = at(5, 9);

	static Date at(int day, int hour) {
		return Date.from(LocalDateTime.of(2024, 3, day, hour, 0).atZone(ZoneId.systemDefault()).toInstant());
	}

	@Test
	void cancellationsReduceCountsAndDays() {
		SalesInvFigures k = new SalesInvFigures();
		k.addRowData(1, 0, 1, 30.0, 1, 1, DAY1, null, "1;CUT");
		k.addRowData(1, 1, 0, 20.0, 1, 2, DAY1_LATER, null, "1;GEL", "CARE");
		// half of a 40.0 service in customer group 2, cancelled on the same day
		k.addRowData(1, 0, 2, 40.0, 2, 1, DAY2, 0.5, "2;COLOR");
		// Day two then has one type 1 and one type 2 invoice, so it does not count and cntDay
		// stays 1. Its sums cancel: 40.0 × 0.5 − 20.0 = 0.0.
		k.addRowData(2, 0, 2, -20.0, 3, -1, DAY2, null, "3;COLOR");
		k.combineFigures(2.0);

		assertEquals(1, k.getCntCustomer());
		assertEquals(1, k.getCntCG1());
		assertEquals(0, k.getCntCG2());
		assertEquals(1, k.getCntDay());
		assertEquals(1, k.getCntDl());
		assertEquals(50.0, k.getTotalGrossPrice());
		assertEquals(30.0, k.getTotalServicesGrossPrice());
		assertEquals(20.0, k.getItemPurchaseGroupProductsGrossPrice().get("CARE"));
		assertEquals(50.0, k.getTotalGrossPricePerCustomer());
		assertEquals(50.0, k.getTotalGrossPricePerDay());
		// This is the total 50.0 times the work factor 2.0.
		assertEquals(100.0, k.getTotalGrossPriceWorkfactor());
		assertEquals(0.0, k.getTotalGrossPricePerCG2());
	}

	@Test
	void aPeriodOfCancellationsOnlyKeepsNegativeAverages() {
		SalesInvFigures k = new SalesInvFigures();
		k.addRowData(2, 0, 1, -30.0, 5, -1, DAY1, null, "5;CUT");
		k.addRowData(2, 0, 1, -30.0, 6, -1, DAY1, null, "6;CUT");
		k.combineFigures(1.0);

		// There are no type 1 invoices, so customers are 0 − 2 = −2 and no day counts.
		assertEquals(-2, k.getCntCustomer());
		assertEquals(0, k.getCntDay());
		assertEquals(-1.0, k.getServicePerCustomer());
		// −60.0 over −2 customers would give 30.0, but the negative period keeps the sign, giving
		// −30.0.
		assertEquals(-30.0, k.getTotalGrossPricePerCG1());
		// With no counted day, the per-day average is 0.0 rather than a division by zero.
		assertEquals(0.0, k.getTotalGrossPricePerDay());
	}
}
