/*
 * Reads a file of tagged sections, each a header like (TAG:len) followed by a braced body, and
 * turns them into settings and query objects. _Execute drives the parse: it opens the stream, then
 * repeatedly calls _skip and getHeader to find the next two-character tag and its declared length.
 * It reads that tag's body with getToken and, for some tags, byteDecryption. Every reading method
 * shares the single stream field, so each call starts where the previous one stopped; query
 * sections are handed to Select_Object._RestoreYou with this reader. Results are read back through
 * the getters after _Execute returns.
 */
package com.rennofen.reportdesigner30.rddbagent.rdfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FilePermission;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

public class RdmrdFile {
    /**
     * Two-character tags that getHeader returns and _Execute compares against; each names the kind
     * of body that follows its header.
     */
    public final String S_RWFILENAME = "FN" ;
    public final String R_RWSERVICE  = "RS" ;
    public final String R_RWFORM     = "RF" ;
    /**
     * Integer form codes; formType is parsed from an RF body and is not checked against this
     * range.
     */
    public static final int GENERAL_FORM	= 0 ;
    public static final int TABLE_FORM		= 1 ;
    public static final int LABEL_FORM		= 2 ;
    public static final int FIXED_FORM		= 3 ;
    public final String R_DATASRCNAME = "DN" ;
    public final String R_ENCRYPTIONFLAG = "EG" ;
    public final String R_VARDIC = "VD" ;
    public final String R_SUBPAGEQUERY = "SQ" ;

    /**
     * Among these, _Execute dispatches only DA, QA, QB and QC; any other of these tags that
     * reaches its loop is read and discarded by the fallback branch.
     */
    public final String R_DATASET = "DA" ;
    public final String R_SELECT	= "SL" ;
    public final String R_FROM	= "RO" ;
    public final String R_WHERE	= "WH" ;
    public final String R_ORDERBY	= "OR" ;
    public final String R_GROUPBY	= "GO" ;
    public final String R_HAVING  = "HA" ;
    public final String R_VFIELD  = "VF" ;
    public final String R_FREESQL	= "FQ" ;
    public final String R_CHECKSP	= "ZJ" ;
    public final String R_STPROC  = "ZA" ;
    public final String R_NUM_TOPN		= "TN";
    public final String R_NUM_FIELDQUERY	= "QA";
    public final String R_FIELDQUERYNAME	= "QB";
    public final String R_FIELDQUERY		= "QC";

    /**
     * US, IQ and IW are dispatched in _Execute; IW marks that the next DA belongs to the in-query
     * array.
     */
    public final String R_USESCRIPT = "US";
    public final String R_INQUERY = "IQ";
    public final String R_INQUERY_ITEM = "IW";

    private String      mrdName  ;
    /**
     * Single stream shared by every reading method; its position is the parser's only cursor, so
     * calls must follow the file's order.
     */
    private FileInputStream is ;
        /**
         * Set by _open; _close checks it so that it never closes a stream that failed to open.
         */
        private boolean	    isOpened ;
    private String      dataFilename ;
    private Select_Object  mainQuery ;
    /**
     * These arrays are sized by the SQ, QA and IQ counts and stay null until a positive count is
     * read, so those sections must come before the bodies that fill them.
     */
    private Select_Object  subQuery[] ;
    private FieldQuery  fieldQuery[] ;
    private Select_Object inQuery[];
    private int         fieldQueryNum  ;
    private int         subPageNum ;
    /**
     * Write indices start at -1 and are pre-incremented before each store, so the first stored
     * item lands at index 0.
     */
    private int         fieldQueryInx  ;
    private int         subQueryInx  ;
    private int         inQueryNum  ;
    private int         inQueryInx  ;
    /**
     * Once an SQ section is seen, every later DA not flagged by IW goes to subQuery instead of
     * mainQuery.
     */
    private boolean     usesubQuery  ;
    private int         useScript  ;
    /**
     * Set by an IW tag and cleared by the next DA, which it routes into inQuery.
     */
    private boolean     isinQuery  ;
    private int         serviceType  ;
    private int         formType  ;
    private String      dbName  ;
    /**
     * Database kind codes; nothing in this class reads them.
     */
    public static  final int     DBKIND_ODBC    =	0 ;
    public static  final int     DBKIND_UNISQL  =	1 ;
    public static  final int     DBKIND_SYBASE  =	2 ;
    public static  final int     DBKIND_ORACLE  =	3 ;
    public static  final int     DBKIND_FILE    =	4 ;
    public static  final int     DBKIND_SRP     =	5 ;
    public static  final int     DBKIND_MI      =	6 ;
    public static  final int     DBKIND_ORACLE8 =	7 ;
    public static  final int     DBKIND_SYBASE11=	8 ;
    public static  final int     DBKIND_UNISQL_SCHOOL=9;
    public static  final int     DBKIND_XMLFILE   =10 ;
    public static  final int     DBKIND_ADO       =11 ;
    public static  final int     DBKIND_RDAGENT	  =12;
    public static  final int     DBKIND_RDS	  =13;
    public final String FALSE       ="0";
    public final String TRUE        ="1";
    /**
     * Half of this (256) is the size passed to FileData for the default header buffers.
     */
    public final int MAXSTR         =512;

