package com.talnora.platform.utils;

/**
 * Keeps the values the game hands to the platform for the platform's requests. Nothing in the
 * game hands its game code over yet, so it stays null.
 */
public class GameToPlatformParamsSaveUtil {

	private static final GameToPlatformParamsSaveUtil INSTANCE = new GameToPlatformParamsSaveUtil();

	/**
	 * Private with no setter, so getGameCode always returns null.
	 */
	private String gameCode;

	public static GameToPlatformParamsSaveUtil getInstanse() {
		return INSTANCE;
	}

	public String getGameCode() {
		return gameCode;
	}
}
