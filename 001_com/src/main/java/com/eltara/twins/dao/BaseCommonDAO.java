/*
 * Gives the DAOs a JDBC connection looked up by JNDI name through ConnectionManager. Failures and
 * cleanup are routed into the inherited DAOSupport helpers.
 */
package com.eltara.twins.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.manager.ConnectionManager;

/**
 * Base of the TWINS DAOs: connection from JNDI, error and close handling of DAOSupport.
 */
public class BaseCommonDAO extends DAOSupport {

	protected Connection getConnection(String jndiName) throws SQLException {
		return ConnectionManager.getConnection(jndiName);
	}

	/**
	 * getClass() names the concrete subclass, so the method reported is qualified by the DAO
	 * actually running, not by BaseCommonDAO.
	 */
	protected void throwDAOBaseException(Exception e, String methodName) throws DAOBaseException {
		throwDAOException(e, getClass().getName() + "." + methodName, e.getMessage());
	}

	protected void close(Connection con, PreparedStatement pstmt, ResultSet rs) throws DAOBaseException {
		close(rs, pstmt, con, "close", "", "");
	}
}
