/*
 * Turns the server's comma-separated list of login ways into a visibility for each of six buttons,
 * stored on the ThirdPlatformControl singleton.
 */
package com.talnora.tc.util.res.drawable;

import android.view.View;

import com.talnora.tc.control.ThirdPlatformControl;

import java.util.Arrays;
import java.util.List;

/** Applies the server's login ways ("mac,fb,google,yahoo,baha,bigplayer") to the login buttons. */
public class EfunCheckLoginHelper {

	public static void checkLoginWays(String loginWays) {
		// Lower-cased and stripped of spaces before splitting, so " FB, Google" gives [fb,
		// google]. A null or "" list gives [""], which matches no entry and hides all six buttons.
		List<String> ways = Arrays.asList((loginWays == null ? "" : loginWays.toLowerCase()).replace(" ", "").split(","));
		ThirdPlatformControl control = ThirdPlatformControl.instance();
		control.setIsMacBtnVisible(ways.contains("mac") ? View.VISIBLE : View.GONE);
		control.setIsFacebookBtnVisible(ways.contains("fb") ? View.VISIBLE : View.GONE);
		control.setIsGoogleBtnVisible(ways.contains("google") ? View.VISIBLE : View.GONE);
		control.setIsYahooBtnVisible(ways.contains("yahoo") ? View.VISIBLE : View.GONE);
		control.setIsBahaBtnVisible(ways.contains("baha") ? View.VISIBLE : View.GONE);
		control.setIsBigPlayerBtnVisible(ways.contains("bigplayer") ? View.VISIBLE : View.GONE);
	}
}
