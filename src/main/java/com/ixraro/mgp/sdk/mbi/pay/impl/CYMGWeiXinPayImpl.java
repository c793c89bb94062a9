/*
 * Runs a Weixin in-app payment in three network steps and reports the outcome to the payment
 * activity. doPay checks connectivity and hands the bundle to weixinPostOrder, which posts the
 * order to the gateway. The prepay_id from that response is posted again, with a nonce and
 * timestamp made once up front, to get a signature. The returned sign then goes with those same
 * values to CYMGWeixinPay. Every failure branch ends in onPayException and the Weixin success
 * callback in onPaySuccess; both record the result with CYMGPayHelper and switch the activity to
 * the prompt fragment.
 */
package com.ixraro.mgp.sdk.mbi.pay.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.http.AsyncHttpUtils;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.pay.inf.CYMGPaymentWay;
import com.ixraro.mgp.sdk.mbi.pay.inf.CYMGPaymentWayEntity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentSuccessFragment;
import com.ixraro.mgp.sdk.mbi.pay.weixin.CYMGWeixinPay;
import com.ixraro.mgp.sdk.mbi.pay.weixin.Util;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class CYMGWeiXinPayImpl implements CYMGPaymentWay {
	private CYLog log = CYLog.getInstance();

	@Override
	public void doPay(CYMGPaymentWayEntity entity) {
		// The context is cast to CYMGPaymentActivity at the end of doPay and in showPayResult, so
		// callers must pass that activity; the cast at the end of doPay is outside any try, so
		// another Context type throws out of doPay, and isNotBack is cleared whether or not a
		// request was sent.
		final Context context = entity.getmContext();
		final Bundle bundle = entity.getBundle();

		// With no connection only a toast is shown; no request is sent and no failure is reported
		// to CYMGPayHelper.
		if (NetWorkUtils.isNetworkConnected(context)) {
			weixinPostOrder(context, bundle);
		} else {
			MyToast.showToast(context,
					context.getString(ResourcesUtil.getString("mgp_payment_net_error_toast_txt")));
		}

		((CYMGPaymentActivity) context).isNotBack = false;
	}

	/**
	 * Both network steps finish in callbacks that have their own catches, so this outer catch only
	 * covers errors raised while building and sending the first post, such as a missing goods_item
	 * or a price Double.parseDouble cannot read.
	 */
	private void weixinPostOrder(final Context context, Bundle bundle) {
		try {
			// 微信支付的相关参数集
			final String app_id = MetaDataValueUtils.getWeixinAppId(context);// 微信支付模块提供
			String partner_id = MetaDataValueUtils.getWeixinPartnerId(context);// 微信支付模块提供商家
																				// 商户号
			String device_id = SystemUtils.getDeviceId(context);// 手机终端设备号
			// Goods, order id and uid come from the bundle under these keys; uid and order_id are
			// needed again only on success.
			final GoodsItem goodsItem = (GoodsItem) bundle
					.getSerializable("goods_item");
			final String order_id = bundle.getString("order_id");
			final String uid = bundle.getString("uid");
			String goods_name = goodsItem.getGoods_name();
			// The price goes through its string form so it can be parsed and scaled to hundredths,
			// e.g. 6.0 becomes "6.0", then 600.0, then total_fee 600.
			String goods_price = "" + goodsItem.getGoods_price();
			double price = Double.parseDouble(goods_price) * 100;
			// Rounded, since a product like 0.29 * 100 = 28.999... would truncate to 28.
			final int total_fee = (int) Math.round(price);
			log.i("total_fee:" + total_fee);
			String goods_register_id = goodsItem.getGoods_register_id();
			// Nonce and timestamp are made once and reused in both the signing request and the SDK
			// call, so the values signed match those handed to CYMGWeixinPay.
			final String nonceStr = getNonceStr();
			final String timeStamp = getTimeStamp();

			// First request body: the order under the gateway's field names, keyed by
			// out_trade_no, the bundle's order id.
			JSONObject order = new JSONObject();
			order.put("appid", app_id);
			order.put("mch_id", partner_id);
			order.put("device_info", device_id);
			order.put("body", goods_name);
			order.put("attach", goods_name);
			order.put("out_trade_no", order_id);
			order.put("fee_type", "CNY");
			order.put("total_fee", total_fee);
			order.put("notify_url", HttpContants.getWeixinPayAppUrl(context));
			order.put("trade_type", "APP");
			order.put("product_id", goods_register_id);
			order.put("pay_channel_id", "400101");
			order.put("goods_tag", "def");

			AsyncHttpUtils.post(context, HttpContants.getGatewayURL(context, HttpContants.WEIXIN_POST_ORDER),
					order, new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							log.d("onSuccess:" + content);

							// An empty body counts as a failure, the same as an HTTP failure.
							if (!TextUtils.isEmpty(content)) {
								try {
									JSONObject order_result = new JSONObject(content);
									JSONObject weixin = new JSONObject();
									// getString throws JSONException when prepay_id is absent,
									// which the catch below turns into a payment failure.
									final String prepay_id = order_result.getString("prepay_id");

									// Second request body: the parameters the app-side pay call
									// will carry, including the same package literal later passed
									// to CYMGWeixinPay.doPay.
									weixin.put("appid", app_id);
									weixin.put("partnerid", partner_id);
									weixin.put("prepayid", prepay_id);
									weixin.put("wc_package", "Sign=WXPay");
									weixin.put("noncestr", nonceStr);
									weixin.put("timestamp", timeStamp);
									weixin.put("pay_channel_id", "400101");

									AsyncHttpUtils.post(context,
											HttpContants.getGatewayURL(context, HttpContants.WEIXIN_SIGN), weixin,
											new AsyncHttpResponseHandler() {

												@Override
												public void onSuccess(int statusCode, String content) {
													log.d("onSuccess:" + content);

													if (!TextUtils.isEmpty(content)) {
														try {
															JSONObject payment_info = new JSONObject(content);

															// A reply without sign fails the same way as a
															// missing prepay_id.
															final String sign = payment_info.getString("sign");

															// From here the outcome arrives only through this
															// listener.
															CYMGWeixinPay.getInstance().doPay(app_id,
																	nonceStr,
																	"Sign=WXPay",
																	partner_id,
																	prepay_id,
																	timeStamp,
																	sign,
																	new CYMGWeixinPay.WeixinPayListener() {

																		@Override
																		public void onSuccess() {
																			// Only this path reports success, using the uid,
																			// goods and order id captured from the bundle at the
																			// start.
																			onPaySuccess(context, uid, goodsItem,
																					order_id);
																		}

																		@Override
																		public void onError() {
																			onPayException(context);
																		}
																	});
														} catch (JSONException e) {
															log.e(e);
															onPayException(context);
														} // end catch
													} else {
														onPayException(context);
													}
												}

												@Override
												public void onFailure(int statusCode, Throwable error,
														String content) {
													log.d("onFailure:" + content);

													onPayException(context);
												}
											});
								} catch (JSONException e) {
									log.e(e);
									onPayException(context);
								} // end catch
							} else {
								onPayException(context);
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							log.d("onFailure:" + content);

							onPayException(context);
						}
					});
		} catch (Exception e) {
			log.e(e);
			onPayException(context);
		}
	} // end weixinPostOrder

	/**
	 * 随机字符串
	 * 
	 * @return
	 */
	private String getNonceStr() {
		// Sixteen random bytes are digested by Util.MD5 into the nonce string, so each call yields
		// a new value.
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		return Util.MD5.getMessageDigest(bytes);
	}

	/**
	 * 生成时间戳
	 * 
	 * @return
	 */
	private String getTimeStamp() {
		// Seconds since the epoch, e.g. 1234567890123 ms divides down to "1234567890".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 支付成功调用的方法.
	 * 
	 * @param context
	 * @param uid
	 * @param goodsItem
	 * @param orderid
	 */
	private void onPaySuccess(Context context, String uid, GoodsItem goodsItem, String orderid) {
		// Success is recorded with CYMGPayHelper before the UI switch, so it stands even if the
		// fragment change fails.
		CYMGPayHelper.getInstance().paySuccess(uid, goodsItem, orderid);
		showPayResult(context, CYMGPaymentSuccessFragment.SUCCESS);
	}

	/**
	 * 支付异常调用的方法.
	 * 
	 * @param context
	 */
	private void onPayException(Context context) {

		// Every failure reports the same CODE_PAY_FAILED, whichever step failed.
		CYMGPayHelper.getInstance().payException(CYMGPrompt.CODE_PAY_FAILED);
		showPayResult(context, CYMGPaymentSuccessFragment.CARD_FAILED);
	}

	/**
	 * 支付结果
	 * 
	 * @param paymentResult
	 */
	private void showPayResult(Context context, int paymentResult) {
		try {
			// Both results go to the same prompt fragment; only the int stored under type, SUCCESS
			// or CARD_FAILED, differs.
			Bundle bundle = new Bundle();
			bundle.putInt("type", paymentResult);
			((CYMGPaymentActivity) context).changeFragment(
					"PaymentWayGameCardPromptFragment", bundle);
		} catch (Exception e) {
			// A failed cast or fragment change is only logged; the result already given to
			// CYMGPayHelper is not undone.
			log.e(e);
		}
	}

}
