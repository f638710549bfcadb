package net.mibetix.pos.beans;

/**
 * Result of rating one position of a stock delivery note.
 */
public class JSStockDlnPositionRatingResult {

}
