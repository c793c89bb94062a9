/*
 * Sends one GET through MyHttpClient and one POST through AsyncHttpUtils to the same route, forces
 * two garbage collections after both requests reach the server, and checks that both callbacks
 * still receive the body.
 */
package com.ixraro.mgp.sdk.mbi.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import testutil.Wait;

/** loopj holds callbacks weakly: a collection between the answer and its delivery must not lose it. */
@RunWith(RobolectricTestRunner.class)
public class ResponseAfterCollectionTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private StubServer server;
	private final String[] got = new String[2];

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		server.route("/t/ok", request -> StubServer.Reply.json("{\"ok\":1}"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void bothClientsDeliverAnAnswerThatWaitedThroughAGarbageCollection() throws Exception {
		// Both handlers are anonymous objects that the test keeps no reference to; only the
		// clients hold them.
		new MyHttpClient(context).get(HttpContants.getGatewayURL(context, "/t/ok"), new RequestParams(), new MyAsyncResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				got[0] = content;
			}
		});
		AsyncHttpUtils.post(context, HttpContants.getGatewayURL(context, "/t/ok"), new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				got[1] = content;
			}
		});
		// Polls the request log for up to 20 seconds until both calls have arrived.
		long deadline = System.currentTimeMillis() + 20000;
		while (server.requestsTo("/t/ok").size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		// Half a second lets the replies come back before the two collections run.
		Thread.sleep(500);
		System.gc();
		System.gc();
		// Both slots must fill with the route's body after the collections.
		Wait.until(() -> got[0] != null && got[1] != null, 20000);

		assertEquals("{\"ok\":1}", got[0]);
		assertEquals("{\"ok\":1}", got[1]);
	}
}