    public String getdbName(){
        return dbName;
    }

    public Select_Object getMainQuery(){
        return mainQuery;
    }

    public Select_Object[] getSubQuery(){
        return subQuery;
    }

    public Select_Object[] getInQuery(){
        return inQuery;
    }

    public FieldQuery[] getFieldQuery(){
        return fieldQuery;
    }

    public int getfieldQueryNum(){
        return fieldQueryNum;
    }

    /**
     * Reports the count from the SQ section, not how many DA sections actually filled subQuery.
     */
    public int getsubQueryNum(){
        return subPageNum;
    }
    public int getinQueryNum(){
        return inQueryNum;
    }

    public boolean getusesubQuery(){
        return usesubQuery;
    }
    public int getserviceType(){
        return serviceType;
    }

    public int getformType(){
        return formType;
    }

    /**
     * Any nonzero value parsed from a US body counts as true.
     */
    public boolean isUseScript() {
        return useScript != 0;
    }

    public String getDatafilePath(){
        return dataFilename;
    }

    /**
     * Runs the security manager checks when one is installed, then opens the file; any failure,
     * including a SecurityException or a missing file, yields false.
     */
    public boolean _open(){
		try{
			SecurityManager security = System.getSecurityManager();
			if (security != null) {
				security.checkPermission(new FilePermission(mrdName,"read, write"));
				security.checkRead(mrdName);
			}

			is = new FileInputStream(mrdName)  ;
			isOpened = true ;
			return isOpened ;
       		}
       	catch(Exception e){
	    		isOpened = false ;
	    		return isOpened ;
	    	}
    }

    /**
     * An IOException on close is ignored.
     */
    public void _close(){
	try{
            if(isOpened)
         	is.close() ;
        	}
    	catch(IOException e){}
    }

    /**
     * Stores the path only; no file access happens until _Execute.
     */
    public RdmrdFile(String mrdFilepath) {
		mrdName = "";
		is = null;
		isOpened = false;
		dataFilename = null;
		mainQuery = null;
		subQuery = null;
		fieldQuery = null;
		inQuery = null;
		usesubQuery = false;
		useScript = 0;
		isinQuery = false;
		serviceType = 0;
		formType = 0;
		dbName = null;

		mrdName = mrdFilepath;
		fieldQueryNum = 0;
		subPageNum = 0;
		inQueryNum = 0;
		fieldQueryInx = -1;
		subQueryInx = -1;
		inQueryInx = -1;
		useScript = 0;
		formType = 0;

    }


