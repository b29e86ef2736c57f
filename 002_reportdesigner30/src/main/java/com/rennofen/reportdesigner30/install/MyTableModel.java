package com.rennofen.reportdesigner30.install;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

/**
 * Table model over the caller's own data array: column 0 holds the display names, column 1 the
 * values. Only the value column is editable, and edits are written straight into data, which the
 * owning panel reads back when it saves.
 */
public class MyTableModel extends AbstractTableModel {

	String[] column = null;
	Object[][] data = null;

	public MyTableModel(String[] column, Object[][] data, JPanel owner) {
		this.column = column;
		this.data = data;
	}

	public int getColumnCount() {
		return column.length;
	}

	/** A null data array shows as an empty table. */
	public int getRowCount() {
		if (data == null)
			return 0;
		return data.length;
	}

	public String getColumnName(int col) {
		return column[col];
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

	public boolean isCellEditable(int row, int col) {
		return col == 1;
	}

	public void setValueAt(Object value, int row, int col) {
		data[row][col] = value;
		fireTableCellUpdated(row, col);
	}
}
