package com.talnora.invite.utils;

import android.os.Bundle;

import com.talnora.invite.listener.FbInviteFeedCallback;

public class InviteFeedUtils {

	/** Tells the game's callback (when it set one) of the Facebook login state. */
	public void onEfuLoginStatusChanged(FbInviteFeedCallback.EfunFBCallBack callBack, Bundle bundle) {
		// If no callback is set, the state change is dropped without notice.
		if (callBack != null) {
			callBack.onFBCallBack(bundle);
		}
	}
}
