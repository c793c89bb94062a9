/*
 * Serializable bean that EfunPlatform.efunCustomerService fills and passes as the
 * "EfunCustomerServiceBean" Intent extra to the customer-service activity. Every field is a
 * nullable String with a plain getter and setter and no checks, so a field no one sets stays null.
 */
package com.talnora.tc.bean;

import java.io.Serializable;

/**
 * The player the customer-service page is opened for. Game code, language and page address may
 * stay empty: the page then takes the game's own settings.
 */
public class EfunCustomerServiceBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form readable when fields are added
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * efunCustomerService copies the caller's uid here unchanged.
	 */
	private String efunUserId;
	private String efunServerCode;
	private String efunRoleId;
	private String efunRoleName;
	/**
	 * efunCustomerService stores its level argument here, so a role's level is sent as its VIP
	 * level.
	 */
	private String efunViplvl;
	/**
	 * efunCustomerService leaves the game code, language and page address null.
	 */
	private String efunGameCode;
	private String efunLanguage;
	private String efunCustomerServicePreUrl;

	public String getEfunUserId() {
		return efunUserId;
	}

	public void setEfunUserId(String efunUserId) {
		this.efunUserId = efunUserId;
	}

	public String getEfunServerCode() {
		return efunServerCode;
	}

	public void setEfunServerCode(String efunServerCode) {
		this.efunServerCode = efunServerCode;
	}

	public String getEfunRoleId() {
		return efunRoleId;
	}

	public void setEfunRoleId(String efunRoleId) {
		this.efunRoleId = efunRoleId;
	}

	public String getEfunRoleName() {
		return efunRoleName;
	}

	public void setEfunRoleName(String efunRoleName) {
		this.efunRoleName = efunRoleName;
	}

	public String getEfunViplvl() {
		return efunViplvl;
	}

	public void setEfunViplvl(String efunViplvl) {
		this.efunViplvl = efunViplvl;
	}

	public String getEfunGameCode() {
		return efunGameCode;
	}

	public void setEfunGameCode(String efunGameCode) {
		this.efunGameCode = efunGameCode;
	}

	public String getEfunLanguage() {
		return efunLanguage;
	}

	public void setEfunLanguage(String efunLanguage) {
		this.efunLanguage = efunLanguage;
	}

	public String getEfunCustomerServicePreUrl() {
		return efunCustomerServicePreUrl;
	}

	public void setEfunCustomerServicePreUrl(String efunCustomerServicePreUrl) {
		this.efunCustomerServicePreUrl = efunCustomerServicePreUrl;
	}

	/**
	 * Prints every field, a null one as "null", under short names without the efun prefix.
	 */
	@Override
	public String toString() {
		return "EfunCustomerServiceBean{userId=" + efunUserId + ", serverCode=" + efunServerCode + ", roleId=" + efunRoleId
				+ ", roleName=" + efunRoleName + ", viplvl=" + efunViplvl + ", gameCode=" + efunGameCode + ", language="
				+ efunLanguage + ", preUrl=" + efunCustomerServicePreUrl + "}";
	}
}
