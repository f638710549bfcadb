package de.mibetix.pos.rating;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.taldatec.util.DateUtils;

public class PeriodPattern {
  
  /**
   * Patterns run through String.matches, so the whole string must match. The value has no leading
   * 0, so "10y" matches and "0y" does not.
   */
  public final static String YEAR_EXPIRY_PATTERN = "^[1-9][0-9]*(?i)[y]"; // validates 1y, 2y
  
  public final static String MONTH_EXPIRY_PATTERN = "^[1-9][0-9]*(?i)[m]"; // validates 1m, 3m
  
  /**
   * "1m-cm" fails MONTH_EXPIRY_PATTERN because the whole string must match, so the two month forms
   * never overlap.
   */
  public final static String MONTH_CM_EXPIRY_PATTERN = "^[1-9][0-9]*(?i)m-cm"; // validates 1m-cm, 3m-cm
  
  
  public final static String DAX_EXPIRY_PATTERN = "^[1-9][0-9]*(?i)[d]"; // validates 1d, 3d

  

  /**
   * Returns the first run of digits in s, or null when s does not match pattern. A null s throws
   * from checkPattern.
   */
  public static Integer extractPeriodValue(String s, String pattern) {
    Integer value = null;
    if (checkPattern(s, pattern)) {
      Pattern p = Pattern.compile("\\d+");
      Matcher m = p.matcher(s);
      if (m.find()) {
        try {
          value = Integer.valueOf(m.group());
        }
        catch (NumberFormatException e) {
          e.printStackTrace();
        }
      }
    }
    return value;
  }
  

  /**
   * Returns null for a null dt or a blank periodValue. Returns a Period with no bounds when no
   * pattern matches. Forms are tried in order: year, month, month-cm, day.
   */
  public static Period getPeriod(Date dt, String periodValue) {
    Period period = null;
    if (dt != null && periodValue != null && periodValue.trim().length() > 0) {
      period = new Period();
      Integer yearValue = extractPeriodValue(periodValue, YEAR_EXPIRY_PATTERN);
      if (yearValue != null) {
        // year period value found
        period.setTo(dt);
        // Year and month forms keep dt as the end, time included, and strip the time from the
        // start. For example, "1y" with dt at 15 June 10:00 gives a start of 15 June of the year
        // before, 00:00.
        period.setFrom(DateUtils.stripTime(DateUtils.addYears(dt, -yearValue)));
      }
      else {
        Integer monthValue = extractPeriodValue(periodValue, MONTH_EXPIRY_PATTERN);
        if (monthValue != null) {
          // month value found
          period.setTo(dt);
          period.setFrom(DateUtils.stripTime(DateUtils.addMonths(dt, -monthValue)));
        }
        else {
          monthValue = extractPeriodValue(periodValue, MONTH_CM_EXPIRY_PATTERN);
          if (monthValue != null) {
            // month-cm value found
            period.setFrom(DateUtils.stripTime(DateUtils.getFirstOfMonth(dt)));
            // The m-cm form runs whole calendar months from the first of dt's month. For example,
            // "2m-cm" with dt on 15 March gives 1 March to 30 April.
            period.setTo(DateUtils.stripTime(DateUtils.addDays(DateUtils.addMonths(period.getFrom(), monthValue), -1)));
          }
          else {
              Integer dayValue = extractPeriodValue(periodValue, DAX_EXPIRY_PATTERN);
              if (dayValue != null) {
                  // Days value found: periodfrom of x days should be treated as x-1 days i.e relative to dt (docdate).
                  int dv = dayValue;
                  // Counts dt itself as the first day. For example, "3d" gives dt minus 2 days
                  // through dt.
                  if (--dv < 0)
                    dv = 0;
                  // Days value found: all periods are relative to dt (docdate).
                  period.setTo(dt);
                  period.setFrom(DateUtils.stripTime(DateUtils.addDays(dt, -dv)));
                  }
          }
        }
      }
    }
    return period;
}
  
  public static boolean checkPattern(String s, String pattern) {
    boolean matches = s.matches(pattern);
    return matches;
  }
}
