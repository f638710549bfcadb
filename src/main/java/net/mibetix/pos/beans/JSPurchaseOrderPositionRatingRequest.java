package net.mibetix.pos.beans;

/**
 * Request for rating one position of a purchase order, as PosRatingEngine hands it to the rater.
 */
public class JSPurchaseOrderPositionRatingRequest {

}
