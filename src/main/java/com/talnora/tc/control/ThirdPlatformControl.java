/*
 * Process-wide singleton holding one int visibility per login-page control, shared by every caller
 * through instance(). A value lasts until it is set again or the process ends.
 */
package com.talnora.tc.control;

import android.view.View;

/**
 * Which login buttons the login page shows (View.VISIBLE or View.GONE), as the server's login
 * ways tell; until then guest, Facebook and Google.
 */
public class ThirdPlatformControl {

	/**
	 * Created eagerly, so instance() never returns null and every reader sees the same fields.
	 */
	private static final ThirdPlatformControl INSTANCE = new ThirdPlatformControl();

	/**
	 * Defaults: the back arrow, guest, Facebook and Google are shown, while Yahoo, Baha and
	 * big-player stay hidden until a setter changes them.
	 */
	private int isBackIVVisible = View.VISIBLE;
	private int isMacBtnVisible = View.VISIBLE;
	private int isFacebookBtnVisible = View.VISIBLE;
	private int isGoogleBtnVisible = View.VISIBLE;
	private int isYahooBtnVisible = View.GONE;
	private int isBahaBtnVisible = View.GONE;
	private int isBigPlayerBtnVisible = View.GONE;

	public static ThirdPlatformControl instance() {
		return INSTANCE;
	}

	public int getIsBackIVVisible() {
		return isBackIVVisible;
	}

	/**
	 * Every setter stores any int unchecked, so a value other than a View visibility constant is
	 * kept as is.
	 */
	public void setIsBackIVVisible(int visible) {
		isBackIVVisible = visible;
	}

	public int getIsMacBtnVisible() {
		return isMacBtnVisible;
	}

	public void setIsMacBtnVisible(int visible) {
		isMacBtnVisible = visible;
	}

	public int getIsFacebookBtnVisible() {
		return isFacebookBtnVisible;
	}

	public void setIsFacebookBtnVisible(int visible) {
		isFacebookBtnVisible = visible;
	}

	public int getIsGoogleBtnVisible() {
		return isGoogleBtnVisible;
	}

	public void setIsGoogleBtnVisible(int visible) {
		isGoogleBtnVisible = visible;
	}

	public int getIsYahooBtnVisible() {
		return isYahooBtnVisible;
	}

	public void setIsYahooBtnVisible(int visible) {
		isYahooBtnVisible = visible;
	}

	public int getIsBahaBtnVisible() {
		return isBahaBtnVisible;
	}

	public void setIsBahaBtnVisible(int visible) {
		isBahaBtnVisible = visible;
	}

	public int getIsBigPlayerBtnVisible() {
		return isBigPlayerBtnVisible;
	}

	public void setIsBigPlayerBtnVisible(int visible) {
		isBigPlayerBtnVisible = visible;
	}
}
