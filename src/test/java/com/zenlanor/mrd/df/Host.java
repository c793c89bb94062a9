package com.zenlanor.mrd.df;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannelEntity;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Test side: the game's host activity and Unity's part, as the engine drives them. */
public final class Host {

	private Host() {
	}

	/** Launches the host activity (created and resumed) with Unity's inbox emptied. */
	public static ActivityController<UnityPlayerNativeActivity> launch() {
		// UnityPlayer.messages is static and outlives tests, and replies and gameRoot scan all of
		// it.
		UnityPlayer.messages.clear();
		return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
	}

	/** Stops the activity's voice dispatch timer, as its onDestroy does. */
	public static void stopTimer(UnityPlayerNativeActivity act) throws Exception {
		// Found by name, so renaming mTimer breaks every test that stops the timer.
		Field timer = UnityPlayerNativeActivity.class.getDeclaredField("mTimer");
		timer.setAccessible(true);
		((Timer) timer.get(act)).cancel();
	}

	/** Unity calls Java, then the main thread runs what it posted. */
	public static void call(String func, String paramJson) {
		Payment.jniCall(func, paramJson);
		// jniCall only posts to the main thread, so the looper is idled for the replies to exist
		// when call returns.
		ShadowLooper.idleMainLooper();
	}

	/** The json of each CYMGConnector.OnCallResult Unity got for func, in order. */
	public static List<String> replies(String func) {
		List<String> found = new ArrayList<String>();
		try {
			// Iterates over a copy, so messages added by the voice timer thread during the loop
			// cannot break it.
			for (String[] m : new ArrayList<String[]>(UnityPlayer.messages)) {
				if (m[0].equals("CYMGConnector") && m[1].equals("OnCallResult")) {
					JSONObject reply = new JSONObject(m[2]);
					// A reply without "func" or "json" fails the test as an AssertionError rather
					// than as a checked exception.
					if (reply.getString("func").equals(func)) {
						found.add(reply.getString("json"));
					}
				}
			}
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return found;
	}

	/** The last reply Unity got for func, as JSON. */
	public static JSONObject reply(String func) throws JSONException {
		List<String> found = replies(func);
		// Throws IndexOutOfBoundsException when Unity got no reply for func.
		return new JSONObject(found.get(found.size() - 1));
	}

	/** Messages Unity got for a GfxGameRoot method, in order. */
	public static List<String> gameRoot(String method) {
		List<String> found = new ArrayList<String>();
		for (String[] m : new ArrayList<String[]>(UnityPlayer.messages)) {
			if (m[0].equals("GfxGameRoot") && m[1].equals(method)) {
				found.add(m[2]);
			}
		}
		return found;
	}

	/** One call the platform made on its channel: the method and the entity's bundle. */
	public static class ChannelCall {
		public final String method;
		public final Bundle bundle;

		ChannelCall(String method, Bundle bundle) {
			this.method = method;
			this.bundle = bundle;
		}
	}

	/**
	 * From now on records each call CYMGPlatform makes on the channel it holds, and passes it on to
	 * that channel.
	 */
	public static List<ChannelCall> watchChannel() throws Exception {
		Field field = CYMGPlatform.class.getDeclaredField("channel");
		field.setAccessible(true);
		CYMGChannel held = (CYMGChannel) field.get(CYMGPlatform.getInstance());
		// The channel exists only after doInitSDK, so tests must watch after that call.
		if (held == null) {
			throw new AssertionError("the platform holds no channel (doInitSDK first)");
		}
		// Synchronized because the channel may be called from threads other than the test's.
		List<ChannelCall> calls = Collections.synchronizedList(new ArrayList<ChannelCall>());
		field.set(CYMGPlatform.getInstance(), Proxy.newProxyInstance(CYMGChannel.class.getClassLoader(),
				new Class<?>[] { CYMGChannel.class }, (proxy, method, args) -> {
					// Only calls whose first argument is an entity are recorded; args is null for
					// calls without arguments.
					if (args != null && args[0] instanceof CYMGChannelEntity) {
						calls.add(new ChannelCall(method.getName(), ((CYMGChannelEntity) args[0]).getBundle()));
					}
					try {
						return method.invoke(held, args);
					} catch (InvocationTargetException e) {
						// Rethrows the channel's own exception, so callers see it rather than an
						// UndeclaredThrowableException.
						throw e.getCause();
					}
				}));
		return calls;
	}

	/** The names of the recorded calls, with the float-window or ext-API code where there is one. */
	public static List<String> names(List<ChannelCall> calls) {
		List<String> names = new ArrayList<String>();
		for (ChannelCall c : new ArrayList<ChannelCall>(calls)) {
			Bundle b = c.bundle;
			// The float-window code is checked first, so a bundle holding both keys is named by
			// it, e.g. "doFloatWindow 20004".
			if (b != null && b.containsKey("show_float_window")) {
				names.add(c.method + " " + b.getInt("show_float_window"));
			} else if (b != null && b.containsKey("common_api_code")) {
				names.add(c.method + " " + b.getInt("common_api_code"));
			} else {
				names.add(c.method);
			}
		}
		return names;
	}
}
