/*
 * Sends the login name with MD5 digests of the old and new password to user_changePwd.shtml.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Changes an account's password. */
public class EfunChangePasswordCmd extends EfunBaseLoginCmd {

	private static final long serialVersionUID = 1L;

	public EfunChangePasswordCmd(Context context, String userName, String oldPassword, String newPassword) {
		// Passing null for advertiser and partner makes the base constructor send both as empty
		// strings.
		super(context, null, null);
		params.put("loginName", userName);
		params.put("oldPwd", md5(oldPassword));
		params.put("newPwd", md5(newPassword));
	}

	@Override
	protected String route() {
		return "user_changePwd.shtml";
	}
}
