/*
 * Caches the three child views of one pay-way list row (logo, name, description) so each is found
 * with findViewById only on first access. The row view is fixed at construction. A view that is
 * not found stays null and is looked up again on the next call.
 */
package com.ixraro.mgp.sdk.mbi.pay.viewcache;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * Payment way item ViewCache (mgp_payment_way_item)
 * 
 */
public class PaymentViewCache {

	private ImageView mLogoIV; //支付方式图标
	private TextView mNameTV; //支付方式名称
	private TextView mDescribeTV; //支付方式描述

	private View mView;

	public PaymentViewCache(View view, Context context) {
		mView = view;
	}

	public ImageView getmLogoIV() {
		if (mLogoIV == null) {
			mLogoIV = (ImageView) mView.findViewById(ResourcesUtil.getId("mgp_payment_way_item_logo_iv"));
		}
		return mLogoIV;
	}

	public TextView getmNameTV() {
		if (mNameTV == null) {
			mNameTV = (TextView) mView.findViewById(ResourcesUtil.getId("mgp_payment_way_item_name_tv"));
		}
		return mNameTV;
	}

	public TextView getmDescribeTV() {
		if (mDescribeTV == null) {
			mDescribeTV = (TextView) mView.findViewById(ResourcesUtil.getId("mgp_payment_way_item_describe_tv"));
		}
		return mDescribeTV;
	}
}
