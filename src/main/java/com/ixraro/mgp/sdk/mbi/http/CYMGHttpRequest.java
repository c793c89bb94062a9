/*
 * Wraps three payment gateway calls: the goods list, the cashier-desk payment ways, and
 * server-side order creation. When there is no connection, each call shows a toast on the main
 * thread and the listener is not called. Otherwise the request goes through AsyncHttpUtils, and
 * the raw response is turned into OnRequestListener callbacks. Success bodies are parsed into
 * typed results with the shared JSON mapper, and failure bodies go through onFailed, which pulls a
 * client message out of an ErrorInfo body.
 */
package com.ixraro.mgp.sdk.mbi.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.ErrorInfo;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.entity.GoodsList;
import com.ixraro.mgp.sdk.mbi.entity.PaymentWayList;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SignUtils;
import com.ixraro.mgp.sdk.mbi.utils.StringUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

public class CYMGHttpRequest {

	/**
	 * Callback for one request: onStart when the HTTP request begins, then onSuccess with the
	 * parsed result or onFailed with a status code and message. Exceptions thrown while parsing
	 * are only logged and reach neither callback.
	 */
	public static interface OnRequestListener<T> {
		public void onStart();

		public void onSuccess(int statusCode, T data);

		public void onFailed(int statusCode, String message);
	}

