/*
 * Builds a login form with a notice text, a two-field input block for account and password, and a
 * login button with an arrow, stacked in the inherited container. Both constructors call init.
 * init adds the notice, then the input block from getInputLayout, then creates the button in
 * initButtonViews and adds it last, which gives the on-screen order. Portrait orientation adds
 * extra top spacing. Getters expose the input block and the button, and the title bar from
 * getTitleView has no set button.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseInputView;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.BitmapUtil;

/**
 * 大玩家登录
 */
public class BigPlayerView extends BaseFrameLayout {
	private BaseButtonView mLoginBtn;
	private BaseInputView mInputLayoutView;

	public BigPlayerView(Context context) {
		super(context);
		init();
	}

	public BigPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		TextView noteView = new TextView(mContext);
		noteView.setTextColor(Color.WHITE);
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// findStringIdByName yields a resource id, so the setText(int) overload looks the text up
		// in resources.
		noteView.setText(EfunResourceUtil.findStringIdByName(mContext, "hint_big_player_notify"));
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = marginSize;
		params.topMargin = marginSize;
		// Portrait triples the top margin above the notice; the bottom margin stays at marginSize.
		if(isPortrait)
			params.topMargin = marginSize * 3;
		mContainerLayout.addView(noteView,params);
		mInputLayoutView = getInputLayout();
		int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		// The input block is two item heights tall, one per field.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 2);
		mContainerLayout.addView(mInputLayoutView, params);
		
		// init buttons
		initButtonViews();
		// Recomputed with the same formula, so the login button is exactly one input row tall; in
		// portrait its top margin doubles.
		height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		params.setMargins(0, marginSize, 0, marginSize);
		if (isPortrait) {
			params.topMargin = marginSize * 2;
		}
		mContainerLayout.addView(mLoginBtn, params);
	}

	private void initButtonViews() {
		// The cast comes before the halving, so this is integer division; the login label width is
		// this height times the login ratio.
		int height = (int) (mHeight * Constant.ViewSize.COMMON_BUTTON_HEIGHT[index]) / 2;
		int width = (int) (height * Constant.ViewSize.COMMON_BUTTON_LOGIN_WIDTH[index]);
		mLoginBtn = new BaseButtonView(mContext);
		mLoginBtn.setBtnType(2);
		mLoginBtn.setContentName("efun_login_btn");
		mLoginBtn.setContentSize(new int[] { width, height });

		// The arrow is square: its width is set to the halved button height.
		width = height;
		mLoginBtn.setRightName("efun_arrow");
		mLoginBtn.setRightSize(new int[] { width, height });
		mLoginBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));

		mLoginBtn.invalidateView();
	}

	private BaseInputView getInputLayout() {
		// Each array has one entry per field, in order account then password, so all three lengths
		// match the 2 from inputNums. The first field gets the next action and plain text, and the
		// second gets done and password input.
		return new BaseInputView(mContext) {
			@Override
			public int[] setInputImeOptions() {
				return new int[] { EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE };
			}

			@Override
			public String[] setInputHints() {
				return new String[] { "hint_big_player_account", "hint_big_player_password" };
			}

			@Override
			public boolean[] passwordTypes() {
				return new boolean[] { false, true };
			}

			@Override
			public int inputNums() {
				return 2;
			}

			@Override
			public String inputBackground() {
				return "efun_input_2_bg";
			}

		};
	}

	@Override
	public BaseTitleView getTitleView() {
		// Builds a new title bar on each call. Its size methods overwrite the shared width and
		// height fields and return fresh arrays, with the title width being its height times the
		// big player ratio.
		return new BaseTitleView(mContext) {

			int width = 0;
			int height = 0;

			@Override
			public String titleName() {
				return "efun_big_player_title";
			}

			@Override
			public int[] getTitleSize() {
				height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				width = (int) (height * Constant.ViewSize.TITLE_BIG_PLAYER_WIDTH[index]);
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
				return false;
			}

		};
	}

	public BaseInputView getInputLayoutView() {
		return mInputLayoutView;
	}

	public BaseButtonView getLoginBtn() {
		return mLoginBtn;
	}

}
