/*
 * Covers the online pay ways. Weixin pay needs the app id, secret and partner id in the metadata
 * bundle and WXAPIFactory reporting an installed app. The Weixin test follows the order through
 * the post-order and sign requests and feeds the answer intent to WXPayEntryActivity. The tenpay
 * test plays the browser against the server with plain HTTP and hands the final redirect to the
 * WebView's client. The @After method removes the Weixin setup, because the metadata bundle and
 * WXAPIFactory's state are held outside the test instance.
 */
package com.ixraro.mgp.sdk.mbi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentSuccessFragment;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentWayNewFragment;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGTenPayFragment;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenlanor.mrd.twmj.wxapi.WXPayEntryActivity;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.PayRoutes;
import testutil.MetaData;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class OnlinePayTest extends PayTestBase {

	@After
	public void uninstallWeixin() {
		// installApp(0) and clearing the recorded pay requests put WXAPIFactory back to the state
		// the other tests expect.
		WXAPIFactory.installApp(0);
		WXAPIFactory.payRequests.clear();
		Bundle meta = MetaData.get();
		meta.remove("WEIXIN_APP_ID");
		meta.remove("WEIXIN_APP_SECRET");
		meta.remove("WEIXIN_PARTNER_ID");
	}

	private String resultTitle(CYMGPaymentActivity payment) {
		CYMGPaymentSuccessFragment result = fragment(payment, "PaymentWayGameCardPromptFragment");
		return ((TextView) result.getView().findViewById(ResourcesUtil.getId("mgp_payment_way_card_txt_title"))).getText().toString();
	}

	/** A configured build on a device with WeChat installed. */
	private static void installWeixin() {
		Bundle meta = MetaData.get();
		meta.putString("WEIXIN_APP_ID", "wx0standin");
		meta.putString("WEIXIN_APP_SECRET", "secret");
		meta.putString("WEIXIN_PARTNER_ID", "1900000109");
		WXAPIFactory.installApp(570425345);
	}

	private static int payWayRows(CYMGPaymentActivity payment) {
		// Counts the pay-way rows once the list's adapter exists, waiting up to 10 seconds for the
		// list to load.
		ListView lv = (ListView) fragment(payment, "PaymentWayNewFragment").getView().findViewById(ResourcesUtil.getId("mgp_payment_lv1"));
		Wait.until(() -> lv.getAdapter() != null, 10000);
		return lv.getAdapter().getCount();
	}

	@Test
	public void thePayWayListWithWeixinKeepsItsRowsWhenThePayScreenIsRecreated() {
		installWeixin();
		CYMGPlatform.getInstance().payment(game, buyItem("u302"));
		Wait.until(() -> shadowOf(game).peekNextStartedActivity() != null, 10000);
		// The activity is built with a controller rather than startedPayment, so that the test can
		// recreate it.
		ActivityController<CYMGPaymentActivity> payment = Robolectric.buildActivity(CYMGPaymentActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		assertEquals(4, payWayRows(payment.get()));
		// recreate tears the activity down and builds it again, and the list must come back with
		// the same 4 rows.
		assertEquals(4, payWayRows(payment.recreate().get()));
	}

	@Test
	public void weixinPayGetsAGatewayOrderAndSignAndShowsTheUnpaidAnswer() throws Exception {
		installWeixin();
		Bundle item = buyItem("u300");
		// A price of 2.3 must be sent as a total_fee of 230, the amount in hundredths.
		item.putString("goods_price", "2.3");
		CYMGPlatform.getInstance().payment(game, item);
		CYMGPaymentActivity payment = startedPayment();
		// With Weixin usable, row 0 of the list is the Weixin pay way.
		CYMGPaymentWayNewFragment list = tapPayWay(payment, 0);

		Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
		// The Weixin answer is started from the application context, not from the game activity.
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Creating WXPayEntryActivity with that intent delivers the answer; here the game gets 101
		// and the screen shows the failure title.
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();

		assertEquals(101, result(101).getInt("state_code"));
		assertEquals("充值失败", resultTitle(payment));
		String orderId = list.getArguments().getString("order_id");
		// The order id from the list's arguments is sent to WEIXIN_POST_ORDER as out_trade_no.
		assertEquals(orderId, server.requestsTo(HttpContants.WEIXIN_POST_ORDER).get(0).params().get("out_trade_no"));
		assertEquals("230", server.requestsTo(HttpContants.WEIXIN_POST_ORDER).get(0).params().get("total_fee"));
		String nonce = server.requestsTo(HttpContants.WEIXIN_SIGN).get(0).params().get("noncestr");
		// The nonce sent to the sign endpoint is 32 lowercase hex characters, is the same one put
		// in the pay request, and that request's sign is 32 characters long.
		assertTrue(nonce.matches("[0-9a-f]{32}"));
		assertEquals(nonce, WXAPIFactory.payRequests.get(0).nonceStr);
		assertEquals(32, WXAPIFactory.payRequests.get(0).sign.length());
	}

	@Test
	public void tenpayPageReachingItsCallbackShowsSuccessAndTheVerifiedOrderReachesTheGame() throws Exception {
		CYMGPlatform.getInstance().payment(game, buyItem("u301"));
		CYMGPaymentActivity payment = startedPayment();
		CYMGPaymentWayNewFragment list = tapPayWay(payment, 1);
		CYMGTenPayFragment tenpay = fragment(payment, "CYMGTenPayFragment");
		WebView web = (WebView) tenpay.getView().findViewById(ResourcesUtil.getId("mgp_tenpay_wv"));

		// The browser's part: load the cashier page, submit its form, follow where the answer goes.
		String url = shadowOf(web).getLastLoadedUrl();
		// The last URL given to the WebView is fetched over HTTP as a browser would, and it must
		// hold a form.
		assertTrue(http("GET", url, null, null).contains("<form"));
		// The form is submitted by posting the page URL's raw query to TENPAY as a form-encoded
		// body.
		String answer = http("POST", server.url() + HttpContants.TENPAY, new URI(url).getRawQuery(),
				"application/x-www-form-urlencoded");
		// The reply sends the browser on with location.replace, and the regex captures the quoted
		// target URL.
		Matcher target = Pattern.compile("location.replace\\('([^']+)'\\)").matcher(answer);
		assertTrue(target.find());
		// The WebView's client must take over this URL (true), which leads to the success title
		// and the verified order.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, target.group(1)));

		assertEquals("充值成功", resultTitle(payment));
		// The order id the game gets with 100 is the one the pay-way list was opened for.
		assertEquals(list.getArguments().getString("order_id"), result(100).getJSONObject("data").getString("order_id"));
	}
}
