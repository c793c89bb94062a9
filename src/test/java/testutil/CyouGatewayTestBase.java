package testutil;

import android.app.Application;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Tests of the Cyou channel's screens (id 4001; the shipped build selects another channel) against
 * the stand-in gateway: started before each test, with resources looked up in the app, and
 * stopped after it.
 */
public abstract class CyouGatewayTestBase {

	protected final Application app = RuntimeEnvironment.getApplication();
	protected StubServer server;

	@Before
	public void startGateway() throws Exception {
		server = StubServer.start();
		ResourcesUtil.init(app);
		// Runs before every test, so each test starts on channel 4001 whatever an earlier test
		// set.
		MetaData.selectCyouChannel();
	}

	/**
	 * Runs even when the test fails, so no test leaves its server running into the next.
	 */
	@After
	public void stopGateway() {
		server.stop();
	}
}
