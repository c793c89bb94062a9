/*
 * Pull-to-refresh header for a drop-down list: the owning list sets its height while the user
 * drags, and the header swaps the arrow and tip text as that height crosses the full height of its
 * single child layout. startUpdate and close each run a CloseTimer that eases the height toward a
 * target on a 15 ms tick, calling setHeaderHeight on every step. State goes from idle to ready in
 * startUpdate, to loading on the next height change, and back to idle in close or when height
 * reaches 0. finishUpdate hops through a new thread back onto the list's UI queue to call close,
 * whose stored next state is handed to the list when its timer ends.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.Date;

public class MGPDropDownListHeaderView extends ViewGroup {
	private Context mContext;
	private MGPDropDownListView mListViewBase;
	private int mState = UPDATE_IDLE;
	private TextView mTipsTV;
	private TextView mTimeTV;
	private ImageView mArrowIV;
	private ProgressBar mPB;
	/** header内滑动效果的控制变量 */
	private int mInitHeight, mDistance, mHeight, mUpdateHeight, mMaxPullHeight;
	/** true:可更新正在滑动到待命; false:可回弹正在滑动到初始 */
	private boolean mCanUpdate;
	/** 立即进入更新状态 */
	private boolean mImediateUpdate = false;
	
	private SharedPreferences mSP;

	private Activity mActivity;

	public MGPDropDownListHeaderView(Context context, MGPDropDownListView listViewBase) {
		super(context);
		mListViewBase = listViewBase;

		final float density = context.getResources().getDisplayMetrics().density;
		// Converts the pull limit from dp to px, rounding to nearest; at density 2 this gives 400
		// px.
		mMaxPullHeight = (int) (MAX_PULL_HEIGHT_DP * density + 0.5f);

		// Down turns the arrow from -180 back to 0 degrees and UP turns it from 0 to -180;
		// setFillAfter keeps the arrow at the end angle after the 200 ms run.
		mAnimationDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mAnimationDown.setFillAfter(true);
		mAnimationDown.setDuration(200);
		mAnimationDown.setInterpolator(new LinearInterpolator());
		mAnimationUP = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mAnimationUP.setFillAfter(true);
		mAnimationUP.setDuration(200);
		mAnimationUP.setInterpolator(new LinearInterpolator());
		
		mContext = context;
		// Read in setActivity, where the last update time is looked up by the activity's local
		// class name.
		mSP = mContext.getSharedPreferences(UPDATE_TIME_SP_NAME, Context.MODE_PRIVATE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View childView = getChildView();
		if (childView != null) {
			final int width = childView.getMeasuredWidth();
			final int height = childView.getMeasuredHeight();
			final int parentHeight = getMeasuredHeight();
			// Anchors the child to the bottom so only its lower part shows while the header is
			// short; a 30 px header with an 80 px child puts the child's top at -50.
			childView.layout(0, parentHeight - height, width, parentHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A negative height from the timer arithmetic is measured as 0.
		if (mHeight < 0) {
			mHeight = 0;
		}
		setMeasuredDimension(width, mHeight);

		View childView = getChildView();
		if (childView != null) {
			childView.measure(widthMeasureSpec, heightMeasureSpec);
			// The child's full height becomes the pull threshold used by setHeaderHeight,
			// isNeedUpdate and startUpdate.
			mUpdateHeight = childView.getMeasuredHeight();
		}
	}

	@Override
	public void addView(View child) {
		// The child must contain these ids, since the tip text is set straight away.
		mTipsTV = (TextView) child.findViewById(ResourcesUtil.getId("pull_fresh_tipstv"));
		mTipsTV.setText(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text"));
		mTimeTV = (TextView) child.findViewById(ResourcesUtil.getId("pull_fresh_timetv"));
		mArrowIV = (ImageView) child.findViewById(ResourcesUtil.getId("pull_fresh_arrowiv"));
		mPB = (ProgressBar) child.findViewById(ResourcesUtil.getId("pull_fresh_pb"));
		super.addView(child);
	}

	private View getChildView() {
		// Layout and measure act only when there is exactly one child.
		return getChildCount() != 1 ? null : getChildAt(0);
	}

	public void setHeaderHeight(int height) {
		// Ignores a repeated 0 and any height above mMaxPullHeight, which is dropped rather than
		// clamped.
		if ((mHeight != height || height != 0) && height <= mMaxPullHeight) {
			int updateHeight = mUpdateHeight;
			mHeight = height;
			switch (mState) {
				case UPDATE_IDLE:
					// mCanUpdate flips only on a real crossing, so the arrow animation and text
					// change once per crossing; a height exactly equal to the threshold changes
					// nothing.
					if (height < updateHeight && mCanUpdate) {
						mCanUpdate = false;
						onViewChanged();
					} else if (height > updateHeight && !mCanUpdate) {
						mCanUpdate = true;
						onViewChanged();
					}
					break;
				case UPDATE_READY:
					// UPDATE_READY is set by startUpdate; the first height change after it switches to
					// the loading view once and moves to UPDATE_ING.
					onViewUpdating();
					mState = UPDATE_ING;
					break;
			}
			requestLayout();
			// Resetting after requestLayout means reaching height 0 always ends any update cycle.
			if (height == 0) {
				mState = UPDATE_IDLE;
				mCanUpdate = false;
			}
		}
	}

	/** 正向动画和反向动画 */
	private RotateAnimation mAnimationDown, mAnimationUP;

	private void onViewChanged() {
		if (mCanUpdate) {
			mArrowIV.clearAnimation();
			mArrowIV.startAnimation(mAnimationUP);
			mTipsTV.setText(mContext.getString(ResourcesUtil.getString("mgp_drop_down_list_header_release_text")));
		} else {
			mArrowIV.clearAnimation();
			mArrowIV.startAnimation(mAnimationDown);
			mTipsTV.setText(mContext.getString(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text")));
		}
	}

	private void onViewStartFresh() {
		mPB.setVisibility(View.GONE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.VISIBLE);
		mTipsTV.setText(mContext.getString(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text")));
	}

	/**
	 * The immediate flag is one-shot and cleared when read; otherwise a pull of 120 px against a
	 * 100 px child gives 20 >= 0, so true.
	 */
	public boolean isNeedUpdate() {
		if (mImediateUpdate) {
			mImediateUpdate = false;
			return true;
		}

		int distance = mHeight - mUpdateHeight;
		if (distance >= 0) {
			return true;
		}

		return false;
	}

	public void startUpdate() {
		Log.d("pengyou", "startUpdate");
		mState = UPDATE_READY;
		mInitHeight = mHeight;
		// Animates from the current height down to the child's height, or down to 0 if already
		// below it; 260 px with a 100 px child gives distance 160 and a 160 ms timer, since
		// duration in ms equals pixels, capped at 350.
		mDistance = mInitHeight - mUpdateHeight;
		if (mDistance < 0) {
			mDistance = mInitHeight;
		}
		int duration = mDistance;
		if (duration > MAX_DURATION) {
			duration = MAX_DURATION;
		}
		CloseTimer timer = new CloseTimer(duration);
		timer.startTimer();
	}

	/**
	 * Called off the UI thread or on it, the actual close always runs on the list's UI queue via
	 * post.
	 */
	public void finishUpdate(final int nextState, long startline, final ListView listview) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				listview.post(new Runnable() {
					@Override
					public void run() {
						close(nextState);
					}
				});
			}
		};
		Thread t = new Thread(run);
		t.start();

	}

	private void onViewUpdating() {
		Log.d("pengyou", "onViewUpdating");
		mPB.setVisibility(View.VISIBLE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.GONE);
		mTipsTV.setText(ResourcesUtil.getString("mgp_drop_down_list_header_loading_text"));
	}

	private int mNextState = -1;

	private void onUpdateFinish() {
		mPB.setVisibility(View.GONE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.VISIBLE);
		mTipsTV.setText(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text"));
		// The refresh time shown is the local time formatted by the default locale.
		String date = new Date().toLocaleString();
		mTimeTV.setText(date);
	}

	public void close(int nextState) {
		mState = UPDATE_IDLE;
		mInitHeight = mHeight;
		// Closing always targets height 0, so the distance is the whole current height.
		mDistance = mInitHeight;
		int duration = mDistance;
		if (mDistance > MAX_DURATION) {
			duration = MAX_DURATION;
		}
		// Kept until the timer's onFinish passes it to the list.
		mNextState = nextState;
		CloseTimer timer = new CloseTimer(duration);
		timer.startTimer();
	}

	private class CloseTimer extends CountDownTimer {
		private static final int COUNT_DOWN_INTERVAL = 15;
		private long mStart;

		private float mDurationReciprocal;

		public CloseTimer(long millisInFuture) {
			super(millisInFuture, COUNT_DOWN_INTERVAL);

			// Stored as a reciprocal so each tick multiplies instead of divides.
			mDurationReciprocal = 1.0f / millisInFuture;
		}

		public void startTimer() {
			mStart = AnimationUtils.currentAnimationTimeMillis();
			start();
		}

		@Override
		public void onFinish() {
			// -1 marks no pending state, and resetting it makes the hand-off and time update
			// happen once.
			if (mNextState != -1) {
				mListViewBase.setState(mNextState);
				mNextState = -1;
				onUpdateFinish();
			}
			float x = 1;
			// Lands exactly on the target height, whatever fraction the last tick reached.
			setHeaderHeight((int) (mInitHeight - mDistance * x));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed fraction of the run; 100 ms into 200 ms gives 0.5, eased to 0.875, so 260 -
			// 160 * 0.875 = 120 px.
			int interval = (int) (AnimationUtils.currentAnimationTimeMillis() - mStart);
			float x = interval * mDurationReciprocal;
			x = mInterpolatot.getInterpolation(x);
			setHeaderHeight((int) (mInitHeight - mDistance * x));
		}
	}

	private static final Interpolator mInterpolatot = new Interpolator() {

		@Override
		public float getInterpolation(float input) {
			// Cubic ease-out: 0 maps to 0, 1 to 1, and 0.5 to 0.875, so the header moves fast at
			// first and slows near the target.
			return (input - 1.0f) * (input - 1.0f) * (input - 1.0f) + 1.0f;
		}
	};

	public void setActivity(Activity activity) {
		mActivity = activity;
		// Only filled if the child was added first; with no saved entry the current date is shown.
		if (mTimeTV != null) {
			mTimeTV.setText(mContext.getString(ResourcesUtil.getString("mgp_pull_to_refresh_update_time"), 
					mSP.getString(activity.getLocalClassName(), new Date().toLocaleString())));
		}
	}

	/**
	 * States for mState; ready lasts only until the next setHeaderHeight call.
	 */
	private static final int UPDATE_IDLE = 0;
	private static final int UPDATE_READY = 1;
	private static final int UPDATE_ING = 2;
	private static final int UPDATE_FINISH = 3;
	private static final int MIN_UPDATE_TIME = 1000;
	/**
	 * Upper bound in milliseconds on any timer run.
	 */
	private static final int MAX_DURATION = 350;
	private static final int MAX_PULL_HEIGHT_DP = 200;
	private static final String UPDATE_TIME_SP_NAME = "pull2refresh_update_time";
}
