/*
 * A ProgressDialog with an optional timeout. Once a listener is set, each show posts a main-thread
 * task that, if the dialog is still showing after mTimeout ms, dismisses it and calls
 * onTimeOutDismiss. dismiss removes the pending task, so closing in time never fires the callback.
 * The static helpers accept null and act only when the showing state needs changing.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待框. 设置了超时监听时, 显示超过超时时间仍未关闭则自动关闭并回调onTimeOutDismiss
 */
public class WaitingDialog extends ProgressDialog {

	public interface MyDialogDismissListener {
		void onTimeOutDismiss();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mTimeout;
	private MyDialogDismissListener mListener;

	private final Runnable mTimeoutTask = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				dismiss();
				if (mListener != null) {
					mListener.onTimeOutDismiss();
				}
			}
		}
	};

	public WaitingDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * @param timeout 超时时间(毫秒), 从显示时开始计算
	 */
	public void setDismissListener(int timeout, MyDialogDismissListener listener) {
		// If the dialog is already showing, the timer restarts from now. Shown at 0 ms with the
		// listener set at 2000 ms and a 5000 ms timeout, it fires at 7000 ms.
		mTimeout = timeout;
		mListener = listener;
		if (isShowing()) {
			startTimer();
		}
	}

	private void startTimer() {
		// Removing first ensures a second show never leaves two pending timeouts.
		mHandler.removeCallbacks(mTimeoutTask);
		if (mListener != null) {
			mHandler.postDelayed(mTimeoutTask, mTimeout);
		}
	}

	@Override
	public void show() {
		super.show();
		startTimer();
	}

	@Override
	public void dismiss() {
		mHandler.removeCallbacks(mTimeoutTask);
		super.dismiss();
	}

	public static void showWaitingDialog(WaitingDialog dialog) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void DismissWaitingDialog(WaitingDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 界面销毁时调用: 关闭并不再回调超时
	 */
	public static void DestroyWaitingDialog(WaitingDialog dialog) {
		if (dialog != null) {
			// With the listener cleared, a later show posts no timer, because startTimer requires
			// a listener.
			dialog.mListener = null;
			dialog.dismiss();
		}
	}
}
