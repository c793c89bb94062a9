package com.talnora.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.db.EfunDatabase;
import com.google.standin.GooglePlayBilling;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.identification.ChannelType;
import com.talnora.tc.ui.PageContainer;

/** The SDK's entry for the game. */
public class EfunPlatform {

	private static final EfunPlatform INSTANCE = new EfunPlatform();

	public static EfunPlatform getInstance() {
		return INSTANCE;
	}

	/** Records the channel this build is distributed through. */
	public void efunSetIdentification(Activity activity, ChannelType channelType) {
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_CHANNEL_TYPE", channelType.name());
	}

	/** Records the advertiser and partner the login server is told of. */
	public void efunAds(Activity activity) {
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "ADS_ADVERTISERS_NAME", EfunResourceUtil.findStringByName(activity, "efunAdvertisersName"));
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "ADS_PARTNER_NAME", EfunResourceUtil.findStringByName(activity, "efunPartnerName"));
	}

	/**
	 * Opens the login pages (with the announcement when isShow); the listener hears the login
	 * ("1000"/"1006") or the user going back ("1101").
	 */
	public void efunLogin(Context context, boolean isShow, OnEfunLoginListener listener) {
		SdkManager.setEfunLoginListener(listener);
		Intent intent = new Intent(context, PageContainer.class).putExtra("isShowAnnouncement", isShow);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Buys productId on Google Play for the game's order creditId; the listener hears only of a
	 * purchase (a flow that ends without one calls nothing).
	 */
	public void efunGooglePay(Activity activity, String efunNo, String creditId, String serverCode, String grade,
			String roleName, String remark, String roleId, String monthCard, String productId,
			final EfunWalletListener listener) {
		GooglePlayBilling.launchPurchaseFlow(activity, productId, creditId, new GooglePlayBilling.Callback() {
			@Override
			public void onPurchaseFinished(GooglePlayBilling.Purchase purchase) {
				if (purchase != null) {
					listener.efunWallet(new EfunBaseWalletBean());
				}
			}
		});
	}
}
