/*
 * Routes calls from native or Unity code onto the thread that ran init, and sends results back to
 * Unity. init stores the activity and this instance in static fields and creates a Handler.
 * jniCall packs the function name and JSON into a MSG_FUNC_CALL message, and the Handler passes
 * them to onFuncCall, whose version in this class only logs. init must run before jniCall, because
 * jniCall goes through the stored instance and its handler.
 */
package com.zenlanor.mrd.df;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Payment {

	public static final int MSG_FUNC_CALL = 301;
	public static final String FunctionName = "FunctionName";
	public static final String ParamJson = "paramJson";

	protected static final String TAG = Payment.class.getName();
	
	protected static Payment mThis = null;
	protected static Activity mActivity = null;
	
	protected String mMac = null;
	protected Handler mHandler = null;
	
	public void onFuncCall(String func, String paramJson) {
		Log.d(TAG, "----onFuncCall not implement!!!");
		
		if (func.equalsIgnoreCase("doOrder")) {
			// the base class handles no order
		}
	}
	
	public void init(Activity activity) {
		mActivity = activity;
		mThis = this;
		
		// The no-argument Handler binds to the looper of the thread running init, so onFuncCall
		// runs on that thread rather than on the caller's thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
						case MSG_FUNC_CALL: {
							Bundle bundle = msg.getData();
							String func = bundle.getString(FunctionName);
							String param = bundle.getString(ParamJson);
							
							onFuncCall(func, param);
						}
						break;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		};
	}
	
	
	public static void unity3dSendMessage(String funcAndJson) {
		Log.d(TAG, "----send message to Unity3D, message data=" + funcAndJson);
		// UnitySendMessage takes the name of a scene object, a method name on that object and a
		// single string argument.
		UnityPlayer.UnitySendMessage("CYMGConnector", "OnCallResult", funcAndJson);
	}
	
	public static void unity3dSendMessageForGt(String funcAndJson) {
		Log.d(TAG, "----send message to Unity3D, CYGTConnector message data=" + funcAndJson);
		UnityPlayer.UnitySendMessage("GfxGameRoot", "OnGtCallResult", funcAndJson);
	}
	
	public static void unity3dCallback(String func, String json) {
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("func", func);
			// Example: func "doOrder" with json "{}" sends {"func":"doOrder","json":"{}"}, with
			// json kept as a string rather than a nested object.
			jobj.put("json", json);
			unity3dSendMessage(jobj.toString());
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	private void doCall(String func, String paramJson) {
		Message msg = new Message();
		msg.what = MSG_FUNC_CALL;
		
		Bundle bundle = new Bundle();
		bundle.putString(ParamJson, paramJson);
		bundle.putString(FunctionName, func);
		msg.setData(bundle);
		
		mHandler.sendMessage(msg);
	}
	
	public static void jniCall(String func, String paramJson) {
		Log.d(TAG, "----jniCall:" + func);
		// mThis is the instance from the most recent init call; before any init it is null.
		mThis.doCall(func, paramJson);
	}
}
