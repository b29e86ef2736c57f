/*
 * Resolves one public method by class name, method name and a comma-separated list of parameter
 * type names, then invokes it reflectively. Every invoke overload ends in m.invoke: the
 * RDArguments forms first turn their arguments into an Object array. The Context forms look up an
 * object by JNDI name, call its no-argument create, and invoke the method on the bean that create
 * returns. The resolved Method is fixed at construction.
 */
package com.rennofen.reportdesigner30.ejb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.naming.NamingException;

public final class MethodComposer 
{
	Method m = null ;

	public Method getMethod()
	{
		return m ;
	}
	
	public EJBMethod getEJBMethod()
		throws ClassNotFoundException
	{
		return new EJBMethod( m );
	}
	
	public Class getReturnType()
	{
		return m.getReturnType();
	}

	public String getReturnTypeName()
	{
		return EJBMethod.processReturnTypeName( m.getReturnType() );
	}

	public MethodComposer( String className, String methodName, String params )
		throws ClassNotFoundException, NoSuchMethodException
	{
		Class c = Class.forName( className );
		Class[] paramTypes = null ;
		// Null or empty params selects the no-argument overload; otherwise each token is a
		// primitive keyword or a fully qualified class name, e.g. "int,java.lang.String" gives
		// {int.class, String.class}.
		if( params != null && !params.equals("")){
			StringTokenizer st = new StringTokenizer( params, "," );
			int size = st.countTokens();
			paramTypes = new Class[size] ;
			int i = 0 ;
			while( st.hasMoreTokens() ){
				String s = st.nextToken();
				if( s.equals("int")){
					paramTypes[i++] = int.class;
				}else if( s.equals("byte")){
					paramTypes[i++] = byte.class;
				}else if( s.equals("float")){
					paramTypes[i++] = float.class;
				}else if( s.equals("long")){
					paramTypes[i++] = long.class;
				}else if( s.equals("double")){
					paramTypes[i++] = double.class;
				}else if( s.equals("short")){
					paramTypes[i++] = short.class;
				}else if( s.equals("boolean")){
					paramTypes[i++] = boolean.class;
				}else{
					paramTypes[i++] = Class.forName(s);
				}
			}
		}else{
			paramTypes = new Class[0] ; 
		}
		// getMethod finds public methods only, inherited ones included, and throws
		// NoSuchMethodException unless the parameter types match exactly.
		m = c.getMethod( methodName, paramTypes );	
	}
	
	public Object invoke( Object obj, Object[] args ) 
		throws IllegalAccessException, IllegalArgumentException,
		InvocationTargetException
	{
		return m.invoke( obj, args );
	}
	
	public Object invoke( Object obj, RDArguments rdArgs ) 
		throws IllegalAccessException,
			   InvocationTargetException
	{
		Object[] args = rdArgs.getObjects();
		return this.invoke( obj, args );
	}
	
	public Object invoke( EJBObject obj, Object[] args ) 
		throws IllegalAccessException, IllegalArgumentException,
		InvocationTargetException
	{
		return m.invoke( obj, args );
	}

	public Object invoke( Context context, String jndiName, Object[] args )
		throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NamingException,
			NoSuchMethodException, IllegalAccessException
	{
		Object obj = context.lookup( jndiName );
		Class c = obj.getClass();
		// create is found on whatever class the looked-up object has, so that object needs a
		// public no-argument create method.
		Method create_method = c.getMethod("create");
		Object bean = create_method.invoke( obj );
		// bean is typed Object, so this resolves to the invoke(Object, Object[]) overload.
		return invoke( bean, args );
	}
	
	public Object invoke( Context context, String jndiName, RDArguments rdArgs )
		throws IllegalAccessException, 
			InvocationTargetException, NamingException,
			NoSuchMethodException
	{
		Object obj = null ;
		Object[] args = rdArgs.getObjects();
		try{
			obj = invoke( context, jndiName, args );
		}catch( InvocationTargetException e){
			throw new InvocationTargetException(null,
						jndiName+"'s Method not found."
					);
		}
		return obj;
	}

	public static void main( String[] args )
		throws Exception
	{
		String interface_name = "MyInterface";
		String method_name = "method_1";
		String params_name = "java.lang.String,java.lang.String";
		String params_value = "aa,bbb";
		
		MethodComposer mc = new MethodComposer( 
			interface_name, 
			method_name,
			params_name
		);
		RDArguments rd_args = new RDArguments( params_name, params_value );
		Object ret = mc.invoke( Class.forName("MyClass").newInstance(), rd_args );
		
		System.out.println( ret.toString() + " " + 
				ret.getClass().getName() + " " + 
				ret.getClass().isPrimitive()
		);
	}
}
