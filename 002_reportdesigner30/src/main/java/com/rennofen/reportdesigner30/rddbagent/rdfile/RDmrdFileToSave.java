/*
 * Converts an mrd file, read as a stream of tagged values written as (TAG:length){value} with the
 * length optional and values possibly nested, into a rewritten copy in another file. _SaveToMrd
 * drives the work: getHeader reads each tag and its declared length, getToken reads the braced
 * value, and byteDecryption decodes field-query names and statements. Some tags are replaced with
 * fixed markers, dataset tags are rebuilt from the supplied column info through
 * Select_Object_Save, and the rest are copied unchanged. The source stream, its open flag, and the
 * field-query and sub-query arrays with their running indexes are instance state shared by these
 * calls. _open must succeed before any read, and the count tags QA and SQ must come before the
 * entries they size.
 */
package com.rennofen.reportdesigner30.rddbagent.rdfile;

import com.rennofen.reportdesigner30.rddbagent.jdbc.ColInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

class RDmrdFileToSave{
	/**
	 * R_ constants are the two-letter tags that getHeader returns and _SaveToMrd compares against;
	 * S_ constants are literal fragments written to the output, some with a fixed value already
	 * inside braces.
	 */
	public final String R_RWSERVICE = "RS";
	public final String R_ENCRYPTIONFLAG = "EG";
	public final String R_SUBPAGEQUERY = "SQ";
	public final String R_DATASET = "DA";
	public final String R_SELECT = "SL";
	public final String R_NUM_FIELDQUERY = "QA";
	public final String R_FIELDQUERYNAME = "QB";
	public final String R_FIELDQUERY = "QC";
	//Top N
	public final String R_NUM_TOPN = "TN";
	//inquery	
	public final String R_INQUERY = "IQ";
	public final String R_INQUERY_QUERY = "IR";
	public final String R_CINQUERY_QUERY = "ZR";
	public final String R_INQUERY_COLNAMESHOW = "IS";
	public final String R_INQUERY_COLNAMEINQUERY = "IT";
	public final String R_INQUERY_TOOPTIP = "IU";
	public final String R_INQUERY_ITEM = "IW";
	public final String R_INQUERY_VARNAME = "IX";
	public final String R_INQUERY_ADDITEMTYPE = "IY";
	public final String R_INQUERY_COMBOWIDTH = "IZ";
	public final String R_INQUERY_USERINPUT = "ZQ";
	public final String R_CDATASET = "CQ";
	
	public final String S_INQUERY = "(IQ:)";
	public final String S_INQUERY_QUERY = "(IR:";
	public final String S_CINQUERY_QUERY = "(ZR:";
	public final String S_INQUERY_COLNAMESHOW = "(IS:";
	public final String S_INQUERY_COLNAMEINQUERY = "(IT:";
	public final String S_INQUERY_TOOPTIP ="(IU:";	
	public final String S_INQUERY_ITEM = "(IW:)";
	public final String S_INQUERY_VARNAME = "(IX:)";
	public final String S_INQUERY_ADDITEMTYPE = "(IY:)";
	public final String S_INQUERY_COMBOWIDTH = "(IZ:)";
	public final String S_INQUERY_USERINPUT = "(ZQ:)";
	public final String S_CDATASET = "(CQ:)";
	
	
	/**
	 * Opening tag of the output; _SaveToMrd follows it with '{' and the SH marker and closes that
	 * block with a final '}'.
	 */
	public final String S_JANGBOO = "(RD:)";

	public final String S_RWSERVICE = "(RS:){4}";
	public final String S_ENCRYPTIONFLAG = "(EG:){0}";
	public final String S_RWFLAGFILE = "(FF:){1}";
	public final String S_RWFILENAME = "(FN:";
	public final String S_FILESTRT = "(FZ:)";
	public final String S_FILEFIELD = "(FD:)";
	public final String S_TEXTFILEUSE = "(FU:){1}";
	public final String S_FIELDSPRT = "(TS:3){^@^}";
	public final String S_DATASET = "(DA:)";
	public final String S_SELECT = "(SL:";
	public final String S_NUM_TOPN = "(TN:)";
	public final String S_SUBPAGEQUERY = "(SQ:)";
	public final String S_SCHEDULERFILE = "(SH:){1}";
	public final String S_NUM_FIELDQUERY = "(QA:){0}";
		