    /**
     * Parses the whole file in one pass and returns true only if the file opened and no exception
     * reached the catch. The first getHeader call reads the leading header, whose tag is never
     * dispatched; each loop turn then skips to the next '(' and reads a header. Because the return
     * sits in finally, the stream is always closed and ret is returned; exceptions are printed,
     * not thrown.
     */
    public boolean _Execute()throws Exception{
       	boolean         ret  =false;
        ByteArrayOutputStream bdata= new ByteArrayOutputStream();
       	byte[]          data =null;
       	// Reused for every header; only its dlen[0] is copied into each section's buffer.
       	FileData        fStruct =new FileData(MAXSTR/2);
       	int             len = 0, headerData_dLen;
       	FileData        headerData ;
       	String          type;
		try{
           if((ret=_open())){
               type=getHeader(fStruct.d,fStruct.dlen);
               dataFilename = "";
               while(!type.equals("0")){
                   _skip();
                   type=getHeader(fStruct.d,fStruct.dlen);
                   if(type.equals("0")) break;
                   // The declared length is checked before it is passed to FileData.
                   headerData_dLen = checkLength(fStruct.dlen[0]);

                   // A zero length means the body is brace-delimited rather than counted, so the
                   // default buffer size is used.
                   if (headerData_dLen == 0) {
                        headerData = new FileData(MAXSTR/2);
                   } else {
                        headerData = new FileData(headerData_dLen);
                   }

                   // getToken reads dlen[0] to choose between counted and brace-scanned reading.
                   headerData.dlen[0] = fStruct.dlen[0];

                   // The VD body itself is not read: the parser jumps to the next header and reads
                   // that header's body into a default FileData, so the inner section is consumed
                   // here rather than dispatched.
                   if(type.equals(R_VARDIC)){
                           headerData = null;
                           _skip();
                           type=getHeader(fStruct.d,fStruct.dlen);
                        headerData = new FileData();
                           headerData.dlen[0] = fStruct.dlen[0];
                           len = getToken(headerData.d,headerData.dlen);
                       }else
                       if(type.equals(R_ENCRYPTIONFLAG)){
                           len = getToken(headerData.d,headerData.dlen);
                       }else
                       if(type.equals(R_DATASRCNAME)){
                           getToken(headerData.d,headerData.dlen);
                           len = byteDecryption(headerData.d,headerData.dlen[0]);
                   		dbName = getEncodeString(headerData.d,len);
                   }else
                       if(type.equals(S_RWFILENAME)){
                           // The FN body is kept as raw bytes turned into a String, with no
                           // decryption.
                           len = getToken(headerData.d,headerData.dlen);
					dataFilename = new String(headerData.d, 0, len);
                       }else
                       if(type.equals(R_RWSERVICE)){
                           // RS, RF and US bodies are decimal text; a non-numeric body throws
                           // NumberFormatException, which ends the parse with false.
                           len = getToken(headerData.d,headerData.dlen);
                           serviceType = Integer.parseInt((new String(headerData.d)).substring(0,len));
                       }else
                       if(type.equals(R_RWFORM)){
                           len = getToken(headerData.d,headerData.dlen);
                           formType = Integer.parseInt((new String(headerData.d)).substring(0,len));
                       }else

                       if(type.equals(R_USESCRIPT)){
                           len = getToken(headerData.d,headerData.dlen);
                           useScript = Integer.parseInt((new String(headerData.d)).substring(0,len));
                       }else
                       if(type.equals(R_INQUERY)){
                           len = getToken(headerData.d,headerData.dlen);
                           // The count also passes checkLength, so it cannot exceed the bytes left
                           // in the stream.
                           inQueryNum  = checkLength(Integer.parseInt((new String(headerData.d)).substring(0,len)));
				if(inQueryNum>0) inQuery = new Select_Object[inQueryNum];
                       }else
                       if(type.equals(R_SUBPAGEQUERY)){
                           // From here on, DA bodies not flagged by IW go to subQuery in order.
                           usesubQuery = true;
                           len = getToken(headerData.d,headerData.dlen);
                           subPageNum = checkLength(Integer.parseInt((new String(headerData.d)).substring(0,len)));
				if(subPageNum  >0) subQuery = new Select_Object[subPageNum];
                       }else
                       if(type.equals(R_DATASET)){

					// Routing order: a pending IW wins, then subQuery once SQ has been seen,
					// otherwise mainQuery; without SQ each further DA replaces mainQuery.
					if(isinQuery){
						inQueryInx++;
                                inQuery[inQueryInx] = new Select_Object();
                                // _RestoreYou receives this reader and continues reading from the
                                // shared stream.
                                inQuery[inQueryInx]._RestoreYou(this);
						isinQuery = false;
					}else{
					if(!usesubQuery){
                                mainQuery = new Select_Object();
                           mainQuery._RestoreYou(this);
                       }else{
                                subQueryInx++;
                                subQuery[subQueryInx] = new Select_Object();
                                subQuery[subQueryInx]._RestoreYou(this);
                   		}
				   }
					// continue skips the generic token read below, leaving the stream where
					// _RestoreYou stopped.
					continue;
				}else
                   		if(type.equals(R_FIELDQUERYNAME)){
                           // Each QB opens the next field-query slot in the array allocated by QA;
                           // the QC that follows fills the same slot.
                           len = getToken(headerData.d,headerData.dlen);
                           len = byteDecryption(headerData.d,headerData.dlen[0]);

					fieldQueryInx++;
                           if(fieldQuery[fieldQueryInx]==null){
                                fieldQuery[fieldQueryInx] = new FieldQuery();
                                   try{
                                    fieldQuery[fieldQueryInx].pName = getEncodeString(headerData.d,len);
                                   }catch(StringIndexOutOfBoundsException e){
						fieldQuery[fieldQueryInx].pName = new String(headerData.d);
					}
                           }
                       }else
                   		if (type.equals(R_FIELDQUERY)) {
                            len = getToken(headerData.d, headerData.dlen);
                            len = byteDecryption(headerData.d, headerData.dlen[0]);
                            // QC only fills the slot opened by the latest QB; if that slot is
                            // empty nothing is stored.
                            if (fieldQuery[fieldQueryInx] != null) {
                                try{
                                fieldQuery[fieldQueryInx].pQuery = getEncodeString(headerData.d, len);
                                }catch(StringIndexOutOfBoundsException e){
                                    fieldQuery[fieldQueryInx].pQuery = new String(headerData.d);
                                }
                            }

                   		}else
                   		if(type.equals(R_NUM_FIELDQUERY)){
                           len = getToken(headerData.d,headerData.dlen);
                           // Sets fieldQueryNum and allocates the array that QB and QC fill.
                           fieldQueryNum = checkLength(Integer.parseInt((new String(headerData.d)).substring(0,len)));
				if(fieldQueryNum>0) fieldQuery = new FieldQuery[fieldQueryNum];

                           } else

                           if(type.equals(R_INQUERY_ITEM)){
					// IW has no body read here; it only flags that the next DA is an in-query.
					isinQuery = true;
					continue;
				} else



				if(headerData.dlen[0] == 0){
                       		len = getToken(bdata,headerData.dlen);
                       		bdata.reset();
           			}else{
                           len = getToken(headerData.d,headerData.dlen);
                       	}
				headerData.d = null;
				headerData = null;
               }
           }
		}catch(Exception e){
			ret = false;
			e.printStackTrace();
		}finally{
			try{
		      	_close() ;
			}catch(Exception e1) {
				e1.printStackTrace();
			}
		    return ret ;
		}
       }

