/*
 * Game-side callback, stored by SdkManager.setEfunLoginListener, that receives the finished
 * login's LoginParameters.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

public interface OnEfunLoginListener {
	void onFinishLoginProcess(LoginParameters params);
}
