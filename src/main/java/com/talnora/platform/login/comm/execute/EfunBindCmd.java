/*
 * Builds the bind request: the base command's language, advertiser and partner fields, plus the
 * third-party id and platform, the new login name, the password's MD5 digest and the email.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/** Gives the account of a third-party id an account name and password. */
public class EfunBindCmd extends EfunBaseLoginCmd {

	private static final long serialVersionUID = 1L;

	public EfunBindCmd(Context context, String thirdPlateId, String name, String password, String email, String thirdPlate,
			String platForm, String advertisersName, String partnerName) {
		super(context, advertisersName, partnerName);
		params.put("thirdPlateId", thirdPlateId);
		params.put("thirdPlate", thirdPlate);
		params.put("loginName", name);
		// Only the password's digest goes into params, never the plain text.
		params.put("loginPwd", md5(password));
		// A null email is sent as an empty string.
		params.put("email", email == null ? "" : email);
		params.put("platForm", platForm);
	}

	@Override
	protected String route() {
		return "user_bind.shtml";
	}
}
