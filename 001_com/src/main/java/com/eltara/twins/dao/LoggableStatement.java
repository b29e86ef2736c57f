package com.eltara.twins.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbcp2.DelegatingConnection;
import org.apache.commons.dbcp2.DelegatingPreparedStatement;

/**
 * A PreparedStatement of the connection that keeps the values bound with setString, so that
 * getQueryString can show the SQL as it runs.
 */
public class LoggableStatement extends DelegatingPreparedStatement {

	private final String sql;
	private final List<String> values = new ArrayList<String>();

	public LoggableStatement(Connection con, String sql) throws SQLException {
		super(new DelegatingConnection<Connection>(con), con.prepareStatement(sql));
		this.sql = sql;
	}

	public void setString(int parameterIndex, String x) throws SQLException {
		super.setString(parameterIndex, x);
		while (values.size() < parameterIndex) values.add("?");
		// A null value shows as NULL; quotes are doubled so the shown value stays one literal.
		values.set(parameterIndex - 1, x == null ? "NULL" : "'" + x.replace("'", "''") + "'");
	}

	// The SQL with each parameter '?' (not one inside a quoted literal) replaced by its bound value
	// as a literal; unbound ones stay '?'.
	public String getQueryString() {
		StringBuilder query = new StringBuilder();
		boolean quoted = false;
		int index = 0;
		for (char c : sql.toCharArray()) {
			// A doubled quote toggles twice, so in 'it''s ?' the '?' still counts as inside the
			// literal.
			if (c == '\'') quoted = !quoted;
			if (c == '?' && !quoted && index < values.size()) query.append(values.get(index++));
			else query.append(c);
		}
		return query.toString();
	}
}
