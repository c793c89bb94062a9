/*
 * Posts the login name and the password's MD5 digest, together with the base's language,
 * advertiser and partner, to user_login.shtml.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Logs in with account and password. */
public class EfunUserLoginCmd extends EfunBaseLoginCmd {

	private static final long serialVersionUID = 1L;

	public EfunUserLoginCmd(Context context, String userName, String password, String advertisersName, String partnerName) {
		super(context, advertisersName, partnerName);
		params.put("loginName", userName);
		// The plain password is never put in params; only its digest is.
		params.put("loginPwd", md5(password));
	}

	@Override
	protected String route() {
		return "user_login.shtml";
	}
}
