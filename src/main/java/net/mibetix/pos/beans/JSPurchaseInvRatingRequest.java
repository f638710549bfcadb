package net.mibetix.pos.beans;

/**
 * Request for rating a purchase invoice, as PosRatingEngine hands it to the rater.
 */
public class JSPurchaseInvRatingRequest {

}
