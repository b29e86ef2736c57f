/*
 * Checked exception LicenseChecker throws when a serial's expiry date has passed.
 */
package com.torrivel.common;

public class OutofDateException extends Exception {
	
	public OutofDateException(String s) {
		super(s);
	}

}
