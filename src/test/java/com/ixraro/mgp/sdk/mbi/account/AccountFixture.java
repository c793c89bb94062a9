package com.ixraro.mgp.sdk.mbi.account;

import android.app.Activity;
import android.view.View;

import com.ixraro.mgp.sdk.mbi.common.CYMGCallback;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import stubserver.StubServer;
import testutil.MetaData;
import testutil.Wait;

/**
 * The game side of the account tests, as their {@code @Rule}: the stand-in server, a host activity,
 * the platform inited on the Cyou channel, the game's callback; the server stopped after the test.
 */
public class AccountFixture extends ExternalResource {

	public StubServer server;
	public Activity game;
	/**
	 * Copy-on-write, so the platform callback can add a result while find() iterates on the test
	 * thread without a ConcurrentModificationException.
	 */
	public final List<JSONObject> results = new CopyOnWriteArrayList<JSONObject>();

	@Override
	protected void before() throws Exception {
		server = StubServer.start();
		// Done before init, so the platform is inited on the Cyou channel.
		MetaData.selectCyouChannel();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		CYMGPlatform.getInstance().init(new CYMGPlatformConfiguration.Builder(game).build(), new CYMGCallback() {
			@Override
			public void onFinished(String json) {
				try {
					results.add(new JSONObject(json));
				} catch (Exception e) {
					// A callback string that is not JSON fails the test instead of being skipped.
					throw new AssertionError(e);
				}
			}
		});
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** The first result with this state code, waiting for it. */
	public JSONObject await(int stateCode) {
		// find() runs again after the wait because Wait.until hands back no value.
		Wait.until(() -> find(stateCode) != null, 10000);
		return find(stateCode);
	}

	/**
	 * Returns the earliest matching result, or null, without waiting. optInt gives 0 when
	 * state_code is absent, so find(0) also matches results that lack it.
	 */
	public JSONObject find(int stateCode) {
		for (JSONObject r : results) {
			if (r.optInt("state_code") == stateCode) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Unchecked: a wrong T only fails with ClassCastException where the caller assigns the result.
	 * The result is null if the id is not in the tree.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity activity, String id) {
		return (T) activity.findViewById(ResourcesUtil.getId(id));
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(View root, String id) {
		return (T) root.findViewById(ResourcesUtil.getId(id));
	}
}
