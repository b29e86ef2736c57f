/*
 * Checked exception LicenseChecker throws when a serial's checksum does not match.
 */
package com.torrivel.common;

public class InvalidSerialException extends Exception {
	
	public InvalidSerialException(String s) {
		super(s);
	}

}
