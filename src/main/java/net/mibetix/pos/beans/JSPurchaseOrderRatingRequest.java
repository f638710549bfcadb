package net.mibetix.pos.beans;

/**
 * Request for rating a purchase order, as PosRatingEngine hands it to the rater.
 */
public class JSPurchaseOrderRatingRequest {

}
