package com.eltara.twins.manager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Connections of the DAOs, from the DataSource bound in JNDI under the given name.
 */
public class ConnectionManager {

	public static Connection getConnection(String jndiName) throws SQLException {
		try {
			return ((DataSource) new InitialContext().lookup(jndiName)).getConnection();
		} catch (NamingException e) {
			throw new SQLException(e);
		}
	}
}
