/*
 * Called with a dataset whose chunk of rows is ready to send.
 */
package com.torrivel.io;

import java.util.EventListener;

public interface BufferFilledListener extends EventListener
{
	public void bufferFilled(BufferFilledEvent e);
}
