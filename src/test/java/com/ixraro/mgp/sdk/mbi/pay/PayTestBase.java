package com.ixraro.mgp.sdk.mbi.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentWayNewFragment;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import testutil.CyouGatewayTestBase;
import testutil.Wait;

/**
 * Pay tests: the gateway stand-in, a game activity, and the game's CYMGCallback. The callback is
 * set through CYMGPlatform.init, which keeps it before it checks the context: a configuration
 * without a context stops init there (IllegalAccessError), before any channel is created.
 */
public abstract class PayTestBase extends CyouGatewayTestBase {

	protected Activity game;
	/** Every result the game's callback got, oldest first. */
	protected final List<String> results = new CopyOnWriteArrayList<String>();

	@Before
	public void startGame() {
		try {
			// The callback is kept before the null context stops init, so swallowing the error
			// still leaves results wired up.
			CYMGPlatform.getInstance().init(new CYMGPlatformConfiguration.Builder(null).build(), results::add);
		} catch (IllegalAccessError expected) {
		}
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The bundle PaymentSDK.buyItem hands to CYMGPlatform.payment. */
	protected static Bundle buyItem(String uid) {
		Bundle b = new Bundle();
		// Pay mode 302; removing this key switches to the doPay rules checked in PayHelperTest.
		b.putInt("pay_method_type", 302);
		b.putString("uid", uid);
		b.putString("group_id", "s1");
		b.putString("role_id", "r1");
		b.putString("level", "10");
		b.putString("pushInfo", "push");
		b.putString("goods_id", "1");
		b.putString("goods_regist_id", "com.twmj.gem60");
		b.putString("goods_num", "60");
		b.putString("goods_price", "6.0");
		b.putString("goods_name", "60钻石");
		return b;
	}

	/** The payment activity CYMGPlatform started from the game activity, created and shown. */
	protected CYMGPaymentActivity startedPayment() {
		// The start is asynchronous; getNextStartedActivity also consumes it, so a later call sees
		// the next start.
		Wait.until(() -> shadowOf(game).peekNextStartedActivity() != null, 10000);
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(CYMGPaymentActivity.class, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T fragment(CYMGPaymentActivity activity, String tag) {
		Wait.until(() -> {
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
			// Resumed, not merely added, so its view exists and is shown.
			return f != null && f.isResumed();
		}, 10000);
		// The unchecked cast means a wrong T fails with ClassCastException at the caller.
		return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Taps a row of the pay-way list once it is shown; the list is returned. */
	protected static CYMGPaymentWayNewFragment tapPayWay(CYMGPaymentActivity payment, int row) {
		CYMGPaymentWayNewFragment list = fragment(payment, "PaymentWayNewFragment");
		ListView lv = (ListView) list.getView().findViewById(ResourcesUtil.getId("mgp_payment_lv1"));
		Wait.until(() -> lv.getAdapter() != null, 10000);
		// Position and id are both the row index.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		return list;
	}

	/** The first result with this state code, waiting for it. */
	protected JSONObject result(int stateCode) {
		Wait.until(() -> find(stateCode) != null, 20000);
		// Returns the oldest matching result, so an earlier result with the same code hides later
		// ones.
		return find(stateCode);
	}

	protected JSONObject find(int stateCode) {
		// results is copy-on-write, so this loop walks a snapshot while the callback may still
		// append.
		for (String r : results) {
			try {
				JSONObject json = new JSONObject(r);
				// state_code wins, with error_no as fallback; a result with neither reads as 0, so
				// asking for 0 matches it.
				if (json.optInt("state_code", json.optInt("error_no")) == stateCode) {
					return json;
				}
			} catch (Exception e) {
				// A result that is not JSON fails the test instead of being skipped.
				throw new AssertionError(e);
			}
		}
		return null;
	}

	/** A plain HTTP call to the stand-in (a browser or another client). */
	protected static String http(String method, String url, String body, String type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			// Content-Type is sent only when there is a body.
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// For status 400 and above the error stream is read, so an error body is returned instead
		// of an exception thrown.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		in.transferTo(text);
		return text.toString("UTF-8");
	}
}
