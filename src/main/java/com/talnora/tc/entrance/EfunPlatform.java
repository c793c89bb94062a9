package com.talnora.tc.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrolia.game.window.FloatingWindowManager;
import com.calrolia.game.window.bean.FloatItemBean;
import com.calrolia.game.window.listener.EfunPopItemClickListener;
import com.google.standin.GooglePlayBilling;
import com.google.standin.PlayGames;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.invite.entry.EfunFBInviteEntry;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.identification.ChannelType;
import com.talnora.tc.service.EfunCustomerService;
import com.talnora.tc.ui.PageContainer;

import java.util.ArrayList;

/** The SDK's entry for the game. */
public class EfunPlatform {

	private static final EfunPlatform INSTANCE = new EfunPlatform();

	public static EfunPlatform getInstance() {
		return INSTANCE;
	}

	/** Records the channel this build is distributed through. */
	public void efunSetIdentification(Activity activity, ChannelType channelType) {
		// Saved by the enum's name, so renaming a ChannelType constant changes the stored value.
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_CHANNEL_TYPE", channelType.name());
	}

	/** Records the advertiser and partner the login server is told of. */
	public void efunAds(Activity activity) {
		// Both values are read from the app's string resources named efunAdvertisersName and
		// efunPartnerName.
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "ADS_ADVERTISERS_NAME", EfunResourceUtil.findStringByName(activity, "efunAdvertisersName"));
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "ADS_PARTNER_NAME", EfunResourceUtil.findStringByName(activity, "efunPartnerName"));
	}

	/**
	 * Opens the login pages (with the announcement when isShow); the listener hears the login
	 * ("1000"/"1006") or the user going back ("1101").
	 */
	public void efunLogin(Context context, boolean isShow, OnEfunLoginListener listener) {
		// The listener is set before the page starts, so it is in place for the first result; a
		// later call replaces it.
		SdkManager.setEfunLoginListener(listener);
		Intent intent = new Intent(context, PageContainer.class).putExtra("isShowAnnouncement", isShow);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Shows the float button (once per game) at the screen's left side; its menu opens customer
	 * service or the Facebook invite (open to the user ids the server lists) for this role, or
	 * closes. A later call replaces the role the menu serves.
	 */
	public void efunCreateFloatView(final Activity activity, final String uid, final String serverCode, final String roleId,
			final String grade, final String roleName) {
		ArrayList<FloatItemBean> items = new ArrayList<FloatItemBean>();
		items.add(new FloatItemBean("service", EfunResourceUtil.findStringByName(activity, "efun_float_service")));
		items.add(new FloatItemBean("invite", EfunResourceUtil.findStringByName(activity, "efun_float_invite")));
		items.add(new FloatItemBean("close", EfunResourceUtil.findStringByName(activity, "efun_float_close")));
		EfunPopItemClickListener listener = new EfunPopItemClickListener() {
			@Override
			public void onItemClick(FloatItemBean item) {
				// Every menu choice, close included, restarts the float window before anything
				// else.
				FloatingWindowManager.getInstance().windowManagerRestart(activity);
				if ("service".equals(item.getKey())) {
					// grade is passed as the level, which becomes the VIP level.
					efunCustomerService(activity, uid, serverCode, roleId, roleName, grade);
				} else if ("invite".equals(item.getKey())) {
					// uid fills both the first and last argument, and the language is the SDK's
					// configured one.
					EfunFBInviteEntry.startFbInvite(activity, uid, EfunResConfiguration.getLanguage(activity), roleId, roleName, serverCode, uid);
				}
			}
		};
		FloatingWindowManager manager = FloatingWindowManager.getInstance();
		// Items and listener go onto the shared manager, so a later call replaces both and the
		// menu serves the newest role.
		manager.setFloatItems(items);
		manager.setPopItemClickListener(listener);
		// The button starts at x 0, a third of the screen height down; on a 1920 px high screen
		// that is y 640.
		manager.initFloatingView(activity, 0, EfunScreenUtil.getInStance(activity).getPxHeight() / 3, listener);
	}

	public void efunResumeFloatView(Activity activity) {
		FloatingWindowManager.getInstance().windowManagerRestart(activity);
	}

	public void efunPauseAndStopFloatView(Activity activity) {
		// This only stops the window; efunDestroyFloatView also finishes the manager.
		FloatingWindowManager.getInstance().windowManagerStop();
	}

	/** Removes the float button and its menu; the next efunCreateFloatView builds them anew. */
	public void efunDestroyFloatView(Activity activity) {
		FloatingWindowManager.getInstance().windowManagerStop();
		FloatingWindowManager.getInstance().windowManagerFinish();
	}

	/** Opens the customer-service page for this role (level as its VIP level). */
	public void efunCustomerService(Activity activity, String uid, String serverCode, String roleId, String roleName, String level) {
		EfunCustomerServiceBean bean = new EfunCustomerServiceBean();
		bean.setEfunUserId(uid);
		bean.setEfunServerCode(serverCode);
		bean.setEfunRoleId(roleId);
		bean.setEfunRoleName(roleName);
		bean.setEfunViplvl(level);
		// Game code, language and page address stay null, so the page uses the game's own
		// settings.
		activity.startActivity(new Intent(activity, EfunCustomerService.class).putExtra("EfunCustomerServiceBean", bean));
	}

	/** Play Games: the score on that leaderboard. */
	public static void submitScore(Activity activity, String leaderboardId, long score) {
		// Static, unlike the login and payment entries, so no getInstance() is needed.
		PlayGames.submitScore(activity, leaderboardId, score);
	}

	public static void showAllLeaderboaders(Activity activity) {
		PlayGames.showLeaderboards(activity);
	}

	public static void unlockAchievementNoStep(Activity activity, String achievementId) {
		PlayGames.unlockAchievement(activity, achievementId);
	}

	public static void showAchievement(Activity activity) {
		PlayGames.showAchievements(activity);
	}

	/**
	 * Buys productId on Google Play for the game's order creditId; the listener hears only of a
	 * purchase (a flow that ends without one calls nothing).
	 */
	public void efunGooglePay(Activity activity, String efunNo, String creditId, String serverCode, String grade,
			String roleName, String remark, String roleId, String monthCard, String productId,
			final EfunWalletListener listener) {
		// creditId goes into the billing flow as the game's order for productId.
		GooglePlayBilling.launchPurchaseFlow(activity, productId, creditId, new GooglePlayBilling.Callback() {
			@Override
			public void onPurchaseFinished(GooglePlayBilling.Purchase purchase) {
				// A null purchase calls nothing, so the game never hears of a flow that ended
				// without a purchase.
				if (purchase != null) {
					// The bean has no fields, so the game gets no purchase details from it.
					listener.efunWallet(new EfunBaseWalletBean());
				}
			}
		});
	}
}
