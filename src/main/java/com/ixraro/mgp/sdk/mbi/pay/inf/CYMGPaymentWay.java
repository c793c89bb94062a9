/*
 * Contract for payment methods: doPay starts a payment from the entity.
 */
package com.ixraro.mgp.sdk.mbi.pay.inf;

public interface CYMGPaymentWay {

	/**
	 * 
	 * @param e
	 *            封装了相关的信息
	 */
	public void doPay(CYMGPaymentWayEntity e);

}
