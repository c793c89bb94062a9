/*
 * Checks the log files that MBILogManager writes. initMBI sets the storage state, builds an
 * activity and starts MBIServiceManager with folder DFMBI and version 2.0; tearDown calls
 * onDestroy. Each test prints one kind of log and reads it back with MBIStartTest.lines. The
 * button logs start with a header line of field names separated by \001, followed by one data line
 * per print. They go to the SD-card folder when a card is mounted and to app storage otherwise.
 */
package com.ixraro.mgp.sdk.mbi.mbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;
import com.ixraro.mgp.sdk.mbi.mbi.util.LogUtils;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MBILogTest {

	private Activity activity;

	/** Sets the log folders the way initMBI does, with or without an SD card. */
	private void initMBI(String storageState) {
		ShadowEnvironment.setExternalStorageState(storageState);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MBIServiceManager manager = MBIServiceManager.getInstance();
		manager.setActivity(activity);
		// The folder name becomes part of the log directory path.
		manager.setLogDirName("DFMBI");
		// This version is the last field of every data line checked here.
		manager.setSdkVersion("2.0");
		manager.onCreate();
	}

	@After
	public void tearDown() {
		MBIServiceManager.getInstance().onDestroy();
	}

	@Test
	public void rechargeButtonLogGoesToSdCardFileUnderItsHeader() throws Exception {
		initMBI(Environment.MEDIA_MOUNTED);
		// These account values fill the gamerealm, level, userid and roleid columns of the data
		// line.
		MBILogManager.mAccount.setGamerealm("s1");
		MBILogManager.mAccount.setLevel("30");
		MBILogManager.mAccount.setUserid("u9");
		MBILogManager.mAccount.setRoleid("r7");

		MBILogManager.printRechargeButLog(activity);

		List<String> lines = MBIStartTest.lines(MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR, "rechargebut.log");
		assertEquals(2, lines.size());
		assertEquals(LogUtils.getRechargeButFirstLine(), lines.get(0));
		assertTrue(lines.get(0).endsWith("\001gamerealm\001level\001userid\001roleid\001code\001version"));
		// The data line ends with the four account values, then code 5005, then version 2.0.
		assertTrue(lines.get(1).endsWith("\001s1\00130\001u9\001r7\0015005\0012.0"));
		// With a card mounted, nothing is written to app storage.
		assertFalse(new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "rechargebut.log").exists());
	}

	@Test
	public void withoutSdCardLinesGoToAppStorageHeaderOnlyOnce() throws Exception {
		initMBI(Environment.MEDIA_REMOVED);

		MBILogManager.printLoginButLog(activity);
		// Two prints give three lines, so the header is written only when the file is new.
		MBILogManager.printLoginButLog(activity);

		List<String> lines = MBIStartTest.lines(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "loginbut.log");
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).startsWith("time\001deviceid\001gamechannel\001"));
		assertTrue(lines.get(1).contains("\0012001\001"));
		// Both data lines share the same ending: code 2015 and version 2.0.
		assertTrue(lines.get(1).endsWith("\0012015\0012.0"));
		assertTrue(lines.get(2).endsWith("\0012015\0012.0"));
	}

	/** The host's mbiGameEvent call. */
	@Test
	public void gameEventLineCarriesAppKeyAndChannelFromProperties() throws Exception {
		// Without a card, the game event log is written to app storage.
		initMBI(Environment.MEDIA_REMOVED);
		MBILogManager.mAccount.setUserid("u9");

		MBILogManager.printGameEventLog(activity, "{\"e\":\"boss\"}");

		List<String> lines = MBIStartTest.lines(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "gameevent.log");
		assertEquals(2, lines.size());
		// This file's first line is not a column header: it starts with "#100001", the version and
		// "android", and ends with the user id and V1.0.
		assertTrue(lines.get(0).startsWith("#100001\0012.0\001android\0012001\001"));
		assertTrue(lines.get(0).endsWith("\001u9\001V1.0"));
		// The event JSON is written unchanged inside the data line after a "0_0_" prefix.
		assertTrue(lines.get(1).contains("\0010_0_{\"e\":\"boss\"}\001"));
	}
}
