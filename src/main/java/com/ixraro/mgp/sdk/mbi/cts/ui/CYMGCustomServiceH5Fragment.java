/*
 * Shows an in-app customer service web page inside a fragment, opened with a signed request built
 * from the player's account, role and device details. onCreateView inflates the layout, wires the
 * title bar and error view, configures the WebView, then builds the query string once and loads
 * it. The refresh button reuses that same string. A shared isError flag carries error state from
 * the page callbacks to onPageFinished, which switches between the WebView and the network error
 * view. Back presses from the title bar or the host activity walk the web history before closing
 * the activity.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.ServerAddress;
import com.ixraro.mgp.sdk.mbi.entity.AppInfo;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SignUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements the back-listener interface of CYMGCustomerServiceActivity; onBack answers it
 * through the same goBack path as the title bar button.
 */
public class CYMGCustomServiceH5Fragment extends BaseFragment implements View.OnClickListener,CYMGCustomerServiceActivity.CYMGCtsActivityBackListener{
	
	// 私钥
	private static final String KEY = "YOUR_SIGN_KEY";
	
	private Activity mActivity;
	private View mTitle;
	private ImageButton mBackIBtn;
	private TextView mTitleTv;
	private Button mqueryBtn;
	private ImageButton mCloseIBtn;
	private WebView mWebView;
	
	/**
	 * The literal ends with '?', and createParams output is appended with no separator of its own.
	 */
	private String H5_url = ServerAddress.resolve("http://gm.service.example/sy/accessEntrance/entry.do?");
	private Bundle mBundle;	
	/**
	 * Built once in initData and reused unchanged by refresh, so appDate and validate keep the
	 * time of the first load.
	 */
	private String mParams;
	private WaitingDialog mWaitingDialog;
	/**
	 * Callback from the most recent file chooser request; each openFileChooser overload overwrites
	 * it.
	 */
	public ValueCallback<Uri> mUploadMessage;
	private CYLog log = CYLog.getInstance();
	/**
	 * Set by onReceivedError, cleared in onPageStarted when the network is up, and read in
	 * onPageFinished.
	 */
	private boolean isError = false;
	private NetErrorView mNetErrorView;
	private Button mRefreshBtn;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Every init step and callback uses mActivity for context, dialogs and finish, so it must
		// be set before onCreateView runs.
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(ResourcesUtil.getLayout("mgp_onlineserver_h5"), container, false);
		
		// Order matters: initPage finds the refresh button that initEvent needs, the waiting
		// dialog must exist before the first load fires onPageStarted, and initWebView must set
		// the clients before initData calls loadUrl.
		initPage(view);
		initWaitingDialog();
		initWebView(view);
		initData();
		initEvent();
		
