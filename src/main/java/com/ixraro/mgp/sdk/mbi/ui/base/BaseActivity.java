/*
 * Base for the SDK's activities. On creation it applies the screen orientation saved in settings.
 * It also declares the initView, initData and initEvent steps, which subclasses call themselves;
 * CYMGPaymentActivity calls them in that order after setting its layout.
 */
package com.ixraro.mgp.sdk.mbi.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

/**
 * SDK界面的基类: 屏幕方向跟随游戏设置 (CYMGPlatformConfiguration.Builder.setScreenOrientation)
 */
public abstract class BaseActivity extends FragmentActivity {

	protected CYLog log = CYLog.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = SettingSPUtil.getLandScape(this);
		// 0: 游戏未设置方向
		if (orientation != 0) {
			setRequestedOrientation(orientation);
		}
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initEvent();
}
