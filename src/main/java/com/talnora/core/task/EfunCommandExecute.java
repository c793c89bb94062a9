/*
 * Runs an EfunCommand on a shared cached thread pool, optionally behind a non-cancelable progress
 * dialog. It then posts back to the main looper to close the dialog and call the command's
 * callback.
 */
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands off the UI thread, showing the command's message in a progress dialog on an
 * Activity, then hands the command to its callback on the UI thread.
 */
public class EfunCommandExecute {

	private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static EfunCommandExecute getInstance() {
		return INSTANCE;
	}

	public void asynExecute(Context context, final EfunCommand command) {
		ProgressDialog dialog = null;
		// The dialog is shown only for a live Activity and a non-empty message. It is created
		// here, so call from the UI thread.
		if (context instanceof Activity && !((Activity) context).isFinishing() && !TextUtils.isEmpty(command.getCommandMsg())) {
			dialog = ProgressDialog.show(context, null, command.getCommandMsg(), true, false);
		}
		final ProgressDialog progress = dialog;
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					command.execute();
				} catch (Exception e) {
					EfunLogUtil.logE("command failed: " + e);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (progress != null && progress.isShowing()) {
							// Dismissal can throw once the activity's window is gone; catching it
							// keeps the callback from being skipped.
							try {
								progress.dismiss();
							} catch (Exception e) {
								EfunLogUtil.logE("dismiss: " + e);
							}
						}
						if (command.getCallback() != null) {
							command.getCallback().cmdCallBack(command);
						}
					}
				});
			}
		});
	}
}
