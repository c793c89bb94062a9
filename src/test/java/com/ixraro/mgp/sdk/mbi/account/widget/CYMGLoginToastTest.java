/*
 * Checks the toast that CYMGLoginToast.showLongToast shows after a login. It must sit at the top
 * centre, and its account text view joins the account, shortened if long, a comma and the
 * login-success string. A colour span begins at the comma.
 */
package com.ixraro.mgp.sdk.mbi.account.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CYMGLoginToastTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private String info;

	@Before
	public void setUp() {
		ResourcesUtil.init(context);
		info = context.getString(ResourcesUtil.getString("mgp_login_success_info"));
	}

	/**
	 * Checks the gravity of every shown toast before returning the account line's text for
	 * comparison.
	 */
	private CharSequence shown() {
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toast.getGravity());
		return ((TextView) toast.getView().findViewById(ResourcesUtil.getId("mgp_auto_login_success_account_tv"))).getText();
	}

	@Test
	public void accountIsCutAfter13CharactersAndColouredFromTheComma() {
		// The sixteen letters are cut to the first 13 with three dots added, so the comma falls at
		// index 13 + 3 = 16, which is where the colour span starts.
		CYMGLoginToast.showLongToast(context, "abcdefghijklmnop");
		CharSequence text = shown();
		assertEquals("abcdefghijklm...," + info, text.toString());
		ForegroundColorSpan span = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(16, ((Spanned) text).getSpanStart(span));

		// Exactly 13 letters are kept whole, with no dots.
		CYMGLoginToast.showLongToast(context, "abcdefghijklm");
		assertEquals("abcdefghijklm," + info, shown().toString());
	}
}
