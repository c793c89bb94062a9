package com.ixraro.mgp.sdk.mbi.mbi.callback;

/**
 * Told once when the MBI service has started.
 */
public interface MBICallBack {

	/**
	 * Takes no arguments; implementers learn only that the start has happened.
	 */
	void onFinished();
}
