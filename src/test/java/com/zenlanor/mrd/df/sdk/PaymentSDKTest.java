package com.zenlanor.mrd.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.google.standin.GooglePlayBilling;
import com.ixraro.mgp.sdk.mbi.CYMGEfunImpl;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.talnora.core.db.EfunDatabase;
import com.talnora.tc.EfunTestSupport;
import com.talnora.tc.ui.view.LoginView;
import com.unity3d.player.UnityPlayer;
import com.zenlanor.mrd.df.Host;
import com.zenlanor.mrd.df.Payment;
import com.zenlanor.mrd.df.UnityPlayerNativeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.EfunRoutes;
import stubserver.PayRoutes;
import stubserver.StubServer;
import testutil.MetaData;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class PaymentSDKTest {

	@Rule
	public TemporaryFolder cache = new TemporaryFolder();

	private StubServer server;
	private UnityPlayerNativeActivity act;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		act = Host.launch().get();
	}

	@After
	public void tearDown() throws Exception {
		// The recorded billing flows are static, so they are cleared to keep the next test's count
		// from starting above zero.
		GooglePlayBilling.flows.clear();
		Host.stopTimer(act);
		server.stop();
	}

	private Intent nextStarted() {
		// Activities may be started from HTTP threads, so the looper is idled for up to 5 s before
		// the intent is taken.
		Wait.until(() -> shadowOf(act).peekNextStartedActivity() != null, 5000);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void initSdkInitsTheConfiguredChannelAndUnityGetsInitSDKOver() {
		Host.call("doInitSDK", "");
		assertEquals(1, Host.replies("initSDKOver").size());
		assertEquals(CYMGEfunImpl.VERSION, CYMGPlatform.getInstance().getSDKVersion());
		// Init stores the configured channel type in the SDK's database.
		assertEquals("Efun_Google", EfunDatabase.getSimpleString(act, "Efun.db", "EFUN_CHANNEL_TYPE"));
		// Without its app key the channel's init fails (401): Unity is not told it is over.
		MetaData.get().remove("CYMG_APP_KEY");
		Host.call("doInitSDK", "");
		assertEquals(1, Host.replies("initSDKOver").size());
	}

	/** On the Cyou channel, whose logout reports back, a logged-in user changes account, then logs out and exits. */
	@Test
	public void changeAccountAndLogoutReachUnityAndExitAfterLogoutFinishes() {
		// The channel is chosen before init, because init builds the channel that the meta-data
		// names.
		MetaData.selectCyouChannel();
		Host.call("doInitSDK", "");
		// The platform reports a login.
		Bundle user = new Bundle();
		user.putString("channel_id", "4005");
		user.putString("opcode", "10001");
		// Stands in for the platform reporting a login with code 300; the looper is then idled so
		// the posted callback runs.
		CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getLoginResult(300, user, act));
		ShadowLooper.idleMainLooper();
		Host.call("doChangeAccount", "");
		assertEquals(1, Host.replies("onChangeAccount").size());
		// Changing account answers onChangeAccount without any onLogout.
		assertTrue(Host.replies("onLogout").isEmpty());
		Host.call("doLogout", "");
		assertEquals(1, Host.replies("onLogout").size());
		// Code 901 reports that the logout has finished, and only after it does the activity
		// finish.
		CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(901, null));
		ShadowLooper.idleMainLooper();
		assertTrue(act.isFinishing());
	}

	/** The channel's login pages open; a user registered on the stand-in logs in there. */
	@Test
	public void loginReachesTheChannelAndUnityGetsOnLoginThenLogoutAndChangeAccountReachLogout() throws Exception {
		EfunRoutes.current.addAccount("alice01", "secret1", "alice@example.com");
		// The user allowed the phone permission the login pages ask for.
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Host.call("doInitSDK", "");
		List<Host.ChannelCall> calls = Host.watchChannel();
		Host.call("doLogin", "{\"bool\":true}");
		// Finds the login pages the channel started and waits for the LOGIN page.
		LoginView page = EfunTestSupport.waitPage(EfunTestSupport.startedLogin(act), "LOGIN");
		page.getInputLayoutView().setContentValues(new String[] { "alice01", "secret1" });
		page.getLoginBtn().performClick();
		// Login goes over HTTP on other threads, so the test idles the looper for up to 10 s.
		Wait.until(() -> !Host.replies("onLogin").isEmpty(), 10000);
		JSONObject login = Host.reply("onLogin");
		assertEquals("4005", login.getString("channelid"));
		assertEquals("10001", login.getString("opcode"));
		assertTrue(new JSONObject(login.getString("data")).has("validateInfo"));
		assertFalse(login.getString("deviceid").isEmpty());

		// The channel's logout does nothing further; the platform hands it the host's token bundle.
		Host.call("doLogout", "");
		Host.call("doChangeAccount", "");
		assertEquals(Arrays.asList("doLogin", "doLogout", "doLogout"), Host.names(calls));
		// The first call, doLogin, made from the "bool":true parameter, has isAutoLogin set.
		assertTrue(calls.get(0).bundle.getBoolean("isAutoLogin"));
		assertTrue(calls.get(1).bundle.containsKey("token"));
		assertTrue(calls.get(2).bundle.containsKey("token"));
	}

	@Test
	public void buyItemAndOrderReachPaymentAndGoodsListReachesUnity() throws Exception {
		Host.call("doInitSDK", "");
		Host.call("getGoodListResult", "");
		// The goods list comes back over HTTP and is answered with state_code 801; its data is a
		// JSON array held as a string.
		Wait.until(() -> !Host.replies("onGoodListResult").isEmpty(), 5000);
		JSONObject list = Host.reply("onGoodListResult");
		assertEquals(801, list.getInt("state_code"));
		assertEquals("com.twmj.gem60", new JSONArray(list.getString("data")).getJSONObject(0).getString("goods_register_id"));

		// month_card and growth_fund carry nested JSON as escaped strings.
		Host.call("buyItem", "{\"mUID\":\"u1\",\"oId\":\"o1\",\"role_id\":\"r1\",\"gameName\":\"DF\","
				+ "\"goods_register_id\":\"com.twmj.gem60\",\"goods_number\":\"60\",\"goods_price\":\"6\","
				+ "\"group_id\":\"s1\",\"goods_name\":\"60钻石\",\"goods_id\":\"1\",\"role_name\":\"Hero\","
				+ "\"role_level\":\"12\",\"pushinfo\":\"p\",\"app_name\":\"twmj\","
				+ "\"month_card\":\"{\\\"card\\\":1}\",\"growth_fund\":\"{\\\"fund\\\":1}\"}");
		// 302: the server's order, then the channel's Google purchase, which the stand-in leaves unpaid.
		Wait.until(() -> GooglePlayBilling.flows.size() == 1, 5000);
		PayRoutes.Order created = PayRoutes.orders.values().iterator().next();
		// A flow is recorded as the product id and the order id, joined by a slash.
		assertEquals("com.twmj.gem60/" + created.id, GooglePlayBilling.flows.get(0));
		assertEquals("u1", created.uid);
		// These are the parameters sent to the create-order endpoint; pushinfo goes out as
		// push_info.
		Map<String, String> sent = server.requestsTo(HttpContants.CREATE_ORDER_FROM_SERVER).get(0).params();
		assertEquals("r1", sent.get("role_id"));
		assertEquals("60", sent.get("goods_number"));
		assertEquals("p", sent.get("push_info"));
		ShadowLooper.idleMainLooper();
		// The Google purchase stays unpaid, so Unity gets no onPay.
		assertTrue(Host.replies("onPay").isEmpty());

		Host.call("doOrder", "{\"UID\":\"u1\",\"ROLEID\":\"r1\",\"SERVERID\":\"s1\",\"TOKEN\":\"t1\",\"OID\":\"o2\"}");
		Intent started = nextStarted();
		assertEquals(CYMGPaymentActivity.class.getName(), started.getComponent().getClassName());
		Bundle order = started.getExtras();
		assertEquals(0, order.getInt("pay_method_type"));
		assertEquals("s1", order.getString("group_id"));
		assertEquals("t1", order.getString("token"));
		// The pushInfo extra holds the fixed text "pushinfo", not a value from this call.
		assertEquals("pushinfo", order.getString("pushInfo"));
	}

	@Test
	public void deviceInfoAndChannelNameAnswerUnity() throws Exception {
		Host.call("getChannelName", "");
		assertEquals("twmjgoogle", Host.reply("getChannelName").getString("channelname"));
		Host.call("getDeviceInfo", "{\"actionSign\":\"a7\"}");
		JSONObject info = Host.reply("getDeviceInfo");
		assertEquals("a7", info.getString("actionSign"));
		assertEquals("4005", info.getString("channelid"));
		for (String key : new String[] { "hardwarename", "cpuusage", "cpubusfrequency", "memorytotal", "memoryusage",
				"ip", "deviceid", "phoneAvailSpace", "sdAvailSpace" }) {
			// The key name serves as the failure message, so a failing check names the missing
			// field.
			assertTrue(key, info.has(key));
		}
	}

	@Test
	public void jniCallRunsOnTheMainThreadMatchingNamesIgnoringCase() throws Exception {
		// Called from a non-main thread, jniCall only posts its work, so nothing reaches Unity
		// until the main looper runs.
		Thread engine = new Thread(() -> Payment.jniCall("GETCHANNELNAME", ""));
		engine.start();
		engine.join();
		assertTrue(UnityPlayer.messages.isEmpty());
		ShadowLooper.idleMainLooper();
		assertEquals(1, Host.replies("getChannelName").size());
		// A misspelled name matches no function and gets no answer, so the message count stays at
		// 1.
		Host.call("getChanelName", "");
		assertEquals(1, UnityPlayer.messages.size());
	}

	private String deviceId() throws Exception {
		Host.call("getDeviceInfo", "{\"actionSign\":\"d\"}");
		return Host.reply("getDeviceInfo").getString("deviceid");
	}

	@Test
	public void deviceIdWithoutSdCardKeepsTheStoredIdAndBuildsOneWhenNoneIsStored() throws Exception {
		// With the SD card removed, the device id is kept in the file this test redirects into the
		// temporary folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File stored = new File(cache.getRoot(), "deviceid");
		String dir = MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR;
		// A static field, so it is restored in the finally block for later tests.
		MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR = stored.getPath();
		try {
			String built = deviceId();
			assertFalse(built.isEmpty());
			Files.write(stored.toPath(), "stored-id".getBytes());
			assertEquals("stored-id", deviceId());
			// A 131-character stored id is not accepted: the file is deleted and the id built at
			// first comes back.
			Files.write(stored.toPath(), new String(new char[131]).replace('\0', 'x').getBytes());
			assertEquals(built, deviceId());
			assertFalse(stored.exists());
			// A value stored under cymgdeviceid in Settings.System takes the place of the built
			// id.
			Settings.System.putString(act.getContentResolver(), "cymgdeviceid", "kept-id");
			assertEquals("kept-id", deviceId());
		} finally {
			MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR = dir;
		}
	}
}
