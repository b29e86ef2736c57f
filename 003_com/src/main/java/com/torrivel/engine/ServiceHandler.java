/*
 * Base service handler that receives its TorrivelContext through the contextLoaded callback and
 * lazily builds a single DBConnector from that context's DB profile. m_torrivelContext starts
 * null, so contextLoaded must run before getContext or getDBConnection give useful results.
 * contextLoaded also copies the context's first row size into this handler.
 */
package com.torrivel.engine;

import com.torrivel.TorrivelContext;
import com.torrivel.Service;
import com.torrivel.db.DBConnector;
import com.torrivel.db.DBProfile;
import com.torrivel.db.TorrivelDBConnection;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

public abstract class ServiceHandler implements Service, ContextLoadListener
{
	private int firstRowSize;
	protected TorrivelContext m_torrivelContext;
	/**
	 * Static, so the connector and its pool are built by whichever handler first asks for a
	 * connection and are then shared by every instance; profiles seen later are not consulted.
	 */
	private static DBConnector dbConnector;
	private String serviceName;

	public ServiceHandler()
	{
		super();

	}

	public void setFirstRowSize(int firstRowSize)
	{
		if (this.firstRowSize != firstRowSize)
			this.firstRowSize = firstRowSize;
	}

	public TorrivelDBConnection getDBConnection() throws SQLException
	{
		DBProfile dbProfile = m_torrivelContext.getDBProfile();

		if (dbConnector == null)
		{
			String connector = dbProfile.getConnector();
			if (connector == null)
			{
				throw new SQLException("DBConnector specified in properties file is absent");
			}

			try
			{
				// The profile names the connector class, which must declare a public constructor
				// whose single parameter type is exactly the profile's runtime class, because
				// getConstructor matches types exactly; the logger is injected before createPool
				// runs.
				dbConnector =
					(DBConnector) Class.forName(connector.trim()).getConstructor(new Class[] {
						dbProfile.getClass()}).newInstance(new Object[] { dbProfile });
				dbConnector.setLogger(m_torrivelContext.getLogger());
				dbConnector.createPool();
			}
			catch (ClassNotFoundException cnfEx)
			{

				throw new SQLException(
					"TorrivelDBConnection is not available in this edition. or check [db.connector] value in the properties file.\r\n\t"
						+ cnfEx.toString());
			}
			catch (NoSuchMethodException nsmEx)
			{
				throw new SQLException(
					"Can not make DBConnector Object! - invalid Constructor\r\n\t" + nsmEx.toString());
			}
			catch (InstantiationException iEx)
			{
				throw new SQLException(
					"Can not crate new DBConnector Object!\r\n\t" + iEx.toString());
			}
			catch (IllegalAccessException iaEx)
			{
				throw new SQLException(
					"Can not access DBConnector class!\r\n\t" + iaEx.toString());
			}
			catch (InvocationTargetException itEx)
			{
				// The wrapped cause's full stack trace is copied into the message text, because
				// the SQLException is built from a message only.
				StringWriter sw = new StringWriter();
				itEx.printStackTrace(new PrintWriter(sw));

				throw new SQLException(
					"Can not invocate DBConnector Object!\r\n\t" + sw.toString());
			}
		}
		return dbConnector.getTorrivelDBConnection();
	}

	public void setServiceName(String param)
	{
		if (serviceName != param)
		{
			serviceName = param;
		}
	}

	public int getFirstRowSize()
	{
		return firstRowSize;
	}

	public TorrivelContext getContext()
	{
		return m_torrivelContext;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void contextLoaded(TorrivelContext gc)
	{
		this.m_torrivelContext = gc;
		setFirstRowSize(gc.getFirstRowSize());
	}

}
