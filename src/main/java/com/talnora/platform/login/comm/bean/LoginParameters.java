/*
 * Carries one login-server answer to the game's OnEfunLoginListener. Every field starts unset and
 * is filled only through its setter, so a field the answer lacks keeps its default: null for the
 * objects, 0 for the timestamp.
 */
package com.talnora.platform.login.comm.bean;

import java.io.Serializable;

/** The login server's answer: code ("1000" ok, "1006" third-party ok, "1101" back), message, user. */
public class LoginParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The code is a String, so compare it with equals, not ==.
	 */
	private String code;
	private String message;
	/**
	 * A boxed Long, unlike timestamp, so it can be null when the answer carried no user id.
	 */
	private Long userId;
	private String sign;
	private long timestamp;
	private String thirdPlateId;
	private String fbId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * May return null; unboxing it straight into a long then throws a NullPointerException.
	 */
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Returns 0 when no timestamp was ever set.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getThirdPlateId() {
		return thirdPlateId;
	}

	public void setThirdPlateId(String thirdPlateId) {
		this.thirdPlateId = thirdPlateId;
	}

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}
}
