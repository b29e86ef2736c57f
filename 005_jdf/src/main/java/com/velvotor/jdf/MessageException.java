/*
 * Unchecked exception for message failures, such as a message file that cannot be read.
 */
package com.velvotor.jdf;

public class MessageException extends RuntimeException {

	public MessageException() {
		super();
	}

	public MessageException(String message) {
		super(message);
	}

}
