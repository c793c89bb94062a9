package com.talnora.tc.util.res.drawable;

import android.app.Activity;
import android.content.Context;

import tw.baha.standin.BahaOAuth;

/** Logs in to Baha with the game's consumer key and hands back the Baha id. */
public class EfunBahaLoginHelper {

	private final Context context;

	public EfunBahaLoginHelper(Context context) {
		this.context = context;
	}

	public void bahaLogin(String consumerKey, final BahaLoginCallback callback) {
		// The cast needs the constructor's context to be an Activity; any other Context throws
		// ClassCastException here.
		BahaOAuth.authorize((Activity) context, consumerKey, new BahaOAuth.Callback() {
			@Override
			public void onAuthorized(String bahaId) {
				callback.onBahaLoginFinished(bahaId);
			}
		});
	}

	public interface BahaLoginCallback {
		void onBahaLoginFinished(String bahaId);
	}
}
