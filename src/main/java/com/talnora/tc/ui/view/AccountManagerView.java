/*
 * Builds the account management screen: a vertical column of six equally sized arrow buttons
 * inside a scroll container, placed in the container inherited from BaseFrameLayout. Both
 * constructors call init. init first has initButtonViews create and style every button, then lays
 * them out. That order matters because the button fields stay null until initButtonViews runs.
 * Every size comes from a Constant.ViewSize array entry picked by the inherited index and scaled
 * by mHeight. getTitleView supplies a title bar without a set button, and the getters hand the
 * buttons to other code.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.BitmapUtil;

/**
 * 账号管理
 */
public class AccountManagerView extends BaseFrameLayout {
	/**
	 * Each button field is created in initButtonViews and added to the layout in init; the getters
	 * below return them.
	 */
	private BaseButtonView mResetPasswordBtn;
	private BaseButtonView mFreeBindBtn;
	private BaseButtonView mFacebookBindBtn;
	private BaseButtonView mYahooBindBtn;
	private BaseButtonView mGoogleBindBtn;
	private BaseButtonView mBahaBindBtn;

	public AccountManagerView(Context context) {
		super(context);
		init();
	}

	public AccountManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// init buttons
		initButtonViews();

		ScrollView scrollView = new ScrollView(mContext);
		LinearLayout subLinearLayout = new LinearLayout(mContext);
		subLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// Row height is mHeight times the INPUT_ITEM_HEIGHT entry for index, truncated by the int
		// cast, so every row gets the same height; the bottom margin is half the top margin.
		int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		// One LayoutParams object is passed to all six addView calls below, so the buttons share
		// it; changing its fields after this point would change every row at once.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		params.topMargin = marginSize;
		params.bottomMargin = marginSize / 2;
		subLinearLayout.addView(mResetPasswordBtn, params);
		subLinearLayout.addView(mFreeBindBtn, params);
		subLinearLayout.addView(mFacebookBindBtn, params);
		subLinearLayout.addView(mYahooBindBtn ,params);
		subLinearLayout.addView(mGoogleBindBtn ,params);

		subLinearLayout.addView(mBahaBindBtn ,params);

