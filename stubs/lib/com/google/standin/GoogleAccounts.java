package com.google.standin;

import android.app.Activity;

import standin.AccountPrompt;

/**
 * Stand-in for Google sign-in: the user enters a Google account (offered again until sign-out);
 * the answer is an id derived from it.
 */
public final class GoogleAccounts {

	public interface Callback {
		void onSignedIn(String googleId);
	}

	private static String lastAccount;

	public static void signIn(Activity activity, final Callback callback) {
		AccountPrompt.show(activity, "Google", lastAccount, new AccountPrompt.Answer() {
			@Override
			public void onAccount(String account) {
				if (account != null) {
					lastAccount = account;
					callback.onSignedIn(AccountPrompt.idOf("google", account));
				}
			}
		});
	}

	public static void signOut() {
		lastAccount = null;
	}
}
