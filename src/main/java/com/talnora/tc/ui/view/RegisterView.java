/*
 * Builds the registration form in code on BaseFrameLayout's panel: a four-field input block, a
 * terms row with a checkbox and two text images, and a register button with an arrow. Each size is
 * the panel height mHeight times a factor looked up in a Constant.ViewSize table by index, the
 * phone/tablet and orientation slot set by the base class. BindFragment reuses this form and hides
 * the terms row.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseInputView;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.BitmapUtil;

/**
 * 注册界面: account, password, confirm password, email; the terms box with its "agree" and
 * terms images; the register button.
 */
public class RegisterView extends BaseFrameLayout {
	private BaseInputView mInputLayoutView;
	private CheckBox mCheckCB;
	private ImageView mAgreeIV;
	private ImageView mProtorlIV;
	private BaseButtonView mRegisterBtn;

	public RegisterView(Context context) {
		super(context);
		// One field's height; the input block gets four of them and the button row one. E.g.
		// mHeight 900 and a table value of 0.1 give 90 px per field and 360 for the block.
		int height = (int) (mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		mInputLayoutView = new BaseInputView(mContext) {
			@Override
			public int inputNums() {
				// The four arrays below need four entries each, since BaseInputView indexes them
				// by field number in its constructor.
				return 4;
			}

			@Override
			public boolean[] passwordTypes() {
				// Fields 1 and 2, password and confirm, are masked.
				return new boolean[] { false, true, true, false };
			}

			@Override
			public int[] setInputImeOptions() {
				// Next moves through the fields; the last shows Done.
				return new int[] { EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT,
						EditorInfo.IME_ACTION_DONE };
			}

			@Override
			public String[] setInputHints() {
				return new String[] { "hint_account", "hint_password", "hint_confirm_password", "hint_email" };
			}

			@Override
			public String inputBackground() {
				return "efun_input_4_bg";
			}
		};
		mContainerLayout.addView(mInputLayoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 4));

		// The checkbox is a textHeight square; both images are textHeight high and textHeight
		// times their width factor wide.
		int textHeight = (int) (mHeight * Constant.ViewSize.TEXT_HEIGHT[index]);
		LinearLayout clauseLayout = new LinearLayout(mContext);
		mCheckCB = new CheckBox(mContext);
		mCheckCB.setButtonDrawable(BitmapUtil.createDrawable(mContext, "efun_checkbox_normal"));
		clauseLayout.addView(mCheckCB, new LinearLayout.LayoutParams(textHeight, textHeight));
		mAgreeIV = new ImageView(mContext);
		mAgreeIV.setImageResource(BitmapUtil.createDrawable(mContext, "efun_agree_text"));
		clauseLayout.addView(mAgreeIV, new LinearLayout.LayoutParams((int) (textHeight * Constant.ViewSize.TEXT_REGISTER_WIDTH[index]), textHeight));
		mProtorlIV = new ImageView(mContext);
		mProtorlIV.setImageResource(BitmapUtil.createDrawable(mContext, "efun_protocol_text"));
		clauseLayout.addView(mProtorlIV, new LinearLayout.LayoutParams((int) (textHeight * Constant.ViewSize.TEXT_RETRIVE_WIDTH[index]), textHeight));
		// params is the shared field from BaseFrameLayout, reused here for the terms row with half
		// a margin above and below. E.g. marginSize 22 gives 11 px each side.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textHeight);
		params.setMargins(0, marginSize / 2, 0, marginSize / 2);
		mContainerLayout.addView(clauseLayout, params);

		// The int cast comes before halving. E.g. 900 and a factor of 0.12 give 108, then 54 px.
		int btnHeight = (int) (mHeight * Constant.ViewSize.COMMON_BUTTON_HEIGHT[index]) / 2;
		mRegisterBtn = new BaseButtonView(mContext);
		// Type 2 makes invalidateView add the arrow image after the content image.
		mRegisterBtn.setBtnType(2);
		mRegisterBtn.setContentName("efun_register_btn");
		mRegisterBtn.setContentSize(new int[] { (int) (btnHeight * Constant.ViewSize.COMMON_BUTTON_LOGIN_WIDTH[index]), btnHeight });
		mRegisterBtn.setRightName("efun_arrow");
		mRegisterBtn.setRightSize(new int[] { btnHeight, btnHeight });
		mRegisterBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		// Must follow all the setters, because BaseButtonView builds its images only here.
		mRegisterBtn.invalidateView();
		// The button row is one field height tall.
		mContainerLayout.addView(mRegisterBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	@Override
	public BaseTitleView getTitleView() {
		// BaseFrameLayout's constructor calls this before RegisterView's constructor body runs.
		// The code below may therefore use only mHeight and index, which the base sets first.
		return new BaseTitleView(mContext) {
			@Override
			public String titleName() {
				return "efun_register_title";
			}

			@Override
			public boolean hasSetButton() {
				// With no settings button, getSetIV() returns null for this view.
				return false;
			}

			@Override
			public int[] getTitleSize() {
				// The title is as wide as its height times the width factor.
				int height = (int) (mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				return new int[] { (int) (height * Constant.ViewSize.TITLE_RETRIEVE_WIDTH[index]), height };
			}

			@Override
			public int[] getBackSize() {
				int height = (int) (mHeight * Constant.ViewSize.TITLE_BACK_HEIGHT[index]);
				return new int[] { height, height };
			}

			@Override
			public int[] getSetSize() {
				int height = (int) (mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
				return new int[] { height, height };
			}
		};
	}

	public BaseInputView getInputLayoutView() {
		return mInputLayoutView;
	}

	public CheckBox getCheckCB() {
		return mCheckCB;
	}

	public ImageView getAgreeIV() {
		return mAgreeIV;
	}

	public ImageView getProtorlIV() {
		return mProtorlIV;
	}

	public BaseButtonView getRegisterBtn() {
		return mRegisterBtn;
	}
}
