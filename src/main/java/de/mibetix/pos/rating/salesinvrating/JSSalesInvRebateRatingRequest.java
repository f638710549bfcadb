package de.mibetix.pos.rating.salesinvrating;

/**
 * Request for rating the rebate of a sales invoice.
 */
public class JSSalesInvRebateRatingRequest {

}
