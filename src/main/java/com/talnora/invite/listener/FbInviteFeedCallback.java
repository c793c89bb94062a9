package com.talnora.invite.listener;

import android.os.Bundle;

/** The game's callback for the invite's Facebook login state. */
public class FbInviteFeedCallback {

	public interface EfunFBCallBack {
		/** Bundle: fbToken, fbUserId, fbInvite (2: logged in from the invite). */
		void onFBCallBack(Bundle bundle);
	}

	private static final FbInviteFeedCallback INSTANCE = new FbInviteFeedCallback();
	/**
	 * There is one callback for the whole process. A later set replaces it, and before any set it
	 * is null, which InviteFeedUtils handles.
	 */
	private EfunFBCallBack efunFBCallBack;

	public static FbInviteFeedCallback getInstance() {
		return INSTANCE;
	}

	public void setEfunFBCallBack(EfunFBCallBack efunFBCallBack) {
		this.efunFBCallBack = efunFBCallBack;
	}

	public EfunFBCallBack getEfunFBCallBack() {
		return efunFBCallBack;
	}
}
