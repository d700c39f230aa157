/*
 * Holds the VPDN settings as four plain strings with matching getters and setters. This class
 * checks, encodes and transforms nothing, so the password is stored exactly as set.
 */
package com.solreto.TaxInvoice.model;

/**
 * VPDN设置界面保存的VPDN信息(类型、运营商、账号、密码)
 */
public class VpdnInfo {
	private String state;
	private String server;
	private String userName;
	private String userPwd;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
