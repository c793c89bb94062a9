/*
 * A ListView with pull-to-refresh and a load-more footer. onTouchEvent tracks a downward drag
 * while the top row is visible and sizes the header to half the finger travel. On release it
 * either starts a refresh through OnDropDownListener or closes the header. The caller reports
 * back: onDropDownComplete closes the header, onBottomComplete re-enables the footer and shows it
 * only after a full page, and setFooterBtnText resets it after a failure. Pulls are tracked only
 * while mState is STATE_IDLE, and after a refresh only setState can return it there.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.List;

/**
 * 下拉刷新 + 底部"加载更多"的列表. 第0行是下拉头(MGPDropDownListHeaderView), 数据从第1行开始.
 * 一页不足Contants.PAGE_SIZE条时认为没有更多数据, 隐藏加载更多按钮.
 */
public class MGPDropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	public interface OnBottomListener {
		void onBottomLoad();
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_REFRESHING = 2;
	/** 下拉距离与手指移动距离之比的倒数 */
	private static final int PULL_RATIO = 2;

	private MGPDropDownListHeaderView mHeader;
	private Button mFooterBtn;
	private OnDropDownListener mDropDownListener;
	private OnBottomListener mBottomListener;
	private int mState = STATE_IDLE;
	private float mDownY;
	private boolean mPulling;
	private boolean mLoadingMore;

	public MGPDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new MGPDropDownListHeaderView(context, this);
		mHeader.addView(LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("mgp_drop_down_list_header"), null));
		if (context instanceof Activity) {
			mHeader.setActivity((Activity) context);
		}
		// Added as a non-selectable header, so it is position 0 and list data starts at position 1
		// in click callbacks.
		addHeaderView(mHeader, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		mFooterBtn = new Button(context);
		mFooterBtn.setText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
		// Stays hidden until onBottomComplete receives a full page.
		mFooterBtn.setVisibility(View.GONE);
		mFooterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		footer.addView(mFooterBtn);
		addFooterView(footer, null, false);
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		mDropDownListener = listener;
	}

	public void setOnBottomListener(OnBottomListener listener) {
		mBottomListener = listener;
	}

	/** 下拉头收回后调用 */
	public void setState(int state) {
		mState = state;
	}

	private void loadMore() {
		// mLoadingMore blocks repeated clicks until onBottomComplete or setFooterBtnText clears
		// it.
		if (!mLoadingMore && mBottomListener != null) {
			mLoadingMore = true;
			mFooterBtn.setText(ResourcesUtil.getString("mgp_drop_down_list_header_loading_text"));
			mBottomListener.onBottomLoad();
		}
	}

	/** 下拉刷新的数据已返回 */
	public void onDropDownComplete() {
		// Only a refresh started by this view closes the header; otherwise the call does nothing.
		if (mState == STATE_REFRESHING) {
			mHeader.close(STATE_IDLE);
		}
	}

	/** 一页数据已返回(可能为空) */
	public void onBottomComplete(List<?> page) {
		mLoadingMore = false;
		mFooterBtn.setText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
		// With N = Contants.PAGE_SIZE, a page of N or more items shows the button. N−1 items, an
		// empty page or null hides it.
		boolean hasMore = page != null && page.size() >= Contants.PAGE_SIZE;
		mFooterBtn.setVisibility(hasMore ? View.VISIBLE : View.GONE);
	}

	/** 加载失败后恢复按钮文字, 可再次点击 */
	public void setFooterBtnText(int resId) {
		mLoadingMore = false;
		mFooterBtn.setText(resId);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener set, or during a refresh, touches go straight to the normal ListView
		// handling.
		if (mDropDownListener != null && mState == STATE_IDLE) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int height = (int) (ev.getY() - mDownY) / PULL_RATIO;
				// Once mPulling is set, the pull continues even if the finger moves back above its
				// start, and the height is clamped to 0. Returning true keeps the list from
				// scrolling during the pull.
				if (getFirstVisiblePosition() == 0 && (mPulling || height > 0)) {
					mPulling = true;
					mHeader.setHeaderHeight(Math.max(height, 0));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling) {
					mPulling = false;
					// Whether the pull went far enough is up to the header's isNeedUpdate.
					// Otherwise the header closes and no refresh starts.
					if (mHeader.isNeedUpdate()) {
						mState = STATE_REFRESHING;
						mHeader.startUpdate();
						mDropDownListener.onDropDown();
					} else {
						mHeader.close(-1);
					}
					return true;
				}
				// A release that was not a pull falls through to super, so taps and item clicks
				// still work.
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
