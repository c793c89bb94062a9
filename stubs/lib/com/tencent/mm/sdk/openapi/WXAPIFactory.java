package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the WeChat SDK (not served) and the WeChat app behind it. By default no WeChat app
 * is installed (API level 0), so pay is unavailable. Once a test installs one, a pay request with
 * every field set is answered unpaid (user cancelled) as the real app sends answers back: by
 * starting {@code <package>.wxapi.WXPayEntryActivity} with the answer in the intent. Only a
 * test's own call to {@link #reportPaid(boolean)} makes it answer paid.
 */
public class WXAPIFactory {

	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
	private static final int COMMAND_PAY_BY_WX = 5;

	private static volatile int sAppApi = 0;
	private static volatile boolean sPaid = false;
	/** Pay requests the WeChat app received, oldest first. */
	public static final List<PayReq> payRequests = new CopyOnWriteArrayList<PayReq>();

	/** Installs a WeChat app with the given pay API level (0 uninstalls it). */
	public static void installApp(int supportApi) {
		sAppApi = supportApi;
	}

	/** Whether later pay requests are answered paid. */
	public static void reportPaid(boolean paid) {
		sPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new App(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
	}

	private static class App implements IWXAPI {
		private final Context mContext;
		private String mAppId;

		App(Context context, String appId) {
			mContext = context;
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return sAppApi > 0;
		}

		@Override
		public int getWXAppSupportAPI() {
			return sAppApi;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (sAppApi == 0 || !(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			if (TextUtils.isEmpty(pay.appId) || !pay.appId.equals(mAppId) || TextUtils.isEmpty(pay.partnerId)
					|| TextUtils.isEmpty(pay.prepayId) || TextUtils.isEmpty(pay.nonceStr)
					|| TextUtils.isEmpty(pay.timeStamp) || TextUtils.isEmpty(pay.packageValue)
					|| TextUtils.isEmpty(pay.sign)) {
				return false;
			}
			payRequests.add(pay);
			Intent answer = new Intent();
			answer.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra(EXTRA_COMMAND, COMMAND_PAY_BY_WX);
			answer.putExtra(EXTRA_ERR_CODE, sPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
			answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
			// Answers at once, with no pay screen; the real app answers only after the user acts
			// in it.
			mContext.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			handler.onResp(resp);
			return true;
		}
	}
}
