/*
 * Connects string-named calls from the Unity game to a platform account and payment SDK, a
 * voice-message library and local device and notification helpers, and passes results back to
 * Unity. onFuncCall takes a function name and a JSON parameter string, posts a Runnable to the
 * activity's UI thread, and picks a private handler by case-insensitive name. Each handler parses
 * the JSON it needs and calls SDKAgent, CYMGPlatform, AxVoice, MBILogManager or NFImp.
 * Asynchronous outcomes return through the SDKAgent.SDKAgentListener callbacks at the end, which
 * forward only chosen result codes to Unity through unity3dCallback. init must run before
 * onFuncCall, because it creates the agent and stores the activity that every dispatch uses.
 */
package com.zenlanor.mrd.df.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.axia.AxVoice;
import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.zenlanor.mrd.df.ApplicationDeviceInfo;
import com.zenlanor.mrd.df.NFImp;
import com.zenlanor.mrd.df.Payment;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSDK extends Payment implements SDKAgent.SDKAgentListener {
	private static final String TAG = PaymentSDK.class.getName();

	private Context mContext;
	private SDKAgent sdkAgent;
	private Activity mActivity = null;
	/**
	 * Starts true, is cleared once doLogin has handed a request to the agent, and is set again by
	 * doLogout; inside this class it is only read for logging.
	 */
	private boolean isLoginFrist = true;
	private int HorizontalScreen = 0;

	/**
	 * The agent is created with this object as its listener, so its results come back into the
	 * on*Result methods below. mActivity is stored here, and onFuncCall dereferences it, so a call
	 * that arrives before init cannot be dispatched.
	 */
	@Override
	public void init(Activity activity) {
		super.init(activity);
		sdkAgent = new SDKAgent(activity, this);
		mActivity = activity;
		Log.d(TAG, "----jdoe2initSDK----");
	}

	/**
	 * onFuncCall returns as soon as the Runnable is posted, so the handler's effects and any reply
	 * to Unity happen afterwards on the UI thread. The parameters are final so the anonymous
	 * Runnable can capture them.
	 */
	@Override
	public void onFuncCall(final String func, final String paramJson) {
		super.onFuncCall(func, paramJson);

		Runnable run = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "----onFuncCall: func=" + func + "  -----paramJson:" + paramJson);
				Log.d(TAG, "----isLoginFrist=" + isLoginFrist);

				// Names are compared with equalsIgnoreCase, so "DOLOGIN" reaches doLogin. The name
				// "clearNotify" leads to clearAll. An unknown name only logs an error.
				if (func.equalsIgnoreCase("doInitSDK")) {
					doInitSDK(paramJson);
				} else if (func.equalsIgnoreCase("doLogin")) {
					doLogin(paramJson);
				} else if (func.equalsIgnoreCase("doOrder")) {
					doOrder(paramJson);
				} else if (func.equalsIgnoreCase("doLogout")) {
					doLogout(paramJson);
				} else if (func.equalsIgnoreCase("doChangeAccount")) {
					doChangeAccount(paramJson);
				} else if (func.equalsIgnoreCase("onLoginVerify")) {
					onLoginVerify(paramJson);
				} else if (func.equalsIgnoreCase("registerNotify")) {
					registerNotify(paramJson);
				} else if (func.equalsIgnoreCase("clearNotify")) {
					clearAll(paramJson);
				} else if (func.equalsIgnoreCase("clearNotifyTbl")) {
					clearNotifyTbl(paramJson);
				} else if (func.equalsIgnoreCase("registerNotifyTbl")) {
					registerNotifyTbl(paramJson);
				} else if (func.equalsIgnoreCase("mbiEnterGame")) {
					mbiEnterGame(paramJson);
				} else if (func.equalsIgnoreCase("mbiGameEvent")) {
					mbiGameEvent(paramJson);
				} else if (func.equalsIgnoreCase("getDeviceInfo")) {
					getDeviceInfo(paramJson);
				} else if (func.equalsIgnoreCase("doAppExit")) {
					doAppExit(paramJson);
				} else if (func.equalsIgnoreCase("doAddShorCut")) {
					doAddShorCut(paramJson);
				} else if (func.equalsIgnoreCase("getGoodListResult")) {
					getGoodListResult(paramJson);
				} else if (func.equalsIgnoreCase("buyItem")) {
					buyItem(paramJson);
				} else if (func.equalsIgnoreCase("getChannelName")) {
					getChannelName(paramJson);
				} else if (func.equalsIgnoreCase("submitExtendData")) {
					submitExtendData(paramJson);
				} else if (func.equalsIgnoreCase("showEfunCallCenter")) {
					showEfunCallCenter(paramJson);
				} else if (func.equalsIgnoreCase("axVoice_Init")){
					axVoice_Init(paramJson);
				} else if (func.equalsIgnoreCase("sendBilingdata")){
					sendBilingdata(paramJson);
				} else if (func.equalsIgnoreCase("beginRecord")){
					beginRecord(paramJson);
				} else if (func.equalsIgnoreCase("completeRecord")){
					completeRecord(paramJson);
				} else if (func.equalsIgnoreCase("uploadVoice")){
					uploadVoice(paramJson);
				} else if (func.equalsIgnoreCase("creatVoice")){
					creatVoice(paramJson);
				} else if (func.equalsIgnoreCase("downloadVoice")){
					downloadVoice(paramJson);
				} else if (func.equalsIgnoreCase("playVoice")){
					playVoice(paramJson);
				} else if (func.equalsIgnoreCase("stopVoice")){
					stopVoice(paramJson);
				} else {
					Log.e(TAG, "----error jni call: func=" + func);
				}
			}
		};
		// runOnUiThread runs the Runnable at once when called on the UI thread, and otherwise
		// queues it there.
		mActivity.runOnUiThread(run);
	}
	/**
	 * Each of the six keys must be present, because getString throws JSONException on a missing
	 * key and the catch then skips the platform call. Keys are renamed on the way, for example
	 * groupId becomes group_id and mUID becomes uid. The common_api_code entry selects which
	 * platform function extCommonAPI performs.
	 */
	private void showEfunCallCenter(String paramJson){
		try {
			Log.d(TAG, "----showEfunCallCenter begin" + paramJson);
			JSONObject params = new JSONObject(paramJson);
			String strServerId          = params.getString("groupId");
			String strRoleName          = params.getString("roleName");
			String strRoleId        = params.getString("roleId");
			String strServerName    = params.getString("serverName");
			String mUID        = params.getString("mUID");
		    String level        = params.getString("level");
	
		    Bundle b = new Bundle();
		        b.putString("uid", mUID);	        
		        b.putString("role_id",strRoleId);	
		        b.putString("role_name",strRoleName);
		        b.putString("group_id", strServerId);
		        b.putString("server_name", strServerName);
		        b.putString("level", level);
		        b.putInt("common_api_code", MetaDataValueUtils.KEY_CUSTOMER_SERVICE);
			
			CYMGPlatform.getInstance().extCommonAPI(mActivity, b);
			Log.d(TAG, "----showEfunCallCenter end" + paramJson);	
		}catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * The raw JSON goes to the agent unparsed.
	 */
	private void sendBilingdata(String paramJson){
		sdkAgent.sendBilingdata(paramJson);
	}
	/**
	 * Reads cachePath and uploadURL for AxVoice.init. If either key is missing, the JSONException
	 * is caught and AxVoice.init is not called.
	 */
	private void axVoice_Init(String paramJson){
		try {
			Log.d(TAG, "----axVoice_Init begin" + paramJson);
			JSONObject params   = new JSONObject(paramJson);
			String cachePath            = params.getString("cachePath");
			String uploadURL          	= params.getString("uploadURL");
			AxVoice.init(cachePath,uploadURL);
			Log.d(TAG, "----axVoice_Init end" + paramJson);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * paramJson is ignored, and whatever voice is playing is stopped.
	 */
	private void stopVoice (String  paramJson){	
		AxVoice.stopVoice();
	}
	/**
	 * voiceID arrives as decimal text and is parsed to a long, so "12345" plays voice 12345L. Text
	 * such as "abc" raises NumberFormatException, which is caught, and nothing plays.
	 */
	private void playVoice (String  paramJson){	
		try
		{
			Log.d(TAG, "----playVoice begin" + paramJson);
			JSONObject params   = new JSONObject(paramJson);
			String voiceId = params.getString("voiceID");
			long currentVoiceID = Long.parseLong(voiceId);
			AxVoice.playVoice(currentVoiceID);
			Log.d(TAG, "----playVoice end" + paramJson);
		}
			catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Uses the same voiceID parsing as playVoice. A missing key or non-numeric id is caught, and
	 * no download starts.
	 */
	private void downloadVoice (String  paramJson){
		try
		{
			Log.d(TAG, "----downloadVoice begin" + paramJson);
			JSONObject params   = new JSONObject(paramJson);
			String voiceId = params.getString("voiceID");
			long currentVoiceID = Long.parseLong(voiceId);
			AxVoice.downloadVoice(currentVoiceID);
			Log.d(TAG, "----downloadVoice end" + paramJson);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The id that AxVoice.createVoice returns is sent to the Unity object GfxGameRoot, method
	 * OnCreatVoice. It is sent as decimal text because UnitySendMessage carries only a string.
	 */
	private void creatVoice(String  paramJson){
		try {
			Log.d(TAG, "----creatVoice begin" + paramJson);
			JSONObject params   = new JSONObject(paramJson);
			String szServerURL          = params.getString("szServerURL");
			long voiceID = AxVoice.createVoice(szServerURL);
            String strVoiceId = Long.toString(voiceID);
			UnityPlayer.UnitySendMessage("GfxGameRoot", "OnCreatVoice", strVoiceId);
			Log.d(TAG, "----creatVoice end" + paramJson);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uses the same voiceID parsing as playVoice. A failure is caught, and nothing is uploaded.
	 */
	private void uploadVoice(String  paramJson){
		try {
			Log.d(TAG, "----uploadVoice begin" + paramJson);
			JSONObject params   = new JSONObject(paramJson);
			String voiceId = params.getString("voiceID");
			long currentVoiceID = Long.parseLong(voiceId);
			AxVoice.uploadVoice(currentVoiceID);
			Log.d(TAG, "----uploadVoice end" + paramJson);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * paramJson is not parsed. The new recording's id goes to GfxGameRoot.OnBeginRecord as decimal
	 * text, and Unity passes that value back as voiceID to completeRecord and uploadVoice.
	 */
	private void beginRecord(String  paramJson){
		Log.d(TAG, "----beginRecord begin" + paramJson);
		long currentVoiceID = AxVoice.beginRecord();
        String strVoiceId = Long.toString(currentVoiceID);
		UnityPlayer.UnitySendMessage("GfxGameRoot", "OnBeginRecord", strVoiceId);
		Log.d(TAG, "----beginRecord end" + paramJson);	
	}
	private void completeRecord(String  paramJson){
		try {
			Log.d(TAG, "----completeRecord begin" + paramJson);
			JSONObject params   = new JSONObject(paramJson);
			String voiceId = params.getString("voiceID");
			// The parsed voiceID is passed to completeRecord together with a fixed false argument.
			AxVoice.completeRecord(Long.parseLong(voiceId),false);
			Log.d(TAG, "----completeRecord end" + paramJson);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * paramJson is ignored, and the goods list is requested with an empty Bundle. The "success"
	 * log only means that the call returned.
	 */
	private void getGoodListResult(String paramJson) {
		Log.d(TAG, "----getGoodListResult: paramJson=" + paramJson);
		Bundle requestGoodsB = new Bundle();
		CYMGPlatform.getInstance().reqPaymentGoodsList(mActivity, requestGoodsB);
		Log.d(TAG, "----getGoodListResult: success");
	}

	/**
	 * Every key read here must exist, so one missing key aborts the purchase before payment is
	 * called. Several keys are renamed for the platform: oId becomes oid, goods_register_id
	 * becomes goods_regist_id, goods_number becomes goods_num, pushinfo becomes pushInfo and
	 * role_level becomes level.
	 */
	private void buyItem(String paramJson) {

		Log.d(TAG, "----buyItem: paramJson=" + paramJson);

		try {
			JSONObject json = new JSONObject(paramJson);

			String mUID = json.getString("mUID");
			String mOID = json.getString("oId");
			String role_id = json.getString("role_id");
			String gameName = json.getString("gameName");
			String good_regist_id = json.getString("goods_register_id");
			String good_number = json.getString("goods_number");
			String good_price = json.getString("goods_price");

			String group_id = json.getString("group_id");
			String good_name = json.getString("goods_name");
			String goods_id = json.getString("goods_id");
			String roleName = json.getString("role_name");
			String level = json.getString("role_level");
			String pushinfo = json.getString("pushinfo");
			String app_name = json.getString("app_name");

			// month_card and growth_fund must each hold JSON object text. Text that does not parse
			// also ends in the catch.
			JSONObject month_one_time = new JSONObject(
					json.getString("month_card"));
			JSONObject only_one_time = new JSONObject(
					json.getString("growth_fund"));
			// The array is ordered growth_fund first and month_card second. Its text is sent under
			// the single key month_card.
			JSONArray array = new JSONArray();
			array.put(only_one_time);
			array.put(month_one_time);

			String cardData = array.toString();

			Bundle methodB = new Bundle();

			// The payment method type comes from the platform config constant, not from the
			// caller's JSON.
			methodB.putInt("pay_method_type", CYMGProtocolConfig.PAY_WAY);

			methodB.putString("uid", mUID);
			methodB.putString("group_id", group_id);
			methodB.putString("role_id", role_id);
			methodB.putString("oid", mOID);
			methodB.putString("level", level);
			methodB.putString("pushInfo", pushinfo);
			methodB.putString("role_name", roleName);
			methodB.putString("month_card", cardData);

			methodB.putString("game_name", gameName);
			methodB.putString("app_name", app_name);

			methodB.putString("goods_regist_id", good_regist_id);
			methodB.putString("goods_num", good_number);
			methodB.putString("goods_price", good_price);

			methodB.putString("goods_name", good_name);
			methodB.putString("goods_id", goods_id);

			CYMGPlatform.getInstance().payment(mActivity, methodB);
			Log.d(TAG, "----buyItem: success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * paramJson is ignored. The reply to Unity under "getChannelName" is an object with the one
	 * key channelname, for example {"channelname":"..."}.
	 */
	private void getChannelName(String paramJson) {
		try {
			JSONObject info = new JSONObject();
			info.put("channelname",
					ApplicationDeviceInfo.getChannelName(mActivity));
			unity3dCallback("getChannelName", info.toString());
			Log.d(TAG, "getChannelName " + info.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates the raw JSON to the agent's exit handling.
	 */
	protected void doAppExit(String paramJson) {
		sdkAgent.doAppExit(paramJson);
	}

	/**
	 * Delegates the raw JSON to the agent as extended data.
	 */
	protected void submitExtendData(String paramJson) {
		sdkAgent.doSubmitExtendData(paramJson);
	}

	/**
	 * Only logs the request.
	 */
	private void doAddShorCut(String paramJson) {
		Log.d(TAG, "doAddShorCut" + paramJson);
	}

	/**
	 * Only actionSign is read from the input. It is copied unchanged into the reply, so if it is
	 * missing, no reply is sent at all. The other fields come from ApplicationDeviceInfo and the
	 * agent.
	 */
	private void getDeviceInfo(String paramJson) {
		try {
			JSONObject params = new JSONObject(paramJson);
			String actionSign = params.getString("actionSign");

			JSONObject deviceInfo = new JSONObject();
			deviceInfo.put("hardwarename",
					ApplicationDeviceInfo.getDeviceName());
			deviceInfo.put("cpuusage",
					ApplicationDeviceInfo.getProcessCpuRate());
			deviceInfo.put("cpubusfrequency",
					ApplicationDeviceInfo.getCurCpuFreq());
			deviceInfo.put("memorytotal",
					ApplicationDeviceInfo.getTotalMemory(mActivity));
			deviceInfo.put("memoryusage",
					ApplicationDeviceInfo.getAvailMemory(mActivity));
			deviceInfo.put("actionSign", actionSign);

			deviceInfo.put("ip", ApplicationDeviceInfo.getWifiIp(mActivity));
			deviceInfo.put("channelid",
					ApplicationDeviceInfo.getChannelId(mActivity));
			// The device id comes from the agent, unlike the other fields here.
			deviceInfo.put("deviceid", sdkAgent.getDeviceId(mActivity));

			// 剩余存储空间
			deviceInfo.put("phoneAvailSpace",
					ApplicationDeviceInfo.getPhoneAvailSpace(mActivity));
			deviceInfo.put("sdAvailSpace",
					ApplicationDeviceInfo.getSDAvailSpace(mActivity));

			// The whole object is sent to Unity under the name "getDeviceInfo".
			unity3dCallback("getDeviceInfo", deviceInfo.toString());

			Log.d(TAG, "DeviceInfo " + deviceInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * paramJson is ignored, and only the agent's init is started.
	 */
	private void doInitSDK(String paramJson) {
		sdkAgent.initSDK();
	}

	/**
	 * The boolean under "bool" is passed straight to the agent's login. The flag is cleared once
	 * that call returns, whatever the login's outcome. A JSON error leaves the flag unchanged.
	 */
	private void doLogin(String paramJson) {
		try {
			JSONObject params = new JSONObject(paramJson);
			Boolean bool = params.getBoolean("bool");
			sdkAgent.doLogin(bool);
			isLoginFrist = false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void doOrder(String paramJson) {
		sdkAgent.doOrder(paramJson);
	}

	/**
	 * The flag is reset right after the logout request, before any logout result arrives.
	 */
	private void doLogout(String paramJson) {
		sdkAgent.doLogout(paramJson);
		isLoginFrist = true;
	}

	private void doChangeAccount(String paramJson) {
		sdkAgent.doChangeAccount(paramJson);
	}

	private void clearNotifyTbl(String paramJson) {

	}

	private void registerNotifyTbl(String paramJson) {

	}

	/**
	 * district and guid are parsed on every API level, so a missing key fails even where no log is
	 * written. Only below API 23 are the realm and user id set on the shared static account,
	 * before the login log is printed.
	 */
	private void mbiEnterGame(String paramJson) {
		try {
			Log.d(TAG, "mbiEnterGame " + paramJson);
			JSONObject EnterGameParam = new JSONObject(paramJson);
			String strDistrict = EnterGameParam.getString("district");
			String strGuid = EnterGameParam.getString("guid");
			if (Build.VERSION.SDK_INT < 23) {
				MBILogManager.mAccount.setGamerealm(strDistrict);
				MBILogManager.mAccount.setUserid(strGuid);
				MBILogManager.printLoginLog(mActivity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Catches any Exception, not only JSON errors, around the game event log. The raw JSON is
	 * passed through, and the log is written only below API 23.
	 */
	private void mbiGameEvent(String paramJson) {
		try {
			Log.d(TAG, "mbiGameEvent begin" + paramJson);
			Log.d(TAG, "mbiGameEvent param" + paramJson);
			if (Build.VERSION.SDK_INT < 23) {
				MBILogManager.printGameEventLog(mActivity, paramJson);
			}
			Log.d(TAG, "mbiGameEvent end" + paramJson);

		} catch (Exception e) {
			Log.d(TAG, "mbiGameEvent is wrong" + paramJson);
			e.printStackTrace();
		}
	}

	/**
	 * Reached through the name "clearNotify". Both shown notifications and scheduled alarms are
	 * cleared, and paramJson is ignored.
	 */
	private void clearAll(String paramJson) {
		NFImp.clearAllNotify(mActivity);
		NFImp.clearAllAlarm(mActivity);
	}

	/**
	 * The raw JSON is handed to NFImp to schedule the notification.
	 */
	private void registerNotify(String paramJson) {
		NFImp.registerNotification(mActivity, paramJson);
	}

	/**
	 * Expects the key status as decimal text, so "1" parses to 1. A missing key is caught and
	 * status stays 0.
	 */
	private void onLoginVerify(String paramJson) {
		int status = 0;
		Log.d(TAG, "----call  onLoginVerify-paramJson==" + paramJson);
		try {
			JSONObject params = new JSONObject(paramJson);
			String statusStr = params.getString("status");
			status = Integer.parseInt(statusStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only SDK_LOGIN_OK reaches Unity, as "onLogin". Any other result is dropped without a reply.
	 */
	@Override
	public void onLoginResult(SDKAgent.SDKLoginResult sdkLoginResult, String loginResultJson) {
		if (sdkLoginResult == SDKAgent.SDKLoginResult.SDK_LOGIN_OK) {
			Log.d("----call Unity onLogin -1----", loginResultJson);
			unity3dCallback("onLogin", loginResultJson);
		}
	}

	/**
	 * Both success and cancel are forwarded under the same name "onPay", so Unity must tell them
	 * apart from the JSON. Other results are dropped.
	 */
	@Override
	public void onPayResult(SDKAgent.SDKPayResult sdkPayResult, String payResultJson) {
		if (sdkPayResult == SDKAgent.SDKPayResult.SDK_PAY_OK
				|| sdkPayResult == SDKAgent.SDKPayResult.SDK_PAY_CANCEL) {
			Log.d("----call Unity onPay ----", payResultJson);
			unity3dCallback("onPay", payResultJson);
		}
	}

	/**
	 * Only SDK_ORDER_OK is forwarded, as "onOrder".
	 */
	@Override
	public void onOrderResult(SDKAgent.SDKOrderResult sdkOrderResult, String orderResultJson) {
		if (sdkOrderResult == SDKAgent.SDKOrderResult.SDK_ORDER_OK) {
			Log.d("----call Unity onOrder----", orderResultJson);
			unity3dCallback("onOrder", orderResultJson);
		}
	}

	/**
	 * Only SDK_LOGOUT_OK reaches Unity, as "onLogout".
	 */
	@Override
	public void onLogoutResult(SDKAgent.SDKLogoutResult sdkLogoutResult, String logoutResultJson) {
		if (sdkLogoutResult == SDKAgent.SDKLogoutResult.SDK_LOGOUT_OK) {
			Log.d(TAG, "----call Unity onLogout");
			unity3dCallback("onLogout", logoutResultJson);
		}
	}

	/**
	 * Only SDK_CHANGEACCOUNT_OK is forwarded, as "onChangeAccount".
	 */
	@Override
	public void onChangeAccountResult(SDKAgent.SDKChangeAccountResult sdkChangeAccountResult,
			String changeAccountResultJson) {
		if (sdkChangeAccountResult == SDKAgent.SDKChangeAccountResult.SDK_CHANGEACCOUNT_OK) {
			Log.d(TAG, "----call Unity onChangeAccount");
			unity3dCallback("onChangeAccount", changeAccountResultJson);
		}
	}

	/**
	 * Only SDK_GOODLIST_OK is forwarded, under the name "onGoodListResult".
	 */
	@Override
	public void onGoodListResult(SDKAgent.SDKGoodListResult sdkGoodListResult,
			String goodListResultJson) {
		if (sdkGoodListResult == SDKAgent.SDKGoodListResult.SDK_GOODLIST_OK) {
			Log.d(TAG, "----call Unity onGoodListResult");
			unity3dCallback("onGoodListResult", goodListResultJson);
		}
	}

	/**
	 * A successful init is reported to Unity as "initSDKOver", a name that differs from this
	 * callback's own name.
	 */
	@Override
	public void onInitResult(SDKAgent.SDKInitResult sdkInitResult, String initResultJson) {
		if (sdkInitResult == SDKAgent.SDKInitResult.SDK_INIT_OK) {
			Log.d(TAG, "----call Unity initSDKOver");
			unity3dCallback("initSDKOver", initResultJson);

		}
	}

	/**
	 * A successful MBI init is reported as "onInitMBIOver". Other results send nothing.
	 */
	@Override
	public void onInitMBIResult(SDKAgent.SDKInitMBIResult sdkInitResult,
			String initResultJson) {
		if (sdkInitResult == SDKAgent.SDKInitMBIResult.SDK_MBI_INIT_OK) {
			Log.d(TAG, "----call Unity onInitMBIResult");
			unity3dCallback("onInitMBIOver", initResultJson);
		}
	}
}
