package com.talnora.invite.listener;

/** Where the invite page's Facebook login (the player's Facebook account bound to the invite) is told. */
public class FbBindCallback {

	public interface EfunFBBindListener {
		void onSuccessCallBack(String token, String userId);

		void onFailedCallBack();
	}

	private static final FbBindCallback INSTANCE = new FbBindCallback();
	/**
	 * The listener is null until the game sets one, and InviteActivity checks for that before each
	 * call. There is one listener at a time, and each set replaces it.
	 */
	private EfunFBBindListener listener;

	public static FbBindCallback getInstance() {
		return INSTANCE;
	}

	public void setListener(EfunFBBindListener listener) {
		this.listener = listener;
	}

	public EfunFBBindListener getListener() {
		return listener;
	}
}
