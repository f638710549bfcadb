package de.mibetix.pos.rating;

/**
 * A rating engine: it runs in a server (servlet provider), knows its organisational context and
 * creates its rater on first use, so a subclass's constructor has set its context before the
 * rater sees it.
 */
public abstract class AbstractRatingEngine {

  private IServletProvider servlet;

  private AbstractRater rater;

  public AbstractRatingEngine(IServletProvider servlet) {
    this.servlet = servlet;
  }

  public IServletProvider getServlet() {
    return this.servlet;
  }

  /**
   * synchronized so that concurrent first calls create a single rater.
   */
  protected synchronized AbstractRater getRater() {
    if (this.rater == null) {
      // Created here and not in the constructor: createRater may read fields a subclass sets only
      // after super() returns.
      this.rater = this.createRater();
    }
    return this.rater;
  }

  protected abstract AbstractRater createRater();

  protected abstract AbstractStats createStats();

  public abstract Integer getTenantNo();

  public abstract Integer getCompanyNo();

  public abstract Integer getDepartmentNo();

  public abstract Integer getBusinessunitNo();

  public abstract String getPosCd();
}
