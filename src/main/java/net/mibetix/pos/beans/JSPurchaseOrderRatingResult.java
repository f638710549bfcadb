package net.mibetix.pos.beans;

/**
 * Result of rating a purchase order.
 */
public class JSPurchaseOrderRatingResult {

}
