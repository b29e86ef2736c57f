/*
 * Immutable lengths and rounding mode for integer, decimal and string variables, filled from the
 * variable.* keys by TorrivelProperties.
 */
package com.torrivel.common;

public class TorrivelVariable
{

	private int			decFractionLength;
	private int 		decIntLength;
	private int 		intLength;
	private int 		strLength;
	private char 		roundMode;


	public char getRoundMode()
	{
		return roundMode;
	}
	public int getIntLength(){return intLength;}
	public int getDecIntLength(){return decIntLength;}
	public int getStrLength(){return strLength;}
	public int getDecFractionLength(){return decFractionLength;}

	public TorrivelVariable(int intLength, int decIntLength, int decFractionLength, char roundMode, int strLength)
	{
		this.intLength	= intLength;
		this.decIntLength = decIntLength;
		this.decFractionLength = decFractionLength;
		this.roundMode		= roundMode;
		this.strLength 	= strLength;
	}

	/**
	 * Leaves every length at 0 with round mode 'R', the same values that all-default properties
	 * produce.
	 */
	public TorrivelVariable()
	{
		this.roundMode = 'R';
	}
}
