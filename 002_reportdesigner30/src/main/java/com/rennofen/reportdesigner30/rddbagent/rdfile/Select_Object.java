/*
 * Holds the clauses of one SQL select as growable text buffers, with three integer settings, and
 * fills them from a report file. _RestoreYou reads tagged records from the RdmrdFile until a
 * header of type "0". Text records are decrypted and appended; numeric records are parsed. A
 * second restore without Reset therefore adds to the text already held.
 */
package com.rennofen.reportdesigner30.rddbagent.rdfile;

class Select_Object {
	public StringBuffer _Select;
	public StringBuffer _From;
	public StringBuffer _Where;
	public StringBuffer _Orderby;
	public StringBuffer _Groupby;
	public StringBuffer _Having;
	public StringBuffer _VField;
	public StringBuffer _SField;

	/**
	 * _FreeSql, _topN and _bCheckSP are set only from the "FQ", "TN" and "ZJ" records, and Reset
	 * does not clear them.
	 */
	public int _FreeSql = 0;
	public int _topN;
	public int _bCheckSP;

	Select_Object() {
		_Select = new StringBuffer();
		_From = new StringBuffer();
		_Where = new StringBuffer();
		_Orderby = new StringBuffer();
		_Groupby = new StringBuffer();
		_Having = new StringBuffer();

		_VField = new StringBuffer();
		_SField = new StringBuffer();
	}

	/**
	 * Empties each of the eight buffers in place, keeping the same StringBuffer objects.
	 */
	void Reset() {
		_Select.delete(0, _Select.length());
		_From.delete(0, _From.length());
		_Where.delete(0, _Where.length());
		_Orderby.delete(0, _Orderby.length());
		_Groupby.delete(0, _Groupby.length());
		_Having.delete(0, _Having.length());

		_VField.delete(0, _VField.length());
		_SField.delete(0, _SField.length());

	}

	void _SaveYou(RdmrdFile file) {
	}

	void _RestoreYou(RdmrdFile file) {
		// headerBuf is reused for every record; after getHeader, its dlen[0] holds the length of
		// the record that follows, which sizes dataBuf.
		FileData headerBuf = new FileData(12);
		String iType = null;
		FileData dataBuf;
		String tmpStr;
		int len = -1;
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
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				// byteDecryption works on the dlen[0] bytes read and returns the count of
				// decrypted bytes to use, overwriting getToken's return; that count bounds the
				// text built next.
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
				// As in the "RO" branch, only the first len decrypted bytes are turned into text.
				tmpStr = new String(dataBuf.d, 0, len);
				// Only the select and from clauses pass through file.changeStr; the other text
				// clauses are appended as decrypted.
				_Select.append(file.changeStr(tmpStr));
			} else if (iType.equals("RO")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
				tmpStr = new String(dataBuf.d).substring(0,len);
				_From.append(file.changeStr(tmpStr));
			} else if (iType.equals("WH")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
				_Where.append(new String(dataBuf.d, 0, len));
			} else if (iType.equals("OR")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
				_Orderby.append(new String(dataBuf.d, 0, len));
			} else if (iType.equals("GO")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
				_Groupby.append(new String(dataBuf.d, 0, len));
			} else if (iType.equals("HA")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
				_Having.append(new String(dataBuf.d, 0, len));
			} else if (iType.equals("VF")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				len = file.byteDecryption(dataBuf.d, dataBuf.dlen[0]);
				_VField.append(new String(dataBuf.d, 0, len));
			} else if (iType.equals("FQ")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				// Numeric records are not decrypted: the token is read as decimal text, so a token
				// "1" gives _FreeSql = 1, while non-numeric text makes Integer.parseInt throw and
				// ends the restore.
				_FreeSql = Integer.parseInt(new String(dataBuf.d).substring(0,len));
			} else if (iType.equals("ZJ")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				_bCheckSP = Integer.parseInt(new String(dataBuf.d).substring(0,len));
			} else if (iType.equals("ZA")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			} else if (iType.equals("TN")) {
				len = file.getToken(dataBuf.d, dataBuf.dlen);
				_topN = Integer.parseInt(new String(dataBuf.d).substring(0,len));
			} else {
				// Unrecognised tags still go through getToken, given a null buffer, and nothing is
				// kept from them.
				dataBuf.d = null;
				len = file.getToken(dataBuf.d, dataBuf.dlen);
			}
			dataBuf  = null;
			tmpStr = null;
		}
	}
}
