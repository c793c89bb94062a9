package com.facebook.standin;

import android.app.Activity;

import standin.AccountPrompt;

/**
 * Stand-in for Facebook login: the user enters a Facebook account name; the answer is the app's
 * user id and the business id of that account, both derived from the name.
 */
public final class FacebookLogin {

	public interface Callback {
		void onSuccess(String userId, String businessId);

		void onCancel();
	}

	public static void logIn(Activity activity, final Callback callback) {
		AccountPrompt.show(activity, "Facebook", null, new AccountPrompt.Answer() {
			@Override
			public void onAccount(String account) {
				if (account == null) {
					callback.onCancel();
				} else {
					callback.onSuccess(AccountPrompt.idOf("facebook", account), AccountPrompt.idOf("facebook-business", account));
				}
			}
		});
	}
}
