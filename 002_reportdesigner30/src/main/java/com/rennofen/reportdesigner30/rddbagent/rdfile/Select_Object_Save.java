/*
 * Rewrites a dataset record from a report file into a brace-delimited text stream, with its select
 * list replaced by column names from a PreparedQuery. cInqueryAttr_RestoreYou walks an
 * inquiry-attribute block and, on each "DA" or "CQ" tag, passes the same file and stream to
 * _kDatasetSaveYou. That method reads the nested records up to its "0" header. It writes the tag,
 * "(SL:n){names}" entries, any "TN" entries and a closing brace.
 */
package com.rennofen.reportdesigner30.rddbagent.rdfile;

import com.rennofen.reportdesigner30.rddbagent.jdbc.ColInfo;

import java.io.FileOutputStream;
import java.util.Vector;

class Select_Object_Save {
	public StringBuffer _Select = new StringBuffer();
	public StringBuffer _From = new StringBuffer();
	public StringBuffer _Where = new StringBuffer();
	public StringBuffer _Orderby = new StringBuffer();
	public StringBuffer _Groupby = new StringBuffer();
	public StringBuffer _Having = new StringBuffer();
	public StringBuffer _VField = new StringBuffer();
	public StringBuffer _SField = new StringBuffer();

	void _kDatasetSaveYou(RDmrdFileToSave file, FileOutputStream out,
			PreparedQuery colinfo, int saveType) throws Exception {
		FileData headerBuf = new FileData(12);
		String iType = null;
		FileData dataBuf;
		String tmpStr;
		int len = -1;
		String colString = null;
		boolean select = false;

		// A saveType other than 0 or 1 writes no tag, only the braces.
		if (saveType == 0) {
			out.write("(DA:)".getBytes());
		} else if (saveType == 1) {
			out.write("(CQ:)".getBytes());
		}
		out.write('{');
		while (file._skip()) {
			
			iType = file.getHeader(headerBuf.d, headerBuf.dlen);
			if (iType.equals("0"))
				break;
			if (headerBuf.dlen[0] == 0) {
				dataBuf = new FileData();
			} else {
				dataBuf = new FileData(headerBuf.dlen[0]);
			}
			dataBuf.dlen[0] = headerBuf.dlen[0];
			
			if (iType.equals("SL")) {
				select = true;
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
				tmpStr = new String(dataBuf.d);
				_Select.append(file.changeStr(tmpStr));
				out.write("(SL:".getBytes());
				// With no column info the entry is "(SL:0){}"; the decrypted select text goes only
				// into _Select, never into the stream.
				if (colinfo == null || colinfo.statementColInfo == null) {
					out.write("0){}".getBytes());
				} else {
					// Example: columns ID and NAME give "ID@NAME", written as "(SL:7){ID@NAME}".
					colString = makeColString(colinfo.statementColInfo);
					// The length prefix counts the bytes that are written.
					byte[] colBytes = colString.getBytes();
					out.write(Integer.toString(colBytes.length).getBytes());
					out.write(')');
					out.write('{');
					out.write(colBytes);
					out.write('}');
				}
				
			} else if (iType.equals("TN")) {
				// "TN" records are copied through with their token.
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				out.write("(TN:)".getBytes());
				out.write('{');
				out.write(dataBuf.d, 0, len);
				out.write('}');
			} else {
				// Every other tag's token is read and discarded, so it does not reach the output.
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			}
			dataBuf.d = null;
			dataBuf = null;
			tmpStr = null;
		}
		// If the dataset had no "SL" record but column info was given, the select entry is added
		// at the end, so a non-null colinfo yields at least one SL entry.
		if ((!select) && (colinfo != null)) {
			out.write("(SL:".getBytes());
			if (colinfo.statementColInfo == null) {
				out.write("0){}".getBytes());
			} else {
				colString = makeColString(colinfo.statementColInfo);
				byte[] colBytes = colString.getBytes();
				out.write(Integer.toString(colBytes.length).getBytes());
				out.write(')');
				out.write('{');
				out.write(colBytes);
				out.write('}');
			}
		}
		out.write('}');
	}

	void cInqueryAttr_RestoreYou(RDmrdFileToSave file, FileOutputStream out)
		throws Exception {
		FileData headerBuf = new FileData(12);
		String iType = null;
		FileData dataBuf;
		int len = -1;
		String m_nVarname = "";

		while (file._skip()) {

			iType = file.getHeader(headerBuf.d, headerBuf.dlen);

			if (iType.equals("0"))
				break;
			if (headerBuf.dlen[0] == 0) {
				dataBuf = new FileData();
			} else {
				dataBuf = new FileData(headerBuf.dlen[0]);
			}
			dataBuf.dlen[0] = headerBuf.dlen[0];
			
			if (iType.equals("IX")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				// Only IX keeps its value; the other attribute tokens are read and dropped, IS
				// after decryption.
				m_nVarname = new String(dataBuf.d);
			} else if (iType.equals("IY")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			} else if (iType.equals("IR")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			} else if (iType.equals("ZR")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			} else if (iType.equals("IS")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
			} else if (iType.equals("IT")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			} else if (iType.equals("IU")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			} else if (iType.equals("IZ")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			} else if (iType.equals("ZQ")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			} else if (iType.equals("DA")) {
				// The nested call consumes the dataset's records from the same file. With null
				// column info, an "SL" record becomes "(SL:0){}", and no entry is added when there
				// is none.
				_kDatasetSaveYou(file, out, null, 0);
			} else if (iType.equals("CQ")) {
				_kDatasetSaveYou(file, out, null, 1);
			} else
				continue;
			dataBuf.d = null;
			dataBuf = null;
			String tmpStr = null;
		}
	}

	/************************************************************
	    각 column 정보를 '@' 로 연결해서 개별 column을 구분한다.
	 ***********************************************************/
	public String makeColString(Vector colinfo) {
		// variable
		StringBuffer retstr = new StringBuffer();
		ColInfo tmpcol;
		String name; //field name;
		int finx = -1;

		// Names are joined with '@' and no separator follows the last, so an empty vector gives an
		// empty string; a null colName appends the text "null".
		for (int i = 0; i < colinfo.size(); i++) {
			tmpcol = (ColInfo) colinfo.get(i);
			name = tmpcol.colName;
			retstr.append(name);
			if (i != colinfo.size() - 1) {
				retstr.append('@');
			}
		}
		return retstr.toString();
	}

}
