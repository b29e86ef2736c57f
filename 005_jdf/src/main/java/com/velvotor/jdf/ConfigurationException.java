/*
 * Checked exception for configuration errors, with an optional detail message.
 */
package com.velvotor.jdf;

public class ConfigurationException extends Exception {
	
	public ConfigurationException(){
		super();
	}
	public ConfigurationException( String message ) {
		super( message );
	}

}
