package net.mibetix.pos.beans;

/**
 * Result of rating one position of a purchase invoice.
 */
public class JSPurchaseInvPositionRatingResult {

}
