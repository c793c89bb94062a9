/*
 * Posts a new account's name, MD5 password digest, email and platform, together with the base's
 * language, advertiser and partner, to user_register.shtml.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Registers an account and logs it in. */
public class EfunUserRegisterCmd extends EfunBaseLoginCmd {

	private static final long serialVersionUID = 1L;

	public EfunUserRegisterCmd(Context context, String userName, String password, String email, String advertisersName,
			String partnerName, String platForm) {
		super(context, advertisersName, partnerName);
		params.put("loginName", userName);
		params.put("loginPwd", md5(password));
		// A null email becomes an empty string, while platForm is sent exactly as given.
		params.put("email", email == null ? "" : email);
		params.put("platForm", platForm);
	}

	@Override
	protected String route() {
		return "user_register.shtml";
	}
}
