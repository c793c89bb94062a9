package com.zenlanor.mrd.df.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import com.ixraro.mgp.sdk.mbi.channel.impl.CYMGCyouImpl;
import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;
import com.unity3d.player.UnityPlayer;
import com.zenlanor.mrd.df.Host;
import com.zenlanor.mrd.df.Payment;
import com.zenlanor.mrd.df.UnityPlayerNativeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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

import stubserver.StubServer;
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
		Host.stopTimer(act);
		server.stop();
	}

	private Intent nextStarted() {
		Wait.until(() -> shadowOf(act).peekNextStartedActivity() != null, 5000);
		return shadowOf(act).getNextStartedActivity();
	}

	@Test
	public void initSdkInitsTheConfiguredChannelAndUnityGetsInitSDKOver() {
		Host.call("doInitSDK", "");
		assertEquals(1, Host.replies("initSDKOver").size());
		assertEquals(CYMGCyouImpl.VERSION, CYMGPlatform.getInstance().getSDKVersion());
	}

	/** A stored user logs in again through the channel's auto-login. */
	@Test
	public void loginReachesTheChannelAndUnityGetsOnLoginThenLogoutAndChangeAccountLogOut() throws Exception {
		UserInfoSPUtil.setUid(act, "10001");
		UserInfoSPUtil.setToken(act, "tk1");
		UserInfoSPUtil.setType(act, "c");
		UserInfoSPUtil.setUsername(act, "player01");
		Host.call("doInitSDK", "");
		List<Host.ChannelCall> calls = Host.watchChannel();
		Host.call("doLogin", "{\"bool\":true}");
		Wait.until(() -> !Host.replies("onLogin").isEmpty(), 10000);
		JSONObject login = Host.reply("onLogin");
		assertEquals("4001", login.getString("channelid"));
		assertEquals("10001", login.getString("opcode"));
		assertTrue(new JSONObject(login.getString("data")).has("validateInfo"));
		assertFalse(login.getString("deviceid").isEmpty());

		Host.call("doLogout", "");
		Host.call("doChangeAccount", "");
		assertEquals(Arrays.asList("doLogin", "doLogout", "doLogout"), Host.names(calls));
		assertTrue(calls.get(0).bundle.getBoolean("isAutoLogin"));
		assertEquals("tk1", calls.get(1).bundle.getString("token"));
		assertEquals(2, Host.replies("onLogout").size());
	}

	@Test
	public void buyItemAndOrderReachPaymentAndGoodsListReachesUnity() throws Exception {
		Host.call("doInitSDK", "");
		Host.call("getGoodListResult", "");
		Wait.until(() -> !Host.replies("onGoodListResult").isEmpty(), 5000);
		JSONObject list = Host.reply("onGoodListResult");
		assertEquals(801, list.getInt("state_code"));
		assertEquals("com.twmj.gem60", new JSONArray(list.getString("data")).getJSONObject(0).getString("goods_register_id"));

		Host.call("buyItem", "{\"mUID\":\"u1\",\"oId\":\"o1\",\"role_id\":\"r1\",\"gameName\":\"DF\","
				+ "\"goods_register_id\":\"com.twmj.gem60\",\"goods_number\":\"60\",\"goods_price\":\"6\","
				+ "\"group_id\":\"s1\",\"goods_name\":\"60钻石\",\"goods_id\":\"1\",\"role_name\":\"Hero\","
				+ "\"role_level\":\"12\",\"pushinfo\":\"p\",\"app_name\":\"twmj\","
				+ "\"month_card\":\"{\\\"card\\\":1}\",\"growth_fund\":\"{\\\"fund\\\":1}\"}");
		Intent buy = nextStarted();
		assertEquals(CYMGPaymentActivity.class.getName(), buy.getComponent().getClassName());
		Bundle b = buy.getExtras();
		assertEquals(302, b.getInt("pay_method_type"));
		assertEquals("com.twmj.gem60", b.getString("goods_regist_id"));
		assertEquals("60", b.getString("goods_num"));
		assertEquals("p", b.getString("pushInfo"));
		assertEquals(1, new JSONArray(b.getString("month_card")).getJSONObject(0).getInt("fund"));

		Host.call("doOrder", "{\"UID\":\"u1\",\"ROLEID\":\"r1\",\"SERVERID\":\"s1\",\"TOKEN\":\"t1\",\"OID\":\"o2\"}");
		Bundle order = nextStarted().getExtras();
		assertEquals(0, order.getInt("pay_method_type"));
		assertEquals("s1", order.getString("group_id"));
		assertEquals("t1", order.getString("token"));
		assertEquals("pushinfo", order.getString("pushInfo"));
	}

	@Test
	public void deviceInfoAndChannelNameAnswerUnity() throws Exception {
		Host.call("getChannelName", "");
		assertEquals("twmjgoogle", Host.reply("getChannelName").getString("channelname"));
		Host.call("getDeviceInfo", "{\"actionSign\":\"a7\"}");
		JSONObject info = Host.reply("getDeviceInfo");
		assertEquals("a7", info.getString("actionSign"));
		assertEquals("4001", info.getString("channelid"));
		for (String key : new String[] { "hardwarename", "cpuusage", "cpubusfrequency", "memorytotal", "memoryusage",
				"ip", "deviceid", "phoneAvailSpace", "sdAvailSpace" }) {
			assertTrue(key, info.has(key));
		}
	}

	@Test
	public void jniCallRunsOnTheMainThreadMatchingNamesIgnoringCase() throws Exception {
		Thread engine = new Thread(() -> Payment.jniCall("GETCHANNELNAME", ""));
		engine.start();
		engine.join();
		assertTrue(UnityPlayer.messages.isEmpty());
		ShadowLooper.idleMainLooper();
		assertEquals(1, Host.replies("getChannelName").size());
		Host.call("getChanelName", "");
		assertEquals(1, UnityPlayer.messages.size());
	}

	private String deviceId() throws Exception {
		Host.call("getDeviceInfo", "{\"actionSign\":\"d\"}");
		return Host.reply("getDeviceInfo").getString("deviceid");
	}

	@Test
	public void deviceIdWithoutSdCardKeepsTheStoredIdAndBuildsOneWhenNoneIsStored() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		File stored = new File(cache.getRoot(), "deviceid");
		String dir = MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR;
		MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR = stored.getPath();
		try {
			String built = deviceId();
			assertFalse(built.isEmpty());
			Files.write(stored.toPath(), "stored-id".getBytes());
			assertEquals("stored-id", deviceId());
			Files.write(stored.toPath(), new String(new char[131]).replace('\0', 'x').getBytes());
			assertEquals(built, deviceId());
			assertFalse(stored.exists());
			Settings.System.putString(act.getContentResolver(), "cymgdeviceid", "kept-id");
			assertEquals("kept-id", deviceId());
		} finally {
			MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR = dir;
		}
	}
}
