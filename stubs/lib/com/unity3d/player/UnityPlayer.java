package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine player (Unity's own library, not served): a plain view in place of
 * the engine's GL surface, the player settings Bundle, the lifecycle calls of the host activity, and
 * UnitySendMessage, which keeps every message the game scene would receive in {@link #messages}.
 */
public class UnityPlayer extends FrameLayout {

	/** Each message Unity received, in order: {gameObject, method, message}. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	private final Bundle settings = new Bundle();
	private boolean running;

	public UnityPlayer(ContextWrapper context) {
		super(context);
		setFocusable(true);
	}

	/**
	 * Only logs and records the message; the real call delivers it to the named game object.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
		messages.add(new String[] { gameObject, method, message });
	}

	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean trueColor8888) {
		settings.putInt("gles_mode", glesMode);
		running = true;
	}

	public View getView() {
		return this;
	}

	public void pause() {
		running = false;
	}

	public void resume() {
		running = true;
	}

	public void quit() {
		running = false;
		removeAllViews();
	}

	public void configurationChanged(Configuration newConfig) {
		dispatchConfigurationChanged(newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.d("Unity", "focus " + hasFocus + ", running " + running);
	}
}
