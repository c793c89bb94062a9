/*
 * Implements the channel interface for the SDK's own account channel. Each platform call becomes a
 * screen launch, a change to stored credentials, or a result sent through CYMGCallbackHelper. init
 * must run first: it sets a static flag that doLogin, doPay and doLogout check before doing
 * anything, while customer service and the float window skip that check. Auto-login reads uid,
 * token and type from UserInfoSPUtil into instance fields, and the auto-login dialog later packs
 * those fields into the login result; doLogout blanks the same three stored values.
 */
package com.ixraro.mgp.sdk.mbi.channel.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.account.inf.OnLoginDialogListener;
import com.ixraro.mgp.sdk.mbi.account.ui.CYMGLoginActivity;
import com.ixraro.mgp.sdk.mbi.account.widget.MGPAutoLoginDialog;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannelEntity;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.cts.ui.CYMGCustomerServiceActivity;
import com.ixraro.mgp.sdk.mbi.floatwindow.CYMGFloatWindowManager;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

public class CYMGCyouImpl implements CYMGChannel {
	public static final String VERSION = "1.08.054";
	private CYLog log = CYLog.getInstance();
	/**
	 * Static, so one init call covers every instance; nothing here sets it back to false.
	 */
	private static boolean mInited = false;
	/**
	 * Filled by getUserSP during auto-login and read again when the auto-login dialog is
	 * dismissed, so they hold whatever was last loaded.
	 */
	private String uid = null;
	private String token = null;
	private String type = null;

