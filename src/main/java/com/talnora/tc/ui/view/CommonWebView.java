package com.talnora.tc.ui.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** WebView for the sign-in pages: JavaScript and storage on. */
public class CommonWebView extends WebView {

	public CommonWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		// The sign-in pages need JavaScript.
		settings.setJavaScriptEnabled(true);
		// Pages that use localStorage need DOM storage enabled.
		settings.setDomStorageEnabled(true);
	}
}
