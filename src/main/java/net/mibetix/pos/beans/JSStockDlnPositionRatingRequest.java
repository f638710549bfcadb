package net.mibetix.pos.beans;

/**
 * Request for rating one position of a stock delivery note, as PosRatingEngine hands it to the rater.
 */
public class JSStockDlnPositionRatingRequest {

}
