package net.mibetix.pos.beans;

/**
 * Result of rating a purchase invoice.
 */
public class JSPurchaseInvRatingResult {

}
