/*
 * Setter interface through which configuration values are pushed into a context. StandardContext
 * implements it and hands itself to TorrivelProperties before calling contextChanged, so the
 * properties object can fill the context through these methods.
 */
package com.torrivel.engine;

import com.torrivel.common.TorrivelLocale;
import com.torrivel.common.TorrivelVariable;
import com.torrivel.db.DBProfile;
import com.torrivel.log.Logger;

public interface ContextSetter
{
	public void setLogger(Logger logger);

	public void setDBProfile(DBProfile dbp);

	public void setCreationTime(long millis);

	public void setPoolSize(int poolSize);

	public void setRequestProtocol(int protocol);

	public void setSendHeader(boolean sendHeader);

	public void setLocale(TorrivelLocale locale);

	public void setResponseProtocol(int protocol);

	public void setTorrivelVariable(TorrivelVariable torrivelVariable);

	public void setFirstRowSize(int firstRowSize);

	public void setEnableCompress(boolean enableCompress);
}
