package com.talnora.tc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.facebook.standin.FacebookFriends;
import com.facebook.standin.FacebookShare;
import com.google.standin.GooglePlayBilling;
import com.google.standin.PlayGames;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.tc.entrance.EfunPlatform;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.util.res.drawable.EfunCheckLoginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;
import testutil.Wait;

/**
 * Drives the login SDK as the game does: EfunPlatform.efunLogin, then the PageContainer it opens.
 * As a test's {@code @Rule}: the stand-in server and a host activity for each test; after it, the
 * float view gone, the stand-ins the channel reaches reset and the server stopped.
 */
public class EfunTestSupport extends ExternalResource {

	public final List<LoginParameters> results = new ArrayList<LoginParameters>();
	public StubServer server;
	public Activity host;

	@Override
	protected void before() throws Exception {
		// Started per test, so each test gets fresh routes and request records.
		server = StubServer.start();
		// Granted by default so guest login can proceed; tests that need a refusal deny it
		// themselves.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.GET_ACCOUNTS);
		// The device's id, which guest login uses.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
		// The host acts as the game's activity that asks for the login pages.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Override
	protected void after() {
		// Removes the float view the SDK may have added over the host.
		EfunPlatform.getInstance().efunDestroyFloatView(host);
		// Static state kept between tests is reset so one test cannot leak into the next.
		FacebookShare.posts.clear();
		FacebookFriends.reset();
		PlayGames.reset();
		GooglePlayBilling.reportPaid(false);
		GooglePlayBilling.flows.clear();
		server.stop();
	}

	/** Polls, running the main looper, until the condition holds (fails after 10 s). */
	public static void waitFor(BooleanSupplier condition) {
		Wait.until(condition, 10000);
	}


	/**
	 * Opens the login pages and waits until the server's login ways (which must offer "mac") have
	 * rebuilt them.
	 */
	public PageContainer openLogin() {
		EfunPlatform.getInstance().efunLogin(host, true, new OnEfunLoginListener() {
			@Override
			public void onFinishLoginProcess(LoginParameters params) {
				results.add(params);
			}
		});
		return startedLogin();
	}

	/** The login pages the host was asked to open, once the server's login ways rebuilt them. */
	public PageContainer startedLogin() {
		return startedLogin(host);
	}

	/** The login pages that activity (e.g. the game's host activity) was asked to open. */
	public static PageContainer startedLogin(Activity from) {
		EfunCheckLoginHelper.checkLoginWays("");
		Intent intent = shadowOf(from).getNextStartedActivity();
		final PageContainer page = Robolectric.buildActivity(PageContainer.class, intent).setup().get();
		// The free button appears only once login ways are applied, which is why the server must
		// offer "mac".
		waitFor(() -> page(page, "LOGIN") != null && ((LoginView) page(page, "LOGIN")).getFreeBtn() != null);
		return page;
	}

	/** The view of the page with that tag once it shows, or null. */
	@SuppressWarnings("unchecked")
	public static <T> T page(PageContainer page, String tag) {
		// Looks only among the current stack fragment's children; a page that is present but
		// hidden counts as absent.
		Fragment f = page.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
		return f != null && f.isVisible() ? (T) f.getView() : null;
	}

	public static <T> T waitPage(PageContainer container, String tag) {
		waitFor(() -> page(container, tag) != null);
		return page(container, tag);
	}

	public LoginParameters waitResult() {
		waitFor(() -> !results.isEmpty());
		// The latest result, since the list keeps every callback.
		return results.get(results.size() - 1);
	}

	/** Answers the sign-in stand-in's account prompt. */
	public static void enterAccount(String account) {
		// Takes the latest alert dialog, so call this right after the prompt appears.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(android.R.id.edit)).setText(account);
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the click's effects run before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the activity the page started for a result and hands its result back to the page. */
	public static <T extends Activity> ActivityController<T> startedForResult(Activity page, Class<T> type) {
		Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
		// Fails at once if the page started another activity than expected.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	public static void returnResult(Activity page, ActivityController<? extends Activity> started) {
		// The result code and intent are set only once the started activity finishes.
		waitFor(() -> started.get().isFinishing());
		Intent intent = started.getIntent();
		shadowOf(page).receiveResult(intent, shadowOf(started.get()).getResultCode(), shadowOf(started.get()).getResultIntent());
	}

	/** The first view of that type in the tree, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, Class<T> type) {
		// Depth-first with the view itself checked first; the first match in child order wins.
		if (type.isInstance(v)) {
			return (T) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The showing dialog holding a view of that type, or null. */
	public static Dialog shownWith(Class<? extends View> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Shown dialogs include ones since dismissed, hence the isShowing check.
			if (d.isShowing() && find(d.getWindow().getDecorView(), type) != null) {
				return d;
			}
		}
		return null;
	}

	/** The one window (of the system window manager) of that type, or null. */
	public static <T extends View> T window(Class<T> type) {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		T found = null;
		for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
			if (type.isInstance(v)) {
				// Two matching windows fail, since callers expect one.
				if (found != null) {
					throw new AssertionError("two windows of " + type);
				}
				found = type.cast(v);
			}
		}
		return found;
	}
}
