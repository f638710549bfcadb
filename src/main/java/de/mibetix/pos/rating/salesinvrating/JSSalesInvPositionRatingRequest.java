package de.mibetix.pos.rating.salesinvrating;

/**
 * Request for rating one sales invoice position as a whole, as PosRatingEngine hands it to the rater.
 */
public class JSSalesInvPositionRatingRequest {

}