    /**
     * Reads a header into str, stores the number after ':' in len[0] and returns the two tag
     * characters, or "0" at end of stream or when no ')' appears by index 13. Example: after _skip
     * took '(', the bytes FN:12) leave j at 3 and i at 6, so substring(3,5) gives 12 and FN is
     * returned; FN:) sets len[0] to 0.
     */
    public String getHeader(byte[] str, int[] len) {
        int i = 0;
        String strlen;
	    try{
		if((str[i]=(byte) is.read()) == -1) return "0";
		// A leading '(' is overwritten by the next byte; any other first byte is kept as the first
		// tag character.
		if(str[i] != '(') i++;

             do {
                 if((str[i] = (byte) is.read()) == -1) return "0";
             } while(str[i++] != ':');

			int j = i;
          while(((str[i] = (byte) is.read()) != -1) && (i <= 13)) {
		if(str[i++] == ')') {
			if(i > j + 1){
				// The digits are parsed with Integer.valueOf; a non-digit there throws
				// NumberFormatException, which this method does not catch.
				str[i - 1] = (byte)32;
                     	strlen = new String(str);
                     	len[0] = Integer.valueOf(strlen.substring(j,i - 1));
			str[i - 1] = (byte)41;
			}else len[0] = 0;

					for(; i <= 11; i++) str[i] = (byte)32;
				strlen = new String(str);
				return strlen.substring(0,2);
			}
		}
     	    	}
     	    catch(IOException e){ e.printStackTrace(); }
     	   return "0";
       	}

    /**
     * Advances to just past the next '(' and returns true, or stops after a '}' or at end of
     * stream and returns false; _Execute ignores the result and relies only on the stream
     * position.
     */
    public boolean _skip()
        {
         int oneChar = -1 ;
         try{
    		while((oneChar= is.read()) != -1){
		    if(oneChar == '}') return false;
          	    if(oneChar == '(') return true;
        	}
    	    }catch(IOException e){ e.printStackTrace(); }
    	    return false ;
       }


