/*
 * Keeps one draggable floating logo button in a system-level window and, on tap, hides it and
 * opens a pop-up menu of items. The caller sets the items, then calls initFloatingView. That call
 * sizes the logo, wires the touch handlers, builds the pop-up and adds the button to the
 * WindowManager. windowManagerStop hides the button and closes the pop-up, windowManagerRestart
 * shows the button again, and windowManagerFinish tears everything down and drops the singleton.
 */
package com.calrolia.game.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talnora.core.tools.EfunScreenUtil;
import com.calrolia.game.window.bean.FloatItemBean;
import com.calrolia.game.window.listener.EfunPopItemClickListener;
import com.calrolia.game.window.listener.EfunViewMoveListener;
import com.calrolia.game.window.view.EfunFloatingBtn;
import com.calrolia.game.window.view.EfunFuctionViewGroup;

import java.util.ArrayList;

public class FloatingWindowManager {
	/**
	 * Single shared instance; windowManagerFinish sets it back to null, so the next getInstance
	 * builds a fresh manager with empty state.
	 */
	private static FloatingWindowManager instance;
	private int screenWidth = 0;
	private int screenHeight = 0;
	WindowManager mWindowManager = null;
	WindowManager.LayoutParams mWindowParams = null;
	private EfunFloatingBtn floatBtn;
	private EfunFuctionViewGroup popWindow;
	private EfunPopItemClickListener listener;
	private ArrayList<FloatItemBean> beans;
	private boolean isPopShowAgain = false;
	/**
	 * Side length in pixels of the square button, also passed to the pop-up as its size.
	 */
	int logoSize;
	private FloatingWindowManager() {
		
	}
	public static FloatingWindowManager getInstance() {
		if (instance == null) {
			instance = new FloatingWindowManager();
		}
		return instance;
	}
	public Context context;

	public void initFloatingView(Activity ctx, int Xpoint, int Ypoint,EfunPopItemClickListener listener) {
	
		// The application context is stored on every call, but the views are built only while
		// mWindowManager is still null, so later calls leave the existing button and pop-up in
		// place.
		context = ctx.getApplicationContext();
		if (mWindowManager == null) {
			this.listener = listener;
			screenWidth= EfunScreenUtil.getInStance(ctx).getPxWidth();
			screenHeight= EfunScreenUtil.getInStance(ctx).getPxHeight();
			
			mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			floatBtn = new EfunFloatingBtn(context.getApplicationContext());
			floatBtn.setAlpha(225);
			floatBtn.setClickable(true);
			// The logo takes 5% of the screen height in portrait and 10% in landscape; e.g. a 1920
			// px portrait height gives 96 px, and a 1080 px landscape height gives 108 px.
			if (EfunScreenUtil.getInStance(ctx).isPortrait(ctx)) {
				logoSize = (int)(screenHeight*0.05);
			}else {
				logoSize = (int)(screenHeight*0.1);
			}
			// logoSize is already set here because getCircleButtonParams reads it next.
			setListener();
			Bitmap backBitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier("efun_pd_function_logo_icon", "drawable", context.getPackageName()));
			BitmapDrawable backDrawable = new BitmapDrawable(backBitmap);
			backDrawable.setAlpha(225);
			floatBtn.setBackgroundDrawable(backDrawable);
			mWindowParams = getCircleButtonParams(Xpoint,Ypoint);
			// The pop-up is built before the button is added, so setFloatItems must have supplied
			// beans before the first init.
			popWindowInit(context, logoSize);
			mWindowManager.addView(floatBtn, mWindowParams);
			}
	}
	
	private void setListener() {
		floatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.i("efunLog", "click");
				// A missing listener only shows a toast; the button is still hidden and the pop-up
				// still opened.
				if (listener==null) {
					Toast.makeText(context, "please call setPopItemClickListener method first!", Toast.LENGTH_SHORT).show();
				}
				// Hiding first also dismisses any open pop-up. The button stays hidden until
				// windowManagerRestart is called.
				windowManagerStop();
				popWindowShow(context, logoSize);
			}
		});
		floatBtn.setOnEfunMoveListener(new EfunViewMoveListener() {

			@Override
			public void move(EfunFloatingBtn view, int currX, int currY, boolean isEnd) {
				// 改变当前的x和y坐标

				if (isEnd) {
					Log.i("efunLog", "imageview end move:" + currX);
					mWindowParams.x = currX;
				} else {
					mWindowParams.x = mWindowParams.x + currX;
				}
				mWindowParams.y = mWindowParams.y + currY;
				mWindowManager.updateViewLayout(view, mWindowParams);
			}

		});
	}

	private WindowManager.LayoutParams getCircleButtonParams(int Xpoint, int Ypoint) {
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		mParams.x = Xpoint;
		mParams.y = Ypoint;
		mParams.width = logoSize;
		mParams.height = logoSize;
		mParams.format = PixelFormat.RGBA_8888;
		// LEFT|TOP gravity makes x and y pixel offsets from the screen's top-left corner, which
		// the move listener updates.
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 系统窗口类型,重要
		mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 不能抢占聚焦点
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		return mParams;
	}

	private void popWindowInit(Context context, int size) {
		if (popWindow == null && beans != null) {
			popWindow = new EfunFuctionViewGroup(context, beans, screenHeight);
		}
		if (popWindow.isMustCreate() || popWindow.isCreatedAgain()) {
			popWindow.createPop(size, listener, mWindowManager);
		}
		
	}
	private void popWindowShow(Context context, int size) {
		if (popWindow == null && beans != null) {
			popWindow = new EfunFuctionViewGroup(context, beans, screenHeight);
		}
		if (popWindow.isMustCreate() || popWindow.isCreatedAgain()) {
			popWindow.createPop(size, listener, mWindowManager);
		}
		// Each show passes the current listener to reCreatePop, so a listener set after init is
		// handed over here.
		popWindow.reCreatePop(listener);
		popWindow.showPop(mWindowManager);
	}
	/**
	 * 悬浮窗完全关闭(销毁)
	 */
	public void windowManagerFinish() {
		// Errors from dismissal or removal are swallowed, so the fields below are still cleared
		// and a later initFloatingView can build everything again.
		try {
			if (popWindow != null) {
				popWindow.popDismiss();
			}
			if (mWindowManager != null && floatBtn != null) {
				mWindowManager.removeView(floatBtn);
			}
		} catch (Exception e) {

		}
		mWindowManager = null;
		floatBtn = null;
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * 悬浮窗临时隐藏
	 */
	public void windowManagerStop() {
		if (floatBtn != null) {
			floatBtn.setVisibility(View.GONE);
			// Dragging is turned off while hidden and back on in windowManagerRestart.
			floatBtn.allowMove(false);
		}
		if (popWindow != null) {
			popWindow.popDismiss();
		}
	}

	/**
	 * 悬浮窗恢复
	 */
	public void windowManagerRestart(Context context) {
		if (floatBtn != null) {
			floatBtn.setVisibility(View.VISIBLE);
			floatBtn.allowMove(true);
		}
	}

	public  void setPopItemClickListener(EfunPopItemClickListener listener) {
		this.listener = listener;
	}

	public void setFloatItems(ArrayList<FloatItemBean> list) {
			// The list is stored as given and is read when the pop-up is first created.
			beans = list;
		

	}


}
