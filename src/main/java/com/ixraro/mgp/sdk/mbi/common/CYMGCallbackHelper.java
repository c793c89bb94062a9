/*
 * Builds the JSON result strings the SDK returns to the game and delivers them to the game's
 * callback. Each builder returns an object with state_code, the CYMGPrompt message for that code,
 * and a data part; the login builder encrypts its data with DesUtil. getLoginResult stores its
 * context in a static field that callbackResult's main-thread task later reads, so a login-success
 * result should come from getLoginResult before callbackResult receives it.
 */
package com.ixraro.mgp.sdk.mbi.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.mbi.account.widget.CYMGLoginToast;
import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CYMGCallbackHelper {
	/**
	 * Set only by getLoginResult and kept for later callbackResult runs.
	 */
	private static Context mContext;
	private static CYLog log = CYLog.getInstance();

	/**
	 * Copies every bundle entry unchanged into data; a null bundle gives an empty data object, so
	 * init's result holds only state_code, message and data {}.
	 */
	public static String getCommonResult(int state_code, Bundle mBundle) {
		JSONObject mJSONObject = null;
		try {
			mJSONObject = new JSONObject();
			mJSONObject.put("state_code", state_code);
			mJSONObject.put("message",
					CYMGPrompt.getContentByCode(state_code));
			JSONObject mData = new JSONObject();
			if (mBundle != null) {
				Set<String> mSet = mBundle.keySet();
				for (String key : mSet) {
					mData.put(key, mBundle.get(key));
				}
			}
			mJSONObject.put("data", mData);
		} catch (Exception e) {
			log.e(e);
		}
		return mJSONObject.toString();
	}

	public static String getPayResult(int state_code, String uid,
			String order_id, GoodsItem goodsItem) {
		JSONObject mJSONObject = null;
		try {
			mJSONObject = new JSONObject();
			mJSONObject.put("state_code", state_code);
			mJSONObject.put("message",
					CYMGPrompt.getContentByCode(state_code));
			JSONObject mData = new JSONObject();
			mData.put("uid", uid);
			mData.put("order_id", order_id);
			// A null goods item gives an empty price string.
			String price = goodsItem == null ? "" : String.valueOf(goodsItem
					.getGoods_price());
			mData.put("price", price);
			mJSONObject.put("data", mData);
		} catch (Exception e) {
			log.e(e);
		}
		return mJSONObject.toString();
	}

	public static String getLoginResult(int state_code, Bundle mBundle,
			Context context) {
		// Stored for callbackResult, whose main-thread task needs a context for its toast.
		mContext = context;
		JSONObject mJSONObject = null;
		try {
			mJSONObject = new JSONObject();
			mJSONObject.put("state_code", state_code);
			mJSONObject.put("message",
					CYMGPrompt.getContentByCode(state_code));
			JSONObject mData = new JSONObject();
			if (mBundle != null) {
				Set<String> mSet = mBundle.keySet();
				// channel_id and opcode go at the top level, not into the encrypted payload
				for (String key : mSet) {
					if ("channel_id".equals(key)) {
						continue;
					}
					if ("opcode".equals(key)) {
						continue;
					}
					mData.put(key, mBundle.get(key));
				}
				// sdkversion, system and gamechannel are added inside the encrypted payload after
				// the bundle's own keys.
				mData.put("sdkversion", CYMGPlatform.getInstance()
						.getSDKVersion());
				mData.put("system", "android");
				mData.put("gamechannel",
						MetaDataValueUtils.getCMBIChannelID(mContext));
				String mRaw = mData.toString();

				String validateInfo = new DesUtil().encrypt(mRaw);

				JSONObject mData2 = new JSONObject();
				mData2.put("validateInfo", validateInfo);
				// data here is a string holding {"validateInfo": ...}, not a nested object; with a
				// null bundle, data, channel_id and opcode are all left out.
				mJSONObject.put("data", mData2.toString());
				mJSONObject.put("channel_id",
						mBundle.getString("channel_id"));
				mJSONObject.put("opcode",
						mBundle.getString("opcode"));
			}
			// The login toast shows only when channel_id equals the mgp_channel_cy resource
			// string; with a null bundle this lookup throws and the catch below logs it.
			if (state_code == CYMGPrompt.CODE_LOGIN_SUCCESS) {
				String cy = context.getString(ResourcesUtil
						.getString("mgp_channel_cy"));
				if (cy.equals(mBundle
						.getString("channel_id"))) {
					if (mBundle.getString("type").equals("c")) {
						CYMGLoginToast.showLongToast(context,
								UserInfoSPUtil.getUsername(context));
					} else {
						CYMGLoginToast.showLongToast(context,
								UserInfoSPUtil.getUid(context));
					}
				}
			}
		} catch (Exception e) {
			log.e(e);
		}
		return mJSONObject.toString();
	}

	public static void callbackResult(final String result) {
		final CYMGCallback mCallback = CYMGPlatform.getInstance()
				.getCYMGCallback();
		// Without a registered callback the result is dropped after logging.
		if (mCallback == null) {
			log.d("CYMGCallback is null");
			return;
		}
		// Parsing and delivery run on the main looper, so the callback is invoked on the UI
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state_code = jsonObject
							.getInt("state_code");
					if (state_code == CYMGPrompt.CODE_LOGIN_SUCCESS) {
						String cy = mContext.getString(ResourcesUtil
								.getString("mgp_channel_cy"));
						// A result without channel_id, such as one from getCommonResult, throws
						// JSONException here; it is logged and the callback below still receives
						// the result.
						if (cy.equals(jsonObject
								.getString("channel_id"))) {
							if (UserInfoSPUtil.getType(mContext).equals("c")) {
								String username = UserInfoSPUtil
										.getUsername(mContext);
								CYMGLoginToast.showLongToast(mContext,
										username);
								// Only "c" accounts record the username as the log manager's
								// account id.
								MBILogManager.mAccount.setAccountid(username);
							} else {
								CYMGLoginToast.showLongToast(mContext,
										UserInfoSPUtil.getUid(mContext));
							}
						}
					}
				} catch (JSONException e) {
					log.e(e);
				}
				mCallback.onFinished(result);
			}
		});
	}

}
