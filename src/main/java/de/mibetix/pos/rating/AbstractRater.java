package de.mibetix.pos.rating;

/**
 * The part of a rating engine that does the rating. It reaches the engine's context and its
 * server through the engine it belongs to.
 */
public abstract class AbstractRater {

  /**
   * Set once by the constructor. The rater reaches the context and the server only through it.
   */
  private AbstractRatingEngine engine;

  protected AbstractRater(AbstractRatingEngine engine) {
    this.engine = engine;
  }

  protected AbstractRatingEngine getEngine() {
    return this.engine;
  }
}