	@Override
	public void init(CYMGPlatformConfiguration mConfiguration) {
		log.d("CYMGCyouImpl:init");
		// Init success is reported at once with no bundle, so the result's data object is empty.
		CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(
				CYMGPrompt.CODE_INIT_SUCCESS, null));
		mInited = true;
	}

	@Override
	public void doLogin(CYMGChannelEntity mChannelEntity) {
		if (!mInited) {
			log.e("CYMGCyouImpl:init is not inited");
			return;
		}
		log.d("CYMGCyouImpl:doLogin");
		final Context context = mChannelEntity.getmContext();
		MBILogManager.printLoginButLog(context);
		MBILogManager.printSDKStartLog(context);
		Bundle bundle = mChannelEntity.getBundle();
		// Bundle.getBoolean returns false when the key is missing, so a bundle without
		// "isAutoLogin" goes straight to the login screen.
		boolean isAutoLogin = bundle.getBoolean("isAutoLogin");
		if (isAutoLogin) {
			getUserSP(context);
			// All three stored values must be non-empty to skip the login screen; for example a
			// stored uid and token with an empty type still opens CYMGLoginActivity.
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)
					|| TextUtils.isEmpty(type)) {
				Intent intent = new Intent(context, CYMGLoginActivity.class);
				context.startActivity(intent);
			} else {
				showAutoLoginDialog(context);
			}
		} else {
			Intent intent = new Intent(context, CYMGLoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Switching account opens the login screen, while dismissing reports login success with a
	 * bundle built from the uid, token and type fields as they are at dismissal time.
	 */
	private void showAutoLoginDialog(final Context context) {
		int style = ResourcesUtil.getStyle("mgp_auto_loading_dialog");
		final MGPAutoLoginDialog mMGPAutoLoginDialog = new MGPAutoLoginDialog(
				context, style, new OnLoginDialogListener() {
					@Override
					public void onSwitchAcc() {
						Intent intent = new Intent(context,
								CYMGLoginActivity.class);
						context.startActivity(intent);
					}

					@Override
					public void onDialogDismiss() {
						CYMGCallbackHelper.callbackResult(CYMGCallbackHelper
								.getLoginResult(CYMGPrompt.CODE_LOGIN_SUCCESS,
										creatBundle(context, uid, token, type),
										context));
					}
				});
		// type is non-empty here because doLogin checked it; "c" accounts show the stored
		// username, any other type shows the stored uid.
		if (type.equals("c")) {
			mMGPAutoLoginDialog.setAccount(UserInfoSPUtil
					.getUsername(context));
		} else {
			mMGPAutoLoginDialog.setAccount(UserInfoSPUtil.getUid(context));
		}
		// Showing is posted to the main looper so the dialog is shown on the UI thread whatever
		// thread doLogin ran on; it appears only after this method returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mMGPAutoLoginDialog.show();
			}
		});
	}

	@Override
	public void doPay(CYMGChannelEntity mChannelEntity) {
		if (!mInited) {
			log.e("CYMGCyouImpl:init is not inited");
			return;
		}
		log.d("MGPCyouImpl:doPay");
		Context context = mChannelEntity.getmContext();
		if (context == null) {
			log.e("context is null");
			return;
		}
		Bundle bundle = mChannelEntity.getBundle();
		// TextUtils.isEmpty is true for both null and "", so a payment without a uid only shows
		// the not-logged-in toast.
		if (TextUtils.isEmpty(bundle.getString("uid"))
				|| bundle.getString("uid") == null) {
			MyToast.showToast(context, context.getResources()
					.getString(ResourcesUtil.getString("mgp_not_login")));
			return;
		}
		// The context must be a CYMGPaymentActivity, or this cast throws ClassCastException; the
		// whole payment bundle is handed on to the payment-way fragment.
		CYMGPaymentActivity cyActivity = (CYMGPaymentActivity) context;
		cyActivity.changeFragment("PaymentWayNewFragment", bundle);
	}

	@Override
	public void doLogout(CYMGChannelEntity mChannelEntity) {
		if (!mInited) {
			log.e("CYMGCyouImpl:init is not inited");
			return;
		}
		log.d("CYMGCyouImpl:doLogout");
		Context context = mChannelEntity.getmContext();
		// Stored credentials are blanked before logout success is reported, so a later auto-login
		// finds empty values and opens the login screen.
		clearUserSP(context);
		CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(
				CYMGPrompt.CODE_LOGOUT_SUCCESS, null));
	}

	private void getUserSP(Context context) {
		uid = UserInfoSPUtil.getUid(context);
		token = UserInfoSPUtil.getToken(context);
		type = UserInfoSPUtil.getType(context);
	}

	private void clearUserSP(Context context) {
		UserInfoSPUtil.setUid(context, "");
		UserInfoSPUtil.setToken(context, "");
		UserInfoSPUtil.setType(context, "");
	}

	/**
	 * getLoginResult encrypts every field here except channel_id and opcode, which it moves to the
	 * top level of the result; opcode is always "10001" from this method.
	 */
	private Bundle creatBundle(Context context, String uid, String token,
			String type) {
		String userIp = NetWorkUtils.getLocalIpAddress(context);
		String deviceid = SystemUtils.getDeviceId(context);
		String qq_appid = MetaDataValueUtils.getQQAppId(context);
		Bundle mBundle = new Bundle();
		mBundle.putString("uid", uid);
		mBundle.putString("token", token);
		mBundle.putString("type", type);
		mBundle.putString("userip", userIp);
		mBundle.putString("deviceid", deviceid);
		mBundle.putString("appid", qq_appid);
		mBundle.putString("channel_id",
				MetaDataValueUtils.getChannelID(context));
		mBundle.putString("opcode", "10001");
		return mBundle;
	}

	@Override
	public void doCustomerService(CYMGChannelEntity mChannelEntity) {
		log.d("CYMGCyouImpl:doCustomerService");
		Context c = mChannelEntity.getmContext();
		Bundle b = mChannelEntity.getBundle();
		// The activity starts only when every required key is present; otherwise nothing is shown
		// and the missing key is only logged.
		if (checkCTSParams(b)) {
			Intent i = new Intent(c, CYMGCustomerServiceActivity.class);
			i.putExtras(b);
			c.startActivity(i);
		}
	}

	/**
	 * Checks seven keys in a fixed order and returns false at the first one that is null or empty,
	 * so only that key is logged; for example with serverName and roleId both missing, only
	 * serverName is reported.
	 */
	private boolean checkCTSParams(Bundle b) {
		boolean isChecked = true;
		String uid = b.getString("uid");
		String serverName = b.getString("serverName");
		String serverId = b.getString("serverId");
		String roleName = b.getString("roleName");
		String roleId = b.getString("roleId");
		String roleGrade = b.getString("roleGrade");
		String vipGrade = b.getString("vipGrade");

		if (TextUtils.isEmpty(uid)) {
			isChecked = false;
			log.e("checkCTSParams: uid is null");
			return isChecked;
		}
		if (TextUtils.isEmpty(serverName)) {
			isChecked = false;
			log.e("checkCTSParams: serverName is null");
			return isChecked;
		}
		if (TextUtils.isEmpty(serverId)) {
			isChecked = false;
			log.e("checkCTSParams: serverId is null");
			return isChecked;
		}
		if (TextUtils.isEmpty(roleName)) {
			isChecked = false;
			log.e("checkCTSParams: roleName is null");
			return isChecked;
		}
		if (TextUtils.isEmpty(roleId)) {
			isChecked = false;
			log.e("checkCTSParams: roleId is null");
			return isChecked;
		}
		if (TextUtils.isEmpty(roleGrade)) {
			isChecked = false;
			log.e("checkCTSParams: roleGrade is null");
			return isChecked;
		}
		if (TextUtils.isEmpty(vipGrade)) {
			isChecked = false;
			log.e("checkCTSParams: vipGrade is null");
			return isChecked;
		}
		return isChecked;
	}

	/**
	 * This and the following lifecycle, user centre and extension calls only log for this channel.
	 */
	@Override
	public void doShowUserCenter(CYMGChannelEntity mChannelEntity) {
		log.d("CYMGCyouImpl:doShowUserCenter");
	}

	@Override
	public void doResume(CYMGChannelEntity mChannelEntity) {
		log.d("CYMGCyouImpl:doResume");
	}

	@Override
	public void doPause(CYMGChannelEntity mChannelEntity) {
		log.d("CYMGCyouImpl:doPause");
	}

	@Override
	public void doStop(CYMGChannelEntity mChannelEntity) {
		log.d("CYMGCyouImpl:doStop");
	}

	@Override
	public void doDestroy(CYMGChannelEntity mChannelEntity) {
		log.d("CYMGCyouImpl:doDestroy");
	}

	@Override
	public void doFloatWindow(CYMGChannelEntity mChannelEntity) {
		log.d("CYMGCyouImpl:doFloatWindow");
		Context context = mChannelEntity.getmContext();
		Bundle mBundle = mChannelEntity.getBundle();
		// A missing "show_float_window" key reads as false and hides the window.
		if (mBundle.getBoolean("show_float_window")) {
			// The manager is initialised once, with the first context passed while it is still
			// uninitialised.
			if (!CYMGFloatWindowManager.getInstance().isInit) {
				CYMGFloatWindowManager.getInstance().init(context);
			}
			// Both branches pass the bundle before show or hide, so the manager holds this call's
			// bundle whichever action runs.
			CYMGFloatWindowManager.getInstance().setBundle(mBundle);
			CYMGFloatWindowManager.getInstance().show();
		} else {
			CYMGFloatWindowManager.getInstance().setBundle(mBundle);
			CYMGFloatWindowManager.getInstance().hide();
		}
	}

	@Override
	public void doExtCommomAPI(CYMGChannelEntity mChannelEntity) {
		log.d("CYMGCyouImpl:doExtCommomAPI");
	}

	@Override
	public String getSdkVersion() {
		return VERSION;
	}
}
