/*
 * Holder for a statement, its name and two untyped vectors.
 */
package com.rennofen.reportdesigner30.rddbagent.rdfile;

import java.util.Vector;

class PreparedQuery
{
	String	 statement		= null;
	String   queryName 		= null;
	Vector   refMainField	= null;
	Vector	 statementColInfo = null;
}
