package de.mibetix.pos.rating.salesinvrating;

/**
 * Result of rating one sales invoice position as a whole.
 */
public class JSSalesInvPositionRatingResult {

}
