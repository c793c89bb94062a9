/*
 * Single callback that hands results to the game as one JSON string.
 */
package com.ixraro.mgp.sdk.mbi.common;

/**
 * 游戏方回调, json中总有state_code
 */
public interface CYMGCallback {

	void onFinished(String json);
}