    /**
     * Accepts 0 up to is.available(), the stream's estimate of bytes left, so a length or count
     * larger than the rest of the file throws IOException.
     */
    private int checkLength(int value) throws IOException {
        if (value < 0 || value > is.available()) {
            throw new IOException("invalid length: " + value);
        }
        return value;
    }

    /**
     * Reads one section body into str and returns its length. The first byte read is overwritten,
     * and a '}' there means an empty body and returns 0. With len[0] > 0 exactly that many bytes
     * are read and the stream is advanced past the closing '}'. With len[0] == 0 bytes are copied
     * while brace depth is tracked until it returns to zero; the closing '}' is stored but not
     * counted. Example: {a{b}} stores a{b}} and returns 4.
     */
    public int getToken(byte[] str, int[] len) {
		byte depth = 0;
		int ret = 0, i = 0;
		int val = 1;
		int ch = -1;
		String bytedata=null;

		try {
			// A null buffer switches to skip mode, which discards a section together with its
			// nested headers and braces.
			if(str == null) {
				depth++;
				char hstr[] = new char[20];

				ch = is.read();
              	while (depth != 0) {
					if (len[0] > 0) {
						is.skip(len[0] + 1);
						len[0] = 0;
						depth--;
						continue;
					}
					ch = is.read();
                   	if(ch == '(') {
						getHeader(new byte[255], len);
						is.read();
						depth++;
					} else if(ch == '}') depth--;
					else if(ch == '{') depth++;
					else while(true) if((ch = is.read()) == '}' || ch == -1) {
						depth--;
						break;
					}
				}
				return 1;
			}
			str[0] = (byte) is.read();
			if(str[0] == '}') return 0;
			if (len[0] == 0) {
				do {
						str[i] = (byte) is.read();
						if (str[i] == '{') val++;
						else if (str[i] == '}') val--;
						i++;
               	}while (val != 0);
			} else {
				i = len[0];
				is.read(str,0,i);
				i++;
				int j=0;
				do {
						ch = is.read();
                 	} while (ch != '}' && ch != -1);
			}
			return i - 1;
       	} catch (IOException e) {
           	e.printStackTrace();
       	}
       	return 0;
    }

    /**
     * Uses the same reading rules as the array version, but appends bytes to out, including the
     * first byte and, in brace mode, the closing '}'; the return value counts only the body bytes.
     * Example: {ab} with len 0 writes {ab} to out and returns 2.
     */
    public int getToken(ByteArrayOutputStream out, int[] len) {
		byte depth = 0;
		int ret = 0, i = 0;
		int val = 1;
		int ch = -1;
		String bytedata=null;
		int compstr=-1;
		byte []str = new byte[255];
		int []strLen = new int[1];

		try {
			if(out == null) {
				depth++;
				char hstr[] = new char[20];

				ch = is.read();
              	while (depth != 0) {
					if (len[0] > 0) {
						is.skip(len[0] + 1);
						len[0] = 0;
						depth--;
						continue;
					}
					ch = is.read();
                   	if(ch == '(') {
						getHeader(str, strLen);
						out.write(str, 0, strLen[0]);
						is.read();
						depth++;
					} else if(ch == '}') depth--;
					else if(ch == '{') depth++;
					else while(true) if((ch = is.read()) == '}' || ch == -1) {
						depth--;
						break;
					}
				}
				return 1;
			}
			compstr = is.read();
			out.write(compstr);
			if(compstr == '}') return 0;
			if (len[0] == 0) {
			while (true){
					compstr =  is.read();
					// End of stream ends the brace scan early instead of looping forever.
					if(compstr == -1) {
						System.out.println( "end of file");
						break;
					}
					else
					{
						out.write(compstr);
						if (compstr == '{') val++;
						else if (compstr == '}') val--;
						i++;
						if(val == 0) break;
					}
				}
				out.flush();
			} else {
				int j=0;
				i = len[0];
				byte []str1 = new byte[i];
				is.read(str1, 0, i);
				out.write(str1, 0, i);
				i++;
				// Bytes after the counted body, up to the closing '}', are discarded.
				do {
						ch = is.read();
                 	} while (ch != '}' && ch != -1);
			}

			if (out != null) out.flush();

            	return i - 1;
        }catch (IOException e) {
           	e.printStackTrace();
       	}
        return 0;
    }

