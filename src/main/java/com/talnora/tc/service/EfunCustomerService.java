/*
 * Shows a customer-service web page in a WebView, with a close button above it, and lets that page
 * read game and login data through a JavaScript bridge. onCreate first calls checkParams, which
 * fills the fields from the EfunCustomerServiceBean in the intent, from locally cached login data
 * and from resource fallbacks. makeInfo then packs those fields into a JSON string, and the same
 * values go out as query parameters to preUrl plus "cs_gameService.shtml". The page can call
 * EfunAndroidJS: gameInfo hands back the JSON only while the current main-frame URL shares
 * preUrl's scheme, host and port, and close finishes the activity. currentPageUrl is written by
 * the WebViewClient and read from the bridge's background thread, which is why it is volatile.
 */
package com.talnora.tc.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.component.EfunWebChromeClient;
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

public class EfunCustomerService extends Activity {

    /**
     * Name under which EfunAndroidJS is exposed to page JavaScript, so scripts reach it as a
     * global object of this name.
     */
    public static final String EFUN_JS_ANDROID_SERVICE = "EFUN_JS_ANDROID_SERVICE";
    // 存放js调用
    private String serviceInfo;
    /**
     * Base service address; once checkParams returns, it ends with "/" so page names can be
     * appended directly.
     */
    private String preUrl;
    private String spaUrl;
    /**
     * Filled by checkParams and used both in the loaded URL and in the JSON from makeInfo; values
     * that are empty are logged but still sent.
     */
    private String userid;
    private String servercode;
    private String roleid;
    private String rolename;
    private String vipLevel;
    private String loginType;
    private String loginTimeStamp;
    private String loginSign;
    private String deviceinfo;
    private String language;
    private String gameCode;
    private WebView efunWebView = null;
    // 当前主框架加载的页面地址
    private volatile String currentPageUrl;

