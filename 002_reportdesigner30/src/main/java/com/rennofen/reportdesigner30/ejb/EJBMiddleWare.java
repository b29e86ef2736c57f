package com.rennofen.reportdesigner30.ejb;

import java.lang.reflect.Method;
import java.sql.ResultSet;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.servlet.jsp.JspWriter;

/**
 * The EJBMiddleWare.java<br>
 * ----------------------------------<br>
 * Writes EJB information (names, methods, parameters, results)<br>
 * to a JspWriter
 */
public final class EJBMiddleWare {
	
    /**
     * Return type is not an expected type (user defined class)
     */
    static final int RETURNABLE = 0;
    
    /**
     * Void Return Type
     */
    static final int VOID = 1;
    
    /**
     * Expected Return Type
     */
    static final int RETURN = 2;
    
    /**
     * Serialization Seperator Char 
     * between column
     */
    static final String SEPERATOR = "|";
	
    /**
     * The Context Object...
     */
    Context ctx = null;
    
    /**
     * The JSPWriter (out)
     */
    JspWriter out = null;
    
    /**
     * The Standard Constructor
     * @param ctx The Context object
     * @param out The JSPWriter Object
     */
    public EJBMiddleWare(Context ctx, JspWriter out){
        this.ctx = ctx;
        this.out = out;
    }
   
    /**
     * Returns a list of EJB(s)
     * exists in the Application Server
     * @throws Exception Whenever appropriate.
     */
    public void getEJBList() throws Exception{
        // A null name list is written as count 0 with no name lines, so the reader can always
        // trust the first line.
        int count = 0;
        JndiEJB jndi = new JndiEJB(ctx);
        String[] names = jndi.getEJBNames();
        if(names != null){
            count = names.length;
        }
        /* first line is the EJB count */        
        out.println(count);
        for(int i = 0; i < count; i++){
            out.println(names[i]);
        }
    }
    
    /**
     * Get 1 Particular EJBHome method information<br>
     * i.e.
     * <p>
     * [Line 1] Response Success Count <br>
     * [Line 2] Method Count <br>
     * [Line 3..n] Method Name | RDMethodName | ReturnStatus <br>
     * 	(ReturnStatus: 0 -> Returnable, 1 -> Void, 2 -> Expected Return Type) <br>
     * 
     * @param ctx The context object interface...
     * @param out JSPWriter Object ...
     * @param ejbName EJBName ... e.g. ejb/Hello
     * 
     * Algorithm: <br>
     * 0. Context Lookup <br>
     * 1. Read all method information into array (M) <br>
     * 2. Write Count ... <br>
     * 3. Foreach method in M<br>
     *    3.1 Get Name, RDMethodName <br>
     *    3.2 Get TypeName [To Detect if it is void or not] <br>
     *    3.3 Return Status (0 or 1 or 2) <br>
     *    3.4 Write Line Information into output stream<br>
     */
    public void getEJBMethod(Context ctx, JspWriter out, String ejbName){
        // The ctx and out parameters hide the fields set in the constructor. A null ctx writes
        // nothing at all, not even an error line.
        if(ctx != null){
            try{
                Object o = ctx.lookup(ejbName);
                // A lookup result that is not an EJBHome throws ClassCastException, which the
                // catch reports as "0|message".
                MetaParser ps = new MetaParser((EJBHome)o);                
                ClassParser classparser = ps.getClassParser();
                Method[] ms = classparser.getMethods();
                // These lines are written before the loop, so a failure partway through leaves
                // them in the output and the error line follows them.
                out.println("1"); // Line1. Response Success Count as Integer.
                out.println(ms.length); // Line 2. Method Count
                boolean isOverloading = false;                
                for(int i = 0; i < ms.length; i++){
                    int returnType = VOID;
                    Method m = ms[i];                                       
                    EJBMethod ejb_m = new EJBMethod(m);                    
                    String method_name = ejb_m.getName();                    
                    returnType = VOID;
                    // Every method starts as RETURNABLE or RETURN here; the void check below can
                    // still override this.
                    if(!ejb_m.isExpectedReturnType()){
                        returnType = RETURNABLE;
                    }
                    else{
                        returnType = RETURN;
                    }                    
                    out.print(method_name + SEPERATOR + ejb_m.getRDMethodName());
                    String return_type_name = ejb_m.getReturnTypeName();
                    // This is a substring test, so any return type name that contains "void" is
                    // written as VOID (1).
                    if(return_type_name.indexOf("void") != -1 /* void check */){
                        returnType = VOID;                        
                    }
                    // Each line is "name|rdName|status", e.g. "sayHello|sayHello_0|2". Values are
                    // not escaped, so a name containing "|" adds a column.
                    out.println(SEPERATOR + returnType);
                }                
            }
            catch(Exception e){
                try{
                    //like as response success count zero means error thrown...
                    out.println("0" + SEPERATOR + e.getMessage());                    
                }
                catch(Exception ee){
                    ee.printStackTrace();
                }                                
            }            
        }        
    }
    
