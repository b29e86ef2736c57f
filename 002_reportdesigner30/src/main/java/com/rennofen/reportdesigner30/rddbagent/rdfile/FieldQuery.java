/*
 * Plain holder pairing a name with a query string, both unset.
 */
package com.rennofen.reportdesigner30.rddbagent.rdfile;

class FieldQuery
{
	String	pName;
	String	pQuery;
}