	private String mrdName = "";

	/**
	 * Source stream, opened by _open and read in sequence by getHeader, _skip and getToken; every
	 * read moves the shared position on.
	 */
	private FileInputStream is = null;
	private boolean isOpened = false;
	private String dataFilename = null;

	private Select_Object_Save mainQuery = null;
	private Select_Object_Save[] subQuery = null; 

	
	private FieldQuery[] fieldQuery = null;
	private int fieldQueryNum;
	private int subPageNum;
	
	/**
	 * Both indexes start at -1 in the constructor and are pre-incremented on each QB tag or
	 * sub-query DA tag, so the first entry lands at 0.
	 */
	private int fieldQueryInx;
	private int subQueryInx;			
		
	/**
	 * Set once an SQ tag is seen; from then on each DA tag is treated as a sub query rather than
	 * the main query.
	 */
	private boolean usesubQuery = false;

	private int serviceType = 0;

	
	public String getdbName(){
		return dbName;
	}
	
	/**
	 * Opens the file named in the constructor; a missing file returns false instead of throwing,
	 * and _SaveToMrd then writes only the fixed outer block.
	 */
	public boolean _open(){
		try {
			is = new FileInputStream(mrdName);
			isOpened = true;
			return isOpened;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	/**
	 * Closes only if _open succeeded; an IOException on close is swallowed.
	 */
	public void _close(){
		try {
			if (isOpened){
				is.close();
			}
		}
		catch (IOException e){
			return ;
		}
	}
	
	private String dbName = null;
	/**
	 * FALSE doubles as getHeader's end-of-input result; a real tag is two characters, so it can
	 * never equal this one-character value.
	 */
	public final String FALSE = "0"; 
	public final String TRUE = "1";

	/**
	 * Joins name, type name, length and type code with commas, e.g. colName ID, rdTypeToString
	 * INTEGER, length 11 and type 4 give ID,INTEGER,11,4; a null column gives the empty string, so
	 * its FD block is written as {}.
	 */
	public String SelectColumninfoToString(ColInfo col){
		
		
		boolean blobField = false;
		if(col == null) return "";
		
		StringBuffer ret = new StringBuffer();
		
		ret.append(col.colName + ',');
		
		if(col.rdTypeToString.equals("BINARY")||col.rdTypeToString.equals("VARBINARY") ||col.rdTypeToString.equals("LONGVARBINARY")){
			blobField = true;
		}
		
		ret.append(col.rdTypeToString + ',');
		ret.append(col.length + "" + ',');
		ret.append(col.type);
		return ret.toString();
		
	}
	
	
	public RDmrdFileToSave(String srcmrdFile){
		mrdName = srcmrdFile;
		fieldQueryNum = 0;
		subPageNum = 0;
		
		fieldQueryInx = -1;
		subQueryInx = -1;
	}
	
	
	
	
	/**
	 * Returns true only if the source opened and every tag was processed without an exception; the
	 * output is always closed with '}' once the try block is reached.
	 */
	public boolean _SaveToMrd(String sFIlename, String dataFile, PreparedQuery maincolinfo, PreparedQuery[] subcolinfo) throws Exception {
		boolean ret = false;
		boolean dec = false;
		// The output file and the first three writes sit outside the try, so a failure here
		// propagates to the caller instead of producing false.
		FileOutputStream out = new FileOutputStream(sFIlename);
		
		
		FileData fStruct = new FileData(255);
		
		int len = 0;
		
		out.write(S_JANGBOO.getBytes());
		out.write('{');
		out.write(S_SCHEDULERFILE.getBytes());
		
		try
		{		
			// If the source cannot be opened, ret stays false, the loop is skipped and the output
			// holds only (RD:){(SH:){1}}.
			if (ret = _open()){ // mrd파일의 해더를 읽어들인다.
				// The value of this first header is never read; _skip at the top of the loop scans
				// past it to the next '('.
				String type = getHeader(fStruct.d,fStruct.dlen); // mrd파일로부터 해더를 구한다.
				
				while (type.equals(FALSE) == false) { //FALSE = "0" mrd파일로 부터 tag를 구함.(해더의 유무)
					// The result of _skip is ignored; the loop ends only when getHeader returns
					// FALSE at end of input or on a header it cannot parse.
					_skip() ;
					type = getHeader(fStruct.d,fStruct.dlen); // 현재 tag와 tag 값의 길이를 구해옴. 

					if(type.equals(FALSE)){
						break;
					}
					
					FileData headerData;
				
					// Rejects a negative length or one larger than the bytes left in the source
					// before a buffer is sized; a zero length means the value has no prefix and
					// falls back to FileData(256).
					checkCount(fStruct.dlen[0]);
					if(fStruct.dlen[0] == 0){
						headerData = new FileData(256);
					} else {
						headerData = new FileData(fStruct.dlen[0]);
					}
					
					headerData.dlen[0] = fStruct.dlen[0]; // 태그의 길이.
								
					//필드 쿼리
					if (type.equals(R_FIELDQUERYNAME)) { //tag 가 QB로서 필드쿼리의 시작.
						// getToken places the value at the start of d; byteDecryption then
						// decrypts dlen[0] bytes in place and returns the offset of the first byte
						// that decrypts to zero, which becomes the name's length.
						len = getToken(headerData.d,headerData.dlen); //tag값의 길이로 Token의 끝을 구함.
						len = byteDecryption(headerData.d,headerData.dlen[0]);
						// Each QB opens a new entry, so QA must have allocated fieldQuery first;
						// otherwise checkIndex throws and the save ends with false.
						fieldQueryInx++;
						checkIndex(fieldQuery, fieldQueryInx);
						if(fieldQuery[fieldQueryInx] == null){
							fieldQuery[fieldQueryInx] = new FieldQuery();
							// When multi-byte characters make the String shorter than len,
							// substring throws and the whole buffer is used instead.
							try{
								fieldQuery[fieldQueryInx].pName = new String(headerData.d).substring(0,len);
							} catch(StringIndexOutOfBoundsException e){
								fieldQuery[fieldQueryInx].pName = new String(headerData.d);
							}
						}

					} else if (type.equals(R_FIELDQUERY)) { //tag QC 필드쿼리의 문장.
						len = getToken(headerData.d,headerData.dlen);
						len = byteDecryption(headerData.d,headerData.dlen[0]);
								
						// Fills the statement of the entry opened by the latest QB; a QC with no
						// QB before it fails here because the index is still -1.
						checkIndex(fieldQuery, fieldQueryInx);
						if(fieldQuery[fieldQueryInx] != null){
							try{
								fieldQuery[fieldQueryInx].pQuery = new String(headerData.d).substring(0,len);
							} catch(StringIndexOutOfBoundsException e){
								fieldQuery[fieldQueryInx].pQuery = new String(headerData.d);
							}
						}
					}else if (type.equals(R_NUM_FIELDQUERY)) { //tag QA 필드쿼리의 개수
						len = getToken(headerData.d,headerData.dlen);
						fieldQueryNum = Integer.parseInt(new String(headerData.d).substring(0,len));
						checkCount(fieldQueryNum);
												
						if(fieldQueryNum > 0){
							fieldQuery = new FieldQuery[fieldQueryNum];
						
						}
						// The fixed marker is written whatever count was read, and QB and QC write
						// nothing, so the parsed field queries stay in memory only.
						out.write(S_NUM_FIELDQUERY.getBytes());						
					} 
					// 옵션-----------------------------------------------------------------
					else if (type.equals(R_ENCRYPTIONFLAG)) {
						len = getToken(headerData.d,headerData.dlen);
						// The flag's value is consumed so the stream stays aligned, but the
						// constant marker is written in its place.
						out.write(S_ENCRYPTIONFLAG.getBytes());
					}else if(type.equals(R_RWSERVICE)){//서비스 정보, 태그는 RS 
						len = getToken(headerData.d,headerData.dlen);
						// serviceType keeps the value read, while the output gets the fixed
						// S_RWSERVICE marker.
						serviceType = 
							Integer.parseInt(new String(headerData.d).substring(0,len));
						out.write(S_RWSERVICE.getBytes());
					}
					//subquery ----------------------------------------------------------
					else if (type.equals(R_SUBPAGEQUERY)){ // tag SQ sub query 의 개수 구하기
						usesubQuery = true;
						len = getToken(headerData.d,headerData.dlen);
						subPageNum = Integer.parseInt(new String(headerData.d).substring(0,len));
						checkCount(subPageNum);
						
						// A zero count leaves subQuery null, so any later DA tag fails checkIndex.
						if(subPageNum > 0){
							subQuery = new Select_Object_Save[subPageNum];
						}
						
						// Written as (SQ:){n}, e.g. three sub pages give (SQ:){3}.
						out.write(S_SUBPAGEQUERY.getBytes());
						out.write('{');
						out.write(Integer.toString(subPageNum).getBytes());
						out.write('}');
					//select attribute
					} else if (type.equals(R_DATASET)){ //tag가DA 인것. 메인 및 서브 쿼리 필드 정보
						if(!usesubQuery){
							mainQuery = new Select_Object_Save();					
							// Select_Object_Save writes the dataset attributes, receiving this
							// object and the shared output stream.
							mainQuery._kDatasetSaveYou(this, out, maincolinfo, 0); // 메인쿼리의 dataset을 구함.
							
							// 데이터 파일 이름 기록
							out.write(S_RWFILENAME.getBytes());
							// The prefix counts bytes, not characters, because getToken reads that
							// many bytes back; e.g. c:/Temp.txt gives (FN:11){c:/Temp.txt}.
							String fnamelen = Integer.toString(dataFile.getBytes().length);
							out.write(fnamelen.getBytes());
							out.write(')');
							out.write('{');
							out.write(dataFile.getBytes());
							out.write('}');
							
							//필드 -------------------------------------------------------
							out.write(S_FILESTRT.getBytes());
							out.write('{');
							// FZ carries the column count, or 0 with no column info; e.g. seven
							// columns give (FZ:){7} followed by seven (FD:){...} entries.
							if(maincolinfo.statementColInfo != null){
								out.write(Integer.toString(maincolinfo.statementColInfo.size()).getBytes());
							}else{	
								out.write('0');
							}
							out.write('}');
							
							if(maincolinfo.statementColInfo != null){
								for(int jj=0;
									jj<maincolinfo.statementColInfo.size();jj++){
									out.write(S_FILEFIELD.getBytes());
									out.write('{');
									if(maincolinfo.statementColInfo != null){
										out.write(SelectColumninfoToString((ColInfo)maincolinfo.statementColInfo.get(jj)).getBytes());
									}
									out.write('}');
								}
							}
							
							out.write(S_TEXTFILEUSE.getBytes()); // FU 필드 정보의 끝 위치!
							// The separator's length becomes the prefix, e.g. a separator ^@^
							// gives (TS:3){^@^}.
							String sep = RdFileGenarator.getFileSeparator();
							String ts = "(TS:" 
									+ sep.length() + ')' 
									+ "{" + sep + "}";
							out.write(ts.getBytes());
							//fields end----------------------------------------------------
						}else{ // 서브 쿼리일 경우			
							// Sub queries take column info from subcolinfo in the order their DA
							// tags appear; both arrays are bounds-checked, and unlike the main
							// query no FN, FU or TS block follows.
							subQueryInx++;
							checkIndex(subQuery, subQueryInx);
							checkIndex(subcolinfo, subQueryInx);
							subQuery[subQueryInx] = new Select_Object_Save();
							subQuery[subQueryInx]._kDatasetSaveYou(this, out, subcolinfo[subQueryInx],0);

							//필드 -------------------------------------------------------
							out.write(S_FILESTRT.getBytes());
							out.write('{');
							if((subcolinfo[subQueryInx].statementColInfo != null)){
								out.write(Integer.toString(subcolinfo[subQueryInx].statementColInfo.size()).getBytes());
							}else{	
								out.write('0');
							}
							out.write('}');
							
							if(subcolinfo[subQueryInx].statementColInfo != null){
								for(int jj=0;jj<subcolinfo[subQueryInx].statementColInfo.size();jj++){
									out.write(S_FILEFIELD.getBytes());
									out.write('{');
									if(subcolinfo[subQueryInx].statementColInfo != null){
										out.write(SelectColumninfoToString((ColInfo)subcolinfo[subQueryInx].statementColInfo.get(jj)).getBytes());
									}
									out.write('}');
								}
							}

						}		
					} 
					else if(type.equals(R_INQUERY_ITEM)){
						// Reading and rewriting of this in-query item is left entirely to
						// Select_Object_Save.
						Select_Object_Save inquery = new Select_Object_Save();
						inquery.cInqueryAttr_RestoreYou(this,out);					
					} else {
						// A value without a length prefix may be longer than the buffer, so it is
						// read whole, as RdmrdFile does; the copy starts with its opening '{'.
						if(headerData.dlen[0] == 0){
							ByteArrayOutputStream bdata = new ByteArrayOutputStream();
							// For a value {abc}, bdata holds {abc} and len is 3, so after the '{'
							// is dropped the bytes written are abc.
							len = getToken(bdata,headerData.dlen);
							headerData.d = Arrays.copyOfRange(bdata.toByteArray(), 1, bdata.size());
						} else {
							len = getToken(headerData.d,headerData.dlen);
						}
						// Any other tag is copied as (TAG:len){value}, with len omitted when the
						// source had none; FF is always rewritten with the value 1.
						out.write('(');
						out.write(type.getBytes());
						out.write(':');
						if(headerData.dlen[0] >0){
							out.write(Integer.toString(headerData.dlen[0]).getBytes());
						}
						out.write(')');
						out.write('{');
						if (type.equals("FF")) {
							out.write(Integer.toString(1).getBytes());
						} else {
							out.write(headerData.d,0,len);
						}
						out.write('}');
					}
					
					headerData.d = null;
					headerData = null;
					
				}
				
			}
			// Closes the block opened after the RD tag; the catch writes it too, so the output
			// stays balanced after a failure.
			out.write('}');
		
		}catch (Exception e){
			ret = false;
			out.write('}');
			e.printStackTrace();
		} finally {
			// Both streams are closed whatever happened; since the return sits in finally, any
			// exception thrown in the catch block is discarded and the caller sees only ret.
			try {
				_close();
				
				out.close();
			} catch (Exception ignore) {
			}
			// 어떤 예외가 나도 결과값을 돌려준다.
			return ret;
		} 
	}
	
	/**
	 * Uses the bytes still available in the source as the upper bound for both value lengths and
	 * entry counts.
	 */
	private void checkCount(int count) throws IOException {
		if (count < 0 || count > is.available()) {
			throw new IOException("Invalid length in mrd file: " + count);
		}
	}

	/**
	 * A null array fails too, which covers entries whose count tag never appeared.
	 */
	private void checkIndex(Object[] array, int index) throws IOException {
		if (array == null || index < 0 || index >= array.length) {
			throw new IOException("Invalid index in mrd file: " + index);
		}
	}

	/**
	 * Reads TAG:digits) and returns the two-letter tag, storing the digits in dataLen[0], or 0
	 * when none are given; e.g. QB:5) gives QB and 5, RD:) gives RD and 0. The '(' may already be
	 * consumed or not.
	 */
	public String getHeader(byte[] headerBytes, 
						  int[] dataLen) 
	{
		int i = 0;
		try 
		{
			// A leading '(' is overwritten by the next read; any other first byte stays at index 0
			// as the tag's first letter.
			if((headerBytes[i] = (byte)is.read()) == -1) return FALSE; // stream을 읽고 바이트로 만듬. 
			if(headerBytes[i] != '(')
			           	 i++; 

			do 
			{
				if ((headerBytes[i] = (byte)is.read())== -1) {
					return FALSE;
				}
			} 
			while (headerBytes[i++] != ':');
			
			int j=i; // j 와 i의 처음은 tag 값의 시작 위치  
			
			// The closing ')' must be found by index 13; a longer header or end of input returns
			// FALSE.
			while (((headerBytes[i] = (byte)is.read()) != -1) && (i <= 13)) { // 최대 해더의 크기가 13 이다. 
				if (headerBytes[i++] == ')') {
					if(i > j + 1){ 
						// The ')' is blanked while the digits are parsed; e.g. after QB:5), j is 3
						// and i is 5, so substring(3,4) yields 5.
						headerBytes[i-1] = ' ';
						String strlen = new String(headerBytes);
						dataLen[0] = Integer.valueOf(strlen.substring(j, i - 1)); 
						headerBytes[i-1] = ')';
					} else {
						dataLen[0] = 0;
					}
					
					for(; i <= 11 ;i++)
					{
						headerBytes[i] = ' ';
					}
					
					
					return new String(headerBytes).substring(0,2); //tag출력. 
				}
			}

			return FALSE;
		} 
		catch (IOException e) 
		{
			return FALSE;
		}
	}

	/**
	 * Moves to just past the next '(' and returns true; returns false at end of input or when a
	 * '}' comes first, leaving the stream just past that brace.
	 */
	public boolean _skip() 
	{
		int oneChar = -1;

		try
		{
			do
			{
				if((oneChar = is.read())== -1)
					return false;
					if(oneChar == (byte)  '}')
						return false;
			}while (oneChar != (byte)  '(');
			
			return true;
		} 
		catch (IOException e) 
		{
			return false;
		} 
	}
	
	
	/**
	 * Reads one braced value starting at its '{' and leaves the stream past its '}'. With a
	 * declared length it reads that many bytes into data from index 0 and returns the length.
	 * Without one it copies until the braces balance, keeping the closing '}', e.g. {abc} stores
	 * abc} and returns 3. A '}' in place of the opening brace returns 0.
	 */
	public int getToken(byte[] data, int[] dataLen) 
	{
		int i = 0;
        int ret = 0;
        int val = 1;
		int ch = -1;
		String bytedata = null;
		
		try
		{
			// A null buffer skips the value instead: depth counts open braces, nested (TAG:n)
			// headers are parsed so a declared length can be jumped with skip, plain text is
			// dropped up to its '}', and the result is 1.
			if(data == null)
			{
				byte depth = 1;
				char[] hstr = new char[20];
				ch = is.read() ;	//{ 
				
			 	while (depth != 0) 
				{
					if(dataLen[0] > 0){
						is.skip(dataLen[0] + 1);
						dataLen[0] = 0;
						depth--;
						continue;
					}
	
					ch = is.read(); 	//문자, {, }, (tag
					
					if (ch == '(') 
					{
						getHeader(new byte[255],dataLen);
						is.read();
						depth++;
					} 
					else if (ch == '}')
					{
						depth--;
					} 
					else if (ch == '{') 
					{
						depth++;
					} 
					else  
					{
						while ((ch = is.read()) != '}' && ch != -1);
						depth--;
					}
				}
				return 1;
			}
			
			// This first byte is the opening '{'; the length-prefixed branch overwrites it with
			// the value.
			data[0] = (byte)is.read();
			if(data[0] == '}') return 0;
			if(dataLen[0] == 0){
		      	do
			  	{
				 	data[i] = (byte)is.read();
					if(data[i] == '{') val++;
					else if(data[i] == '}') val--;
			  		i++;
				} while(val != 0);
				
			} else {
				i = dataLen[0];
				is.read(data,0,i);
				i++;
				int j = 0;
				do{
					if ((ch = is.read()) == -1) break;
				} while (ch != '}');					
			}
			return i-1;
		}
		catch (IOException e)
		{
			return 0;
		}
	}
	
	/**
	 * Same reading rules as the array version, but the bytes go to out, beginning with the opening
	 * '{', so the value is not limited by a fixed buffer; end of input in the unprefixed branch
	 * returns -1.
	 */
	public int getToken(ByteArrayOutputStream out, int[] dataLen) 
	{
		int i = 0;
		int ret = 0;
		int val = 1;
		int ch = -1;
		String bytedata = null;
		int compstr = -1;
		
		byte[] headerBytes = new byte[255];
		int[] headerLen = new int[1];
		
		try
		{
			if(out == null)
			{
				byte depth = 1;
				char[] hstr = new char[20];
				ch = is.read() ;	

			 	while (depth != 0) 
				{
					if(dataLen[0] > 0){
						is.skip(dataLen[0] + 1);
						dataLen[0] = 0;
						depth--;
						continue;
					}
	
					ch = is.read(); 
					
					if (ch == '(') 
					{
						getHeader(headerBytes, headerLen);
						if (out != null) out.write(headerBytes, 0, headerLen[0]);
						is.read();
						depth++;
					} 
					else if (ch == '}')
					{
						depth--;
					} 
					else if (ch == '{') 
					{
						depth++;
					} 
					else  
					{
						while ((ch = is.read()) != '}' && ch != -1);
						depth--;
					}
				}
				return 1;
			}
			
			compstr = is.read();
			
			out.write(compstr);

			if(compstr == '}') return 0;
			if(dataLen[0] == 0){
		      	do
			  	{
				 	compstr = is.read();
					
					if(compstr == -1){
						System.out.println("end of file");
						return -1;
					}
					
					out.write(compstr);
					
					if(compstr == '{') val++;
					else if(compstr == '}') val--;
			  		i++;
				} while(val != 0);
		      	out.flush();
				
			} else {
				i = dataLen[0];
				byte[] str1 = new byte[i];
				is.read(str1,0,i);
				out.write(str1, 0, i);
			
				i++;
				int j = 0;
				do{
					ch = is.read();
				} while (ch != '}' && ch != -1);					
			}
		
			if(out != null){
				out.flush();
			}
			
			return i-1;

		}
		catch (IOException e)
		{
			return 0;
		}
	}
	
	/**
	 * Encrypts in place: each byte gets 100 plus its position mod 28 added, then is rotated right
	 * by a shift set by that position (1 for 0, 2 for 1-2, 3 for 3-5, 4 for 6-9, 5 for 10-14, 6
	 * for 15-20, 7 for 21-27). E.g. 'A' (65) at position 0 becomes 165, which rotates to 210.
	 */
	public void byteEncryption(byte[] pByte, int iLength){
		for(int i=0; i< iLength; i++) {
			int mod = i%28;
			pByte[i] += (char)(100 + mod);
			int shift = 0;
			char tmp = 0;
					
			// The mask keeps the low bits the right shift would drop; they are then moved to the
			// top of the byte.
			if(mod >=21){
				shift = 7;
				tmp = (char)127; 
				tmp = (char)(tmp & pByte[i]);
			} else if(mod >=15){
				shift = 6;
				tmp = (char)63;
				tmp = (char)(tmp & pByte[i]);
			} else if(mod >=10){
				shift = 5;
				tmp = (char)31;
				tmp =(char)(tmp & pByte[i]);
			} else if(mod >=6){
				shift = 4;
				tmp = (char)15;
				tmp = (char)(tmp & pByte[i]);
			} else if(mod >=3){
				shift = 3;
				tmp = (char)7;
				tmp = (char)(tmp & pByte[i]);
			} else if(mod >=1){
				shift = 2;
				tmp = (char)3;
				tmp = (char)(tmp & pByte[i]);
			} else {
				shift = 1;
				tmp = (char)1;
				tmp = (char)(tmp & pByte[i]);
			}
				
			tmp <<= (8 - shift);
			pByte[i] = (byte)((pByte[i] & 0xFF) >>> shift);
			pByte[i] |= tmp;
				
		
		} 
	}
	
	/**
	 * Reverses byteEncryption: rotate left by the same shift, then subtract 100 plus position mod
	 * 28, e.g. 210 at position 0 rotates to 165 and gives 65. Stops at the first byte that
	 * decrypts to zero and returns its index, leaving later bytes encrypted; with no zero byte it
	 * returns iLength.
	 */
	public int byteDecryption(byte[] pByte, int iLength){
		int i;
		boolean first = true;
		for(i=0; i< iLength; i++){
			int mod = i%28;
			int shift = 0;
			char tmp = 0;

			// The mask keeps the high bits that wrap round to the bottom after the left shift.
			if(mod >= 21){
				shift = 7;
				tmp = (char)254;
				tmp = (char)(tmp & pByte[i]);
			}else if(mod >= 15){
				shift = 6;
				tmp = (char)252;
				tmp = (char)(tmp & pByte[i]);
			}else if(mod >= 10){
				shift = 5;
				tmp = (char)248;
				tmp = (char)(tmp & pByte[i]);
			}else if(mod >= 6){
				shift = 4;
				tmp = (char)240;
				tmp = (char)(tmp & pByte[i]);
			}else if(mod >= 3){
				shift = 3;
				tmp = (char)224;
				tmp = (char)(tmp & pByte[i]);
			} else if(mod >= 1){
				shift = 2;
				tmp = (char)192;
				tmp = (char)(tmp & pByte[i]);
			}else{
				shift = 1;
				tmp = (char)128;
				tmp = (char)(tmp & pByte[i]);
			}
				
			tmp >>= (8 - shift);
			pByte[i] <<= shift;
			pByte[i] |= tmp;
			pByte[i] -= (char)(100 + mod);
			
			// 첫 0 바이트에서 복호화를 멈춘다.
			if(pByte[i] == 0 && first){
				first = false;
				break;
			}

		} 
		
		return i;
	}


	//현재 묶는 변수가 @일 경우 ',' 삽입
	public String changeStr(String mStr){									 		
		// StringTokenizer skips empty tokens, so repeated, leading or trailing @ add no empty
		// entries: a@@b@ becomes a,b, and an empty input returns an empty string.
		StringTokenizer strTokens = new StringTokenizer(mStr,"@");
		StringBuffer result = new StringBuffer("");
		
		while(strTokens.hasMoreTokens()){
			result.append(strTokens.nextToken());
			result.append(",");			
		}
		if(result.length() > 0){
			result.deleteCharAt(result.length()-1);
		}
		return result.toString();
	}
	
	/* test */
	public static void main(String[] args) throws IOException { 
		
    	// Sample run with seven main-query columns written as name,type,length,code strings and no
    	// sub-query info, so a source holding an SQ tag would fail at its first sub-query DA.
    	RDmrdFileToSave rdFile = new RDmrdFileToSave("/Msbdp/JavaTest/제품재고량.mrd");
    	

    	Vector maincol = new Vector();
    	
    	//메인쿼리 
    	maincol.add("CategoryName,CHAR,15,12");
    	maincol.add("ProductName,CHAR,40,12");
    	maincol.add("SupplierID,INTEGER,11,4");
    	maincol.add("UnitPrice,NUMERIC,21,2");
    	maincol.add("UnitsInStock,NUMERIC,6,5");
    	maincol.add("UnitsOnOrder,NUMERIC,6,5");
    	maincol.add("fieldquery_131e310,CHAR,30,12");		
    	PreparedQuery maincolinfo = new PreparedQuery();
    	maincolinfo.statementColInfo = maincol;
    	
    	String outFilename = "c:/a.mrd";
    	String dataFIle = "c:/Temp.txt";
    	
    	try {
    		rdFile._SaveToMrd(outFilename, dataFIle, maincolinfo, null);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
