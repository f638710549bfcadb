package net.mibetix.pos.beans;

/**
 * Result of rating a stock delivery note.
 */
public class JSStockDlnRatingResult {

}
