package de.mibetix.reportsnew.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One query of a report, run by ReportBase.readTable: the statement is prepared from getSql(),
 * bound by setPreparedStatementParams, each row goes to processResult, and process() follows the
 * last row.
 */
public interface IQuery {

	String getSql();

	void setPreparedStatementParams(PreparedStatement ps) throws SQLException;

	/**
	 * Called once per row while the cursor is on it. Moving the cursor here would skip rows.
	 */
	void processResult(ResultSet r) throws SQLException;

	/**
	 * Not called when the query ends with an SQLException.
	 */
	void process();
}
