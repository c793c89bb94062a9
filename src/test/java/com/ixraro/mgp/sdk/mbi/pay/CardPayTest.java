/*
 * Drives the card payments end to end under Robolectric. A game calls CYMGPlatform.payment, and
 * the started CYMGPaymentActivity shows the pay-way list. Its recharge-centre row leads to a
 * game-card or phone-card form, which the tests fill in before confirming the alert and reading
 * the state code the game's callback got. The helpers find views by resource name and idle the
 * main looper after clicks, so fragment changes, dialogs and toasts are applied before each
 * assertion. The server's recorded requests and the PayRoutes order records show what the screen
 * sent.
 */
package com.ixraro.mgp.sdk.mbi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentSuccessFragment;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGRechargeCenterFragment;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayRoutes;

@RunWith(RobolectricTestRunner.class)
public class CardPayTest extends PayTestBase {

	/** The pay-way list's recharge-centre row (the first without WeChat), then the centre's row. */
	private View cardScreen(CYMGPaymentActivity payment, int row, String tag) {
		tapPayWay(payment, 0);
		CYMGRechargeCenterFragment centre = fragment(payment, "PaymentRechargeCenterFragment");
		ListView lv = (ListView) centre.getView().findViewById(ResourcesUtil.getId("mgp_recharge_center_lv"));
		// performItemClick needs a row view, so one is built from the adapter with no recycled
		// view; the row index is passed as both position and id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		// The fragment helper waits until the fragment with this tag is resumed, so the returned
		// view belongs to a shown screen.
		return fragment(payment, tag).getView();
	}

	private void click(View screen, String id) {
		screen.findViewById(ResourcesUtil.getId(id)).performClick();
		// Idling the main looper runs the work the click posted, so the caller sees its effect at
		// once.
		ShadowLooper.idleMainLooper();
	}

	private void type(View screen, String id, String text) {
		((EditText) screen.findViewById(ResourcesUtil.getId(id))).setText(text);
	}

	private String toast(String name) {
		// Resolves the string resource by name, so expected toast texts follow the app's own
		// resources.
		return app.getString(ResourcesUtil.getString(name));
	}

