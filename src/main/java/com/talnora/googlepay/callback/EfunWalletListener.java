package com.talnora.googlepay.callback;

import com.talnora.googlepay.bean.EfunBaseWalletBean;

/** Hears of a finished Google Play purchase. */
public interface EfunWalletListener {
	/**
	 * efunGooglePay calls this only when a purchase came back.
	 */
	void efunWallet(EfunBaseWalletBean walletBean);
}
