/*
 * Runs each submitted request on a reused or new worker thread. When that task finishes, it queues
 * a no-op on the main thread that still captures the request.
 */
package com.ixraro.mgp.sdk.mbi.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * loopj的请求线程池. loopj只用弱引用持有回调: 请求线程结束后, 回调对象若在结果消息处理前被回收,
 * onSuccess/onFailure就不会执行. 这里在请求结束后向主线程发一条消息, 让它引用请求(连同回调),
 * 直到排在它前面的结果消息都处理完.
 */
class ResponderKeepingThreadPool extends ThreadPoolExecutor {

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	ResponderKeepingThreadPool() {
		// Zero core threads, no practical thread cap and a SynchronousQueue: every submit hands
		// off to an idle worker or starts a new one, and idle workers exit after 60 seconds.
		super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(final Runnable request, T value) {
		return new FutureTask<T>(request, value) {
			@Override
			protected void done() {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// 只为持有request到此时
						request.hashCode();
					}
				});
			}
		};
	}
}
