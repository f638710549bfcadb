package de.mibetix.pos.rating;

import java.util.Date;

/**
 * A span of time from one date to another, as PeriodPattern works it out from an expiry text.
 */
public class Period {

  /**
   * Either may be null until set, and nothing here keeps from before to.
   */
  private Date from;
  private Date to;

  public Date getFrom() {
    return this.from;
  }

  public void setFrom(Date from) {
    this.from = from;
  }

  public Date getTo() {
    return this.to;
  }

  public void setTo(Date to) {
    this.to = to;
  }
}
