/*
 * Declares a CSV-style reader that returns one value, one line of values, or all values at once,
 * along with line-number queries.
 */
package com.torrivel.io.csv;

import java.io.IOException;

/**
 * A parser of CSV value style
 */

public interface CSVParse 
{
	
	public abstract int lastLineNumber();
	
	public abstract String[][] getAllValues() throws IOException;
	
	public abstract String[] getLine() throws IOException;
	
	public abstract int getLastLineNumber();		
	
	public abstract String nextValue() throws IOException;

}
