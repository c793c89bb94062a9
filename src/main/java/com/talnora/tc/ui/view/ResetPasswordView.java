/*
 * Builds the change-password screen on top of BaseFrameLayout. It adds a four-field input block
 * and then a full-width reset button to the inherited container, in that order, and supplies its
 * title bar through the getTitleView override. All sizes scale from the inherited mHeight by
 * per-index ratio tables in Constant.ViewSize, and portrait mode only adds extra margins. Callers
 * reach the fields and the button through the two getters.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseInputView;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.BitmapUtil;

/**
 * 修改密码界面view
 */
public class ResetPasswordView extends BaseFrameLayout {

	/** 输入框布局 */
	private BaseInputView mInputLayoutView;
	/** 重置密码按钮 */
	private BaseButtonView mResetPasswordBtn;
	
	public ResetPasswordView(Context context) {
		super(context);
		init();
	}

	public ResetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Runs from both constructors after super returns, and relies on the inherited mHeight, index,
	 * marginSize, isPortrait and mContainerLayout being usable by then.
	 */
	private void init(){
		mInputLayoutView = getInputLayout();
		int height = (int)(mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		// One input row height times four rows; for example, mHeight 800 and a ratio of 0.1 give
		// 80 per row and 320 for the block.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 4);
		if(isPortrait){
			params.setMargins(0, marginSize * 3, 0, marginSize);
		}
		mContainerLayout.addView(mInputLayoutView, params);
		
		// Must run before the button is added below, or mResetPasswordBtn would still be null.
		initButtonViews();
		
		height = (int)(mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		// A new params object is needed because the previous one stays attached to the input
		// block; the button gets one row height.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		params.setMargins(0, marginSize, 0, marginSize);
		if(isPortrait){
			params.topMargin = marginSize * 2;
		}
		mContainerLayout.addView(mResetPasswordBtn, params);
	}
	
	private void initButtonViews(){
		// The cast to int happens before halving, so the division truncates: 800 times 0.15 is
		// 120, which gives 60. The right-hand arrow is a square of this height.
		int height = (int)(mHeight * Constant.ViewSize.COMMON_BUTTON_HEIGHT[index])/2;
		int width = (int)(height * Constant.ViewSize.COMMON_BUTTON_RESET_PASSWORD_WIDTH[index]);
		mResetPasswordBtn = new BaseButtonView(mContext);
		mResetPasswordBtn.setBtnType(2);
		mResetPasswordBtn.setContentName("efun_reset_password_btn");
		mResetPasswordBtn.setContentSize(new int[]{width, height});
		mResetPasswordBtn.setRightName("efun_arrow");
		mResetPasswordBtn.setRightSize(new int[]{height, height});
		mResetPasswordBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		mResetPasswordBtn.invalidateView();
	}

	/**
	 * 四个编辑框
	 */
	private BaseInputView getInputLayout(){
		
		// The four arrays list the fields in one order: account, old, new, confirm. Only the first
		// field shows plain text, and only the last uses Done where the others use Next.
		return new BaseInputView(mContext) {
			
			@Override
			public int[] setInputImeOptions() {
				return new int[]{EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_NEXT,EditorInfo.IME_ACTION_NEXT,
						EditorInfo.IME_ACTION_DONE};
			}
			
			@Override
			public String[] setInputHints() {
				return new String[]{"hint_account", "hint_old_password",
						"hint_new_password", "hint_confirm_new_password" };
			}
			
			@Override
			public boolean[] passwordTypes() {
				return new boolean[]{false,true,true,true};
			}
			
			@Override
			public int inputNums() {
				return 4;
			}
			
			@Override
			public String inputBackground() {
				return "efun_input_4_bg";
			}
		};
		
	}
	
	@Override
	public BaseTitleView getTitleView() {
		// The width and height fields are scratch values that each size getter overwrites, so
		// every getter returns a freshly computed pair.
		return new BaseTitleView(mContext) {
			
			int width = 0;
			int height = 0;
			@Override
			public String titleName() {
				return "efun_reset_password_title";
			}
			
			@Override
			public int[] getTitleSize() {
				height = (int)(mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				// The title width follows its height by a ratio, so the title image keeps its
				// proportions.
				width = (int)(height *Constant.ViewSize.TITLE_RESETPASSWORD_WIDTH[index]);
				return new int[]{width,height};
			}
			
			@Override
			public int[] getBackSize() {
				height = (int)(mHeight * Constant.ViewSize.TITLE_BACK_HEIGHT[index]);
				width = height;
				return new int[]{width,height};
			}
			
			@Override
			public int[] getSetSize() {
				height = (int)(mHeight * Constant.ViewSize.TITLE_SET_HEIGHT[index]);
				width = height;
				return new int[]{width,height};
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
	
	public BaseButtonView getResetPasswordBtn(){
		return mResetPasswordBtn;
	}
	
}