    /**
     * Encodes bytes in place. Each byte gets 100 plus i % 28 added, with byte wraparound, and is
     * then rotated right by a count set by its position: 1 at 0, 2 for 1-2, 3 for 3-5, 4 for 6-9,
     * 5 for 10-14, 6 for 15-20 and 7 for 21-27. Example: a 1 at index 0 becomes 101 (0x65), and
     * rotating right by 1 gives 0xB2.
     */
    public void byteEncryption(byte[] pByte, int iLength) {

        int i;
        for (i = 0; i < iLength; i++) {
            int mod = i % 28;

            pByte[i] += 100 + mod;

            int shiftNum;
            char mask;
            char result;
            if (mod >= 21) {
                shiftNum = 7;
                mask = 0x007F;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 15) {
                shiftNum = 6;
                mask = 0x003F;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 10) {
                shiftNum = 5;
                mask = 0x001F;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 6) {
                shiftNum = 4;
                mask = 0x000F;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 3) {
                shiftNum = 3;
                mask = 0x0007;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 1) {
                shiftNum = 2;
                mask = 0x0003;
                result = (char) (mask & pByte[i]);
            } else {
                shiftNum = 1;
                mask = 0x0001;
                result = (char) (mask & pByte[i]);
            }
            // The masked low bits move to the top, which completes the rotation.
            result <<= (8 - shiftNum);
            pByte[i] = (byte) ((pByte[i] & 0xff) >> shiftNum); // unsigned, as byteDecryption undoes it
            pByte[i] |= result;

        }
    }

    // Reverses byteEncryption; stops at the first byte that decodes to zero.
    public int byteDecryption(byte[] pByte, int iLength) {

        // Each byte is rotated left by the same per-position count, then 100 + i % 28 is
        // subtracted, so 0xB2 at index 0 rotates back to 0x65 and becomes 1. The returned index
        // serves callers as the decoded length: it is the position of the first zero byte, or
        // iLength if there is none.
        int i;
        boolean first = true;
        for (i = 0; i < iLength; i++) {
            int mod = i % 28;

            int shiftNum;
            char mask;
            char result;
            if (mod >= 21) {
                shiftNum = 7;
                mask = 0xfe;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 15) {
                shiftNum = 6;
                mask = 0xfc;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 10) {
                shiftNum = 5;
                mask = 0xf8;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 6) {
                shiftNum = 4;
                mask = 0xf0;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 3) {
                shiftNum = 3;
                mask = 0xe0;
                result = (char) (mask & pByte[i]);
            } else if (mod >= 1) {
                shiftNum = 2;
                mask = 0xc0;
                result = (char) (mask & pByte[i]);
            } else {
                shiftNum = 1;
                mask = 0x80;
                result = (char) (mask & pByte[i]);
            }
            result >>= (8 - shiftNum);
            pByte[i] <<= shiftNum;
            pByte[i] |= result;


            pByte[i] -= 100 + mod;

            if (first && (pByte[i] == 0)) {
                first = false;
                break;
            }
        }

        return i;
    }

    /**
     * Returns the first len bytes as a String in the platform default charset; a null or empty
     * array gives an empty string.
     */
    public String getEncodeString(byte []bytesData,int len){
	ByteArrayInputStream bin;
	byte []b;
	if (bytesData == null || bytesData.length == 0) {
			return "";
		}
	bin=new ByteArrayInputStream(bytesData,0,len);
	b=new byte[len];
	bin.read(b, 0, len);
	return new String(b);
    }


	/**
	 * Takes the string's ISO-8859-1 bytes and decodes them as EUC-KR; null is returned unchanged.
	 */
	private String toHangle(String oldString) throws UnsupportedEncodingException {
		if (oldString != null) {
			return new String(oldString.getBytes("8859_1"), "EUC_KR");
		} else {
		 	return oldString;
		}
	}


    public String  changeStr(String mStr){
		StringTokenizer strTokens = new StringTokenizer(mStr,"@");
		StringBuffer result = new StringBuffer("");
		while(strTokens.hasMoreTokens()){
		    result.append(strTokens.nextToken());
		    result.append(",");
		}
		// Removes the comma added after the last token.
		if(result.length() > 0)
		    result.deleteCharAt(result.length()-1);
		return result.toString();
    }


   /**
    * Parses a fixed path; _Execute reports failure through its return value, which is not checked
    * here.
    */
   public static void main(java.lang.String[] args) throws IOException{
		RdmrdFile f = new RdmrdFile("c:/u.mrd");
		try{
		  f._Execute();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
    }
}
