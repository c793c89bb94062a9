/*
 * Callbacks for the auto-login dialog's two outcomes; a listener implements both.
 */
package com.ixraro.mgp.sdk.mbi.account.inf;

/**
 * 自动登录对话框的结果: 切换账号, 或倒计时结束后自动登录
 */
public interface OnLoginDialogListener {

	void onSwitchAcc();

	void onDialogDismiss();
}
