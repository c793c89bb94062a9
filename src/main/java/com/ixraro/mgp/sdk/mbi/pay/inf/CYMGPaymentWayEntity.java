/*
 * Carries what a pay-way handler needs: the context it runs in, which the handlers cast to
 * CYMGPaymentActivity, and the order bundle passed on as fragment arguments.
 */
package com.ixraro.mgp.sdk.mbi.pay.inf;

import android.content.Context;
import android.os.Bundle;

/**
 * 支付方式调用参数: 充值界面的上下文与订单参数
 */
public class CYMGPaymentWayEntity {

	private Context mContext;
	private Bundle bundle;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
}
