/*
 * Drives the customer-service feedback screen under Robolectric and checks what reaches the local
 * server routes and what the screen shows. Each test calls open() first, then acts as a user would
 * through chooseQuestion, view and attach. attach runs a slot's select dialog and the
 * ACTION_GET_CONTENT request, then delivers a result whose URI serves a small PNG from the content
 * resolver. Assertions read the server's request log, the static pictures and workOrders lists on
 * CtsRoutes, the latest toast and the rows of the order list. These are all filled as a result of
 * the submit click.
 */
package com.ixraro.mgp.sdk.mbi.cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.CustomerServiceItem;
import com.ixraro.mgp.sdk.mbi.entity.OrderItem;
import com.zenlanor.mrd.twmj.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.CtsRoutes;
import stubserver.PayRoutes;
import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceFeedbackTest extends CustomerServiceTestBase {

	/**
	 * Each attached picture is sent to this path in its own request before the work order is
	 * posted.
	 */
	private static final String PIC_PATH = "/cts/pic/upload.json";

	/**
	 * Both screenshots are uploaded one request at a time, then the work order is posted, then the
	 * screen switches to the order-list fragment, which shows the new order.
	 */
	@Test
	public void feedbackWithTwoScreenshotsIsUploadedThenPostedThenListed() throws Exception {
		open();
		chooseQuestion(1);
		// Index 1 of the five question types puts its label into this text view, and the submit
		// check reads the label from there.
		assertEquals("账号问题", ((TextView) view(R.id.mgp_onlineserver_feedback_1_03_question_TextView)).getText().toString());
		((EditText) view(R.id.mgp_onlineserver_feedback_1_03_content_EditText)).setText("登录以后角色不见了");
		attach(R.id.cymg_cts_feedback_imagebutton_add_1, "content://media/external/images/media/1");
		attach(R.id.cymg_cts_feedback_imagebutton_add_2, "content://media/external/images/media/2");

		view(R.id.mgp_onlineserver_feedback_1_03_feedback_button).performClick();
		// Both conditions are needed because the list loads after the fragment appears; waiting on
		// the fragment alone would read an empty list.
		Wait.until(() -> fragment("MGPOnlineServerWordOrderFragment") != null && rowsOfQuery().size() == 1, WAIT);

		assertEquals("问题已提交，客服会尽快回复", ShadowToast.getTextOfLatestToast());
		List<StubServer.Request> calls = server.requests;
		// Index 0 is a request made before the submit; the two uploads follow at 1 and 2, and the
		// post comes last at 3.
		assertEquals(PIC_PATH, calls.get(1).path);
		assertEquals(PIC_PATH, calls.get(2).path);
		assertEquals(HttpContants.WORK_ORDER_IMPORT, calls.get(3).path);
		assertEquals(2, CtsRoutes.pictures.size());
		JSONObject order = CtsRoutes.workOrders.get(0);
		assertEquals("2", order.getString("order_type"));
		// r9 and S1 are the roleId and serverName that open() puts in the start bundle.
		assertEquals("r9", order.getString("user_role_id"));
		assertEquals("S1", order.getString("game_server"));
		assertEquals("99999999999", order.getString("user_tel"));
		JSONArray images = order.getJSONArray("image_url");
		assertEquals(2, images.length());
		// Picture names follow the slot number, so slot 2's picture ends with
		// cymg_screenshot2.jpg.
		assertTrue(images.getString(1).endsWith("cymg_screenshot2.jpg"));
		CustomerServiceItem listed = rowsOfQuery().get(0);
		assertEquals("登录以后角色不见了", listed.getOrder_content());
		// A freshly posted order is listed with status 0, the value the not-replied filter asks
		// for in WordOrderQueryTest.
		assertEquals(0, listed.getOrder_status());
	}

	/**
	 * Checks the three validation messages in turn: nothing chosen, blank text with a type chosen,
	 * and text present with the type label cleared.
	 */
	@Test
	public void missingQuestionOrTextShowsItsMessageAndPostsNothing() {
		open();
		TextView submit = view(R.id.mgp_onlineserver_feedback_1_03_feedback_button);
		EditText content = view(R.id.mgp_onlineserver_feedback_1_03_content_EditText);

		submit.performClick();
		assertEquals("请选择问题类型并填写问题描述", ShadowToast.getTextOfLatestToast());

		// Three spaces count as no description, so the text is trimmed before the check.
		content.setText("   ");
		chooseQuestion(2);
		submit.performClick();
		assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());

		((TextView) view(R.id.mgp_onlineserver_feedback_1_03_question_TextView)).setText("");
		// The type label was just cleared by hand, so the check goes by the label's text and
		// reports only the missing type.
		content.setText("充值没有到账怎么办");
		submit.performClick();
		assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

		Wait.until(() -> true, 300);
		// Neither an upload nor a post reached the server, so validation stops the submit before
		// any network call.
		assertEquals(0, server.requestsTo(PIC_PATH).size());
		assertEquals(0, server.requestsTo(HttpContants.WORK_ORDER_IMPORT).size());
	}

	/**
	 * Only the logged-in user's orders whose status is in the requested set appear, and picking
	 * one writes a sentence built from its time and price.
	 */
	@Test
	public void abnormalOrderQuestionListsTheUsersOpenOrdersAndThePickedOneFillsTheText() throws Exception {
		// Of these four orders the list shows two. The u2 order belongs to another user than the
		// u1 that open() passes, and the order added with 3 is outside the status set 1,4,5,6 that
		// the request carries.
		PayRoutes.addOrder("u1", 1, "2024-03-01 10:00:00", 6);
		PayRoutes.addOrder("u1", 3, "2024-03-02 10:00:00", 30);
		PayRoutes.addOrder("u1", 5, "2024-03-03 10:00:00", 68);
		PayRoutes.addOrder("u2", 1, "2024-03-04 10:00:00", 98);
		open();

		// Index 0 opens a dialog listing orders instead of only setting the label.
		chooseQuestion(0);
		Wait.until(() -> shownDialogWith(R.id.mgp_onlineserver_dialog_listView) != null, WAIT);
		Dialog dialog = shownDialogWith(R.id.mgp_onlineserver_dialog_listView);
		ListView list = dialog.findViewById(R.id.mgp_onlineserver_dialog_listView);
		Wait.until(() -> rows(list).size() == 2, WAIT);
		assertEquals("1,4,5,6", server.requestsTo(HttpContants.ORDER_LIST).get(0).query.get("status"));
		List<OrderItem> orders = rows(list);
		// Rows come newest first, so the later order priced 68 is row 0 and the earliest, priced
		// 6, is row 1. Prices come back as decimals, for example "6.0".
		assertEquals("68.0", orders.get(0).getGoods_price());
		assertEquals("6.0", orders.get(1).getGoods_price());

		// Position 2 counts the list header at position 0, so it picks data row 1, the order
		// priced 6.0, whose time and price fill the text.
		list.performItemClick(null, 2, 0);

		assertEquals("我在2024-03-01 10:00:00支付的6.0元待支付的订单出现了问题，请帮忙解决",
				((EditText) view(R.id.mgp_onlineserver_feedback_1_03_content_EditText)).getText().toString());
		assertTrue(!dialog.isShowing());
	}

	/**
	 * The same URI is refused in a second slot until slot 1 is cleared. After that, slot 3 accepts
	 * it and a single upload named after slot 3 is sent.
	 */
	@Test
	public void aPictureInOneSlotIsRefusedForAnotherUntilALongClickRemovesIt() throws Exception {
		open();
		attach(R.id.cymg_cts_feedback_imagebutton_add_1, "content://media/external/images/media/7");
		attach(R.id.cymg_cts_feedback_imagebutton_add_3, "content://media/external/images/media/7");
		assertEquals("这张图片已经添加过了", ShadowToast.getTextOfLatestToast());

		view(R.id.cymg_cts_feedback_imagebutton_add_1).performLongClick();
		// Confirming the long-click dialog clears slot 1; idling the main looper lets the removal
		// finish before the next attach checks for duplicates.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		attach(R.id.cymg_cts_feedback_imagebutton_add_3, "content://media/external/images/media/7");
		chooseQuestion(4);
		((EditText) view(R.id.mgp_onlineserver_feedback_1_03_content_EditText)).setText("建议增加好友功能");
		view(R.id.mgp_onlineserver_feedback_1_03_feedback_button).performClick();
		Wait.until(() -> CtsRoutes.workOrders.size() == 1, WAIT);

		// Slot 1 was emptied, so only slot 3's picture is uploaded.
		assertEquals(1, server.requestsTo(PIC_PATH).size());
		assertTrue(CtsRoutes.workOrders.get(0).getJSONArray("image_url").getString(0).endsWith("cymg_screenshot3.jpg"));
	}

	@Test
	public void aRefusedUploadStillPostsTheWorkOrderWithoutThatPicture() throws Exception {
		// Every upload now answers code 500. The single upload still happens, but its picture is
		// left out of the post.
		server.route(PIC_PATH, request -> StubServer.Reply.json("{\"code\":500,\"rows\":[]}"));
		open();
		attach(R.id.cymg_cts_feedback_imagebutton_add_2, "content://media/external/images/media/3");
		chooseQuestion(2);
		((EditText) view(R.id.mgp_onlineserver_feedback_1_03_content_EditText)).setText("游戏卡在加载界面");
		view(R.id.mgp_onlineserver_feedback_1_03_feedback_button).performClick();
		Wait.until(() -> CtsRoutes.workOrders.size() == 1, WAIT);

		assertEquals(1, server.requestsTo(PIC_PATH).size());
		// The post still goes out, with an empty image_url array.
		assertEquals(0, CtsRoutes.workOrders.get(0).getJSONArray("image_url").length());
	}

	@Test
	public void submittingAgainAfterACancelledFailedPostStillSendsTheStillShownPicture() throws Exception {
		// A one-element array lets the lambda count posts. The first reply carries message "fail"
		// and every later reply carries "success".
		int[] posts = { 0 };
		server.route(HttpContants.WORK_ORDER_IMPORT, request -> StubServer.Reply.json(new JSONObject().put("message", posts[0]++ == 0 ? "fail" : "success")));
		open();
		attach(R.id.cymg_cts_feedback_imagebutton_add_1, "content://media/external/images/media/4");
		chooseQuestion(2);
		((EditText) view(R.id.mgp_onlineserver_feedback_1_03_content_EditText)).setText("游戏卡在加载界面");
		view(R.id.mgp_onlineserver_feedback_1_03_feedback_button).performClick();
		// Waits for the first post and the dialog that its failed reply raises.
		Wait.until(() -> posts[0] == 1 && ShadowAlertDialog.getLatestAlertDialog().isShowing(), WAIT);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// A handled long click on slot 1 shows the slot still holds its picture after the cancel.
		// The removal dialog it opens is left unconfirmed.
		assertTrue(view(R.id.cymg_cts_feedback_imagebutton_add_1).performLongClick());
		view(R.id.mgp_onlineserver_feedback_1_03_feedback_button).performClick();
		Wait.until(() -> posts[0] == 2, WAIT);
		// The second post, at index 1, still carries one image URL, so the failed first round did
		// not drop the picture.
		assertEquals(1, new JSONArray(server.requestsTo(HttpContants.WORK_ORDER_IMPORT).get(1).params().get("image_url")).length());
	}

	@Test
	public void twoCharactersTypedOrReplacingASelectionStayAndAnEmojiIsRefused() {
		open();
		EditText content = view(R.id.mgp_onlineserver_feedback_1_03_content_EditText);
		content.getText().append("好的");
		assertEquals("好的", content.getText().toString());
		content.setText("登录以后角色不见了");
		content.setSelection(0, 9);
		// Replacing a nine-character selection with two characters keeps the replacement, so the
		// input filter does not reject ordinary multi-character edits.
		content.getText().replace(0, 9, "OK");
		assertEquals("OK", content.getText().toString());
		// Appending this surrogate pair is refused: the text stays "OK" and a toast explains why.
		content.getText().append("\uD83D\uDE00");
		assertEquals("OK", content.getText().toString());
		assertEquals("不支持表情输入", ShadowToast.getTextOfLatestToast());
	}

	/** Picks a gallery picture for the slot of {@code buttonId}, as the select dialog and the picker do. */
	private void attach(int buttonId, String uri) {
		view(buttonId).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the select dialog leads to the ACTION_GET_CONTENT request checked below; the
		// positive button confirms the choice.
		shadowOf(pick).clickOnItem(0);
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		// The PNG bytes are registered under the URI before the result arrives, so the screen can
		// open the stream when it reads the picked picture.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse(uri), () -> new ByteArrayInputStream(png()));
		// Delivers the picker's answer as RESULT_OK with the URI as data, the shape a gallery pick
		// returns.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
	}

	/**
	 * Encodes a 40 by 30 ARGB bitmap as PNG at quality 100, giving the screen real image bytes to
	 * decode.
	 */
	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * Reads the data rows of the order list shown by the query fragment, skipping its header and
	 * footer.
	 */
	private List<CustomerServiceItem> rowsOfQuery() {
		return rows((ListView) view(R.id.mgp_feedback_query_lv));
	}
}
