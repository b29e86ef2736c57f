/*
 * Walks a JNDI tree from a given context and sorts the names it finds into EJB home names and
 * DataSource names. The context-taking constructor runs the recursive list once, collecting into
 * two Vectors that are then copied into the String arrays the getters return as they are.
 * Reference bindings are resolved through the root context rather than the current one. The
 * no-argument constructor does no listing, so both arrays stay null.
 */
package com.rennofen.reportdesigner30.ejb;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.sql.DataSource;

public final class JndiEJB
{
	String[] jndiList ;
	String[] dsList ;
	Context rootctx ;
	                      
	public JndiEJB( Context rootctx )
	{
		if( rootctx !=null )this.rootctx = rootctx ;

		Vector v_jndi = new Vector();
		Vector v_ds = new Vector();
		// The prefix starts empty, so a plain top-level binding "ejbA" is recorded as "/ejbA",
		// while "ds1" inside subcontext "jdbc" becomes "jdbc/ds1".
		list( rootctx, rootctx, v_jndi, v_ds, "" );


		int count = 0 ;
		// Arrays keep the order in which the bindings were enumerated.
		jndiList = new String[ v_jndi.size()];
		Enumeration e = v_jndi.elements();
		while( e.hasMoreElements() ){
			jndiList[count++] = (String)e.nextElement();
		}
		count = 0;
		dsList = new String[ v_ds.size()];
		Enumeration ee = v_ds.elements();
		while( ee.hasMoreElements() ){
			dsList[count++] = (String)ee.nextElement();
		}
	}
	
	public JndiEJB( )
	{
		String prop_file = "" ;
		try{
			InputStreamReader input = new java.io.InputStreamReader( new FileInputStream( prop_file ));
		}catch( Exception e ){
			e.printStackTrace();
			jndiList = null ;
		}
	}
	
	public String[] getDataSourceNames( )
	{
		return dsList ;
	}

	public String[] getEJBNames( )
	{
		return jndiList ;
	}
	
	/**
	 * Recurses into subcontexts, passing the full path of each subcontext as the prefix, so a name
	 * below the top level is recorded as "outer/parent/name".
	 */
	void list(Context rootctx, Context ctx, Vector v_jndi, Vector dsVector,
							String rootContextName)
	{
		try{
			NamingEnumeration enumeration = ctx.listBindings("");
			while (enumeration.hasMore()) {
					Binding binding = (Binding) enumeration.next();
					Object obj = binding.getObject();

					if (obj instanceof Context) {
						list(rootctx, (Context) obj, v_jndi, dsVector,
								rootContextName.length() == 0 ? binding.getName() : rootContextName + "/" + binding.getName());
					}else if( obj instanceof Reference ){
						// Each RefAddr content is treated as a JNDI name, looked up from the root
						// context, and recorded as that string, not as the binding's path.
						Reference ref = (Reference) obj;
						Enumeration refenum = ref.getAll();
						while(refenum.hasMoreElements()){
							Object ref_obj = refenum.nextElement();
							if( ref_obj instanceof RefAddr ){
								RefAddr refaddr = (RefAddr)ref_obj;
								Object content = refaddr.getContent();
								Object stub = rootctx.lookup(content.toString());
								if (stub instanceof EJBHome) {
									v_jndi.add( content.toString() );
								}else if (stub instanceof DataSource) {
									dsVector.add( content.toString() );
								}
							}
						}
					}else{
						String name = binding.getName();
						Object obj2 = ctx.lookup( name );
						if (obj2 instanceof EJBHome) {
							v_jndi.add( rootContextName+"/"+name );
						}else if (obj2 instanceof DataSource) {
							dsVector.add( rootContextName+"/"+name );
						}
					}
			}
		} catch (Exception ee) {
			// One failing binding ends the listing of this context only; each recursive call
			// catches its own errors, so the enclosing context carries on.
			System.out.println(ee);
		}
	}


}
