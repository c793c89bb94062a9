/*
 * Tests the pay-way list that CYMGPlatform.payment opens. The pay ways the server lists are
 * filtered and sorted, and the order behind the list is created on the server for the buyer. An
 * order reply whose sign does not check out gives a failure toast and no list, and a bundle
 * without a price starts nothing. PayRoutes holds the server's pay ways and orders, so the tests
 * edit and read them directly.
 */
package com.ixraro.mgp.sdk.mbi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ListView;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.entity.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentWayNewFragment;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayRoutes;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class PaymentWayListTest extends PayTestBase {

	@Test
	public void buyItemOpensTheSortedPayWayListForAServerOrder() throws Exception {
		// Replaces the server's pay ways with three entries whose third value, the sort key, is
		// given out of order as 3, 1 and 2.
		PayRoutes.payWays.clear();
		PayRoutes.payWays.add(PayRoutes.payWay("p00009", "银行卡", 3));
		PayRoutes.payWays.add(PayRoutes.payWay("p00004", "微信支付", 1));
		// Only the p00007 entry carries activity text, which becomes the extra activity row at the
		// end.
		PayRoutes.payWays.add(PayRoutes.payWay("p00007", "储值卡", 2).put("activity_describe_title", "活动").put("activity_describe", "充值返利"));

		CYMGPlatform.getInstance().payment(game, buyItem("u100"));
		CYMGPaymentActivity payment = startedPayment();
		CYMGPaymentWayNewFragment list = fragment(payment, "PaymentWayNewFragment");
		ListView lv = (ListView) list.getView().findViewById(ResourcesUtil.getId("mgp_payment_lv1"));
		Wait.until(() -> lv.getAdapter() != null, 10000);

		// WeChat is not usable here (not configured), so it is dropped; the rest by sort, then the
		// blank row and the activity row.
		assertEquals(4, lv.getAdapter().getCount());
		// Once the sort-1 Weixin entry is dropped, sort 2 comes before sort 3.
		assertEquals("p00007", ((PaymentWayItem) lv.getAdapter().getItem(0)).getPayment_id());
		assertEquals("p00009", ((PaymentWayItem) lv.getAdapter().getItem(1)).getPayment_id());
		// The blank row is a PaymentWayItem with the id empty, placed after the pay ways.
		assertEquals("empty", ((PaymentWayItem) lv.getAdapter().getItem(2)).getPayment_id());
		assertEquals("充值返利", ((PaymentWayItem) lv.getAdapter().getItem(3)).getActivity_describe());

		// The order the list pays was made on the gateway for this user and goods.
		Bundle args = list.getArguments();
		// The order id in the list's arguments names an order that PayRoutes recorded for this
		// user and these goods.
		PayRoutes.Order order = PayRoutes.orders.get(args.getString("order_id"));
		assertEquals("u100", order.uid);
		assertEquals("com.twmj.gem60", order.goodsRegisterId);
		assertEquals(6.0, ((GoodsItem) args.getSerializable("goods_item")).getGoods_price(), 0);
		// The pay ways were asked for only once.
		assertEquals(1, server.requestsTo(HttpContants.PAYWAYLIST).size());
	}

	@Test
	public void anOrderWhoseSignDoesNotCheckOutIsRefused() throws Exception {
		// The create-order reply carries a fixed sign that was not made for this order id, so the
		// client's check of it fails.
		server.route(HttpContants.CREATE_ORDER_FROM_SERVER, request -> stubserver.StubServer.Reply.json(
				"{\"order_id\":\"20240101000000\",\"orderSign\":\"0123456789abcdef0123456789abcdef\"}"));

		CYMGPlatform.getInstance().payment(game, buyItem("u100"));
		CYMGPaymentActivity payment = startedPayment();
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);

		assertEquals(app.getString(ResourcesUtil.getString("mgp_payment_creat_order_failure")), ShadowToast.getTextOfLatestToast());
		// No pay-way list is added after the failed check.
		assertNull(payment.getSupportFragmentManager().findFragmentByTag("PaymentWayNewFragment"));
	}

	@Test
	public void aBundleWithoutTheGoodsOpensNothing() {
		Bundle b = buyItem("u100");
		b.remove("goods_price");
		CYMGPlatform.getInstance().payment(game, b);

		// Without goods_price the bundle is refused before any activity starts or any pay ways are
		// requested.
		assertNull(org.robolectric.Shadows.shadowOf(game).getNextStartedActivity());
		assertTrue(server.requestsTo(HttpContants.PAYWAYLIST).isEmpty());
	}
}
