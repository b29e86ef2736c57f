/*
 * Holds one group task: its ID, fixed at construction, and five rights that are each set
 * separately and stay null until set.
 */
package com.eltara.twins.vo;

/**
 * One TWINS_GROUP_TASK row: a task of a group and its create/read/update/delete/print rights.
 */
public class GroupTaskVO {

	/**
	 * The task ID has no setter, so it cannot change after the constructor.
	 */
	private String taskID;
	/**
	 * Rights are kept as raw strings; nothing here checks or converts their values.
	 */
	private String privCreate;
	private String privRead;
	private String privUpdate;
	private String privDelete;
	private String privPrint;

	public GroupTaskVO(String taskID) { this.taskID = taskID; }

	public String getTaskID() { return taskID; }
	public String getPrivCreate() { return privCreate; }
	public String getPrivRead() { return privRead; }
	public String getPrivUpdate() { return privUpdate; }
	public String getPrivDelete() { return privDelete; }
	public String getPrivPrint() { return privPrint; }
	public void setPrivCreate(String privCreate) { this.privCreate = privCreate; }
	public void setPrivRead(String privRead) { this.privRead = privRead; }
	public void setPrivUpdate(String privUpdate) { this.privUpdate = privUpdate; }
	public void setPrivDelete(String privDelete) { this.privDelete = privDelete; }
	public void setPrivPrint(String privPrint) { this.privPrint = privPrint; }
}
