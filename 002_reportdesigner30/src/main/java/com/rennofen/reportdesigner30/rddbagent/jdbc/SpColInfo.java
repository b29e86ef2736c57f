/*
 * Adds a procedure column kind and a nullability flag to ColInfo, with setters and getters for
 * both and for the inherited name, type, length and type-name fields.
 */
package com.rennofen.reportdesigner30.rddbagent.jdbc;

public class SpColInfo extends ColInfo{
	private short spColtype = 0;
	private boolean nullAllow = false;


	// Set
	public void setSpColtype(short spColtype) {
		this.spColtype = spColtype;
	}
	public void setNullAllow(boolean nullAllow) {
		this.nullAllow = nullAllow;
	}
	public void setColName(String colName) {
		this.colName = colName;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return this.type;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setRdTypeToString(String rdTypeToString) {
		this.rdTypeToString = rdTypeToString;
	}

	// Get
	public short getSpColtype() {
		return spColtype;
	}
	public boolean getNullAllow() {
		return nullAllow;
	}
	public String getColName() {
		return (super.colName);
	}
	/**
	 * Returns the same inherited type field as getType.
	 */
	public int getDataType(){
		return (super.type);
	}
	public int getLength() {
		return (super.length);
	}
	public String getRdTypeToString() {
		return (super.rdTypeToString);
	}
}
