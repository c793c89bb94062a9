package com.zenlanor.mrd.df.chatVoice;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the voice library's events on the dispatch timer's thread and hands each on to Unity's
 * GfxGameRoot, as {"voiceID":"<id>","result":<code>} (plus "url" after an upload); the voice ids
 * are decimal strings, as in OnBeginRecord and OnCreatVoice.
 */
public class VoiceMessageCallback {

	public void onCompleteRecord(long voiceID, int result) {
		send("OnCompleteRecord", voiceID, result, null);
	}

	public void onUploadVoice(long voiceID, int result, String url) {
		send("OnUploadVoice", voiceID, result, url);
	}

	public void onDownloadVoice(long voiceID, int result) {
		send("OnDownloadVoice", voiceID, result, null);
	}

	public void onPlayVoice(long voiceID, int result) {
		send("OnPlayVoice", voiceID, result, null);
	}

	private void send(String method, long voiceID, int result, String url) {
		try {
			JSONObject json = new JSONObject();
			// The id goes out as a string, because a long above 2^53 would lose digits if read as
			// a JSON number.
			json.put("voiceID", Long.toString(voiceID));
			json.put("result", result);
			// putOpt drops a null url, so only upload events carry the key.
			json.putOpt("url", url);
			// Nothing arrives unless a game object named GfxGameRoot with a method of that name
			// exists in the running scene.
			UnityPlayer.UnitySendMessage("GfxGameRoot", method, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
