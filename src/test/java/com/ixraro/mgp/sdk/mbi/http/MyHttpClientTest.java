/*
 * Checks MyHttpClient.post against a StubServer that is started before each test and stopped after
 * it. One route echoes the request body inside a "got" object, and the other answers HTTP 500 with
 * an error body. Callbacks write into result and the test waits for a slot to fill, because
 * delivery is asynchronous.
 */
package com.ixraro.mgp.sdk.mbi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class MyHttpClientTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private StubServer server;
	/**
	 * Slot 0 holds what onSuccess received and slot 1 what onFailure received; null means nothing
	 * was delivered.
	 */
	private final String[] result = new String[2];

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		// Wrapping the raw request text shows the exact body sent: here {"uid":"10001"}.
		server.route("/t/echo", request -> StubServer.Reply.json("{\"got\":" + request.text() + "}"));
		server.route("/t/fail", request -> new StubServer.Reply(500, "application/json", "{\"error_code\":30002,\"client_message\":\"busy\"}"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signedJsonPostReachesOnSuccess() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", "10001");
		new MyHttpClient(context).post(HttpContants.getGatewayURL(context, "/t/echo"), params, new MyAsyncResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				result[0] = statusCode + " " + content;
			}
		});
		Wait.until(() -> result[0] != null, 10000);

		// A 200 answer reaches onSuccess with the status code and the echoed body.
		assertEquals("200 {\"got\":{\"uid\":\"10001\"}}", result[0]);
		StubServer.Request request = server.requestsTo("/t/echo").get(0);
		assertEquals("testappkey", request.header("app_key"));
		assertEquals("testcmbichannel", request.header("media_channel_id"));
		// The sign header is the MD5 of the JSON body text, an ampersand and the app secret, so
		// any change to body serialization changes the signature.
		assertEquals(SignUtils.stringToMD5("{\"uid\":\"10001\"}&testappsecret"), request.header("sign"));
	}

	@Test
	public void serverErrorReachesTheTwoArgumentOnFailureWithTheBody() {
		new MyHttpClient(context).post(HttpContants.getGatewayURL(context, "/t/fail"), new HashMap<String, Object>(),
				new MyAsyncResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						result[0] = content;
					}

					@Override
					public void onFailure(Throwable error, String content) {
						result[1] = content;
					}
				});
		// A 500 answer goes to the two-argument onFailure with the body text.
		Wait.until(() -> result[1] != null, 10000);

		assertEquals("{\"error_code\":30002,\"client_message\":\"busy\"}", result[1]);
		// onSuccess never runs for the error reply.
		assertNull(result[0]);
	}
}
