package de.mibetix.pos.rating.salesinvrating;

/**
 * Result of rating a whole sales invoice.
 */
public class JSSalesInvRatingResult {

}