		return view;
	}



	
	 private void initWaitingDialog() {
		   mWaitingDialog = new WaitingDialog(mActivity);
		   mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_loading")));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(View view) {
		
		 /**
	       * enable Javascript of webView
	       */
		mWebView = (WebView) view
				.findViewById(ResourcesUtil.getId("mgp_onlineserver_H5_webview"));

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				log.d("onPageStarted="+url);
				// When offline, the error view is shown at once and no waiting dialog is started.
				if(!NetWorkUtils.isNetworkConnected(mActivity)){
					showNetErrorView();
				}else{
					
					// Reset for each load so an error from an earlier page doesn't hide a later
					// successful one.
					isError=false;
					// If the dialog times out after the 10*1000 value given here before the page
					// finishes, the error view replaces the WebView.
					mWaitingDialog.setDismissListener(10*1000,new WaitingDialog.MyDialogDismissListener() {
						
						@Override
						public void onTimeOutDismiss() {
							showNetErrorView();
						}
					});
					mWaitingDialog.show();
				}
			
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				log.d("onPageFinished="+url);
				// Chooses the visible view from isError, which onReceivedError sets earlier in the
				// same load.
				mWaitingDialog.dismiss();
				if(isError){
					showNetErrorView();
				}else{
					showWebView();
				}
				
			}
			
			

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				log.d("onReceivedError");
				mWaitingDialog.dismiss();
				// Only records the failure; the view switch happens in onPageFinished.
				isError = true;
			}
			
			
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			// Three overloads share one body: each keeps the callback and opens a chooser for
			// openable images with request code 1, so whichever signature the WebView calls, the
			// same picker appears.
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				log.d("openFileChooser");
				mUploadMessage=uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				mActivity.startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"), 1);
			}
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				log.d("openFileChooser");
				mUploadMessage=uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				mActivity.startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"), 1);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				log.d("openFileChooser");
				mUploadMessage=uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				mActivity.startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"), 1);
			}

		});
		
	
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

	private void initPage(View view) {
		
		mTitle = view.findViewById(ResourcesUtil.getId("mgp_onlineserver_H5_title"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		
		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		mqueryBtn = (Button) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
		mCloseIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_imgbtn"));
		mCloseIBtn.setImageDrawable(mActivity.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_title_close_pic")));
		// The title bar shows only back and close; the right text button is hidden.
		mqueryBtn.setVisibility(View.GONE);
		mCloseIBtn.setVisibility(View.VISIBLE);
		mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_onlineserver_h5"));
		
		mNetErrorView = (NetErrorView) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_H5_error_ll"));
		mNetErrorView.setVisibility(View.GONE);
		mRefreshBtn = mNetErrorView.getRefreshBtn();
	}

	@Override
	protected void initData() {
		
		mBundle = getArguments();
		// Clearing history before the first load makes canGoBack false on the entry page, so back
		// there finishes the activity.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		
		mParams = createParams(mBundle);
		mWebView.loadUrl(H5_url + mParams);
		
	}

	/**
	 * 创建请求参数
	 * @param bundle 包含上个页面传递的参数
	 * @return
	 */
	private String createParams(Bundle bundle) {
		
		StringBuffer params = new StringBuffer();
		
		try {

			// Gives a 14-digit timestamp, year through seconds, used both in the query and in the
			// signature input.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String appDate = sdf.format(new Date());

			JSONObject jsonObject = new JSONObject();

			AppInfo appInfo = SystemUtils.getAppInfo(mActivity);

			String token = UserInfoSPUtil.getToken(mActivity);// corresponding to token
			String gameName = appInfo.getAppName();// game name
			String loginName = UserInfoSPUtil.getUsername(mActivity);// corresponding to loginName
			String uid = bundle.getString("uid");// corresponding to userID
			String serverName = bundle.getString("serverName");// corresponding to
											// serverName
			String serverId = bundle.getString("serverId");
			String roleName = bundle.getString("roleName");// corresponding to
											// roleName
			String roleId = bundle.getString("roleId");// corresponding roleID
			String roleGrade = bundle.getString("roleGrade");// corresponding to roleLevel
			String vipGrade = bundle.getString("vipGrade");// corresponding to vipLevel
			String downLoadChannel = MetaDataValueUtils.getChannelID(mActivity);// string of 
									// downLoad
									// channel
			String gameVersion = appInfo.getVersionName();// corresponding version
			String curNetwork = NetWorkUtils.getNetType(mActivity);// corresponding network
			String appKey = MetaDataValueUtils.getAppKey(mActivity);// corresponding appKey
			String systemType = "A";// the platform of game system:Android
									// client,string:A

			jsonObject.put("token", token);
			jsonObject.put("gameName", gameName);
			jsonObject.put("loginName", loginName);
			jsonObject.put("accountId", uid);
			jsonObject.put("serverName", serverName);
			jsonObject.put("serverId", serverId);
			jsonObject.put("roleName", roleName);
			jsonObject.put("roleId", roleId);
			jsonObject.put("roleGrade", roleGrade);
			jsonObject.put("vipGrade", vipGrade);
			jsonObject.put("downLoadChannel", downLoadChannel);
			jsonObject.put("gameVersion", gameVersion);
			jsonObject.put("curNetwork", curNetwork);
			jsonObject.put("appKey", appKey);
			jsonObject.put("systemType", systemType);


			// The JSON is URL-encoded as UTF-8 and sent as the data parameter.
			String data = jsonObject.toString();
			
			StringBuffer sb = new StringBuffer(); 
			// The signature input joins token, loginName, serverName, roleName, appKey, appDate
			// and KEY with no separators, and a null field becomes the text "null". For example
			// token "t1", loginName "u", serverName "s1", roleName "r" and appKey "k" give
			// "t1us1rk", then the 14 digits, then KEY. Changing the order or the fields changes
			// the digest.
			sb.append(token).append(loginName).append(serverName).append(roleName).append(appKey).append(appDate).append(KEY);

			// Signature: MD5 over the fields and the key
			String validate = SignUtils.stringToMD5(sb.toString());
			
			// Produces appDate=<14 digits>&data=<encoded JSON>&validate=<digest>, with no leading
			// '?'.
			params.append("appDate").append("=").append(appDate)
					.append("&").append("data").append("=").append(URLEncoder.encode(data, "utf-8"))
					.append("&").append("validate").append("=").append(validate);

		} catch (JSONException e) {
			// Each handler only logs. The method still returns whatever params holds, which is
			// empty if the failure came before the final append chain.
			log.e(e);
		} catch (PackageManager.NameNotFoundException e) {
			log.e(e);
		}catch (Exception e) {
			log.e(e);
		}
	
		return params.toString();
	}
	
	/**
	 * Steps back one page in the WebView history, or finishes the activity when there is none.
	 */
	private void goBack(){
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			mActivity.finish();
		}
	}
	@Override
	protected void initEvent() {
		mBackIBtn.setOnClickListener(this);
		mCloseIBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View view) {
		if (view == mBackIBtn) {
			goBack();
		} else if (view == mCloseIBtn) {
			mActivity.finish();
		}else if (view == mRefreshBtn) {
			// Reloads with the stored query, not a freshly signed one.
			mWebView.loadUrl(H5_url + mParams);
		}
	}
	
	@Override
	public void onDestroy() {
		// The WebView is destroyed before super.onDestroy, and no later call on mWebView should
		// follow.
		mWebView.destroy();
		super.onDestroy();
	}

	
	@Override
	public void onBack() {
		goBack();
	}
	/**
	 * The error view and web view are kept exclusive: each helper makes one visible and the other
	 * gone.
	 */
	private void showNetErrorView(){
		mWebView.setVisibility(View.GONE);
		mNetErrorView.setVisibility(View.VISIBLE);
	}
	private void showWebView(){
		mWebView.setVisibility(View.VISIBLE);
		mNetErrorView.setVisibility(View.GONE);
	}
}