	/**
	 * Fetches goods with empty params. The body is passed through JSONUtil.initJsonArrayStr before
	 * being read as a GoodsList, and an empty body is reported through onFailed with that body as
	 * the message.
	 */
	public static void payGetGoodsListData(final Context context, final OnRequestListener<GoodsList> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
		} else {
			RequestParams params = new RequestParams();
			AsyncHttpUtils.get(context, HttpContants.getGatewayURL(context, HttpContants.GOODSLIST), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							listener.onStart();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							CYLog.getInstance().d("onSuccess:content:" + content);
							try {
								// Event 120050 is logged on both success and failure, before the
								// body is checked.
								CMBILogManager.printEventLog(context, "0", "120050", "");
								if (!StringUtils.isEmpty(content)) {
									GoodsList mList = JSONUtil.getMapper().readValue(
											JSONUtil.initJsonArrayStr(content),
											new TypeReference<GoodsList>() {
											});
									listener.onSuccess(statusCode, mList);
								} else {
									listener.onFailed(statusCode, content);
								}

							} catch (Exception e) {
								CYLog.getInstance().e(e);
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							CMBILogManager.printEventLog(context, "0", "120050", "");
							CYMGHttpRequest.onFailed(statusCode, content, listener);
						}
					});
		}
	}

	/**
	 * Same flow as the goods list, but it reads a PaymentWayList, sends the device IMEI and phone
	 * number as params, and logs no event.
	 */
	public static void payGetCashierDeskData(final Context context, final OnRequestListener<PaymentWayList> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
		} else {
			RequestParams params = new RequestParams();
			// 收银台请求接口增加imei和phone_no参数
			params.put("imei", SystemUtils.getIMEI(context));
			params.put("phone_no", SystemUtils.getNativePhoneNumber(context));
			AsyncHttpUtils.get(context, HttpContants.getGatewayURL(context, HttpContants.PAYWAYLIST), params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							listener.onStart();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							CYLog.getInstance().d("onSuccess:content:" + content);
							try {

								if (!StringUtils.isEmpty(content)) {
									PaymentWayList mList = JSONUtil.getMapper().readValue(
											JSONUtil.initJsonArrayStr(content),
											new TypeReference<PaymentWayList>() {
											});
									listener.onSuccess(statusCode, mList);
								} else {
									listener.onFailed(statusCode, content);
								}

							} catch (Exception e) {
								CYLog.getInstance().e(e);
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							CYMGHttpRequest.onFailed(statusCode, content, listener);
						}
					});
		}
	}

	/**
	 * The Bundle must hold "uid" and may hold "pushInfo", "role_id" and "group_id". The order is
	 * posted as a JSON body, and onSuccess receives only order_id, once its signature has been
	 * checked.
	 */
	public static void payGetOrder(final Context context, final Bundle bundle, final GoodsItem item,
			final OnRequestListener<String> listener) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netError(context);
		} else {
			JSONObject params = new JSONObject();
			final String mUID = bundle.getString("uid");
			final String channel_id = MetaDataValueUtils.getChannelID(context);

			String type = UserInfoSPUtil.getType(context);
			String account_id = UserInfoSPUtil.getUsername(context);

			try {
				// The stored username is used only when the user type is "c" and the channel ID
				// equals the mgp_channel_cy string. For example, type "c" on that channel with
				// username "abc" sends abc, while an empty username or any other channel sends the
				// uid.
				if ("c".equals(type)
						&& context.getString(ResourcesUtil.getString("mgp_channel_cy"))
								.equals(MetaDataValueUtils.getChannelID(context)))
				{

					if (!TextUtils.isEmpty(account_id) && account_id != null) {
						params.put("account_id", account_id);
					} else {
						params.put("account_id", mUID);
					}
				} else {
					params.put("account_id", mUID);
				}

				params.put("user_id", mUID);
				params.put("goods_id", item.getGoods_id());
				params.put("goods_register_id", item.getGoods_register_id());
				params.put("goods_number", item.getGoods_number());
				params.put("goods_price", String.valueOf(item.getGoods_price()));
				params.put("push_info", bundle.getString("pushInfo"));

				params.put("game_channel", MetaDataValueUtils.getCMBIChannelID(context));
				params.put("channel_id", channel_id);
				// 添加角色id和区服id
				if (bundle.getString("role_id") != null) {
					params.put("role_id", bundle.getString("role_id"));
				}
				if (bundle.getString("group_id") != null) {
					params.put("group_id", bundle.getString("group_id"));
				}

			} catch (JSONException e1) {
				CYLog.getInstance().e(e1);
			}
			CYLog.getInstance().d(
					"--------------------AsyncHttpUtils。post URL:"
							+ HttpContants.getGatewayURL(context, HttpContants.CREATE_ORDER_FROM_SERVER));
			AsyncHttpUtils.post(context, HttpContants.getGatewayURL(context, HttpContants.CREATE_ORDER_FROM_SERVER),
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							listener.onStart();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							CYLog.getInstance().d("onSuccess:content:" + content);
							try {

								JSONObject jsonObject = new JSONObject(content);
								String order_id = jsonObject.getString("order_id");
								String orderSign = jsonObject.getString("orderSign");
								// Checks the order signature: take the MD5 of
								// "uid|order_id|channel_id", keep its first 10 characters, hash
								// those again and compare the result with orderSign. For example,
								// uid u1, order o9 and channel c3 hash "u1|o9|c3" first.
								String md5_one = SignUtils.stringToMD5(mUID + "|" + order_id + "|" + channel_id);
								String md5_two = "";
								if (!TextUtils.isEmpty(md5_one)) {
									md5_two = SignUtils.stringToMD5(md5_one.substring(0, 10));
								}
								// On a mismatch only a toast is shown, and the listener gets
								// neither onSuccess nor onFailed.
								if (orderSign.equals(md5_two)) {
									listener.onSuccess(statusCode, order_id);
								} else {
									MyToast.showToast(context,
											context.getString(ResourcesUtil
													.getString("mgp_payment_creat_order_failure")));
								}

							} catch (Exception e) {
								CYLog.getInstance().e(e);
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							CYMGHttpRequest.onFailed(statusCode, content, listener);
						}
					});
		}
	}

	protected static final int NET_ERROR = 404;

	/**
	 * The toast is posted to the main looper so this works from any thread.
	 * ResourcesUtil.getString supplies a resource ID, which goes to the Toast overload that takes
	 * a string resource.
	 */
	private static void netError(final Context context) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {

				Toast.makeText(context, ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * A non-empty body is read as ErrorInfo and its client message is passed on, while an empty
	 * body is passed as is. If the body is not ErrorInfo JSON, readValue throws, the exception is
	 * only logged, and the listener is not called.
	 */
	@SuppressWarnings("unchecked")
	static void onFailed(int statusCode, String content, @SuppressWarnings("rawtypes") OnRequestListener listener) {

		try {
			CYLog.getInstance().d("onFailure:content:" + content);
			if (!TextUtils.isEmpty(content)) {
				ErrorInfo info = JSONUtil.getMapper().readValue(content, new TypeReference<ErrorInfo>() {
				});
				if (info != null) {
					listener.onFailed(statusCode, info.getClient_message());
				} else {
					listener.onFailed(statusCode, content);
				}
			} else {
				listener.onFailed(statusCode, content);
			}

		} catch (Exception e) {
			CYLog.getInstance().e(e);
		}
	}
}
