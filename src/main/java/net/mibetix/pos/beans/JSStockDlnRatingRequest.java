package net.mibetix.pos.beans;

/**
 * Request for rating a stock delivery note, as PosRatingEngine hands it to the rater.
 */
public class JSStockDlnRatingRequest {

}
