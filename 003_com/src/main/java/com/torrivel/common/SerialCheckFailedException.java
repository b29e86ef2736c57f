/*
 * Checked exception for license serials that cannot be loaded, parsed or checked.
 */
package com.torrivel.common;

public class SerialCheckFailedException extends Exception {
	
	public SerialCheckFailedException(String s) {
		super(s);
	}

}
