/*
 * A message with a code and keyed string arguments, rendered by toString.
 */
package com.velvotor.jdf;

public interface Message { 
	
	public String getCode();
	
	public void setCode(String code);
	
	public void setArg( String key, String data );
	
	public String toString();


}
