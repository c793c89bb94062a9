package com.zenlanor.mrd.df.chatVoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.axia.AxVoice;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceMessageCallbackTest {

	@Rule
	public TemporaryFolder cache = new TemporaryFolder();

	@Test
	public void dispatchedVoiceEventsReachUnity() throws Exception {
		UnityPlayer.messages.clear();
		VoiceMessageCallback callback = new VoiceMessageCallback();
		AxVoice.init(cache.getRoot().getPath(), "http://voice.invalid/upload");
		long recorded = AxVoice.beginRecord();
		AxVoice.completeRecord(recorded, false);
		AxVoice.uploadVoice(recorded);
		AxVoice.dispatchMessage(callback);
		String url = new JSONObject(UnityPlayer.messages.get(1)[2]).getString("url");

		long heard = AxVoice.createVoice(url);
		AxVoice.downloadVoice(heard);
		AxVoice.playVoice(heard);
		AxVoice.stopVoice();
		AxVoice.dispatchMessage(callback);

		List<String> methods = new ArrayList<String>();
		for (String[] m : UnityPlayer.messages) {
			assertEquals("GfxGameRoot", m[0]);
			JSONObject json = new JSONObject(m[2]);
			assertEquals(0, json.getInt("result"));
			assertEquals(methods.size() < 2 ? recorded : heard, Long.parseLong(json.getString("voiceID")));
			methods.add(m[1]);
		}
		assertArrayEquals(new String[] { "OnCompleteRecord", "OnUploadVoice", "OnDownloadVoice", "OnPlayVoice" },
				methods.toArray());
	}
}
