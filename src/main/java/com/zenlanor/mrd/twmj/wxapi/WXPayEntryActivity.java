/*
 * Receives WeChat's pay responses: onCreate and onNewIntent each hand their intent to an IWXAPI
 * built with the app id read from metadata, and that API calls back onReq or onResp on this
 * activity. onResp reports only PayResp results to the stored listener, and it finishes the
 * activity in every case.
 */
package com.zenlanor.mrd.twmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.pay.weixin.CYMGWeixinPay;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: 微信客户端支付后启动<包名>.wxapi.WXPayEntryActivity, 结果交给CYMGWeixinPay保存的监听
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mIWXAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is created once per activity instance, and onNewIntent relies on it
		// already being set.
		mIWXAPI = WXAPIFactory.createWXAPI(this, MetaDataValueUtils.getWeixinAppId(this));
		mIWXAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery before that intent is
		// handled.
		setIntent(intent);
		mIWXAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		CYMGWeixinPay.WeixinPayListener listener = CYMGWeixinPay.getInstance().mWeixinPayListener;
		// When the listener is null or the response is of another kind, nothing is reported, but
		// the activity still finishes below.
		if (resp instanceof PayResp && listener != null) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				listener.onSuccess();
			} else {
				listener.onError();
			}
		}
		finish();
	}
}
