/*
 * Contract for a channel integration. init receives the platform configuration. Every other
 * action, from login and pay through the lifecycle calls to the float window, receives a
 * CYMGChannelEntity holding a context, a bundle and an orientation. getSdkVersion returns a
 * version string.
 */
package com.ixraro.mgp.sdk.mbi.channel;

import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;

/**
 * 渠道接口, 每个渠道一个实现类 (由类名反射创建, 需要public无参构造)
 */
public interface CYMGChannel {

	void init(CYMGPlatformConfiguration configuration);

	void doLogin(CYMGChannelEntity entity);

	void doPay(CYMGChannelEntity entity);

	void doLogout(CYMGChannelEntity entity);

	void doCustomerService(CYMGChannelEntity entity);

	void doShowUserCenter(CYMGChannelEntity entity);

	void doResume(CYMGChannelEntity entity);

	void doPause(CYMGChannelEntity entity);

	void doStop(CYMGChannelEntity entity);

	void doDestroy(CYMGChannelEntity entity);

	void doFloatWindow(CYMGChannelEntity entity);

	void doExtCommomAPI(CYMGChannelEntity entity);

	String getSdkVersion();
}
