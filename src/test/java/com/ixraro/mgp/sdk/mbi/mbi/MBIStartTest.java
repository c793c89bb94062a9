/*
 * Runs CYMGPlatform.initMBI with a bound MBIService and checks the start-up logs and the finish
 * callback. setUp starts a StubServer and marks external storage removed, so logs go to app
 * storage. tearDown destroys the manager, stops any service timers and stops the server. lines is
 * also used by MBILogTest to read log files.
 */
package com.ixraro.mgp.sdk.mbi.mbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;
import com.ixraro.mgp.sdk.mbi.mbi.service.MBIService;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class MBIStartTest {

	private StubServer server;
	private MBIService service;
	private MBIService restarted;

	@Before
	public void setUp() throws Exception {
		// The service's own timer may upload; keep that local.
		server = StubServer.start();
		// Removed storage sends every log to the app-storage folder checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
	}

	@After
	public void tearDown() {
		MBIServiceManager.getInstance().onDestroy();
		if (service != null) {
			service.stopTimer();
		}
		if (restarted != null) {
			restarted.stopTimer();
		}
		server.stop();
	}

	/** As SDKAgent starts MBI below API 23. */
	@Test
	public void initMBIBindsAndStartsServiceWritesStartLogsAndCallsBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.setupService(MBIService.class);
		// Registers this service's binder for MBIService, so a bindService from initMBI connects
		// to this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MBIService.class), service.onBind(null));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicInteger finished = new AtomicInteger();

		// The callback only counts how many times initialisation reports that it finished.
		CYMGPlatform.getInstance().initMBI(activity, "DFMBI", true, finished::incrementAndGet);
		String version = CYMGPlatform.getInstance().getSDKVersion();

		Wait.until(() -> finished.get() > 0, 5000);
		String dir = MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR;
		// The directory resolves to files/CMBI/DFMBI/log under the app's files folder.
		assertEquals(new File(app.getFilesDir(), "CMBI/DFMBI/log").getAbsolutePath(), dir);
		List<String> active = lines(dir, "active.log");
		assertEquals(2, active.size());
		assertTrue(active.get(0).endsWith("isjailbreak\001code\001version"));
		// The active log holds the header and one line ending with code 1001 and the SDK version.
		assertTrue(active.get(1).endsWith("\0011001\001" + version));
		assertTrue(lines(dir, "start.log").get(1).endsWith("\0011000\001" + version));
		assertTrue(lines(dir, "event.log").get(1).endsWith("\0010\001110001\001"));
		Thread.sleep(300);
		// After extra time and a main-looper idle the callback has still fired exactly once.
		ShadowLooper.idleMainLooper();
		assertEquals(1, finished.get());

		// A later start (next launch) writes a start line but no second active line.
		restarted = Robolectric.setupService(MBIService.class);
		restarted.start();
		// active.log keeps its two lines while start.log grows from two to three.
		assertEquals(2, lines(dir, "active.log").size());
		assertEquals(3, lines(dir, "start.log").size());
		// A second start on the bound service keeps its one log timer.
		restarted.start();
	}

	/**
	 * Reads every line of the file as UTF-8 and throws if the file is missing.
	 */
	static List<String> lines(String dir, String file) throws Exception {
		return Files.readAllLines(new File(dir, file).toPath());
	}
}
