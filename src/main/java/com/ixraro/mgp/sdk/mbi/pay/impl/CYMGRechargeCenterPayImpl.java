package com.ixraro.mgp.sdk.mbi.pay.impl;

import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.pay.inf.CYMGPaymentWay;
import com.ixraro.mgp.sdk.mbi.pay.inf.CYMGPaymentWayEntity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;

/**
 * Opens the recharge centre (phone card and game card) with the pay-way list's arguments.
 */
public class CYMGRechargeCenterPayImpl implements CYMGPaymentWay {

	/**
	 * The entity's context must be the CYMGPaymentActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void doPay(CYMGPaymentWayEntity entity) {
		((CYMGPaymentActivity) entity.getmContext()).changeFragment(
				Contants.FragmentTag.PAYMENT_RECHARGE_CENTER_FRAGMENT_TAG, entity.getBundle());
		// The centre, unlike the card screens it leads to, does not give the back key back itself.
		((CYMGPaymentActivity) entity.getmContext()).isNotBack = false;
	}

}
