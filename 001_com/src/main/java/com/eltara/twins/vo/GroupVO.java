/*
 * Carries one group: its code, fixed by the constructor, plus names, description, audit fields and
 * the list of its tasks. All but the code are filled by setters and stay null until set.
 */
package com.eltara.twins.vo;

import java.util.List;

/**
 * One TWINS_GROUP row with its task list (GroupTaskVO).
 */
public class GroupVO {

	private String groupCode;
	private String nameCode;
	private String description;
	private String createdBy;
	/**
	 * Created and updated dates are plain strings, stored in whatever format the caller supplies.
	 */
	private String createdDate;
	private String updatedBy;
	private String updatedDate;
	private String name;
	private String nameEn;
	/**
	 * A raw List, so nothing here checks that its elements are GroupTaskVO. The getter returns
	 * this same list reference, so changes a caller makes to it show up in this object.
	 */
	private List taskVOList;

	public GroupVO(String groupCode) { this.groupCode = groupCode; }

	public String getGroupCode() { return groupCode; }
	public String getNameCode() { return nameCode; }
	public String getDescription() { return description; }
	public String getCreatedBy() { return createdBy; }
	public String getCreatedDate() { return createdDate; }
	public String getUpdatedBy() { return updatedBy; }
	public String getUpdatedDate() { return updatedDate; }
	public String getName() { return name; }
	public String getNameEn() { return nameEn; }
	public List getTaskVOList() { return taskVOList; }
	public void setNameCode(String nameCode) { this.nameCode = nameCode; }
	public void setDescription(String description) { this.description = description; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }
	public void setUpdatedBy(String updatedBy) { this.updatedBy = updatedBy; }
	public void setUpdatedDate(String updatedDate) { this.updatedDate = updatedDate; }
	public void setName(String name) { this.name = name; }
	public void setNameEn(String nameEn) { this.nameEn = nameEn; }
	public void setTaskVOList(List taskVOList) { this.taskVOList = taskVOList; }
}