	/** Picks a card type in the select dialog. */
	private void pick(View screen, String radio) {
		click(screen, "mgp_payment_way_card_select_TextView");
		// The select dialog opened by the click is the latest dialog, and the radio button is
		// looked up inside it, not in the form.
		Dialog select = ShadowDialog.getLatestDialog();
		select.findViewById(ResourcesUtil.getId(radio)).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void confirm() {
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the positive button of the latest alert is what sends the payment; the form's
		// pay button alone only opens this alert.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private String resultText(CYMGPaymentActivity payment) {
		// The same result fragment tag is used after both card kinds and after a failure.
		CYMGPaymentSuccessFragment result = fragment(payment, "PaymentWayGameCardPromptFragment");
		// Joins the title and the first prompt line with a bar, so one assertion can check the
		// title alone or both texts.
		return ((TextView) result.getView().findViewById(ResourcesUtil.getId("mgp_payment_way_card_txt_title"))).getText() + "|"
				+ ((TextView) result.getView().findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_TextView1"))).getText();
	}

	@Test
	public void gameCardChecksItsInputThenPaysAndTheVerifiedOrderReachesTheGame() throws Exception {
		// Tells PayRoutes about the 16-digit number that this test later pays with successfully.
		PayRoutes.issueCard("1234567890123456");
		CYMGPlatform.getInstance().payment(game, buyItem("u200"));
		CYMGPaymentActivity payment = startedPayment();
		// Row 1 of the recharge centre opens the game-card form; the phone-card test uses row 0.
		View card = cardScreen(payment, 1, "PaymentWayGameCardFragment");

		// Each press below leaves one thing missing or wrong in turn: no card type, no number, no
		// password, an 8-digit number, then a 7-digit password. The toasts show that the checks
		// run in that order.
		click(card, "mgp_payment_way_card_pay_Button");
		assertEquals(toast("mgp_payment_way_card_game_null_toast"), ShadowToast.getTextOfLatestToast());
		pick(card, "mgp_payment_way_game_card_RadioButton1");
		click(card, "mgp_payment_way_card_pay_Button");
		assertEquals(toast("mgp_payment_way_card_number_null_toast"), ShadowToast.getTextOfLatestToast());
		type(card, "mgp_payment_way_card_number_EditText", "12345678");
		click(card, "mgp_payment_way_card_pay_Button");
		assertEquals(toast("mgp_payment_way_card_password_null_toast"), ShadowToast.getTextOfLatestToast());
		type(card, "mgp_payment_way_card_Password_EditText", "1234567");
		click(card, "mgp_payment_way_card_pay_Button");
		// With both fields filled, the 8-digit number is refused before the password is looked at.
		// The password error shows only once the number has 16 digits.
		assertEquals(toast("mgp_payment_way_card_number_error_toast"), ShadowToast.getTextOfLatestToast());
		type(card, "mgp_payment_way_card_number_EditText", "1234567890123456");
		click(card, "mgp_payment_way_card_pay_Button");
		assertEquals(toast("mgp_payment_way_card_password_error_toast"), ShadowToast.getTextOfLatestToast());
		// None of the refused presses reached ONE_CARD_PAY, so these checks happen on the device.
		assertTrue(server.requestsTo(HttpContants.ONE_CARD_PAY).isEmpty());

		// A 9-digit password with the 16-digit number passes the checks, and confirming sends the
		// payment.
		type(card, "mgp_payment_way_card_Password_EditText", "123456789");
		click(card, "mgp_payment_way_card_pay_Button");
		confirm();

		JSONObject paid = result(100);
		assertEquals("u200", paid.getJSONObject("data").getString("uid"));
		String orderId = paid.getJSONObject("data").getString("order_id");
		// The PayRoutes record for the order id the game got must be delivered, so the order was
		// verified before the game was told.
		assertEquals(PayRoutes.DELIVERED, PayRoutes.orders.get(orderId).status);
		// The card number is sent as the cardId parameter of the first one-card pay request.
		assertEquals("1234567890123456", server.requestsTo(HttpContants.ONE_CARD_PAY).get(0).params().get("cardId"));
		assertTrue(resultText(payment).startsWith("充值卡已提交|"));
	}

	@Test
	public void phoneCardPaysAndTheVerifiedOrderReachesTheGame() throws Exception {
		PayRoutes.issueCard("13800000000000000");
		CYMGPlatform.getInstance().payment(game, buyItem("u201"));
		CYMGPaymentActivity payment = startedPayment();
		View card = cardScreen(payment, 0, "PaymentWayPhoneCardFragment");

		click(card, "mgp_payment_way_card_pay_Button");
		// Without a chosen card type, the phone form gives its own null toast.
		assertEquals(toast("mgp_payment_way_card_phone_null_toast"), ShadowToast.getTextOfLatestToast());
		// After the first phone card type is picked, a 17-digit number and an 18-digit password
		// pass every check in one press.
		pick(card, "mgp_payment_way_phone_card_RadioButton1");
		type(card, "mgp_payment_way_card_number_EditText", "13800000000000000");
		type(card, "mgp_payment_way_card_Password_EditText", "123456789012345678");
		click(card, "mgp_payment_way_card_pay_Button");
		confirm();

		assertEquals("u201", result(100).getJSONObject("data").getString("uid"));
		// The endpoint follows the chosen card type: game card 1 went to ONE_CARD_PAY, game card 2
		// goes to JUN_PAY and this phone card goes to YEE_PAY with payChannel SZX.
		assertEquals("SZX", server.requestsTo(HttpContants.YEE_PAY).get(0).params().get("payChannel"));
		assertTrue(resultText(payment).startsWith("充值卡已提交|"));
	}

	@Test
	public void theBackKeyLeavesTheRechargeCentreForThePayWayList() {
		CYMGPlatform.getInstance().payment(game, buyItem("u203"));
		CYMGPaymentActivity payment = startedPayment();
		tapPayWay(payment, 0);
		// Waiting for the recharge centre to be resumed makes sure back is pressed on the centre
		// and not while the list is still on top.
		fragment(payment, "PaymentRechargeCenterFragment");

		payment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// onKeyDown is called straight on the activity, and the looper is then idled so the
		// fragment change is applied.
		ShadowLooper.idleMainLooper();
		// The fragment helper waits for the list to be resumed again, and isVisible also needs it
		// added and not hidden.
		assertTrue(fragment(payment, "PaymentWayNewFragment").isVisible());
	}

	@Test
	public void aDeclinedCardGives101AndTheGatewayMessage() throws Exception {
		CYMGPlatform.getInstance().payment(game, buyItem("u202"));
		CYMGPaymentActivity payment = startedPayment();
		// No card number is issued with PayRoutes in this test.
		View card = cardScreen(payment, 1, "PaymentWayGameCardFragment");

		pick(card, "mgp_payment_way_game_card_RadioButton2");
		type(card, "mgp_payment_way_card_number_EditText", "9999888877776666");
		type(card, "mgp_payment_way_card_Password_EditText", "123456789");
		click(card, "mgp_payment_way_card_pay_Button");
		confirm();

		// State code 101 is what the game gets for the declined card; the result screen then shows
		// the failure title and the gateway's message.
		result(101);
		assertEquals("充值失败|卡号或密码错误，请核对点卡信息后重试", resultText(payment));
		// JUN_PAY gets the number, the password and a trailing 0 joined by commas in one card_data
		// parameter.
		assertEquals("9999888877776666,123456789,0", server.requestsTo(HttpContants.JUN_PAY).get(0).params().get("card_data"));
	}
}
