package com.eltara.twins.common;

/**
 * Constants of the TWINS framework.
 */
public class Constants {

	// AN_FLAG of each analysis stage of RP_RESULT, by stage index.
	public static final String[] ANALYSIS = { "T/S", "SUP", "RSM1", "SUP2", "RSM2", "SUP3", "RSM3" };
}
