/*
 * Picks the result format for a state code. Login-success and change-user codes go to the login
 * builder along with the context and data; every other code uses the common builder. Both paths
 * end in CYMGCallbackHelper.callbackResult.
 */
package com.ixraro.mgp.sdk.mbi.common;

import android.content.Context;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;

/**
 * 渠道结果回调游戏: 登录结果(300, 203)按登录格式组织, 其他按通用格式
 */
public class CallbackInfoUtils {

	/**
	 * Common-format result without data, for codes that carry no payload.
	 */
	public static void callbackResult(int stateCode) {
		CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(stateCode, null));
	}

	public static void callbackResult(Context context, int stateCode, Bundle data) {
		if (stateCode == CYMGPrompt.CODE_LOGIN_SUCCESS || stateCode == CYMGPrompt.CODE_CHANGE_USER) {
			CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getLoginResult(stateCode, data, context));
		} else {
			CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(stateCode, data));
		}
	}
}
