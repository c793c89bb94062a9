/*
 * Checks the charge-record screen that CYMGPlatform.chargeRecorder opens for a uid. Orders are
 * created for a user through the create-order endpoint, and the MGPDropDownListView shows them ten
 * to a page. The footer button loads the next page, and a pull-down gesture at the top reloads
 * page 1. Row counts are read from the adapter wrapped inside the HeaderViewListAdapter, so the
 * header and footer rows are not counted. The page_no and status of each ORDER_LIST request are
 * read back from the server's recorded requests.
 */
package com.ixraro.mgp.sdk.mbi.pay;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.OrderItem;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGChargeRecorderFragment;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChargeRecorderTest extends PayTestBase {

	/**
	 * Creates one order for the user over plain HTTP, as another client would, with a fixed goods
	 * id and channel.
	 */
	private void order(String uid, String price) throws Exception {
		http("POST", server.url() + HttpContants.CREATE_ORDER_FROM_SERVER, "{\"user_id\":\"" + uid
				+ "\",\"goods_register_id\":\"com.twmj.gem60\",\"goods_price\":\"" + price + "\",\"channel_id\":\"4001\"}",
				"application/json");
	}

	private static ListAdapter rows(MGPDropDownListView lv) {
		// Unwraps the header-view adapter so counts and items cover only the order rows.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static void touch(View v, int action, float y) {
		// Builds a touch event at x 10 and the given y and hands it straight to the view's
		// onTouchEvent.
		v.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	private static void pullDown(MGPDropDownListView lv) {
		// Down at y 0, a move to 300, then up at 300: a 300-pixel drag that the list, when at its
		// top, takes as a pull-to-refresh.
		touch(lv, MotionEvent.ACTION_DOWN, 0);
		touch(lv, MotionEvent.ACTION_MOVE, 300);
		touch(lv, MotionEvent.ACTION_UP, 300);
	}

	/** The game opens the user's charge record; its first page of ten rows is shown. */
	private MGPDropDownListView openChargeRecord(String uid) {
		Bundle b = new Bundle();
		b.putString("uid", uid);
		CYMGPlatform.getInstance().chargeRecorder(game, b);
		CYMGPaymentActivity payment = startedPayment();
		CYMGChargeRecorderFragment record = fragment(payment, "ChargeRecorderFragment");
		MGPDropDownListView lv = (MGPDropDownListView) record.getView().findViewById(ResourcesUtil.getId("mgp_charge_recorder_lv"));
		// The first page holds ten rows, so this count means page 1 has loaded.
		Wait.until(() -> rows(lv).getCount() == 10, 10000);
		return lv;
	}

	@Test
	public void chargeRecordListsTheUsersOrdersLoadsMoreAndRefreshes() throws Exception {
		// Twelve orders for u400 make a full page of 10 and a page 2 of 2 rows; the other user's
		// order must appear on neither page.
		for (int i = 0; i < 12; i++) {
			order("u400", "6.0");
		}
		order("someoneelse", "6.0");
		MGPDropDownListView lv = openChargeRecord("u400");
		assertEquals("待支付", ((OrderItem) rows(lv).getItem(0)).getOrder_status_msg());

		// Load more: the footer's button asks for page 2.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		// The footer's first child is the load-more button, which is visible while a further page
		// may follow.
		View more = ((LinearLayout) footer).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The count is 10 + 2 = 12 after page 2, and since page 2 came back short the button is
		// then hidden.
		Wait.until(() -> rows(lv).getCount() == 12, 10000);
		assertEquals(View.GONE, more.getVisibility());

		// Back at the top, pull down: page 1 again, now with the newest order first.
		order("u400", "30.0");
		// Scrolls far up so that the list is at its top when the pull-down comes.
		lv.scrollListBy(-10000);
		ShadowLooper.idleMainLooper();
		pullDown(lv);
		// The refresh replaces the rows with page 1, so the count drops from 12 back to 10 and the
		// 30.0 order made just before comes first.
		Wait.until(() -> rows(lv).getCount() == 10, 10000);
		assertEquals("30.0", ((OrderItem) rows(lv).getItem(0)).getGoods_price());

		StringBuilder pages = new StringBuilder();
		for (StubServer.Request r : server.requestsTo(HttpContants.ORDER_LIST)) {
			// Each recorded order-list request adds its page_no and then its status, in the order
			// the requests were sent.
			pages.append(r.params().get("page_no")).append(r.params().get("status"));
		}
		assertEquals("121", pages.toString());
	}

	@Test
	public void aPullDownWhileMoreIsLoadingKeepsThePagesAndLetsTheHeaderGo() throws Exception {
		// Twenty orders make two full pages, so page 2 brings the count to 20.
		for (int i = 0; i < 20; i++) {
			order("u401", "6.0");
		}
		// The latch holds back the reply to page 2 until the pull-down has been made.
		CountDownLatch page2 = new CountDownLatch(1);
		MGPDropDownListView lv = openChargeRecord("u401");
		// Page 2 is answered only once the user has pulled down while it loads.
		StubServer.Route orderList = server.route(HttpContants.ORDER_LIST);
		server.route(HttpContants.ORDER_LIST, r -> {
			// Blocks the request for up to 10 seconds; once the latch is counted down, later
			// requests through this route pass at once.
			page2.await(10, TimeUnit.SECONDS);
			return orderList.handle(r);
		});
		((LinearLayout) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
		// A second request means page 2 has been sent and is being held, so the pull-down that
		// follows happens while it loads.
		Wait.until(() -> server.requestsTo(HttpContants.ORDER_LIST).size() == 2, 10000);
		ShadowLooper.idleMainLooper();
		lv.scrollListBy(-10000);
		pullDown(lv);
		page2.countDown();
		// The held page 2 still lands with 10 + 10 rows, so the pull-down neither replaced nor
		// dropped the pages.
		Wait.until(() -> rows(lv).getCount() == 20, 10000);

		// The header is let go, so a later pull-down refreshes page 1.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pullDown(lv);
		Wait.until(() -> rows(lv).getCount() == 10, 10000);
		// The third order-list request is the later refresh, and it asks for page 1.
		assertEquals("1", server.requestsTo(HttpContants.ORDER_LIST).get(2).params().get("page_no"));
	}
}
