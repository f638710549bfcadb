package net.mibetix.pos.beans;

/**
 * Request for rating one position of a purchase invoice, as PosRatingEngine hands it to the rater.
 */
public class JSPurchaseInvPositionRatingRequest {

}
