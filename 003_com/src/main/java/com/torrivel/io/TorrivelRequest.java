package com.torrivel.io;

import com.torrivel.TorrivelDataSet;

import java.util.Enumeration;

/**
 * What a service reads from its caller: the datasets of the POST body and the GET parameters.
 */
public interface TorrivelRequest
{
	TorrivelDataSet[] getTorrivelDataSets();

	/**
	 * Looks up a dataset from getTorrivelDataSets by its name.
	 */
	TorrivelDataSet getTorrivelDataSet(String name);

	String getParameter(String name);

	Enumeration getParameterNames();
}
