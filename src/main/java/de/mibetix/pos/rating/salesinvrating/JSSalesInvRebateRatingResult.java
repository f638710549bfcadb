package de.mibetix.pos.rating.salesinvrating;

/**
 * Result of rating the rebate of a sales invoice.
 */
public class JSSalesInvRebateRatingResult {

}