    /**
     * Kept as a field so onActivityResult can pass results on to it.
     */
    private ServiceWebChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        efunWebView = new WebView(this);
        final Display display = getWindowManager().getDefaultDisplay(); // 手机屏幕的一些参数
        final WebSettings settings = efunWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        chromeClient = new ServiceWebChromeClient(this);
        efunWebView.setWebChromeClient(chromeClient);
        efunWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                EfunLogUtil.logD("shouldOverrideUrlLoading:" + url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded when loading starts, so gameInfo checks the origin of the page now
                // being loaded rather than the previous one.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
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
                // Replaces the failed page with a short plain-text message.
                view.loadData("Page not find , Please try again later", "text/html", "utf-8");
            }
        });

        // Registered before the first loadUrl so the service page can see the bridge on its very
        // first load.
        efunWebView.addJavascriptInterface(new EfunAndroidJS(), EFUN_JS_ANDROID_SERVICE);
        // 检查必要参数
        checkParams();
        // 组合参数
        if (TextUtils.isEmpty(serviceInfo)) {
            serviceInfo = makeInfo();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(preUrl + "cs_gameService.shtml?");
        stringBuilder.append("fromType=app");
        stringBuilder.append("&uid=").append(userid);
        stringBuilder.append("&sign=").append(loginSign);
        stringBuilder.append("&timestamp=").append(loginTimeStamp);
        stringBuilder.append("&gameCode=").append(gameCode);
        stringBuilder.append("&serverCode=").append(servercode);
        stringBuilder.append("&roleid=").append(roleid);
        stringBuilder.append("&loginType=").append(loginType);
        stringBuilder.append("&roleName=").append(rolename);
        stringBuilder.append("&viplvl=").append(vipLevel);
        stringBuilder.append("&deviceinfo=").append(deviceinfo);
        stringBuilder.append("&language=").append(language);
        // the login sign is not written to the log
        Log.d("efunLog", "customer url:" + preUrl + "cs_gameService.shtml");
        efunWebView.loadUrl(stringBuilder.toString());
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.WHITE);
        TextView close = new TextView(this);
        close.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(this, "efun_ui_service_close"));
        // 关闭按钮的外边框
        int pHeight = display.getHeight();
        int pWidth = display.getWidth();
        int height;
        // Both branches use 6% of the screen height, and the width is twice that; a
        // 1920-pixel-tall screen gives a 115 by 230 button.
        if (pHeight > pWidth) {
            height = (int) (pHeight * 0.06);
        } else {
            height = (int) (pHeight * 0.06);
        }
        int width = height * 2;
        RelativeLayout.LayoutParams closeP = new RelativeLayout.LayoutParams(width, height);
        closeP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A fixed id lets the WebView be placed BELOW the button by the rule further down.
        close.setId(123123);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close, closeP);
        // webview
        RelativeLayout.LayoutParams webP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webP.addRule(RelativeLayout.BELOW, close.getId());
        layout.addView(efunWebView, webP);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void checkParams() {
        // The intent must carry the bean under this key, because the next line dereferences it.
        EfunCustomerServiceBean serviceBean = (EfunCustomerServiceBean) getIntent().getSerializableExtra("EfunCustomerServiceBean");
        EfunLogUtil.logI("EfunCustomerServiceBean --> " + serviceBean.toString());
        userid = serviceBean.getEfunUserId();
        if (TextUtils.isEmpty(userid)) {
            EfunLogUtil.logE("userid is empty");
        }
        servercode = serviceBean.getEfunServerCode();
        if (TextUtils.isEmpty(servercode)) {
            EfunLogUtil.logE("servercode is empty");
        }
        roleid = serviceBean.getEfunRoleId();
        if (TextUtils.isEmpty(roleid)) {
            EfunLogUtil.logE("roleid is empty");
        }
        rolename = serviceBean.getEfunRoleName();
        if (TextUtils.isEmpty(rolename)) {
            EfunLogUtil.logE("rolename is empty");
        }
        try {
            // Encoded here so both the URL and the JSON info carry the encoded name; a missing name
            // is sent empty.
            rolename = URLEncoder.encode(rolename == null ? "" : rolename, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        vipLevel = serviceBean.getEfunViplvl();
        if (TextUtils.isEmpty(vipLevel)) {
            EfunLogUtil.logE("vipLevel is empty");
        }
        // 从本地缓存中取出登录标志
        loginType = EfunUiHelper.getLoginType(this);
        if (TextUtils.isEmpty(loginType)) {
            EfunLogUtil.logE("loginType is empty");
        }
        // 从本地缓存获得时间戳
        loginTimeStamp = EfunUiHelper.getLoginTimeStamp(this);
        if (TextUtils.isEmpty(loginTimeStamp)) {
            EfunLogUtil.logE("loginTimeStamp is empty");
        }
        // 从本地缓存获得签名
        loginSign = EfunUiHelper.getLoginSign(this);
        if (TextUtils.isEmpty(loginSign)) {
            EfunLogUtil.logE("loginSign is empty");
        }
        // Game code and language fall back to the resource configuration when the bean leaves them
        // empty.
        gameCode = serviceBean.getEfunGameCode();
        if (TextUtils.isEmpty(gameCode)) {
            gameCode = EfunResConfiguration.getGameCode(this);
        }
        language = serviceBean.getEfunLanguage();
        if (TextUtils.isEmpty(language)) {
            language = EfunResConfiguration.getLanguage(this);
        }
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osVersion = EfunLocalUtil.getOsVersion();
        deviceinfo = "android_" + manufacturer + "_" + model + "_" + osVersion;
        // 网址的确定
        preUrl = serviceBean.getEfunCustomerServicePreUrl();
        EfunLogUtil.logI("preUrl ---> " + preUrl);
        if (TextUtils.isEmpty(preUrl)) {
            preUrl = EfunDynamicHelper.getEfunPlatFormQuestionPreferredUrl(this);
        }
        if (TextUtils.isEmpty(preUrl)) {
            preUrl = EfunResourceUtil.findStringByName(this, "efunServiceUrl");
        }
        // The trailing slash is added so "cs_gameService.shtml" appends as a path segment.
        if (!preUrl.endsWith("/")) {
            preUrl = preUrl + "/";
        }
    }

    /**
     * Puts the same keys that the URL carries, plus the sign, into one JSON object and stores the
     * result in serviceInfo before returning it. With org.json, putting a null value removes the
     * key, so missing fields are left out. If a put throws, the keys added before it are kept.
     */
    private String makeInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromType", "app");
            jsonObject.put("uid", userid);
            jsonObject.put("timestamp", loginTimeStamp);
            jsonObject.put("gameCode", gameCode);
            jsonObject.put("serverCode", servercode);
            jsonObject.put("roleid", roleid);
            jsonObject.put("loginType", loginType);
            jsonObject.put("roleName", rolename);
            jsonObject.put("viplvl", vipLevel);
            jsonObject.put("deviceinfo", deviceinfo);
            jsonObject.put("language", language);
            jsonObject.put("sign", loginSign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        serviceInfo = jsonObject.toString();

        // the info holds the login sign, so only its presence is logged
        EfunLogUtil.logI("service info ---> built");
        return serviceInfo;
    }

    private boolean isServicePage(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(preUrl)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri service = Uri.parse(preUrl);
        String host = service.getHost();
        String scheme = service.getScheme();
        return host != null && host.equalsIgnoreCase(page.getHost())
                && scheme != null && scheme.equalsIgnoreCase(page.getScheme())
                && service.getPort() == page.getPort();
    }

    public final class EfunAndroidJS {

        @JavascriptInterface
        public String gameInfo() {
            // Pages from any other origin get an empty string, so the info, which includes the
            // sign, is returned only to the service page.
            if (!isServicePage(currentPageUrl)) {
                return "";
            }
            if (TextUtils.isEmpty(serviceInfo)) {
                serviceInfo = makeInfo();
            }
            return serviceInfo;
        }

        @JavascriptInterface
        public void close() {
            // Lets the page close the customer-service screen itself.
            finish();
        }
    }

    public final class ServiceWebChromeClient extends EfunWebChromeClient {

        public ServiceWebChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public boolean onJsAlert(WebView view, final String url, String message, final JsResult result) {
            EfunLogUtil.logD("onJsAlert:  url-->" + url + "   message-->" + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();

                        }
                    });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();

            // Showing a dialog on a finishing activity can throw; the alert is then cancelled so
            // the page is not left blocked.
            if (!isFinishing()) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    result.cancel();
                }
            } else {
                EfunLogUtil.logD("EfunCustomerService isFinished");
                result.cancel();
            }

            // Returning true tells the WebView that the alert has been handled here, so it shows
            // no default dialog.
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView and drops the reference so it is not used after the activity ends.
        if (efunWebView != null) {
            efunWebView.destroy();
            efunWebView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result on to the chrome client.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
