package com.talnora.tc.google;

import android.app.Activity;
import android.content.Intent;

import com.google.standin.GoogleAccounts;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.PageContainer;

/**
 * Google sign-in for the login container: a signed-in Google id logs in (request 13), or binds
 * the account of the values given (request 14: account, password, confirm, email, Google id).
 */
public class GoogleSignIn {

	private final PageContainer container;

	public GoogleSignIn(PageContainer container) {
		this.container = container;
	}

	public void startSignIn() {
		GoogleAccounts.signIn(container, new GoogleAccounts.Callback() {
			@Override
			public void onSignedIn(String googleId) {
				// Request 13 carries only the Google id.
				send(13, new String[] { googleId });
			}
		});
	}

	public void bindSignIn(final String[] values) {
		GoogleAccounts.signIn(container, new GoogleAccounts.Callback() {
			@Override
			public void onSignedIn(String googleId) {
				// The callback reads values when sign-in answers, not when bindSignIn is called,
				// so the array must still hold at least four entries then. The entries go in the
				// order account, password, confirm, email.
				send(14, new String[] { values[0], values[1], values[2], values[3], googleId });
			}
		});
	}

	private void send(int type, String[] values) {
		SdkManager.Request request = new SdkManager.Request();
		request.setRequestType(type);
		request.setContentValues(values);
		container.getSdkManager().sdkRequest(container, request);
	}

	/** Sign-in answers come through the callbacks above, not as activity results. */
	public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	/** Signs out of Google, so the next sign-in asks for the account again. */
	public void handleActivityDestroy(Activity activity) {
		// After sign-out, the next signIn asks for the account again.
		GoogleAccounts.signOut();
	}
}
