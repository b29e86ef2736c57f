package com.eltara.twins.exception;

/**
 * Thrown by the DAOs for a failed database call; the message arguments say where and why
 * (DAOSupport.throwDAOException sets code, method and detail).
 */
public class DAOBaseException extends Exception {

	private String[] messageArgs;

	public DAOBaseException(Throwable cause) {
		super(cause);
	}

	public void setMessageArgs(String[] messageArgs) {
		this.messageArgs = messageArgs;
	}

	// The cause's message followed by the message arguments.
	public String getMessage() {
		// With the cause constructor the own message is the cause's toString(), class name
		// included; the arguments follow, joined by " / ".
		return messageArgs == null ? super.getMessage() : super.getMessage() + " " + String.join(" / ", messageArgs);
	}
}
