/*
 * Lazy-holder singleton around the WeChat SDK. init stores the context and creates an API handle
 * only when app id, secret and partner id are all present in metadata. isAvailable then needs that
 * handle and a supported WeChat app. doPay builds a PayReq from caller-supplied fields and sends
 * it, keeping the listener in a public field for whatever receives the result. init must run
 * before doPay, since before init the handle is null and doPay does nothing.
 */
package com.ixraro.mgp.sdk.mbi.pay.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 * 
 */
public class CYMGWeixinPay {
	private CYLog log = CYLog.getInstance();

	private Context mContext;

	public WeixinPayListener mWeixinPayListener;

	public interface WeixinPayListener {
		public void onSuccess();

		public void onError();
	}

	private CYMGWeixinPay() {
	}

	private static class SingletonHolder {
		/**
		 * Created by JVM class initialization on the first getInstance call, with no explicit
		 * locking.
		 */
		private static CYMGWeixinPay instance = new CYMGWeixinPay();
	}

	public static CYMGWeixinPay getInstance() {
		return SingletonHolder.instance;
	}

	private IWXAPI mIWXAPI; //微信支付接口

	public void init(Context mContext) {
		this.mContext = mContext;
		
		mIWXAPI = createWXAPI();
	}

	/**
	 * 初始化微信支付,获取接口实例
	 */
	private IWXAPI createWXAPI() {
		IWXAPI iwxapi = null;
		String appId = MetaDataValueUtils.getWeixinAppId(mContext);
		String appSecret = MetaDataValueUtils.getWeixinAppSecret(mContext);
		String partnerId = MetaDataValueUtils.getWeixinPartnerId(mContext);

		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)
				|| TextUtils.isEmpty(partnerId)) {
			log.d("微信支付参数不完整");
		} else {
			// appSecret and partnerId are only checked here for presence. Only appId is
			// registered.
			iwxapi = WXAPIFactory.createWXAPI(mContext, null);

			iwxapi.registerApp(appId);
		}

		return iwxapi;
	}

	/**
	 * 判断微信支付功能是否可用
	 */
	public boolean isAvailable() {
		boolean flag = false;

		if (mIWXAPI == null) {
			log.d("mIWXAPI is null");
		} else {
			if (checkWXAPI(mIWXAPI)) {
				log.d("客户端支持微信支付");
				flag = true;
			} else {
				log.d("客户端不支持微信支付");
			}
		}
		return flag;
	}

	/**
	 * 检查版本是否支持微信支付
	 * 
	 * @param api
	 */
	private boolean checkWXAPI(IWXAPI api) {
		boolean flag = false;
		int wxSdkVersion = api.getWXAppSupportAPI();
		// Support means the installed WeChat reports an API level at or above this fixed
		// threshold.
		if (wxSdkVersion >= 570425345) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 调用微信支付
	 * 
	 * @param app_id
	 * @param nonceStr
	 * @param packageValue
	 * @param partner_id
	 * @param prepayId
	 * @param timeStamp
	 * @param sign
	 * @param listener
	 */
	public void doPay(String app_id, String nonceStr, String packageValue,
			String partner_id, String prepayId, String timeStamp, String sign,
			WeixinPayListener listener) {
		// When unavailable, the request is dropped silently and the listener is neither stored nor
		// called.
		if (isAvailable()) {
			mWeixinPayListener = listener;

			PayReq payReq = new PayReq();// 订单信息
			payReq.appId = app_id;
			payReq.nonceStr = nonceStr;
			payReq.packageValue = packageValue;
			payReq.partnerId = partner_id;
			payReq.prepayId = prepayId;
			payReq.timeStamp = timeStamp;
			payReq.sign = sign;

			mIWXAPI.sendReq(payReq);
		}
	}
}
