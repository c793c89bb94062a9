package com.calrolia.game.window.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolia.game.window.bean.FloatItemBean;
import com.calrolia.game.window.listener.EfunPopItemClickListener;

import java.util.ArrayList;

/**
 * The float view's menu: a row of its entries shown in its own window at the screen's left side.
 * A click on an entry closes the menu and tells the listener.
 */
public class EfunFuctionViewGroup extends LinearLayout {

	private final ArrayList<FloatItemBean> items;
	/**
	 * The height the entries were built for; a different current height marks the screen as
	 * turned.
	 */
	private int screenHeight;
	private boolean created;
	private boolean showing;
	private WindowManager windowManager;
	private EfunPopItemClickListener listener;

	public EfunFuctionViewGroup(Context context, ArrayList<FloatItemBean> items, int screenHeight) {
		super(context);
		this.items = items;
		this.screenHeight = screenHeight;
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.rgb(34, 34, 34));
	}

	/** True until the entries are built. */
	public boolean isMustCreate() {
		return !created;
	}

	/** True when the screen has turned since the entries were built for its height. */
	public boolean isCreatedAgain() {
		return created && screenHeight != getResources().getDisplayMetrics().heightPixels;
	}

	/** Builds one entry of the given height per item. */
	public void createPop(int size, EfunPopItemClickListener listener, WindowManager windowManager) {
		// A menu already on screen is closed first, and the old entries are removed, so calling
		// again rebuilds rather than appends.
		popDismiss();
		removeAllViews();
		this.listener = listener;
		this.windowManager = windowManager;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		for (final FloatItemBean item : items) {
			TextView entry = new TextView(getContext());
			entry.setText(item.getTitle());
			entry.setTextColor(Color.WHITE);
			entry.setBackgroundColor(Color.rgb(51, 102, 204));
			entry.setGravity(Gravity.CENTER);
			// Side padding is a quarter of the height: a size of 96 gives 24 on each side.
			entry.setPadding(size / 4, 0, size / 4, 0);
			entry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu closes before the listener runs, so the listener may show it again.
					popDismiss();
					if (EfunFuctionViewGroup.this.listener != null) {
						EfunFuctionViewGroup.this.listener.onItemClick(item);
					}
				}
			});
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
			params.setMargins(2, 2, 2, 2);
			addView(entry, params);
		}
		created = true;
	}

	/**
	 * Only the listener is swapped; the entries, window manager and height stay as built.
	 */
	public void reCreatePop(EfunPopItemClickListener listener) {
		this.listener = listener;
	}

	public void showPop(WindowManager windowManager) {
		// Adding a view that is already in a window throws, so a second show returns early.
		if (showing) {
			return;
		}
		this.windowManager = windowManager;
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Not focusable, so key presses keep going to the window behind.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowManager.addView(this, params);
		showing = true;
	}

	public void popDismiss() {
		// Does nothing when not shown. When shown, it removes the view through the same manager it
		// was shown with.
		if (showing) {
			showing = false;
			windowManager.removeView(this);
		}
	}
}
