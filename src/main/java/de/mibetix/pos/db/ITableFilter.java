package de.mibetix.pos.db;

import java.util.LinkedHashMap;

/**
 * The rows an AbstractTableReader reads: each entry is a column name and the value the column
 * must equal.
 */
public interface ITableFilter {

   /**
    * An empty map applies no condition, so every row is read.
    */
   LinkedHashMap<String, Object> getColumnValues();
}
