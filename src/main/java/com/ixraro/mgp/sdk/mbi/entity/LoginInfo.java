/*
 * Holds the uid and token pair of a login reply; both stay null until set.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 登录接口返回
 */
public class LoginInfo {

	private String uid;
	private String token;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
