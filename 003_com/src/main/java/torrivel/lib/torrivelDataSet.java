/*
 * Dataset subclass that the controller uses for both copied request datasets and new ones. Columns
 * are declared through MakeDataSetInfo; rows are built as torrivelRecordSet objects, mapped to the
 * column list and added; flush sends buffered rows. getRow turns a stored row back into a record
 * keyed by column name.
 */
package torrivel.lib;

import com.torrivel.TorrivelContext;
import com.torrivel.TorrivelDataColumn;
import com.torrivel.TorrivelDataRow;
import com.torrivel.TorrivelDataSet;

import torrivel.exception.torrivelRecordSetException;

public class torrivelDataSet extends TorrivelDataSet implements torrivelDefine {

	public void setSendData(boolean sendData) {
	}
	
	public torrivelDataSet(int firstRowSize) {
        this.setFirstRowSize(firstRowSize);
    }

	/**
	 * Each MakeDataSetInfo overload appends one column and returns 1.
	 */
	public int MakeDataSetInfo(String label, int type, int size, int precision, int option) {
		TorrivelDataColumn col = new TorrivelDataColumn(label, type, size, precision, option);
		addDataColumn(col);
		return 1;
	}
    
	public torrivelDataSet(String name, int firstRowSize, Object msg, int flag, TorrivelContext ctx) {
		super(name);
		this.setFirstRowSize(firstRowSize);
	}
    
	public torrivelDataSet(String name, int firstRowSize, Object msg, int flag) {
        super(name);
        this.setFirstRowSize(firstRowSize);
    }
    
	public void Send() {
		flush();
	}
    public String getDataSetName() {
        return getName();
    }
    
    public torrivelDataSet() {
    }
    
    /**
     * Only true flushes; false does nothing.
     */
    public void setLastRow(boolean lastRow) {
    	if(lastRow) {
    		flush();
    	}
    }
    
    public int MakeDataSetInfo(String label, int type, int size) {
    	TorrivelDataColumn col = new TorrivelDataColumn(label, type, size);
    	addDataColumn(col);
		return 1;
    }
    
    public int MakeDataSetInfo(String label, int type) {
    	TorrivelDataColumn col = new TorrivelDataColumn(label, type);
    	addDataColumn(col);
		return 1;
    }
    /**
     * A dec inside TB_NORMAL..TB_CONSTANT (99999900..99999916) is taken as a column option, with
     * precision -1; any other value is a precision. Example: TB_KEY 99999903 becomes the option,
     * while 2 becomes precision 2.
     */
    public int MakeDataSetInfo(String label, int type, int size, int dec) {

        TorrivelDataColumn column;
        if (dec >= TB_NORMAL && dec <= TB_CONSTANT) {
            column = new TorrivelDataColumn(label, type, size, -1, dec);
        }
        else {
            column = new TorrivelDataColumn(label, type, size, dec);
        }
        addDataColumn(column);
        return 1;
    }

	/**
	 * The index is 1-based: getRow(1) reads stored row 0. The record takes the row's job type as a
	 * string (job type 3 gives "3"), and each value is set under the column at the same position.
	 */
	public torrivelRecordSet getRow(int rowIndex) {
		rowIndex--;
		TorrivelDataRow row = getDataRow(rowIndex);
		int jobType = row.getJobType();
		int size = row.size();
		Object obj = null;
		try {
			torrivelRecordSet rec = new torrivelRecordSet(String.valueOf(jobType), size);
			TorrivelDataColumn col = null;
			for (int i = 0; i < row.size(); i++) {
				Object val = row.getColumnValue(i);
				col = getDataColumn(i);
				rec.setObject(col.getColName(), val);
			}
			rec.mapRecordData(getDataColumns());
			return rec;
		} catch (torrivelRecordSetException e) {
			throw new RuntimeException("Can not create torrivelRecordSet\r\n\t" + e.toString());
		}
	}

	public int rowcnt() {
		return getDataRowCnt();
	}

	/**
	 * New records start as TB_JOB_NORMAL ("1"), sized to the current column count, so only columns
	 * declared before this call are counted.
	 */
	public torrivelRecordSet createRow() throws torrivelRecordSetException {
		return new torrivelRecordSet(TB_JOB_NORMAL, getDataColCnt());
	}

	/**
	 * Adds the record without mapping it to the columns, unlike addRow.
	 */
	protected void addRecord(torrivelRecordSet rec) {
		addDataRow(rec);
	}

	/**
	 * Example: a column of type 1, size 10, dec 0 named NAME yields "<1|10,0|NAME>"; no columns
	 * yields an empty string.
	 */
	public String makeColumnInfo() {
		int size = 0;
		StringBuffer sb = new StringBuffer();
		TorrivelDataColumn col = null;
		int size2 = getDataColCnt();
		for (int i = 0; i < size2; i++) {
			col = getDataColumn(i);
			sb.append("<").append(col.getColType()).append("|").append(col.getSize()).append(",")
					.append(col.getDec()).append("|").append(col.getColName()).append(">");
		}

		return sb.toString();
	}

	public void addRowEJB(torrivelRecordSet rec) throws Exception {
		addRow(rec);
	}

	/**
	 * The same column gives "1,10,NAME;", without dec or brackets.
	 */
	public String appendColumnInfo() {
		int size = 0;
		StringBuffer sb = new StringBuffer();
		TorrivelDataColumn col = null;
		int size2 = getDataColCnt();
		for (int i = 0; i < size2; i++) {
			col = getDataColumn(i);
			sb.append(col.getColType()).append(",").append(col.getSize()).append(",").append(col.getColName())
					.append(";");
		}
		return sb.toString();
	}

	/**
	 * Matches the first column case-insensitively; returns 0 when no column has the name.
	 */
	public int getColumnType(String colName) {

		TorrivelDataColumn[] col = getDataColumns();
		for (int i = 0; i < col.length; i++) {
			if (col[i].getColName().equalsIgnoreCase(colName)) {
				return col[i].getColType();
			}
		}
		return 0;
	}

	public int getColumnCount() {
		return getDataColCnt();
	}

	public void addRow(torrivelRecordSet rec) {
		addRow(rec, false);
	}

	/**
	 * Passing true for direct flushes right after adding; false leaves the row buffered.
	 */
	public void addRow(torrivelRecordSet rec, boolean direct) {
		rec.mapRecordData(getDataColumns());
		addDataRow(rec);
		if (direct)
			flush();
	}

}