    /**
     * Get EJBParameter Info<br>
     * i.e. Given a particular method, and parameter info.<br>
     * it returns... 
     * <p>
     * [Line 1] Response Success Count <br>
     * [Line 2] int ParameterCount <br>
     * [Line 3..n]: ParamInfo (Name | Type | Length | InType | OutType)
     * <p>
     * InType : Boolean
     * OutType : Boolean
     * @param ctx ctx context object
     * @param out JspWriter object
     * @param ejbName ejbName EJB Name
     * @param method_name realMethodName ... not important
     * @param rdmethod_name RD Method Name... Important
     */
    public void getEJBMethodParamInfo(Context ctx, JspWriter out, 
            String ejbName, String method_name, String rdmethod_name){
        if(ctx != null){
            try{
                Object o = ctx.lookup(ejbName);
                MetaParser ps = new MetaParser((EJBHome)o);                
                ClassParser classparser = ps.getClassParser();
                Method[] ms = classparser.getMethods();
                // If no method matches rdmethod_name, only this "1" is written, with no count
                // line.
                out.println("1"); //first Line is Always Return Var for RD
                int param_count = 0;
                for(int i = 0; i < ms.length; i++){
                    int returnType = VOID;
                    Method m = ms[i];                                        
                    EJBMethod ejb_m = new EJBMethod(m);
                    String cur_method_name = ejb_m.getRDMethodName();                    
                    // The match is on the RD method name; method_name is not used. Only the first
                    // match is written, because of the break below.
                    if(cur_method_name.equals(rdmethod_name)){
                        //Found
                        //Parameter count...
                        EJBParameterInfo[] param_infos = ejb_m.getEJBParameterInfos();
                        param_count = param_infos.length;
                        out.println(param_count);
                        for(int j = 0; j < param_count; j++){
                            out.println(param_infos[j].getParameterName() + SEPERATOR +
                                    param_infos[j].getRDType() + SEPERATOR +
                                    param_infos[j].getMaxLength() + SEPERATOR + 
                                    1/*IN_TYPE*/ + SEPERATOR + 0/*OUT_TYPE*/);                        	                                    
                        }
                        break;
                    }
                }
            }
            catch(Exception e){
                try{
                    //like as response success count zero means error thrown...
                    out.println("0" + SEPERATOR + e.getMessage());                    
                }
                catch(Exception ee){
                    ee.printStackTrace();
                }                
            }
        }
    }
    
