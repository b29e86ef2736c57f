/*
 * Lifecycle contract: start a context, and register one listener to be told when it loads.
 */
package com.torrivel.engine;

public interface ContextLifeCycle
{
	public void start() throws LifeCycleException;

	public void addContextLoadListener(ContextLoadListener listener);
}
