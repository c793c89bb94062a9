/*
 * Pay-way handler that casts the entity's context to CYMGPaymentActivity and switches to the
 * fragment for PAYMENT_WAY_TEN_FRAGMENT_TAG. The entity's bundle becomes that fragment's
 * arguments.
 */
package com.ixraro.mgp.sdk.mbi.pay.impl;

import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.pay.inf.CYMGPaymentWay;
import com.ixraro.mgp.sdk.mbi.pay.inf.CYMGPaymentWayEntity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;

/**
 * Opens the Tenpay cashier page with the pay-way list's arguments.
 */
public class CYMGTenPayImpl implements CYMGPaymentWay {

	@Override
	public void doPay(CYMGPaymentWayEntity entity) {
		((CYMGPaymentActivity) entity.getmContext()).changeFragment(
				Contants.FragmentTag.PAYMENT_WAY_TEN_FRAGMENT_TAG, entity.getBundle());
	}

}
