package com.zenlanor.mrd.df.chatVoice;

import static org.junit.Assert.assertEquals;

import com.zenlanor.mrd.df.Host;
import com.zenlanor.mrd.df.UnityPlayerNativeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessageCallbackTest {

	@Rule
	public TemporaryFolder cache = new TemporaryFolder();

	private final UnityPlayerNativeActivity act = Host.launch().get();

	@After
	public void tearDown() throws Exception {
		Host.stopTimer(act);
	}

	private static JSONObject event(String method) throws Exception {
		// Waits up to 3 s for the first message to that method and requires result 0, which is
		// AxVoice.RESULT_OK.
		Wait.until(() -> !Host.gameRoot(method).isEmpty(), 3000);
		JSONObject json = new JSONObject(Host.gameRoot(method).get(0));
		assertEquals(0, json.getInt("result"));
		return json;
	}

	/** Unity records, uploads, then fetches and plays the clip; the timer hands each result on. */
	@Test
	public void voiceCallsReachTheVoiceSdkAndItsEventsReachUnity() throws Exception {
		Host.call("axVoice_Init", "{\"cachePath\":\"" + cache.getRoot().getPath() + "\",\"uploadURL\":\"http://voice.invalid/up\"}");
		Host.call("beginRecord", "");
		// beginRecord answers at once as OnBeginRecord, and the answer holds the new voice id.
		String recorded = Host.gameRoot("OnBeginRecord").get(0);
		Host.call("completeRecord", "{\"voiceID\":\"" + recorded + "\"}");
		Host.call("uploadVoice", "{\"voiceID\":\"" + recorded + "\"}");
		assertEquals(recorded, event("OnCompleteRecord").getString("voiceID"));
		String url = event("OnUploadVoice").getString("url");

		// The URL from the upload names a new voice with its own id, and that id is what gets
		// downloaded and played.
		Host.call("creatVoice", "{\"szServerURL\":\"" + url + "\"}");
		String heard = Host.gameRoot("OnCreatVoice").get(0);
		Host.call("downloadVoice", "{\"voiceID\":\"" + heard + "\"}");
		assertEquals(heard, event("OnDownloadVoice").getString("voiceID"));
		Host.call("playVoice", "{\"voiceID\":\"" + heard + "\"}");
		// Stopping while the clip plays queues its play result, so OnPlayVoice comes without
		// waiting out the clip's length.
		Host.call("stopVoice", "");
		assertEquals(heard, event("OnPlayVoice").getString("voiceID"));
	}
}
