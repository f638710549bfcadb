/*
 * Checks how PeriodPattern reads expiry texts with its patterns and turns them into a period that
 * ends at a given moment.
 */
package de.mibetix.pos.rating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The expiry texts of card conditions (years, months, calendar months, days) and the periods they
 * give.
 */
class PeriodPatternTest {

  @Test
  void expiryTexts() {
    assertEquals(2, PeriodPattern.extractPeriodValue("2y", PeriodPattern.YEAR_EXPIRY_PATTERN));
    assertEquals(3, PeriodPattern.extractPeriodValue("3D", PeriodPattern.DAX_EXPIRY_PATTERN));
    // "1m-cm" is a calendar-month text, so the plain month pattern yields null while the
    // calendar-month pattern yields 1. "3D" shows that upper case is accepted for days, and "10y"
    // shows that several digits are read.
    assertNull(PeriodPattern.extractPeriodValue("1m-cm", PeriodPattern.MONTH_EXPIRY_PATTERN));
    assertEquals(1, PeriodPattern.extractPeriodValue("1m-cm", PeriodPattern.MONTH_CM_EXPIRY_PATTERN));
    assertEquals(10, PeriodPattern.extractPeriodValue("10y", PeriodPattern.YEAR_EXPIRY_PATTERN));
  }

  @Test
  void periods() throws Exception {
    SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm");
    Date dt = f.parse("15.03.2024 10:00");
    // Two calendar months back from 15 March run from the first of March to 30 April at midnight.
    Period p = PeriodPattern.getPeriod(dt, "2m-cm");
    assertEquals(f.parse("01.03.2024 00:00"), p.getFrom());
    assertEquals(f.parse("30.04.2024 00:00"), p.getTo());
    // Three days end at the moment itself and start at midnight two days before.
    p = PeriodPattern.getPeriod(dt, "3d");
    assertEquals(f.parse("13.03.2024 00:00"), p.getFrom());
    assertEquals(dt, p.getTo());
    // One year starts at midnight on the same date one year earlier.
    p = PeriodPattern.getPeriod(dt, "1y");
    assertEquals(f.parse("15.03.2023 00:00"), p.getFrom());
  }
}
