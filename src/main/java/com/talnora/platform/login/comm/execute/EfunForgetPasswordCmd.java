package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Asks for a forgotten password to be sent to the account's email. */
public class EfunForgetPasswordCmd extends EfunBaseLoginCmd {

	private static final long serialVersionUID = 1L;

	public EfunForgetPasswordCmd(Context context, String userName, String email) {
		super(context, null, null);
		params.put("loginName", userName);
		// Unlike register and bind, this sends a null email as given instead of as an empty
		// string.
		params.put("email", email);
	}

	@Override
	protected String route() {
		return "user_findPwd.shtml";
	}
}
