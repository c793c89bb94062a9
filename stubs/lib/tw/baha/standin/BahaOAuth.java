package tw.baha.standin;

import android.app.Activity;

import standin.AccountPrompt;

/**
 * Stand-in for Baha's OAuth login: the user enters a Baha account; the answer is that account as
 * the Baha id. A missing consumer key is refused.
 */
public final class BahaOAuth {

	public interface Callback {
		void onAuthorized(String bahaId);
	}

	public static void authorize(Activity activity, String consumerKey, final Callback callback) {
		if (consumerKey == null || consumerKey.length() == 0) {
			throw new IllegalArgumentException("no consumer key");
		}
		AccountPrompt.show(activity, "Baha", null, new AccountPrompt.Answer() {
			@Override
			public void onAccount(String account) {
				if (account != null) {
					callback.onAuthorized(account.toLowerCase());
				}
			}
		});
	}
}
