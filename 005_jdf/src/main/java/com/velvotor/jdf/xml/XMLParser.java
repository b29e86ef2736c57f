package com.velvotor.jdf.xml;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Reads and builds one DOM document; node names are paths that may include the names of parent
 * nodes.
 */
public interface XMLParser {

    
    /**
     * Flags telling a parser whether its input string is a file name (true) or XML text (false).
     */
    public final static boolean FILE_NAME=true;
    public final static boolean XML_STRING=!FILE_NAME;
    
    /**
     * 해당 XML에서..
     * @param node_name
     * @exception Exception  
     */
    public String findNodeString(String node_name) throws Exception;

    /**
     * 해당 XML에서..
     * @param node_name
     * @exception Exception  기본 값을 가질수 없을 때.
     */
    public int findNodeInt(String node_name) throws Exception;

    /**
     * 해당 XML에서..
     * @param node_name
     * @exception Exception  기본 값을 가질수 없을 때.
     */
    public short findNodeShort(String node_name) throws Exception;
    /**
     * 해당 XML에서..
     * @param node_name
     * @exception Exception  기본 값을 가질수 없을 때.
     */
    public long findNodeLong(String node_name) throws Exception;
    /**
     * 해당 XML에서..
     * @param node_name
     * @exception Exception  기본 값을 가질수 없을 때.
     */
    public double findNodeDouble(String node_name) throws Exception;
    /**
     * 해당 XML에서..
     * @param node_name
     * @exception Exception  기본 값을 가질수 없을 때.
     */
    public float findNodeFloat(String node_name) throws Exception;
    /**
     * 해당 XML에서..
     * @param node_name
     * @exception Exception  기본 값을 가질수 없을 때.
     */
    public boolean findNodeBoolean(String node_name) throws Exception;

    /**
     * 해당 Node 에서...
     * @param node_name 또는 node  의 상위 depth node명을 포함한 node.
     * @param defaultValue  <code>null</code>
     */
    public String findNodeString(String node_name, String defaultValue);
        
    /**
     * 해당 Node 에서...
     * @param node_name 또는 node  의 상위 depth node명을 포함한 node.
     * @param defaultValue  
     */
	public int findNodeInt(String node_name, int defaultValue);
    /**
     * 해당 Node 에서...
     * @param node_name 또는 node  의 상위 depth node명을 포함한 node.
     * @param defaultValue  
     */
    public short findNodeShort(String node_name, short defaultValue);
    /**
     * 해당 Node 에서...
     * @param node_name 또는 node  의 상위 depth node명을 포함한 node.
     * @param defaultValue  
     */
    public long findNodeLong(String node_name, long defaultValue);
    /**
     * 해당 Node 에서...
     * @param node_name 또는 node  의 상위 depth node명을 포함한 node.
     * @param defaultValue  
     */
    public double findNodeDouble(String node_name, double defaultValue);
    /**
     * 해당 Node 에서...
     * @param node_name 또는 node  의 상위 depth node명을 포함한 node.
     * @param defaultValue  
     */
    public float findNodeFloat(String node_name, float defaultValue);
    /**
     * 해당 Node 에서...
     * @param node_name 또는 node  의 상위 depth node명을 포함한 node.
     * @param defaultValue  
     */
    public boolean findNodeBoolean(String node_name, boolean defaultValue);

    /**
     * 해당 Node 에서...
     * @param node_name 또는 node  의 상위 depth node명을 포함한 node.
     * @param attribute_name
     * @exception Exception 
     */
    public String findAttributeString(String node_name,String attribute_name) throws Exception;
    
    /**
     * Construct 해 놓은 Document가 XML로서 Output되는 모습. 
     * @return String
     */
    public String getXMLString();
    
    /**
     * Writes the same output as getXMLString, using the current encoding and canonical settings.
     */
    public void writeXML(String filename) throws IOException;

    /**
     * XML형태로 Output할때, Canonical가 On(true)/off(false)인지를 알려줌.
     * @return true -> Canonical On 
     */
    public boolean getCanonical();
    /**
     * XML형태로 Output할때, Canonical form으로 할 것인지 결정해 줌.
     * @param canonical 
     */
    public void setCanonical(boolean canonical);
    /**
     * @return XML형태 output할때 쓰는 Encoding속성.
     */
    public String getEncoding();
    /**
     * XML형태 output할때, Encoding속성을 정해준다.
     * Ex) EUC-KR
     * @param encoding
     */
    public void setEncoding(String encoding);
    
    
    
    //////////////////////////////////
    // Add 
    /////////////////////////////////
    
    /**
     * Root 노드를 추가함.
     * @param rootName 루트 노드 명.
     */
    public void addRoot(String rootName);
    /**
     * parent 에 element를 추가함.
     * @param parent
     * @param element 추가할 element의 node 명.
     */
    public void addElement(String parent,String element);
    
    /**
     * parent 에 element를 추가함.
     * @param parent
     * @param element
     * @param value
     */
    public void addElement(String parent, String element, String value) ;

    /**
     * @param parent
     * @param attribute_name
     * @param attribute_value
     */
    public void addAttribute(String parent, String attribute_name, String attribute_value);
    
    public org.w3c.dom.Document getDocument();
    
    /**
     * Returns the tags under the named root as a Hashtable; this throws if the root cannot be
     * found.
     */
    public java.util.Hashtable getTags(String rootName) throws Exception;
    
    /**
     * Returns every node matching the tag path, in document order, as a Vector.
     */
    public java.util.Vector fineNodeVector(String inputTagPath)
	   		    throws Exception;
	
    /**
     * Controls whether line breaks are added between elements in the written XML.
     */
    public void setAddNewLine(boolean addNewLine);
}
