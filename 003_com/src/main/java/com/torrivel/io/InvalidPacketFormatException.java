package com.torrivel.io;

import java.io.IOException;

/**
 * A request packet that does not follow its protocol.
 */
public class InvalidPacketFormatException extends IOException
{
	/**
	 * It is an IOException, so parse callers handle it together with other read failures.
	 */
	public InvalidPacketFormatException(String message)
	{
		super(message);
	}
}
