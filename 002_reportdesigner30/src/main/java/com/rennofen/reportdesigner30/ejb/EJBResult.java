/*
 * Wraps the object returned by an invoked method, together with the MethodComposer that invoked
 * it, and classifies that object for output. The constructor takes the object's runtime class and
 * derives a type name from it with EJBMethod.processReturnTypeName. It marks the result primitive
 * when that name is one of seven primitive names, then calls process() to map the class to a
 * java.sql.Types code and a maximum length. Callers such as EJBMiddleWare branch on
 * isExpectedReturnType, isArray and isResultSet. They then read the string value, the array
 * elements, or the public fields of a user-defined object as EJBField entries. Field types come
 * from EJBMethod.getHumanlyReturnFields and field values from reflection on public fields by name.
 */
package com.rennofen.reportdesigner30.ejb;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public final class EJBResult {
    
    /**
     * Supplies the declared return type and its name, which getReturnTypeName and getFieldTypes
     * use in place of the runtime class.
     */
    private MethodComposer ejbMethod = null;
    
    private Object result = null;
    
    /**
     * Comes from result.getClass(), so a boxed value shows up as its wrapper class, such as
     * Integer, and an array as its array class.
     */
    private Class c = null; //class type
    
    /**
     * Set only when returnTypeName equals int, byte, short, long, float, double or boolean; char
     * is not in that list.
     */
    private boolean isPrimitive = false;
    
    private String returnTypeName = null;
    
    /**
     * Holds a java.sql.Types code; each constant assigned here is a compile-time int that fits in
     * a byte, which is why it is stored without a cast.
     */
    private byte rdType = 0;
    /**
     * Stays 0 when process() does not recognise the class.
     */
    private int maxLength = 0;  
    
    /**
     * result must not be null, because result.getClass() would throw NullPointerException before
     * anything else runs.
     */
    public EJBResult(MethodComposer ejbMethod, Object result){
        this.result = result;
        this.ejbMethod = ejbMethod;
        this.c = result.getClass();
        
        String cname = c.getName();
        
        
        returnTypeName = EJBMethod.processReturnTypeName(c);
        
        // Only names other than these two reach the primitive-name test.
        if(!returnTypeName.equals("java.lang.String") && 
            !returnTypeName.equals("java.lang.ResultSet")){ 
             if(returnTypeName.equals("int") || returnTypeName.equals("byte") || 
                   returnTypeName.equals("short") || returnTypeName.equals("long") ||
                       returnTypeName.equals("float") || returnTypeName.equals("double") || 
                          returnTypeName.equals("boolean")){ 
                           isPrimitive = true;
                      }
        }
        // Runs last, so rdType and maxLength are set before any getter can read them.
        process();
    }
    
    /**
     * @return the result as string
     */
    public String getStringValue(){
        // Uses the result's own toString; for an array this is the default array text, not its
        // elements.
        return(result.toString());
    }
    
    /**
     * @return returnTypeName of the MethodComposer
     */
    public String getReturnTypeName(){
        // Reads the composer's declared type name, which can differ from returnTypeName, which was
        // derived from the runtime class.
        return(ejbMethod.getReturnTypeName());
    }
    
    public byte getRDType(){
        return(rdType);
    }
    
    public int getMaxLength(){
        return(maxLength);
    }
    
    /**
     * Each chain is tested in order and only the first matching class sets the pair. Numeric types
     * get length 22, char and Character get 1, and String gets VARCHAR with 16383.
     */
    public void process(){
        if(c.isPrimitive()){
            if(c.equals(boolean.class)){
                rdType = java.sql.Types.INTEGER;
                maxLength = 22;
            }
            else if(c.equals(byte.class)){
                rdType = java.sql.Types.LONGVARBINARY;
                maxLength = 22;
            }
            else if(c.equals(char.class)){
                rdType = java.sql.Types.CHAR;
                maxLength = 1;
            }
            else if(c.equals(double.class)){
                rdType = java.sql.Types.DOUBLE;
                maxLength = 22;
            }
            else if(c.equals(float.class)){
                rdType = java.sql.Types.FLOAT;
                maxLength = 22;
            }
            else if(c.equals(int.class)){
                rdType = java.sql.Types.INTEGER;
                maxLength = 22;                
            }
            else if(c.equals(long.class)){
                rdType = java.sql.Types.BIGINT;
                maxLength = 22;
            }
            else if(c.equals(short.class)){
                rdType = java.sql.Types.SMALLINT;
                maxLength = 22;
            }
        }
        else{ //Non Primitive
            // Each test fills its static cache on first use through the ternary, and later calls
            // compare against the cached Class without another lookup.
            if(c.equals(stringClass == null ? (stringClass = classForName("java.lang.String")) 
                    : stringClass)){
                rdType = java.sql.Types.VARCHAR;
                maxLength = 16383;
            }
            else if(c.equals(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) 
                    : booleanClass)){
                rdType = java.sql.Types.INTEGER;
                maxLength = 22;
            }
            else if(c.equals(byteClass == null ? (byteClass = classForName("java.lang.Byte")) 
                    : byteClass)){
                rdType = java.sql.Types.SMALLINT;
                maxLength = 22;
            }
            else if(c.equals(characterClass == null ? (characterClass = classForName("java.lang.Character")) 
                    : characterClass)){
                rdType = java.sql.Types.CHAR;
                maxLength = 1;
            }
            else if(c.equals(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) 
                    : doubleClass)){
                rdType = java.sql.Types.DOUBLE;
                maxLength = 22;
            }
            else if(c.equals(floatClass == null ? (floatClass = classForName("java.lang.Float")) 
                    : floatClass)){
                rdType = java.sql.Types.FLOAT;
                maxLength = 22;
            }
            else if(c.equals(integerClass == null ? (integerClass = classForName("java.lang.Integer")) 
                    : integerClass)){
                rdType = java.sql.Types.INTEGER;
                maxLength = 22;
            }
            else if(c.equals(longClass == null ? (longClass = classForName("java.lang.Long")) 
                    : longClass)){
                rdType = java.sql.Types.BIGINT;
                maxLength = 22;
            }
            else if(c.equals(shortClass == null ? (shortClass = classForName("java.lang.Short"))
                    : shortClass)){
                rdType = java.sql.Types.SMALLINT;
                maxLength = 22;
            }
            else{
                // Any class not listed above, such as an array or a user-defined class, ends here
                // with -99 and keeps maxLength 0.
                rdType = -99;
            }
        }
    }
    
    /**
     * @return return Var Name... example...
     */
    public String getReturnVarName(){
        // Strips the package from the declared type name and adds a suffix. For example,
        // com.x.Person gives Person_RETCOL, and a name with no dot, such as int, gives int_RETCOL.
        String rname = getReturnTypeName();
        if(isPrimitive()){
            return(rname + "_RETCOL");
        }
        else{
            int index = rname.lastIndexOf(".");
            if(index == -1){
                return(rname + "_RETCOL");
            }
            else{
                rname = rname.substring(index + 1);
                return(rname + "_RETCOL");
            }
        }
    }
    
    /**
     * Detect Return Value is an Array or Not.
     */
    public boolean isArray(){
        return(c.isArray());
    }          
    
    public Object getObject(){
        return(result);
    }
    
    /**
     * An Object array is returned as the same instance. A primitive array is copied element by
     * element through Array.get, which boxes each value, so int[]{3, 4} becomes Integer 3 and
     * Integer 4. A non-array result makes Array.getLength throw IllegalArgumentException.
     */
    public Object[] getObjectArray(){
        if(result instanceof Object[]){
            return((Object[])result);
        }
        int length = Array.getLength(result);
        Object[] list = new Object[length];
        for(int i = 0; i < length; i++){
            list[i] = Array.get(result, i);
        }
        return(list);
    }
    
    public int getArrayLength(){
        // For a primitive array this builds a fresh boxed copy on every call just to read its
        // length.
        return(getObjectArray().length);
    }
    
    public boolean isPrimitive(){
        return(isPrimitive);
    }
    
    public static Properties getFieldTypesFor(Object obj) throws ClassNotFoundException{
        // Field names and types come from the object's runtime class, not from the declared return
        // type.
        return(EJBMethod.getHumanlyReturnFields(obj.getClass()));
    }
    
    public static Properties getFieldValuesFor(Object obj)
        throws ClassNotFoundException,
            NoSuchFieldException,IllegalAccessException{//Values
        //Key: Field Name Value: Value
        Class obj_class = obj.getClass();
        Properties props = new Properties();
        Properties p = getFieldTypesFor(obj);
        int size = p.size();
        
        for(Enumeration keys = p.keys(); keys.hasMoreElements();){
            String name = (String)keys.nextElement();
            String type = p.getProperty(name);
            // getField finds only public fields, inherited ones included; a name in the type map
            // that is not a public field throws NoSuchFieldException.
            Field field = obj_class.getField(name);
            
            Object value = field.get(obj);
            // A null value is stored as an empty string because Properties, a Hashtable, rejects
            // null values.
            props.put(name, value == null ? "" : value.toString());
        }
        
        return(props);
    }
        
    /**
     * @return Use this Method after invokation
     * @throws ClassNotFoundException Whenever appropriate.
     */
    public Properties getFieldTypes() throws ClassNotFoundException{
        // Field types follow the declared return type of the composer, while getFieldValues reads
        // the fields from the runtime class c.
        return(EJBMethod.getHumanlyReturnFields(ejbMethod.getReturnType()));
    }
    
    /**
     * @return Use this Method after invokation
     * @throws IllegalAccessException Whenever appropriate.
     * @throws NoSuchMethodException Whenever appropriate.
     */
    public Properties getFieldValues() throws ClassNotFoundException, 
        NoSuchMethodException,IllegalAccessException, NoSuchFieldException{//Values
        //Key: Field Name Value: Value...
        Properties props = new Properties();
        Properties p = getFieldTypes();
        int size = p.size();
        for(Enumeration keys = p.keys(); keys.hasMoreElements();){
            String name = (String)keys.nextElement();
            String type = p.getProperty(name);
            // Looks the field up on the runtime class, so a subclass result can supply public
            // fields the declared type lacks.
            Field field = c.getField(name);            
            Object value = field.get(result);
            props.put(name, value == null ? "" : value.toString());
        }        
        return(props);
    }
    
    /**
     * The first true branch wins. The result is false only when the type is not primitive-named,
     * not String, not a ResultSet instance, and not accepted by EJBMethod.isBasicDataObject.
     */
    public boolean isExpectedReturnType(){
        boolean ok = true;
        
        if(isPrimitive){
            ok = true;
        }
        else if(isString()){
            ok = true;
        }
        else if(isResultSet()){
            ok = true;
        }
        else if(EJBMethod.isBasicDataObject(returnTypeName)){
            ok = true;
        }
        else{
            ok = false;
        }
        
        return(ok);
    }
    
    public boolean isString(){        
        if(returnTypeName.equals("java.lang.String")){
            return(true);            
        }
        return(false);
    }
    
    public boolean isResultSet(){  
        boolean ok = false;
        // Tests the object itself with instanceof, so any ResultSet implementation counts, unlike
        // isString, which compares the derived name.
        if(result instanceof ResultSet){
            ok = true;
        }
        return(ok);
    }
    
    /**
     * @return fields of the given object
     * @param obj The Object result. (mostly it will be returned from getObjectArray() method.)<br>
     *        MUST_NOT_BE_NULL!
     */
    public static EJBField[] getEJBFieldsFor(Object obj) 
        throws ClassNotFoundException,NoSuchFieldException,IllegalAccessException{
        // Both maps are built from the same runtime class, so every value key should also have a
        // type.
        Properties types = getFieldTypesFor(obj);
        Properties values = getFieldValuesFor(obj);
        
        Vector v = new Vector();
        int size = values.size();
        // Fields come out in Properties enumeration order, not in declaration order.
        for(Enumeration keys = values.keys(); keys.hasMoreElements();){
            String name = (String)keys.nextElement();
            // The type is null if a value name has no entry in the types map.
            String type = types.getProperty(name);
            String value = values.getProperty(name);  
            v.addElement(new EJBField(name, type, value));
        }
        size = v.size();
        EJBField[] fields = new EJBField[size];
        for(int i = 0; i < size; i++){
            fields[i] = (EJBField)v.elementAt(i);
        }        
        return(fields);
    }
    
    /**
     * @return Given this EJBResult, return the field set
     */
    public EJBField[] getEJBFields() 
        throws ClassNotFoundException, NoSuchFieldException,IllegalAccessException, 
            NoSuchMethodException{
        // Types come from the declared return type and values from the runtime object, so a value
        // name missing from the declared type gets a null type.
        Properties types = getFieldTypes();
        Properties values = getFieldValues();
        
        Vector v = new Vector();
        //String fieldName, String fieldTypeName, String value
        for(Enumeration keys = values.keys(); keys.hasMoreElements();){
            String name = (String)keys.nextElement();
            String type = types.getProperty(name);
            String value = values.getProperty(name);  
            v.addElement(new EJBField(name, type, value));
        }
        int size = v.size();
        EJBField[] fields = new EJBField[size];
        for(int i = 0; i < size; i++){
            fields[i] = (EJBField)v.elementAt(i);
        }        
        return(fields);
    }
        
    /**
     * @param args method integration test method... Not_For_general_Used
     */
    public static void main(String[] args) throws Exception{
        MethodComposer mc = null; // Result MethodComposer...
        
        Object obj = null; // invocation result
        
        EJBResult result2 = new EJBResult(mc, obj);
        // Walks the same branches that EJBMiddleWare uses to write a result, reading names, types
        // and values into locals without writing them anywhere.
        if(!result2.isExpectedReturnType()){
            if(result2.isArray()){
                //Foreach Object in result Array
                int size = result2.getArrayLength();
                Object[] list = result2.getObjectArray();
                for(int i = 0; i < size; i++){
                    Object array_obj = list[i]; //UDC Object
                    EJBField[] fields = getEJBFieldsFor(array_obj);
                    for(int j = 0; j < fields.length; j++){
                        EJBField f = fields[j];
                        String name = f.getName();
                        String typeName = f.getTypeName();
                        String value = f.getValueString();
                    }                    
                }                
            }
            else{
                //not array
                EJBField[] fields = result2.getEJBFields();
                for(int j = 0; j < fields.length; j++){
                    EJBField f = fields[j];
                    String name = f.getName();
                    String typeName = f.getTypeName();
                    String value = f.getValueString();
                }
            }
        }
        else{
            //All Expected Return Type
            if(result2.isArray()){
                int size = result2.getArrayLength();
                Object[] list = result2.getObjectArray();
                if(result2.isPrimitive()){
                    for(int i = 0; i < size; i++){
                        String outString = list[i].toString();
                    }
                }
                else{
                    for(int i = 0; i < size; i++){
                        String outString = list[i].toString();
                    }
                }
            }
            else{
                String returnValueName = result2.getReturnVarName();
                if(result2.isString()){                	
                    String outString = result2.getStringValue();
                }
                else if(result2.isResultSet()){
                    //It is a JDBC ResultSet
                    ResultSet rs = (ResultSet)result2.getObject();
                    
                }
                else if(result2.isPrimitive()){                	
                    String typeName = result2.getReturnTypeName();
                    String outString = result2.getStringValue();
                }
                else{                	
                    String outString = result2.getStringValue();
                }                
            }
        }        
    }
    
    //-----To Speed Up Duplicate Class For(Name) Lookups---
    
    // 初始化为 null
    
    /** The 'java.lang.String' Class */
    static Class stringClass;
    
    /** The 'java.lang.Boolean' Class */
    static Class booleanClass;
    
    /** The 'java.lang.Byte' Class */
    static Class byteClass;
    
    
    /** The 'java.lang.Character' Class */
    static Class characterClass;
    
    /** The 'java.lang.Double' Class */
    static Class doubleClass;
    
    /** The 'java.lang.Float' Class */
    static Class floatClass;
    
    /** The 'java.lang.Integer' Class */
    static Class integerClass;
    
    /** The 'java.lang.Long' Class */
    static Class longClass;
    
    /** The 'java.lang.Short' Class */
    static Class shortClass;
    
    /**
     * Get the Class Representing the Given Name. Must Return a Valid Class.
     * @param className The name of class inside the quotes e.g. java.lang.String
     */    
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError, so process() can
        // call this inside its comparison expressions without declaring a checked exception.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
