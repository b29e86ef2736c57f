package com.torrivel.io;

import com.torrivel.TorrivelDataSet;

import java.util.EventObject;

/**
 * Sent by a TorrivelDataSet when a chunk of rows is ready to go out; the source is the dataset.
 */
public class BufferFilledEvent extends EventObject
{
	/**
	 * Listeners get the dataset back through getSource().
	 */
	public BufferFilledEvent(TorrivelDataSet source)
	{
		super(source);
	}
}
