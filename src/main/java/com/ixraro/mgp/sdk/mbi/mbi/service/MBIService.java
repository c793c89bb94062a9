/*
 * Runs the SDK's logging as a bound Android service whose clients reach it through MyBinder. On
 * its first call, start() may wipe and recreate the log directories, writes the activation, start
 * and event logs, and begins polling for a callback registered in MBIServiceManager. startTimer()
 * schedules a periodic task that writes an online log and uploads it, but only while the app is in
 * the foreground and the screen flag is not set. onDestroy() cancels all timers through
 * stopTimer() and then uploads once more.
 */
package com.ixraro.mgp.sdk.mbi.mbi.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;
import com.ixraro.mgp.sdk.mbi.mbi.util.FileUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.SPUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.SystemUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.UploadUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MBIService extends Service {

	private MBILog log = MBILog.getInstance();

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private Timer mMBICallBackTimer = null;
	private TimerTask mMBICallBackTimerTask = null;

	/**
	 * Numbers the timer ticks in the debug log, starting at 1; it advances only on ticks that
	 * actually write and upload.
	 */
	private int mCount = 1;

	/**
	 * Guards the one-time work in start(); stopTimer() does not reset it, so start() after
	 * stopTimer() only reschedules the log timer.
	 */
	private boolean isStart = false;

	/**
	 * Set by the log timer on every tick, true when the app is not in the foreground; isScreen
	 * changes only through setScreen(). Either flag being true makes a tick do nothing.
	 */
	private boolean isHome = false;
	private boolean isScreen = false;

	@Override
	public void onCreate() {
		log.d("MBIService onCreate");
		super.onCreate();
	}

	/**
	 * The first call does one-time setup and registers the callback poller; later calls keep the
	 * log timer already scheduled.
	 */
	public void start() {
		if (!isStart) {
			// An empty preference means setup has not run yet, so any old game directories are
			// deleted before recreating them; createMemoryAndSDCardDir then stores a value, so
			// later starts skip this block.
			if (TextUtils.isEmpty(SPUtils.getCreateDirSP(this))){
				if(FileUtils.isExistDir(MBIConstant.DIR.MEMORY_CMBI_GAME_DIR)){
					File diyDir = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_DIR);
					FileUtils.RecursionDeleteFile(diyDir);
				}
				if(FileUtils.isExistDir(MBIConstant.DIR.SDCARD_CMBI_GAME_DIR)){
					File diyDir = new File(MBIConstant.DIR.SDCARD_CMBI_GAME_DIR);
					FileUtils.RecursionDeleteFile(diyDir);
				}
				createMemoryAndSDCardDir();
			}
			log.d("DeviceId:" + SystemUtils.getDeviceId(this));
			
			// The stored "succeed" value makes the activation log a one-time entry that survives
			// service restarts.
			if (TextUtils.isEmpty(SPUtils.getActiveSP(this))) {

				MBILogManager.printActiveLog(this);
				SPUtils.setActiveSP(this, "succeed");
			}

			MBILogManager.printStartLog(this);

			CMBILogManager.printEventLog(this, "0", "110001", "");

			isStart = true;
			// Reached only inside the isStart guard, so each service instance starts at most one
			// callback poller.
			getMBICallBackTimer();
		}
		startTimer();
	}

	public void getMBICallBackTimer() {

		mMBICallBackTimer = new Timer();
		mMBICallBackTimerTask = new TimerTask() {

			@Override
			public void run() {
				try {
					// The check runs on the Timer's thread, so onFinished is posted to the main
					// looper instead of being called here.
					if (MBIServiceManager.getInstance().getMBICallBack() != null) {

						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								MBIServiceManager.getInstance().getMBICallBack().onFinished();
							}
						});
						// Cancelling the timer from inside its own task stops later runs, so
						// onFinished is posted once per poller.
						mMBICallBackTimer.cancel();
					}
				} catch (Exception e) {
					log.e(e);
				}

			}
		};
		// No initial delay, then the registry is checked every 100 ms until a callback appears.
		mMBICallBackTimer.schedule(mMBICallBackTimerTask, 0, 100);

	}

	/**
	 * A Timer cannot schedule the same TimerTask twice, so the task is scheduled only when it is
	 * made; stopTimer drops both so a later call starts afresh.
	 */
	public void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					try {

						boolean isAppOnForeground = SystemUtils.isAppOnForeground(MBIService.this);

						if (isAppOnForeground) {
							setHome(false);
						} else {
							setHome(true);
						}

						if (isHome || isScreen) {
						} else {
							log.d("MBI Timer" + mCount++);

							MBILogManager.printOnlineLog(MBIService.this);

							// This sleep holds the Timer thread for 500 ms between writing the
							// online log and sending it.
							Thread.sleep(500);

							UploadUtils.sendLog(MBIService.this);

						}
					} catch (InterruptedException e) {
						log.e(e);
					}

				}
			};
			// First run 3000 ms after scheduling, then fixed-delay repeats every 60000 ms.
			mTimer.schedule(mTimerTask, 3 * 1000, 60000L);
		}
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// The callback timer is cancelled, but its fields keep the old objects.
		if (mMBICallBackTimer != null) {
			mMBICallBackTimer.cancel();
		}

		if (mMBICallBackTimerTask != null) {
			mMBICallBackTimerTask.cancel();
		}
	}

	public void setHome(boolean home) {
		this.isHome = home;
	}

	public void setScreen(boolean screen) {
		this.isScreen = screen;
	}

	@Override
	public void onDestroy() {
		log.d("MBIService onDestroy");
		stopTimer();
		// Timers are stopped first, so this final upload cannot overlap a timer tick's upload.
		UploadUtils.sendLog(this);
		super.onDestroy();
	}

	public class MyBinder extends Binder {
		public MBIService getService() {
			return MBIService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder's getService() returns this same service
		// instance.
		return new MyBinder();
	}
	
	
	private void createMemoryAndSDCardDir(){
		FileUtils.createMemoryAndSDCardDir(this, MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
	}

}
