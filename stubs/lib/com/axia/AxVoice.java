package com.axia;

import com.zenlanor.mrd.df.chatVoice.VoiceMessageCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Stand-in for the voice-message SDK and the microphone (a vendor library, not served). Recording
 * takes silence (8 kHz, 8-bit mono) for the time between beginRecord and completeRecord into the
 * cache directory; the voice server is kept in this process (upload stores a clip under the upload
 * URL, createVoice names a clip by its URL, download fetches it into the cache); play lasts as long
 * as the clip. Results queue up as events and reach the callback when dispatchMessage is called.
 */
public class AxVoice {

	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 1;

	private static final int BYTES_PER_MS = 8;

	private static File cacheDir;
	private static String uploadURL;
	private static long nextId = 1;
	private static long recordingId;
	private static long recordStart;
	private static long playingId;
	private static long playEnd;
	private static final Map<Long, String> urls = new HashMap<Long, String>();
	private static final Map<String, byte[]> server = new HashMap<String, byte[]>();
	private static final Queue<Object[]> events = new ArrayDeque<Object[]>();

	public static synchronized void init(String cachePath, String uploadURL) {
		cacheDir = new File(cachePath);
		cacheDir.mkdirs();
		AxVoice.uploadURL = uploadURL;
	}

	public static synchronized long beginRecord() {
		recordingId = nextId++;
		recordStart = System.currentTimeMillis();
		return recordingId;
	}

	public static synchronized void completeRecord(long voiceID, boolean cancel) {
		boolean ok = voiceID == recordingId && !cancel
				&& write(voiceID, new byte[(int) (System.currentTimeMillis() - recordStart) * BYTES_PER_MS]);
		recordingId = 0;
		events.add(new Object[] { "record", voiceID, ok ? RESULT_OK : RESULT_FAILED, null });
	}

	public static synchronized void uploadVoice(long voiceID) {
		byte[] clip = read(voiceID);
		String url = null;
		if (clip != null && uploadURL != null) {
			url = uploadURL + "/" + voiceID;
			server.put(url, clip);
		}
		events.add(new Object[] { "upload", voiceID, url != null ? RESULT_OK : RESULT_FAILED, url });
	}

	public static synchronized long createVoice(String serverURL) {
		long id = nextId++;
		urls.put(id, serverURL);
		return id;
	}

	public static synchronized void downloadVoice(long voiceID) {
		byte[] clip = server.get(urls.get(voiceID));
		boolean ok = clip != null && write(voiceID, clip);
		events.add(new Object[] { "download", voiceID, ok ? RESULT_OK : RESULT_FAILED, null });
	}

	public static synchronized void playVoice(long voiceID) {
		byte[] clip = read(voiceID);
		if (clip == null) {
			events.add(new Object[] { "play", voiceID, RESULT_FAILED, null });
			return;
		}
		stopVoice();
		playingId = voiceID;
		playEnd = System.currentTimeMillis() + clip.length / BYTES_PER_MS;
	}

	public static synchronized void stopVoice() {
		if (playingId != 0) {
			events.add(new Object[] { "play", playingId, RESULT_OK, null });
			playingId = 0;
		}
	}

	/** Hands every queued event to the callback, on the caller's thread. */
	public static void dispatchMessage(VoiceMessageCallback callback) {
		Object[] e;
		while ((e = next()) != null) {
			long id = (Long) e[1];
			int result = (Integer) e[2];
			if (e[0].equals("record")) {
				callback.onCompleteRecord(id, result);
			} else if (e[0].equals("upload")) {
				callback.onUploadVoice(id, result, (String) e[3]);
			} else if (e[0].equals("download")) {
				callback.onDownloadVoice(id, result);
			} else {
				callback.onPlayVoice(id, result);
			}
		}
	}

	private static synchronized Object[] next() {
		if (playingId != 0 && System.currentTimeMillis() >= playEnd) {
			stopVoice();
		}
		return events.poll();
	}

	private static File file(long voiceID) {
		return cacheDir == null ? null : new File(cacheDir, voiceID + ".pcm");
	}

	private static boolean write(long voiceID, byte[] clip) {
		try (FileOutputStream out = new FileOutputStream(file(voiceID))) {
			out.write(clip);
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	private static byte[] read(long voiceID) {
		try {
			return Files.readAllBytes(file(voiceID).toPath());
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
