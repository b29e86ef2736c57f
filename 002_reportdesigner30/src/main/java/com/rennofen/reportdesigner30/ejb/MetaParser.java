/*
 * Wraps an EJB home: the constructor fetches its EJBMetaData once, then keeps it with the remote
 * interface class and a ClassParser built on that class, so the getters only read these cached
 * objects.
 */
package com.rennofen.reportdesigner30.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;

public class MetaParser
{
	private EJBHome home = null ;
	private EJBMetaData meta = null ;
	private Class i = null ;
	private ClassParser cp = null ;
	
	public MetaParser( EJBHome home ) 
		throws RemoteException
	{
		this.home = home ;
		meta = home.getEJBMetaData();
		i = meta.getRemoteInterfaceClass();
		cp = new ClassParser( i );
	}
	
	public boolean isSession( )
	{
		return meta.isSession();
	}
	
	public boolean isStatelessSession( )
	{
		return meta.isStatelessSession();
	}
	
	public Class getRemoteInterfaceClass( )
	{
		return i ;
	}
	
	public ClassParser getClassParser( )
	{
		return cp ;
	}
}
