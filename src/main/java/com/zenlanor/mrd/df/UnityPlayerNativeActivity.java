/*
 * Hosts the Unity player in a NativeActivity and forwards lifecycle, focus, configuration and key
 * events to it and to the platform SDK. onCreate sets up a full-screen window, starts the player
 * and the payment and analytics agents, clears leftover notifications and alarms, and starts a
 * timer that dispatches voice messages every 100 ms; onDestroy stops the player and cancels that
 * timer. Each resume clears notifications and alarms again and shows the platform float window,
 * which pause hides and destroy removes. The back key is ignored, activity results are passed to
 * the platform, and a denied storage or phone-state permission finishes the activity after a
 * dialog.
 */
package com.zenlanor.mrd.df;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.axia.AxVoice;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.zenlanor.mrd.df.chatVoice.VoiceMessageCallback;
import com.zenlanor.mrd.df.sdk.PaymentSDK;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UnityPlayerNativeActivity extends NativeActivity {
	
	protected UnityPlayer mUnityPlayer;
	private PaymentSDK payment;
	
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// requestWindowFeature must come before any content is set, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Passing null releases the window surface that NativeActivity would otherwise take,
		// leaving rendering to the Unity view set below.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		// hide_status_bar defaults to true when absent, so full screen applies unless the setting
		// is false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		boolean trueColor8888 = false;
		// gles_mode defaults to 1 when the setting is absent.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		 	
		payment = new PaymentSDK();
		payment.init(this); //支付功能
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(this);
		// Cancels notifications and alarms left from an earlier run and empties both id lists.
		NFImp.onStartUp(this);

		// 定时分发语音消息
		mTimer = new Timer();
		mTimerTask =new TimerTask() {
			@Override
			public void run() {
				AxVoice.dispatchMessage(msgCallback);
			}
		};
		// The first dispatch runs after 100 ms and then every 100 ms on the Timer's own background
		// thread, not the UI thread.
		mTimer.schedule(mTimerTask, 100, 100);
	}
	// Quit Unity
	@Override protected void onDestroy ()
	{
		mUnityPlayer.quit();
		// Stops the voice dispatching scheduled in onCreate.
		mTimer.cancel();
		CYMGPlatform.getInstance().onDestroy(this);
		// 浮标接口
		Bundle b = new Bundle();
		// Each "show_float_window" code selects a float window action for the platform: destroy
		// here, hide on pause and show on resume.
		b.putInt("show_float_window", MetaDataValueUtils.KEY_DESTROY_FLOAT_VIEW);
		CYMGPlatform.getInstance().floatWindow(this, b);
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		Log.d("", "----UnityPlayerNativeActivity-onPause");
		UMGameAgent.onPause(this);
		mUnityPlayer.pause();
		CYMGPlatform.getInstance().onPause(this);
		// 浮标接口
		Bundle b = new Bundle();
		b.putInt("show_float_window", MetaDataValueUtils.KEY_HIDE_FLOAT_VIEW);
		CYMGPlatform.getInstance().floatWindow(this, b);		
				
	}

	// Resume Unity
	@Override protected void onResume()
	{
		// Every return to the foreground cancels all recorded notifications and alarms, including
		// daily alarms from registerNotification, and empties both id lists.
		NFImp.clearAllNotify(this);
		NFImp.clearAllAlarm(this);
		Log.d("", "----UnityPlayerNativeActivity-onResume");
		super.onResume();
		UMGameAgent.onResume(this);
		mUnityPlayer.resume();
		CYMGPlatform.getInstance().onResume(this);
		// 显示浮标接口
		Bundle b = new Bundle();
		b.putInt("show_float_window", MetaDataValueUtils.KEY_SHOW_FLOAT_VIEW);
		CYMGPlatform.getInstance().floatWindow(this, b);
	}

	@Override protected void onStop() {
		super.onStop();
		CYMGPlatform.getInstance().onStop(this);
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events go to the player; every other key event takes the default
		// path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}
	
	// 返回键不做处理
	@Override
	public void onBackPressed() {
	}


	/****提供给分享使用*********/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle b = new Bundle();
		// The platform receives every activity result, whatever its request code, before the local
		// check below.
		b.putInt("common_api_code", MetaDataValueUtils.KEY_COMMON_RESULT);
		b.putInt("requestCode", requestCode);
		b.putInt("resultCode", resultCode);
		b.putParcelable("data", data);
		CYMGPlatform.getInstance().extCommonAPI(this, b);
		// Request code 2 and result code 10000 are compared as literals; any other result for code
		// 2 shows the second toast.
		if (requestCode == 2) {
			if (resultCode == 10000) {
				Toast.makeText(this, "fb分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "fb分享失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Created in onCreate and cancelled in onDestroy.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	private VoiceMessageCallback msgCallback = new VoiceMessageCallback();
	
	
	/**
	 * paramJson is not read; the method only finishes the activity.
	 */
	public void doExit(String paramJson){
		finish();
	}
	@Override
	@SuppressLint("NewApi")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 13 is handled here; every other code goes to the superclass.
		switch (requestCode) {
			case 13:
				// Both permissions start as granted, so one absent from the results counts as
				// granted and only an explicit denial in grantResults fails the check.
				Map<String, Integer> perms = new HashMap<String, Integer>();
				// Initial
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
				// Fill with results
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				// Check for WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE
				if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
						perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					//警告对话框
					AlertDialog.Builder bui = new AlertDialog.Builder(UnityPlayerNativeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
					bui.setTitle("提示");
					bui.setMessage("拒絕相關權限後無法正常登入，請到系統設定-應用程式找到本遊戲并並允許相關權限。");
					bui.setPositiveButton("確定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Once the dialog is dismissed, the activity finishes, so a denial
							// ends this screen instead of continuing.
							UnityPlayerNativeActivity.this.doExit("");
						}
					});
					AlertDialog dia = bui.create();
					dia.show();
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

}
