package de.mibetix.pos.rating.salesinvrating;

/**
 * Request for rating a whole sales invoice.
 */
public class JSSalesInvRatingRequest {

}
