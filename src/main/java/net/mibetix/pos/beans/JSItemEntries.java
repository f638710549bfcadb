package net.mibetix.pos.beans;

/**
 * The items that an item search of the rater finds.
 */
public class JSItemEntries {

}
