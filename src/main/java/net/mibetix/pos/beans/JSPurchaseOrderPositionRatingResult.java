package net.mibetix.pos.beans;

/**
 * Result of rating one position of a purchase order.
 */
public class JSPurchaseOrderPositionRatingResult {

}
