package com.zenlanor.mrd.df;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ixraro.mgp.sdk.mbi.account.ui.CYMGLoginActivity;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;
import stubserver.StubServer;
import testutil.Wait;

/**
 * The game's start with the stand-ins (README "Start"; not part of the test run): the stand-in
 * server, the host activity, then Unity's part through Payment.jniCall as the engine calls it.
 * Prints each message that reaches UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	private int printed;

	/** Calls Java as the engine does (no call for an empty func) and prints what reaches Unity. */
	private void unity(String func, String paramJson, BooleanSupplier answered) {
		if (!func.isEmpty()) {
			System.out.println("Unity -> jniCall " + func + " " + paramJson);
			Host.call(func, paramJson);
		}
		Wait.until(answered, 10000);
		while (printed < UnityPlayer.messages.size()) {
			String[] m = UnityPlayer.messages.get(printed++);
			System.out.println("Unity <- " + m[0] + "." + m[1] + " " + m[2]);
		}
	}

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		UnityPlayerNativeActivity act = Host.launch().get();
		try {
			System.out.println("UnityPlayerNativeActivity resumed: " + act.isResumed());
			unity("doInitSDK", "", () -> !Host.replies("initSDKOver").isEmpty());
			unity("getChannelName", "", () -> !Host.replies("getChannelName").isEmpty());
			unity("getDeviceInfo", "{\"actionSign\":\"start\"}", () -> !Host.replies("getDeviceInfo").isEmpty());
			unity("doLogin", "{\"bool\":true}", () -> shadowOf(act).peekNextStartedActivity() != null);

			// No user is stored, so the channel shows its login screen; a user logs in there.
			AccountRoutes.register("player01", new DesUtil().encrypt("secret1"));
			Activity login = Robolectric.buildActivity(CYMGLoginActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
			System.out.println("Login screen " + login.getClass().getSimpleName() + ": player01 / secret1");
			((EditText) login.findViewById(ResourcesUtil.getId("login_et_account"))).setText("player01");
			((EditText) login.findViewById(ResourcesUtil.getId("login_et_password"))).setText("secret1");
			login.findViewById(ResourcesUtil.getId("login_btn_login")).performClick();
			unity("", null, () -> !Host.replies("onLogin").isEmpty());
		} finally {
			Host.stopTimer(act);
			server.stop();
		}
	}
}
