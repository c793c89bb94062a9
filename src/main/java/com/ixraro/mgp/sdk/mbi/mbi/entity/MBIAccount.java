/*
 * Holds account, realm, user, role and level values as strings, all null until set. MBILogManager
 * keeps one shared instance and passes it to the login, register, recharge-button and online log
 * builders.
 */
package com.ixraro.mgp.sdk.mbi.mbi.entity;

/**
 * Account fields written into the MBI log lines.
 */
public class MBIAccount {

	private String accountid;
	private String gamerealm;
	private String userid;
	private String roleid;
	private String level;

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getGamerealm() {
		return gamerealm;
	}

	public void setGamerealm(String gamerealm) {
		this.gamerealm = gamerealm;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
