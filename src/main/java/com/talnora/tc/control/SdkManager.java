package com.talnora.tc.control;

import android.content.Context;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

import java.util.Observable;

/**
 * The login screens' requests: a screen sends a numbered Request; when one finishes,
 * sdkNotifyChange() sets the shared Response's status to its type and tells the observers.
 */
public abstract class SdkManager {

	/**
	 * Static, so there is one listener for the whole process; each efunLogin call replaces it.
	 */
	private static OnEfunLoginListener efunLoginListener;
	/** The Response made last; the login container watches it. */
	private static Response response;

	/**
	 * Subclasses keep the last context and request here, so repeatSdkRequest and sdkNotifyChange
	 * can act on them.
	 */
	protected Context tempContext;
	protected Request tempRequest;

	public abstract void sdkRequest(Context context, Request request);

	protected abstract void startSdkRequest(Context context, Request request);

	public abstract String sdkClauseContent(Context context);

	/** Runs the last request again, e.g. once the permissions it waited for are granted. */
	public void repeatSdkRequest() {
		if (tempRequest != null) {
			startSdkRequest(tempContext, tempRequest);
		}
	}

	protected void sdkNotifyChange() {
		// Nothing is reported until a Response exists and a request has been sent.
		if (response != null && tempRequest != null) {
			// Observers read the finished request's type as the status.
			response.setStatus(tempRequest.getRequestType());
			response.notifyStatus();
		}
	}

	public static OnEfunLoginListener getEfunLoginListener() {
		return efunLoginListener;
	}

	public static void setEfunLoginListener(OnEfunLoginListener listener) {
		efunLoginListener = listener;
	}

	public static class Request {
		private int requestType;
		private String[] contentValues;

		public int getRequestType() {
			return requestType;
		}

		public void setRequestType(int requestType) {
			this.requestType = requestType;
		}

		public String[] getContentValues() {
			return contentValues;
		}

		public void setContentValues(String[] contentValues) {
			this.contentValues = contentValues;
		}
	}

	public static class Response extends Observable {
		private int status;

		public Response() {
			// Each new Response becomes the one sdkNotifyChange reports to, and earlier ones hear
			// nothing more.
			response = this;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		void notifyStatus() {
			// Observable notifies observers only after setChanged().
			setChanged();
			notifyObservers();
		}
	}
}
