package com.talnora.core.task.command.abstracts;

import com.talnora.core.http.EfunHttpUtil;
import com.talnora.core.task.EfunCommandCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A unit of work run by EfunCommandExecute: execute() off the UI thread, then the callback with
 * this command on the UI thread, where getResponse() holds the answer.
 */
public abstract class EfunCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * transient: the callback is not serialized, so a deserialized command has none until
	 * setCallback.
	 */
	private transient EfunCommandCallBack callback;
	private String commandMsg;

	public abstract void execute() throws Exception;

	public abstract String getResponse();

	public EfunCommandCallBack getCallback() {
		return callback;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}

	/** Text of the progress dialog shown while the command runs; none when empty. */
	public String getCommandMsg() {
		return commandMsg;
	}

	public void setCommandMsg(String commandMsg) {
		this.commandMsg = commandMsg;
	}

	/**
	 * Posts the form to {@code preferredUrl + route}; when that gives no answer, to
	 * {@code spareUrl + route}. Returns the answer, or null.
	 */
	protected String postWithSpare(String preferredUrl, String spareUrl, String route, Map<String, String> params) {
		// The map's iteration order becomes the field order of the form.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		String result = null;
		for (String url : new String[] { preferredUrl, spareUrl }) {
			if (url != null && url.length() > 0 && (result == null || result.length() == 0)) {
				result = EfunHttpUtil.efunPostRequest((url.endsWith("/") ? url : url + "/") + route, pairs);
			}
		}
		return result;
	}
}
