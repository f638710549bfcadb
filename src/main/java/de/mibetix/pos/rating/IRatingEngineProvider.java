package de.mibetix.pos.rating;

/**
 * A responder that holds the rating engine of its point of sale. The answer may be null where
 * the server runs without one.
 */
public interface IRatingEngineProvider {

  /**
   * Callers must allow for null.
   */
  PosRatingEngine getRatingEngine();
}
