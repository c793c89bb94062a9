/*
 * Shares a link on Facebook from a short-lived activity. efunFacebookShare packs the link,
 * picture, name, caption and description into extras and starts the activity for result. onCreate
 * hands them to FacebookShare.share, then sets the result and finishes from the share callback.
 */
package com.talnora.facebook.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.standin.FacebookShare;

/**
 * Facebook link share. efunFacebookShare opens this (translucent) activity for request 2 of the
 * game's activity, which hears result 10000 when the post was shared, RESULT_CANCELED otherwise.
 */
public class EfunFacebookCommonUtil extends Activity {

	public static final int REQUEST_SHARE = 2;
	public static final int RESULT_SHARED = 10000;

	public static void efunFacebookShare(Activity activity, String linkUrl, String pictureUrl, String linkName, String caption,
			String description) {
		Intent intent = new Intent(activity, EfunFacebookCommonUtil.class);
		// These extra keys must match the ones read back in onCreate.
		intent.putExtra("linkUrl", linkUrl);
		intent.putExtra("pictureUrl", pictureUrl);
		intent.putExtra("linkName", linkName);
		intent.putExtra("caption", caption);
		intent.putExtra("description", description);
		activity.startActivityForResult(intent, REQUEST_SHARE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		FacebookShare.share(this, in.getStringExtra("linkUrl"), in.getStringExtra("pictureUrl"), in.getStringExtra("linkName"),
				in.getStringExtra("caption"), in.getStringExtra("description"), new FacebookShare.Callback() {
					@Override
					public void onPosted(String postId) {
						// The post id travels back in the result intent under "postId"; the cancel
						// path sends no data.
						setResult(RESULT_SHARED, new Intent().putExtra("postId", postId));
						finish();
					}

					@Override
					public void onCancel() {
						setResult(RESULT_CANCELED);
						finish();
					}
				});
	}
}