		// ScrollView takes a single direct child, hence the inner LinearLayout that holds the
		// rows; the column can scroll when six rows do not fit.
		scrollView.addView(subLinearLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mContainerLayout.addView(scrollView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void initButtonViews() {
		// The int cast happens before the halving, so the division is integer: a product of 101.6
		// becomes 101 and then 50. This half height is shared by the label and the arrow of every
		// button.
		int height = (int) (mHeight * Constant.ViewSize.COMMON_BUTTON_HEIGHT[index]) / 2;
		// Each label width is its height times a per-button ratio from Constant.ViewSize, so
		// labels keep their proportions as mHeight changes.
		int width = (int) (height * Constant.ViewSize.COMMON_BUTTON_ACCOUNT_MANAGER_RESET_WIDTH[index]);
		mResetPasswordBtn = new BaseButtonView(mContext);
		// Type 2 is set on all six buttons, the same value BigPlayerView gives its arrow login
		// button.
		mResetPasswordBtn.setBtnType(2);
		mResetPasswordBtn.setContentName("efun_update_password_btn");
		mResetPasswordBtn.setContentSize(new int[] { width, height });

		width = (int) (height * Constant.ViewSize.COMMON_BUTTON_ACCOUNT_MANAGER_FREEBIND_WIDTH[index]);
		mFreeBindBtn = new BaseButtonView(mContext);
		mFreeBindBtn.setBtnType(2);
		mFreeBindBtn.setContentName("efun_free_bind_btn");
		mFreeBindBtn.setContentSize(new int[] { width, height });

		width = (int) (height * Constant.ViewSize.COMMON_BUTTON_ACCOUNT_MANAGER_FACEBOOKBIND_WIDTH[index]);
		mFacebookBindBtn = new BaseButtonView(mContext);
		mFacebookBindBtn.setBtnType(2);
		mFacebookBindBtn.setContentName("efun_facebook_bind_btn");
		mFacebookBindBtn.setContentSize(new int[] { width, height });

		width = (int) (height * Constant.ViewSize.COMMON_BUTTON_ACCOUNT_MANAGER_FREEBIND_WIDTH[index]);
		mYahooBindBtn = new BaseButtonView(mContext);
		mYahooBindBtn.setBtnType(2);
		mYahooBindBtn.setContentName("efun_yahoo_bind_btn");
		mYahooBindBtn.setContentSize(new int[] { width, height });

		width = (int) (height * Constant.ViewSize.COMMON_BUTTON_ACCOUNT_MANAGER_FREEBIND_WIDTH[index]);
		mGoogleBindBtn = new BaseButtonView(mContext);
		mGoogleBindBtn.setBtnType(2);
		mGoogleBindBtn.setContentName("efun_google_bind_btn");
		mGoogleBindBtn.setContentSize(new int[] { width, height });

		width = (int) (height * Constant.ViewSize.COMMON_BUTTON_ACCOUNT_MANAGER_FREEBIND_WIDTH[index]);
		mBahaBindBtn = new BaseButtonView(mContext);
		mBahaBindBtn.setBtnType(2);
		mBahaBindBtn.setContentName("efun_baha_bind_btn");
		mBahaBindBtn.setContentSize(new int[] { width, height });
		
		// Reusing height as width makes the arrow image square; this second pass runs only after
		// all six buttons exist.
		width = height;
		mResetPasswordBtn.setRightName("efun_arrow");
		mResetPasswordBtn.setRightSize(new int[] { width, height });
		mResetPasswordBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		// invalidateView is called last, once the label, arrow and background are all set on the
		// button.
		mResetPasswordBtn.invalidateView();

		mFreeBindBtn.setRightName("efun_arrow");
		mFreeBindBtn.setRightSize(new int[] { width, height });
		mFreeBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		mFreeBindBtn.invalidateView();

		mFacebookBindBtn.setRightName("efun_arrow");
		mFacebookBindBtn.setRightSize(new int[] { width, height });
		mFacebookBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		mFacebookBindBtn.invalidateView();

		mYahooBindBtn.setRightName("efun_arrow");
		mYahooBindBtn.setRightSize(new int[]{width,height});
		mYahooBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		mYahooBindBtn.invalidateView();

		mGoogleBindBtn.setRightName("efun_arrow");
		mGoogleBindBtn.setRightSize(new int[]{width,height});
		mGoogleBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		mGoogleBindBtn.invalidateView();
		
		mBahaBindBtn.setRightName("efun_arrow");
		mBahaBindBtn.setRightSize(new int[]{width,height});
		mBahaBindBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		mBahaBindBtn.invalidateView();
	}

	/**
	 * Returns a new title bar on each call; the anonymous class keeps width and height as fields
	 * that each size method overwrites before building a fresh two-element array, so the fields
	 * hold whatever the latest call computed.
	 */
	@Override
	public BaseTitleView getTitleView() {
		return new BaseTitleView(mContext) {

			int width = 0;
			int height = 0;

			@Override
			public String titleName() {
				return "efun_account_manager_title";
			}

			@Override
			public int[] getTitleSize() {
				// Title width is derived from its height and the account manager ratio, so both
				// scale with mHeight.
				height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				width = (int) (height * Constant.ViewSize.TITLE_ACCOUNT_MANAGER_WIDTH[index]);
				return new int[] { width, height };
			}

			@Override
			public int[] getBackSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_BACK_HEIGHT[index]);
				width = height;
				return new int[] { width, height };
			}

			@Override
			public int[] getSetSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
				width = height;
				return new int[] { width, height };
			}

			@Override
			public boolean hasSetButton() {
				// Returning false marks this title as having no set button, while getSetSize still
				// reports a size.
				return false;
			}

		};
	}

	public BaseButtonView getResetPasswordBtn() {
		return mResetPasswordBtn;
	}

	public BaseButtonView getFreeBindBtn() {
		return mFreeBindBtn;
	}

	public BaseButtonView getFacebookBindBtn() {
		return mFacebookBindBtn;
	}
	public BaseButtonView getYahooBindBtn() {
		return mYahooBindBtn;
	}
	public BaseButtonView getGoogleBindBtn() {
		return mGoogleBindBtn;
	}
	/**
	 * Replaces only the field that getGoogleBindBtn returns; the button already added to the
	 * layout in init stays in place.
	 */
	public void setGoogleBindBtn(BaseButtonView google){
		this.mGoogleBindBtn = google;
	}
	public BaseButtonView getBahaBindBtn() {
		return mBahaBindBtn;
	}
	/**
	 * Like setGoogleBindBtn, this swaps only the returned reference, not the row shown on screen.
	 */
	public void setBahaBindBtn(BaseButtonView baha){
		this.mBahaBindBtn = baha;
	}
}
