package de.mibetix.pos.rating;

/**
 * Statistics of a rating engine, bound to the engine that creates them.
 */
public abstract class AbstractStats {

  /**
   * Set once by the constructor.
   */
  private AbstractRatingEngine engine;

  protected AbstractStats(AbstractRatingEngine engine) {
    this.engine = engine;
  }

  protected AbstractRatingEngine getEngine() {
    return this.engine;
  }
}
