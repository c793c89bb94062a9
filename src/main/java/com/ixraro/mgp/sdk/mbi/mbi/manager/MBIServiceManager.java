/*
 * Single shared manager that prepares the MBI log folders and keeps MBIService bound. Callers set
 * the activity, the log folder name, the debug flag and the SDK version, then call onCreate.
 * onCreate fills the MBIConstant.DIR paths and binds, and the connection callback starts the
 * service. onDestroy unbinds only after a bind that succeeded.
 */
package com.ixraro.mgp.sdk.mbi.mbi.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;

import com.ixraro.mgp.sdk.mbi.mbi.callback.MBICallBack;
import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;
import com.ixraro.mgp.sdk.mbi.mbi.service.MBIService;

import java.io.File;

/**
 * Starts the MBI logs: sets the log folders, binds MBIService and starts it once connected;
 * onDestroy unbinds it.
 */
public class MBIServiceManager {

	private static MBIServiceManager instance;
	/**
	 * Set by setActivity to the application context, so it stays valid after that Activity is
	 * destroyed; getContext returns null until then.
	 */
	private static Context mContext;

	private MBILog log = MBILog.getInstance();
	private String mLogDirName;
	private MBICallBack mCallBack;
	/**
	 * Holds the result of bindService, so onDestroy unbinds only after a successful bind, and a
	 * second onDestroy does nothing.
	 */
	private boolean isBound = false;

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only a MBIService.MyBinder gets started; any other binder is ignored, and start runs
			// again on each new connection.
			if (service instanceof MBIService.MyBinder) {
				((MBIService.MyBinder) service).getService().start();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			log.d("MBIService disconnected");
		}
	};

	public static synchronized MBIServiceManager getInstance() {
		if (instance == null) {
			instance = new MBIServiceManager();
		}
		return instance;
	}

	public static Context getContext() {
		return mContext;
	}

	public void setActivity(Activity activity) {
		mContext = activity.getApplicationContext();
	}

	public void setLogDirName(String logDirName) {
		this.mLogDirName = logDirName;
	}

	public void setDebug(boolean debug) {
		log.setDebug(debug);
	}

	public void setSdkVersion(String sdkVersion) {
		MBIConstant.SDK_VER = sdkVersion;
	}

	public void setMBICallBack(MBICallBack callBack) {
		this.mCallBack = callBack;
	}

	public MBICallBack getMBICallBack() {
		return mCallBack;
	}

	public void onCreate() {
		// Needs setActivity and setLogDirName first: with no context initDir throws a
		// NullPointerException, and with no name the folder paths end in the text null.
		initDir();
		isBound = mContext.bindService(new Intent(mContext, MBIService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	public void onDestroy() {
		if (isBound) {
			mContext.unbindService(mConnection);
			isBound = false;
		}
	}

	/**
	 * Game folder <root>/CMBI/<log folder name> with its log folder, and the device-id cache
	 * <root>/CMBI/MBICache/deviceid, under the SD card root and under the app's files folder.
	 */
	private void initDir() {
		// Both roots are always filled; SystemUtils.getDeviceId checks SDCardUtils at each call to
		// pick the SD-card or the memory path.
		MBIConstant.DIR.SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
		MBIConstant.DIR.MEMORY_DIR = mContext.getFilesDir().getAbsolutePath();
		String sdcardCMBI = MBIConstant.DIR.SDCARD_DIR + File.separator + "CMBI" + File.separator;
		String memoryCMBI = MBIConstant.DIR.MEMORY_DIR + File.separator + "CMBI" + File.separator;
		// Example: with name game1 and files folder /data/app/files, the memory game folder is
		// /data/app/files/CMBI/game1 and its log folder is /data/app/files/CMBI/game1/log.
		MBIConstant.DIR.SDCARD_CMBI_GAME_DIR = sdcardCMBI + mLogDirName;
		MBIConstant.DIR.MEMORY_CMBI_GAME_DIR = memoryCMBI + mLogDirName;
		MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR = MBIConstant.DIR.SDCARD_CMBI_GAME_DIR + File.separator + "log";
		MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR = MBIConstant.DIR.MEMORY_CMBI_GAME_DIR + File.separator + "log";
		MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR = sdcardCMBI + "MBICache" + File.separator + "deviceid";
		MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR = memoryCMBI + "MBICache" + File.separator + "deviceid";
	}
}
