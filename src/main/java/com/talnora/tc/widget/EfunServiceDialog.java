/*
 * Shows a full-screen dialog holding a WebView that loads the customer service page, with account,
 * role, device and login data in its query string. onCreate sets up the WebView and runs
 * checkParams to gather the values with fallbacks. It then runs makeInfo to pack the same values
 * as JSON, and only after that builds and loads the URL. Page script can read that JSON through a
 * JavaScript bridge while the page host matches the service base URL, and can close the dialog.
 * The WebView is destroyed when the dialog leaves its window.
 */
package com.talnora.tc.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunServiceDialog extends Dialog{

	public static final String EFUN_JS_ANDROID_SERVICE = "EFUN_JS_ANDROID_SERVICE";

	private WebView efunWebView = null;

	private String userid;

	private String servercode;

	private String roleid;

	private String vipLevel;

	private String language;

	private String loginType;

	private String loginSign;

	private String loginTimeStamp;

	private String gameCode;

	private String rolename;

	private Context context;

	private EfunCustomerServiceBean bean;

	private String serviceInfo;

	private String deviceinfo;

	private String preUrl;

	private String spaUrl;

	/**
	 * Written by onPageStarted on the UI thread and read by bridge methods, which WebView runs on
	 * a different thread; hence volatile.
	 */
	private volatile String currentUrl;

	public EfunServiceDialog(Context context, int theme, EfunCustomerServiceBean bean) {
		super(context, theme);
		this.context = context;
		this.bean = bean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EfunLogUtil.logI("efunServiceDialog onCreate");

		efunWebView = new WebView(context);

		setContentView(efunWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		WebSettings webSettings = efunWebView.getSettings();
		// JavaScript must be on for both the page and the bridge registered below.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		efunWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				EfunLogUtil.logD("onJsAlert:" + "  url-->" + url + "   message-->" + message);
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				// An alert is shown only while this dialog itself is showing; otherwise it is
				// cancelled so the page is not left blocked.
				if (isShowing()) {
					try {
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
						result.cancel();
					}
				} else {
					EfunLogUtil.logD("EfunCustomerService is not showing");
					result.cancel();
				}
				// Returning true means the alert is handled here, so the JsResult is confirmed or
				// cancelled on every path, including when show throws.
				return true;
			}

		});

		efunWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				EfunLogUtil.logD("shouldOverrideUrlLoading:" + url);
				// Every link loads in this same WebView rather than being handed to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Recorded at each page start, so gameInfo can check which host is asking.
				currentUrl = url;
				EfunLogUtil.logD("onPageStarted");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				EfunLogUtil.logD("onPageFinished url:" + url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("efunLog", "onReceivedError  errorCode:" + errorCode);
				view.loadData("Page not find , Please try again later", "text/html", "utf-8");
			}
		});

		efunWebView.addJavascriptInterface(new EfunAndroidJS(), EFUN_JS_ANDROID_SERVICE);

		// checkParams must run first: makeInfo and the URL below read the fields it fills, and
		// preUrl gets its trailing slash there.
		checkParams();
		makeInfo();
		StringBuilder sb = new StringBuilder();
		// roleName is already URL-encoded by checkParams; the other values are appended as read.
		sb.append(preUrl + "cs_gameService.shtml?");
		sb.append("fromType=app");
		sb.append("&uid=").append(userid);
		sb.append("&sign=").append(loginSign);
		sb.append("&timestamp=").append(loginTimeStamp);
		sb.append("&gameCode=").append(gameCode);
		sb.append("&serverCode=").append(servercode);
		sb.append("&roleid=").append(roleid);
		sb.append("&loginType=").append(loginType);
		sb.append("&roleName=").append(rolename);
		sb.append("&viplvl=").append(vipLevel);
		sb.append("&deviceinfo=").append(deviceinfo);
		sb.append("&language=").append(language);
		// the full url carries the login sign, so only its base is logged
		Log.d("efunLog", "customer url:" + preUrl + "cs_gameService.shtml");
		efunWebView.loadUrl(sb.toString());
	}

	private void checkParams() {
		// 参数检查
		EfunLogUtil.logI("EfunCustomerServiceBean --> " + bean.toString());

		// Missing user, role, VIP and login values are only logged and sent as they are; gameCode
		// and language instead fall back to app configuration.
		userid = bean.getEfunUserId();
		if (TextUtils.isEmpty(userid))
			EfunLogUtil.logE("userid is empty");

		servercode = bean.getEfunServerCode();
		if (TextUtils.isEmpty(servercode))
			EfunLogUtil.logE("servercode is empty");

		roleid = bean.getEfunRoleId();
		if (TextUtils.isEmpty(roleid))
			EfunLogUtil.logE("roleid is empty");

		rolename = bean.getEfunRoleName();
		if (TextUtils.isEmpty(rolename))
			EfunLogUtil.logE("rolename is empty");
		try {
			// A null name becomes an empty string. The JSON from makeInfo also receives this
			// encoded form, because makeInfo runs after this method.
			rolename = URLEncoder.encode(rolename == null ? "" : rolename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		vipLevel = bean.getEfunViplvl();
		if (TextUtils.isEmpty(vipLevel))
			EfunLogUtil.logE("vipLevel is empty");

		loginType = EfunUiHelper.getLoginType(context);
		if (TextUtils.isEmpty(loginType))
			EfunLogUtil.logE("loginType is empty");

		loginTimeStamp = EfunUiHelper.getLoginTimeStamp(context);
		if (TextUtils.isEmpty(loginTimeStamp))
			EfunLogUtil.logE("loginTimeStamp is empty");

		loginSign = EfunUiHelper.getLoginSign(context);
		if (TextUtils.isEmpty(loginSign))
			EfunLogUtil.logE("loginSign is empty");

		gameCode = bean.getEfunGameCode();
		if (TextUtils.isEmpty(gameCode))
			gameCode = EfunResConfiguration.getGameCode(context);

		language = bean.getEfunLanguage();
		if (TextUtils.isEmpty(language))
			language = EfunResConfiguration.getLanguage(context);

		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		String osVersion = EfunLocalUtil.getOsVersion();
		// e.g. manufacturer M, model P and OS version 9 give android_M_P_9.
		deviceinfo = "android_" + manufacturer + "_" + model + "_" + osVersion;

		preUrl = bean.getEfunCustomerServicePreUrl();
		EfunLogUtil.logI("preUrl ---> " + preUrl);

		// The base URL comes first from the bean, then from the dynamic preferred URL, then from
		// the efunServiceUrl string resource.
		if (TextUtils.isEmpty(preUrl)) {
			preUrl = EfunDynamicHelper.getEfunPlatFormQuestionPreferredUrl(context);
		}

		if (TextUtils.isEmpty(preUrl)) {
			// 从资源文件读取
			preUrl = EfunResourceUtil.findStringByName(context, "efunServiceUrl");
		}

		// A trailing slash is added so the page name can be appended directly; e.g. a base ending
		// in /cs becomes /cs/ and then /cs/cs_gameService.shtml.
		if (!preUrl.endsWith("/")) {
			preUrl += "/";
		}

	}

	/**
	 * Caches the JSON in serviceInfo, which is what gameInfo hands to pages; onCreate ignores the
	 * return value.
	 */
	private String makeInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("fromType", "app");
			obj.put("uid", userid);
			obj.put("timestamp", loginTimeStamp);
			obj.put("gameCode", gameCode);
			obj.put("serverCode", servercode);
			obj.put("roleid", roleid);
			obj.put("loginType", loginType);
			obj.put("roleName", rolename);
			obj.put("viplvl", vipLevel);
			obj.put("deviceinfo", deviceinfo);
			obj.put("language", language);
			obj.put("sign", loginSign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		serviceInfo = obj.toString();
		// the info carries the login sign, so its content is not logged
		EfunLogUtil.logI("service info ---> created");

		return serviceInfo;
	}

	/**
	 * Compares only host names, case-insensitively, so scheme, port and path don't matter. Empty
	 * input or a URL without a host gives false.
	 */
	private boolean isServiceHost(String url) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(preUrl)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String serviceHost = Uri.parse(preUrl).getHost();
		return host != null && serviceHost != null && host.equalsIgnoreCase(serviceHost);
	}

	public final class EfunAndroidJS {

		@JavascriptInterface
		public String gameInfo() {
			// Pages on other hosts get an empty string instead of the login data.
			if (!isServiceHost(currentUrl)) {
				EfunLogUtil.logD("gameInfo not available for this page");
				return "";
			}
			// Rebuilds the JSON if the cache is empty.
			if (TextUtils.isEmpty(serviceInfo)) {
				makeInfo();
			}
			return serviceInfo;
		}

		@JavascriptInterface
		public void close() {
			EfunServiceDialog.this.dismiss();
		}

	}

	@Override
	public void onDetachedFromWindow() {
		EfunLogUtil.logI("efunServiceDialog onDetachedFromWindow");
		
		// The WebView is destroyed and cleared once the dialog leaves its window; onCreate makes a
		// new one if the dialog is created again.
		if (efunWebView != null) {
			efunWebView.destroy();
			efunWebView = null;
		}
		super.onDetachedFromWindow();
	}


}
