package de.mibetix.reportsnew.cus;

import de.mibetix.reportsnew.model.IQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.util.SqlUtils;

/**
 * Base of the report models: runs their queries on a connection and opens and closes a connection
 * of its own for a report that runs outside the server.
 */
public class ReportBase {

	/**
	 * Runs the query and hands every row to it, then calls process(). An SQL error is printed and
	 * ends the query; the rows read until then stay processed.
	 */
	public void readTable(Connection connection, IQuery query) {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			ps = connection.prepareStatement(query.getSql());
			query.setPreparedStatementParams(ps);
			// A RuntimeException from the query ends the read as well; the finally still closes
			// both resources.
			r = ps.executeQuery();
			while (r.next()) {
				query.processResult(r);
			}
			// Runs only when every row was read without an SQLException.
			query.process();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// The result set is closed before the statement it belongs to.
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}
	}

	public Connection getConnection(String driver, String url, String user, String pwd) throws ClassNotFoundException, SQLException {
		// Loads the driver class so that DriverManager can find the driver for the URL.
		Class.forName(driver);
		return DriverManager.getConnection(url, user, pwd);
	}

	public void closeConnection(Connection connection) {
		// Takes null, so it can be called when getConnection failed.
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
