package com.talnora.tc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.standin.FacebookLogin;
import com.talnora.core.db.EfunDatabase;

/**
 * Facebook login: answers 1002 (or 1003 with extra "bind") with the Facebook id as "data",
 * keeping the account's business ids in Efun.db for the login server.
 */
public class FacebookActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the answer is 1002.
		final boolean bind = getIntent().getBooleanExtra("bind", false);
		FacebookLogin.logIn(this, new FacebookLogin.Callback() {
			@Override
			public void onSuccess(String userId, String businessId) {
				// The business ids are stored before the result is set, so they are already saved
				// when the caller receives the id.
				EfunDatabase.saveSimpleInfo(FacebookActivity.this, "Efun.db", "EFUN_APP_BUSINESS_IDS", businessId);
				setResult(bind ? 1003 : 1002, new Intent().putExtra("data", userId));
				finish();
			}

			@Override
			public void onCancel() {
				// No result is set here, so the caller receives RESULT_CANCELED. BindFragment
				// ignores that answer.
				finish();
			}
		});
	}
}