    /**
     * SelectEJBMethodInfo<br>
     * Detects Variation of the Method<br>
     * i.e. ... Whether it has primitive, string or non primitive<br>
     * variety
     * 1. Finds the EJBMethod object [rdMethodName param]
     * 2. Composes, RDArguments, MethodComposer for ResultObject AND invokation <br>
     * @param ctx ctx context object
     * @param out out JspWriter object ...
     * @param ejbName ejbName target EJB path
     * @param method_name method_name target Method Name
     * @param rdmethod_name rdmethod_name target RDMethod Name
     * @param param_values param_values target Param Values Serialized
     * Algorithm: <br>
     * For(Each Method In EJB Home)<br>
     * {<br>
     * 		If (RDMethodName = rdmethod_name)<br>
     * 		then<br>
     *          1. Compose MethodComposer and RDArguments, invoke the method<br>
     * 			2. Detect Return Value (i.e. Primitive, String, Non Primitive, ResultSet)<br>
     *          3. Expected Return Type [Prepare Returnable Data]<br>
     *          4. User Defined Class [Prepare Returnable Data]<br>
     *          5. Quit Loop!<br>
     * } <br>
     */
    public void getSelectEJBMethodInfo(Context ctx, JspWriter out, 
            String ejbName, String method_name, String rdmethod_name, 
            /* calling params */
            String param_values){ /* param values */
        if(ctx != null){
            try{
                Object o = ctx.lookup(ejbName);
                MetaParser ps = new MetaParser((EJBHome)o);                
                ClassParser classparser = ps.getClassParser();
                Method[] ms = classparser.getMethods();                
                int param_count = 0;
                for(int i = 0; i < ms.length; i++){
                    int returnType = VOID;
                    Method m = ms[i];                                       
                    EJBMethod ejb_m = new EJBMethod(m);                    
                    String cur_method_name = ejb_m.getRDMethodName();                    
                    // The RD method name picks the method, but method_name is what MethodComposer
                    // invokes by name.
                    if(cur_method_name.equals(rdmethod_name)){
                        String params_name = ejb_m.getHumanlyParameterTypes();
                        MethodComposer mc = new MethodComposer(classparser.getClassName(), 
                                method_name, params_name);
                        RDArguments rd_args = new RDArguments(params_name, param_values);
                        Object retobj = null;                       
                        //2. Let's Invoke the method
                        retobj = mc.invoke(ctx, ejbName, rd_args);

                        out.println("1"); //first Line is Always Return Var for RD
                        // A null return value makes the EJBResult constructor throw, and the catch
                        // reports that.
                        EJBResult result = new EJBResult(mc, retobj);
                        //3. Putting Return Information.
                        //------------Return Var Information....
                        if(result.isExpectedReturnType()){
                        	//Primitives and String
                        	if(result.isArray()){
	                            out.println(1); //return Variable Count...
	                            //Return Pref with Length...
	                            out.print(result.getReturnVarName() + SEPERATOR + 
	                                    result.getRDType() + SEPERATOR);
	                            // The length field is the element count plus 1024; for 3 elements
	                            // it writes "1027".
	                            out.println((result.getArrayLength() + 1024));
	                            //Return Content
	                            
	                            int size = result.getArrayLength();
								Object[] list = result.getObjectArray();
								out.println("1"); //Number of Fields == 1
								// Both branches write the same text. Elements are written with
								// print, so no line break follows the last "|".
								if (result.isPrimitive()) {									                            
		                            for (int ii = 0; ii < size; ii++) {
		                                out.print(list[ii].toString() + SEPERATOR);
		                            }
		                        } else {
		                            for (int ii = 0; ii < size; ii++) {
		                                out.print(list[ii].toString() + SEPERATOR);
		                            }
								}
                        	}
                            else if(result.isResultSet()){
                            	ResultSet rs = (ResultSet)result.getObject(); 
                            	// Only the marker is written; no rows are read from the ResultSet.
                            	out.println("resultset");
                            }
                        	else {
                        		out.println(1); //return Variable Count... = 1. 
                                //Return Pref with Length...
                                out.println(result.getReturnVarName() + SEPERATOR +
                                        result.getRDType() + SEPERATOR +
                                        result.getStringValue().length());
                                out.println(1); //ReturnValue
								out.print(result.getStringValue());
                        	}
                        }
                        else{
                            //User Defined Class as Return Type.
                            if(result.isArray()){
								int size = result.getArrayLength();
								Object[] list = result.getObjectArray();
                                //1. Foreach Array Object Get Fields
								for(int ii = 0; ii < size; ii++){
                                    Object array_obj = list[ii];
                                    // Field order follows the Properties key enumeration, not the
                                    // order of declaration.
                                    EJBField[] fields = result.getEJBFieldsFor(array_obj); //Returns Fields to Write Back
                                    //Write fields back to Client.
                                    
                                    if(ii == 0){
                                        out.println(fields.length); //Number of Fields
                                    }
                                    
                                    if(ii == 0){
                                        for(int j = 0; j < fields.length; j++){
                                            EJBField f = fields[j];
                                            out.println(f.getName() + SEPERATOR + f.getRDType() + SEPERATOR + 
                                                    f.getMaxLength());
                                        }
                                    }
                                    
                                    out.println(1); //ReturnValue
                                	for(int j = 0; j < fields.length; j++){
	                                    EJBField f= fields[j];
                                        out.print(f.getValueString() + SEPERATOR);
                                	}
                                }
                                
                            }
                            else{
                                //Only Single Return Value
                                EJBField[] fields = result.getEJBFields();
                                out.println(fields.length); //Number of Fields
                                
                                for(int j = 0; j < fields.length; j++){
                                    EJBField f = fields[j];
                                    out.println(f.getName() + SEPERATOR + f.getRDType() + SEPERATOR + 
                                            f.getMaxLength());
                                }
                                
                                out.println(1); //ReturnValue
								for(int j = 0; j < fields.length; j++){
									EJBField f= fields[j];
									out.print(f.getValueString() + SEPERATOR);
								}
                            }
                        }                                                
                        break;
                    }
                }//end for
            }
            catch(Exception e){
                try{
                    //like as response success count zero means error thrown...
                    String msg = e.getMessage();
                    // Some exceptions have no message; the class name keeps the error line from
                    // reading "0|null".
                    if(msg == null){
                        msg = e.getClass().getName();
                    }
                    out.println("0" + SEPERATOR + msg);
                    e.printStackTrace();
                }
                catch(Exception ee){
                    ee.printStackTrace();
                }
            }
        }
    }

    public void getEJBMethodFetch(Context ctx, JspWriter out, 
            String ejbName, String method_name, String rdmethod_name, 
            /* calling params */
            String params, 
            String param_values){ /* param values */        
    }    
}
