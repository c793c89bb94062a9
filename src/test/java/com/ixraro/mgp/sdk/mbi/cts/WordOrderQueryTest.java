/*
 * Exercises the work-order list of the customer-service screen. The title's right button first
 * opens the list and then serves as the filter popup. The list loads a page at a time from the
 * local server, filters by reply state, reloads on a pull-down gesture and recovers from a
 * no-network error view. Tests seed orders with CtsRoutes.addWorkOrder before open(), wait on the
 * list rows, and check the query parameters the server received. The helpers filter, footerButton
 * and pullDown act on the popup, the list footer and raw touch events, and last returns the newest
 * list request.
 */
package com.ixraro.mgp.sdk.mbi.cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.CustomerServiceItem;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.zenlanor.mrd.twmj.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import stubserver.CtsRoutes;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class WordOrderQueryTest extends CustomerServiceTestBase {

	@Test
	public void listsNewestFirstPagesFiltersByReplyAndRefreshesOnPullDown() throws Exception {
		// Twelve u1 orders: every third (3, 6, 9, 12) has status 2 and the other eight have 0. The
		// day rises with i, so order 12 is the newest. The u2 order must never appear.
		for (int i = 1; i <= 12; i++) {
			CtsRoutes.addWorkOrder("u1", "问题" + i, i % 3 == 0 ? 2 : 0, String.format("2024-05-%02d 09:00:00", i));
		}
		CtsRoutes.addWorkOrder("u2", "别人的问题", 0, "2024-05-20 09:00:00");
		open();
		view(R.id.mgp_title_right_btn).performClick();
		ListView list = view(R.id.mgp_feedback_query_lv);
		// The first page holds 10 rows, newest first, so row 0 is order 12.
		Wait.until(() -> rows(list).size() == 10, WAIT);
		assertEquals("问题12", this.<CustomerServiceItem>rows(list).get(0).getOrder_content());
		// Position 1 of the wrapping adapter is data row 0, order 12; it has status 2 and so shows
		// the replied label.
		assertEquals("已回复", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.mgp_feedback_query_item_state_tv)).getText().toString());

		View more = footerButton(list);
		assertEquals(View.VISIBLE, more.getVisibility());
		// Loading more sends page_no 2, which brings the last two of the twelve rows; with nothing
		// left, the button is hidden.
		more.performClick();
		Wait.until(() -> rows(list).size() == 12, WAIT);
		assertEquals("2", server.requestsTo(HttpContants.WORK_ORDER_LIST).get(1).query.get("page_no"));
		assertEquals(View.GONE, more.getVisibility());

		// Filter 1 keeps only status-2 orders: 3, 6, 9 and 12, four rows.
		filter(1);
		Wait.until(() -> rows(list).size() == 4, WAIT);
		for (CustomerServiceItem item : this.<CustomerServiceItem>rows(list)) {
			assertEquals(2, item.getOrder_status());
		}
		// Filter 2 keeps the eight status-0 orders and sends order_status 0.
		filter(2);
		Wait.until(() -> rows(list).size() == 8, WAIT);
		assertEquals("0", last().query.get("order_status"));

		CtsRoutes.addWorkOrder("u1", "新问题", 0, "2024-06-01 09:00:00");
		// The pull-down reloads from page_no 1 with filter 2 still active. The new status-0 order
		// becomes row 0 and the count goes from 8 to 9.
		pullDown(list);
		Wait.until(() -> rows(list).size() == 9, WAIT);
		assertEquals("新问题", this.<CustomerServiceItem>rows(list).get(0).getOrder_content());
		assertEquals("1", last().query.get("page_no"));
	}

	@Test
	public void anEmptyFilterShowsItsOwnEmptyText() throws Exception {
		CtsRoutes.addWorkOrder("u1", "还没回复", 0, "2024-05-01 09:00:00");
		open();
		view(R.id.mgp_title_right_btn).performClick();
		ListView list = view(R.id.mgp_feedback_query_lv);
		Wait.until(() -> rows(list).size() == 1, WAIT);

		// The only order has status 0, so the replied filter returns no rows, and the empty layout
		// shows that filter's own text.
		filter(1);
		Wait.until(() -> ((View) view(R.id.mgp_feedback_query_empty_ll)).getVisibility() == View.VISIBLE, WAIT);
		assertEquals("没有已回复的反馈", ((TextView) view(R.id.mgp_feedback_query_empty_tv)).getText().toString());
		assertTrue(rows(list).isEmpty());
	}

	@Test
	public void refreshOnTheErrorViewLoadsTheListOnceTheNetworkIsBack() throws Exception {
		CtsRoutes.addWorkOrder("u1", "还没回复", 0, "2024-05-01 09:00:00");
		open();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(cm);
		// With no active network the screen shows the error view instead of the list.
		network.setActiveNetworkInfo(null);
		view(R.id.mgp_title_right_btn).performClick();
		NetErrorView error = view(R.id.mgp_feedback_query_error_layout);
		assertEquals(View.VISIBLE, error.getVisibility());

		// The saved network info is restored before refresh, so the refresh request can go out,
		// fill the list and hide the error view.
		network.setActiveNetworkInfo(online);
		error.getRefreshBtn().performClick();
		ListView list = view(R.id.mgp_feedback_query_lv);
		Wait.until(() -> rows(list).size() == 1 && list.getVisibility() == View.VISIBLE, WAIT);
		assertEquals(View.GONE, error.getVisibility());
	}

	/**
	 * Returns the most recent request to the work-order list path and expects at least one to
	 * exist.
	 */
	private stubserver.StubServer.Request last() {
		List<stubserver.StubServer.Request> calls = server.requestsTo(HttpContants.WORK_ORDER_LIST);
		return calls.get(calls.size() - 1);
	}

	/** Picks row {@code position} of the title's filter popup (0 all, 1 replied, 2 not replied). */
	private void filter(int position) {
		// The same title button that opened the list now opens the filter popup.
		view(R.id.mgp_title_right_btn).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView choices = popup.getContentView().findViewById(R.id.mgp_feedback_query_lv_dialog);
		// Picking an item must also close the popup.
		choices.performItemClick(null, position, position);
		assertTrue(!popup.isShowing());
	}

	/**
	 * The footer sits at the adapter's last position, and its first child is the load-more button.
	 */
	private static View footerButton(ListView list) {
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return footer.getChildAt(0);
	}

	/**
	 * Sends a down at y 5, moves to 150 and 300, and an up within 150 ms: a 295-pixel drag from
	 * the top of the list, fed straight to dispatchTouchEvent.
	 */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 300, 0));
	}
}
