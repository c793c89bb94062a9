/*
 * Tests UploadUtils.sendLog against a StubServer's upload route. setUp points logs at app storage
 * under DFMBI, and forZip is the sibling folder named after the log folder plus "ForZip". In the
 * first test, a pass uploads a zip of the logs and leaves both folders empty. In the second, a
 * refused zip stays in forZip and is sent again on the next pass.
 */
package com.ixraro.mgp.sdk.mbi.mbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;
import com.ixraro.mgp.sdk.mbi.mbi.util.UploadUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import stubserver.UploadRoutes;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class MBIUploadTest {

	private StubServer server;
	private Activity activity;
	private String dir;
	private File forZip;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MBIServiceManager manager = MBIServiceManager.getInstance();
		manager.setActivity(activity);
		manager.setLogDirName("DFMBI");
		manager.onCreate();
		dir = MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR;
		forZip = new File(dir + "ForZip");
	}

	@After
	public void tearDown() {
		MBIServiceManager.getInstance().onDestroy();
		server.stop();
	}

	@Test
	public void sendLogUploadsNamedZipAndRemovesFolder() throws Exception {
		MBILogManager.printLoginButLog(activity);

		UploadUtils.sendLog(activity);

		Wait.until(() -> UploadRoutes.files.size() == 1 && !forZip.exists(), 5000);
		StubServer.Part zip = UploadRoutes.files.get(0);
		// The part's file name must match MBI001_100001_, twelve digits and _v1.4.zip.
		assertTrue(zip.fileName, zip.fileName.matches("MBI001_100001_\\d{12}_v1\\.4\\.zip"));
		// The form field name equals the file name.
		assertEquals(zip.fileName, zip.name);
		assertEquals("MBI001", server.requestsTo(UploadRoutes.PATH).get(0).params().get("project"));
		assertEquals(List.of("loginbut.log"), entries(zip));
		// After the upload the log folder is empty.
		assertEquals(0, new File(dir).list().length);
	}

	@Test
	public void refusedZipStaysInForZipAndIsSentOnNextPass() throws Exception {
		// While refuse is set, the route still records each file, so the count below rises.
		UploadRoutes.refuse = true;
		MBILogManager.printLoginButLog(activity);
		UploadUtils.sendLog(activity);
		Wait.until(() -> UploadRoutes.files.size() == 1, 5000);
		String refused = UploadRoutes.files.get(0).fileName;
		// The refused zip stays in forZip under the same name.
		assertTrue(new File(forZip, refused).isFile());

		UploadRoutes.refuse = false;
		MBILogManager.printRechargeButLog(activity);
		UploadUtils.sendLog(activity);

		Wait.until(() -> UploadRoutes.files.size() == 2 && !forZip.exists(), 5000);
		StubServer.Part resent = UploadRoutes.files.get(1);
		// The next pass re-sends the refused zip unchanged, with only loginbut.log inside.
		assertEquals(refused, resent.fileName);
		assertEquals(List.of("loginbut.log"), entries(resent));
		// The newer log waits in the log folder for a later pass.
		assertTrue(new File(dir, "rechargebut.log").isFile());
	}

	/**
	 * Lists entry names in the order they are stored in the uploaded part's bytes.
	 */
	private static List<String> entries(StubServer.Part zip) throws Exception {
		List<String> names = new ArrayList<String>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.data));
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
			names.add(e.getName());
		}
		return names;
	}
}
