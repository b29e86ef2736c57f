package com.eltara.twins.bean;

/**
 * The signed-in user the web layer puts into CommonVO as "user_info".
 */
public class UserInfo {

	/**
	 * The three values are fixed at construction; there are no setters.
	 */
	private String userID;
	private String groupCode;
	private String dealer_cd;

	public UserInfo(String userID, String groupCode, String dealer_cd) {
		this.userID = userID;
		this.groupCode = groupCode;
		this.dealer_cd = dealer_cd;
	}

	public String getUserID() { return userID; }
	public String getGroupCode() { return groupCode; }
	public String getDealer_cd() { return dealer_cd; }
}
