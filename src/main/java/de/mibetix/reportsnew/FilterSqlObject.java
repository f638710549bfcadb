package de.mibetix.reportsnew;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An extra condition for the report queries: getSql() is appended to the WHERE clause and
 * setFilterParameter binds its placeholders from index pos on and returns the next index.
 */
public interface FilterSqlObject {

	String getSql();

	/**
	 * Returns the next free index. Binding two parameters from pos 1 returns 3.
	 */
	int setFilterParameter(PreparedStatement ps, int pos) throws SQLException;
}
