/*
 * Callback that receives a TorrivelContext each time a context lifecycle finishes starting.
 */
package com.torrivel.engine;

import com.torrivel.TorrivelContext;

public interface ContextLoadListener
{
	public void contextLoaded(TorrivelContext gc);
}
