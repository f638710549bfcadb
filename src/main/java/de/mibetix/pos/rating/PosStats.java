package de.mibetix.pos.rating;

/**
 * Statistics of one point of sale's rating engine. The fragment asks them for nothing yet.
 */
public class PosStats extends AbstractStats {

  /**
   * Adds no state of its own; everything rests on the engine handed to AbstractStats.
   */
  public PosStats(PosRatingEngine engine) {
    super(engine);
  }
}
