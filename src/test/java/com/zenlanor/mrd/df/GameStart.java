package com.zenlanor.mrd.df;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.talnora.tc.EfunTestSupport;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.LoginView;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.EfunRoutes;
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
		// An empty func calls nothing and only waits and prints, for replies that follow a tap on
		// a page.
		if (!func.isEmpty()) {
			System.out.println("Unity -> jniCall " + func + " " + paramJson);
			Host.call(func, paramJson);
		}
		// Waits up to 10000 ms for the answer before printing, so the awaited reply is among the
		// lines printed.
		Wait.until(answered, 10000);
		// printed counts the messages already shown, so each message is printed once across calls;
		// launch empties the list, so it starts at 0.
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
			// doLogin is answered by the channel starting its login activity, not by a message to
			// Unity.
			unity("doLogin", "{\"bool\":true}", () -> shadowOf(act).peekNextStartedActivity() != null);

			// The channel shows its login pages; a user with an account on the stand-in logs in there,
			// having allowed the phone permission they ask for.
			EfunRoutes.current.addAccount("player01", "secret1", "player01@example.com");
			// The permission has to be granted before the login pages open, since they ask for it.
			shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			PageContainer pages = EfunTestSupport.startedLogin(act);
			LoginView login = EfunTestSupport.waitPage(pages, "LOGIN");
			System.out.println("Login page " + pages.getClass().getSimpleName() + ": player01 / secret1");
			login.getInputLayoutView().setContentValues(new String[] { "player01", "secret1" });
			login.getLoginBtn().performClick();
			unity("", null, () -> !Host.replies("onLogin").isEmpty());
		} finally {
			// Runs even when a wait times out, so the timer thread and the server never outlive
			// the run.
			Host.stopTimer(act);
			server.stop();
		}
	}
}
