package com.talnora.platform.login.comm.utils;

/** Region whose account rules apply. */
public enum Area {
	/**
	 * This is the only region; verifyAccount returns false for a null area.
	 */
	HK_TW
}
