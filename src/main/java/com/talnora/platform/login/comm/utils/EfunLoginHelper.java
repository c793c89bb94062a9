package com.talnora.platform.login.comm.utils;

/** Account rules of the login server. */
public class EfunLoginHelper {

	/** HK_TW accounts: 6 to 20 letters or digits, starting with a letter. */
	public static boolean verifyAccount(String account, Area area) {
		// For example, "a12345" passes, while "1abcde" and "abcde" fail.
		return account != null && area == Area.HK_TW && account.matches("[A-Za-z][A-Za-z0-9]{5,19}");
	}
}
