/*
 * Keeps one configuration context per domain name, created only through newLifeCycle, which caches
 * instances in a static map so repeated calls for a domain return the same object. start loads or
 * reloads settings from that domain's properties file through TorrivelProperties, passing this
 * object as the ContextSetter. It then hands itself to the registered load listener. The getters
 * give the TorrivelContext view that handlers such as ServiceHandler read.
 */
package com.torrivel.engine;

import com.torrivel.TorrivelContext;
import com.torrivel.common.CommonUtil;
import com.torrivel.common.TorrivelLocale;
import com.torrivel.common.TorrivelProperties;
import com.torrivel.common.TorrivelVariable;
import com.torrivel.db.DBProfile;
import com.torrivel.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StandardContext implements ContextSetter, TorrivelContext, ContextLifeCycle
{

	private int requestProtocol;

	private int responseProtocol;

	private boolean sendHeader;

	private TorrivelLocale locale;

	private boolean enableCompress;

	private TorrivelVariable torrivelVariable;

	private Logger logger;

	private long creationTime;

	private int firstRowSize;

	private int poolSize;

	private String domain;

	private DBProfile dbProfile;

	private ContextLoadListener contextLoadListener; // listener notified when this context is loaded

	/**
	 * Maps a domain name to its StandardContext; newLifeCycle locks on this map, so two threads
	 * asking for the same new domain still get one instance.
	 */
	private static Map lifeCycles = new HashMap();

	public void setDBProfile(DBProfile dbp)
	{
		this.dbProfile = dbp;
	}

	public int getFirstRowSize()
	{
		return this.firstRowSize;
	}

	public boolean enableCompress()
	{
		return this.enableCompress;
	}

	public TorrivelLocale getLocale()
	{
		return this.locale;
	}

	/**
	 * Private, so newLifeCycle is the only way to obtain an instance.
	 */
	private StandardContext(String domain)
	{
		super();
		this.domain = domain;
	}

	public void setLocale(TorrivelLocale locale)
	{
		this.locale = locale;
	}

	public void setTorrivelVariable(TorrivelVariable torriVelVariable)
	{
		torrivelVariable = torriVelVariable;
	}

	public void setEnableCompress(boolean enableCompress)
	{
		this.enableCompress = enableCompress;
	}

	public Logger getLogger()
	{
		return this.logger;
	}

	public int getPoolSize()
	{
		return this.poolSize;
	}

	public boolean isSendHeader()
	{
		return sendHeader;
	}

	public void setSendHeader(boolean sendHeader)
	{
		this.sendHeader = sendHeader;
	}

	public void setRequestProtocol(int requestProtocol)
	{
		this.requestProtocol = requestProtocol;
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	public String getDomain()
	{
		return this.domain;
	}

	public void setResponseProtocol(int responseProtocol)
	{
		this.responseProtocol = responseProtocol;
	}

	public int getRequestProtocol()
	{
		return requestProtocol;
	}

	public void setFirstRowSize(int firstRowSize)
	{
		this.firstRowSize = firstRowSize;
	}

	public long getCreationTime()
	{
		return creationTime;
	}

	public DBProfile getDBProfile()
	{
		return dbProfile;
	}

	/** 
	 * 도메인별 ContextLifeCycle 객체를 반환함.
	 */
	public static ContextLifeCycle newLifeCycle(String domain)
	{
		synchronized (lifeCycles)
		{
			if (lifeCycles.containsKey(domain))
			{
				return (ContextLifeCycle) lifeCycles.get(domain);
			}

			lifeCycles.put(domain, new StandardContext(domain));

			return (ContextLifeCycle) lifeCycles.get(domain);
		}

	}
	/**
	 * Starts the "default" domain's context and prints any lifecycle failure.
	 */
	public static void main(String[] args)
	{
		try
		{
			newLifeCycle("default").start();
		}
		catch (LifeCycleException e)
		{
			e.printStackTrace();
		}
	}
	public void setCreationTime(long millis)
	{
		this.creationTime = millis;
	}
	public int getResponseProtocol()
	{
		return this.responseProtocol;
	}

	public synchronized void start() throws LifeCycleException
	{
		String installDir = null;
		try
		{
			installDir = CommonUtil.installDir();
		}
		catch (java.io.IOException ioEx)
		{
			throw new LifeCycleException("Failed to get Torrivel installation directory", ioEx);
		}

		String domain = getDomain();
		String propFileName = domain + ".properties";
		// For domain "default" this resolves to installDir + "config/default.properties";
		// installDir is concatenated directly, so it is expected to end with a separator.
		File propDir = new File(installDir + "config/", propFileName);

		long creationTime = getCreationTime();

		// Reloads when the context was never initialised (creationTime 0) or when the file is
		// newer than the recorded creation time. File.lastModified returns 0 for a missing file,
		// so a missing file triggers loading only on the first start.
		if (creationTime < propDir.lastModified() || creationTime == 0)
		{
			TorrivelProperties gProperties = new TorrivelProperties(propDir);

			gProperties.setContextSetter(this);
			gProperties.contextChanged();

			String headerMessage = "TorrivelContext [" + getDomain() + "] is ";

			// Tests the creation time read before the reload, so the message reports the state as
			// it was before the properties were applied.
			if (creationTime == 0)
			{
				getLogger().msg.println(this, headerMessage + "initialized for the first time.");

			}
			else
			{
				getLogger().msg.println(this, headerMessage + "reloaded.");
			}

		}

		// Runs on every start, even when nothing was reloaded, so the listener always picks up the
		// current values.
		if (this.contextLoadListener != null)
		{
			this.contextLoadListener.contextLoaded(this);
		}

	}

	public void setPoolSize(int poolSize)
	{
		this.poolSize = poolSize;
	}

	/* (non-Javadoc)
	 * @see com.torrivel.TorrivelContext#getTorrivelVariable()
	 */
	public TorrivelVariable getTorrivelVariable()
	{
		return torrivelVariable;
	}

	/* (non-Javadoc)
	 * @see com.torrivel.engine.ContextLifeCycle#addContextLoadListener(com.torrivel.engine.ContextLoadListener)
	 */
	public void addContextLoadListener(ContextLoadListener listener)
	{
		// Only one listener is kept; a later call replaces the earlier one.
		this.contextLoadListener = listener;
	}

}
