package com.google.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Google Play billing (not served): the purchase flow for a product ends, on the main
 * thread, without a purchase (unpaid). Only a test's own call to {@link #reportPaid(boolean)} makes
 * later flows end with a purchase of the product, carrying the developer payload.
 */
public final class GooglePlayBilling {

	public interface Callback {
		/** The purchase, or null when the flow ended without one. */
		void onPurchaseFinished(Purchase purchase);
	}

	public static final class Purchase {
		public final String orderId, productId, developerPayload;

		Purchase(String orderId, String productId, String developerPayload) {
			this.orderId = orderId;
			this.productId = productId;
			this.developerPayload = developerPayload;
		}
	}

	/** Purchase flows launched, oldest first, as "productId/developerPayload". */
	public static final List<String> flows = new CopyOnWriteArrayList<String>();
	private static volatile boolean sPaid;
	private static final AtomicInteger sOrders = new AtomicInteger();

	/** Whether later purchase flows end with a purchase. */
	public static void reportPaid(boolean paid) {
		sPaid = paid;
	}

	public static void launchPurchaseFlow(Activity activity, String productId, String developerPayload, final Callback callback) {
		flows.add(productId + "/" + developerPayload);
		final Purchase purchase = sPaid && productId != null && productId.length() > 0
				? new Purchase("GPA.standin-" + sOrders.incrementAndGet(), productId, developerPayload) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPurchaseFinished(purchase);
			}
		});
	}
}
