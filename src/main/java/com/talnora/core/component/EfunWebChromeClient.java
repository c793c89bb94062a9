package com.talnora.core.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the SDK's web pages: a page's file chooser opens the system picker, and the
 * activity hands the pick back through onActivityResult.
 */
public class EfunWebChromeClient extends WebChromeClient {

	/**
	 * The activity must pass this code back unchanged through onActivityResult.
	 */
	private static final int FILE_CHOOSER = 0x4e46;
	private final Activity activity;
	private ValueCallback<Uri[]> fileCallback;

	public EfunWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
		// Only one chooser can be pending, so the earlier one is answered with null instead of
		// being left waiting.
		if (fileCallback != null) {
			fileCallback.onReceiveValue(null);
		}
		fileCallback = callback;
		activity.startActivityForResult(params.createIntent(), FILE_CHOOSER);
		// Returning true means this client now owns the callback and must answer it.
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILE_CHOOSER && fileCallback != null) {
			// parseResult gives null on cancel. Clearing the field means each chooser is answered
			// only once.
			fileCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
			fileCallback = null;
		}
	}
}
