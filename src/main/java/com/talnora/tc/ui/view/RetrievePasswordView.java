/*
 * Builds the retrieve-password screen in the same way as the reset screen. It adds a two-field
 * input block for account and email and then a full-width retrieve button to the inherited
 * container, with the title bar supplied by the getTitleView override. Heights come from the
 * inherited mHeight times per-index ratios, and portrait mode only changes top margins. Getters
 * expose the input block and the button to callers.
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
 * 找回密码界面view
 */
public class RetrievePasswordView extends BaseFrameLayout {

	/** 输入框布局 */
	private BaseInputView mInputLayoutView;
	/** 找回密码按钮 */
	private BaseButtonView mRetrieveBtn;
	
	public RetrievePasswordView(Context context) {
		super(context);
		init();
	}

	public RetrievePasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		mInputLayoutView = getInputLayout();
		int height = (int)(mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		// Two input rows tall; with mHeight 800 and a row ratio of 0.1 this is 160. In portrait
		// only the top margin is set, and the other margins stay zero.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height * 2);
		if(isPortrait){
			params.topMargin = marginSize * 3;
		}
		mContainerLayout.addView(mInputLayoutView, params);
		
		// Creates the button before it is added below; without this call mRetrieveBtn would still
		// be null.
		initButtonViews();
		
		height = (int)(mHeight * Constant.ViewSize.INPUT_ITEM_HEIGHT[index]);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		// Set on a new params object because the earlier one stays bound to the input block;
		// portrait then overrides only the top margin.
		params.setMargins(0, marginSize, 0, marginSize);
		if(isPortrait){
			params.topMargin = marginSize * 2;
		}
		mContainerLayout.addView(mRetrieveBtn, params);
	}
	
	private void initButtonViews(){
		// The integer cast comes before the halving, so an odd result drops its remainder, e.g.
		// 121 becomes 60.
		int height = (int)(mHeight * Constant.ViewSize.COMMON_BUTTON_HEIGHT[index])/2;
		int width = (int)(height * Constant.ViewSize.COMMON_BUTTON_RETRIEVE_WIDTH[index]);
		mRetrieveBtn = new BaseButtonView(mContext);
		mRetrieveBtn.setBtnType(2);
		mRetrieveBtn.setContentName("efun_retrieve_btn");
		mRetrieveBtn.setContentSize(new int[]{width, height});
		mRetrieveBtn.setRightName("efun_arrow");
		mRetrieveBtn.setRightSize(new int[]{height, height});
		mRetrieveBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		mRetrieveBtn.invalidateView();
	}

	/**
	 * 两个编辑框
	 */
	private BaseInputView getInputLayout(){
		
		// Across the arrays the field order is account, then email; Next on the first field moves
		// focus and Done closes on the second.
		return new BaseInputView(mContext) {
			
			@Override
			public int[] setInputImeOptions() {
				return new int[]{EditorInfo.IME_ACTION_NEXT,
						EditorInfo.IME_ACTION_DONE};
			}
			
			@Override
			public String[] setInputHints() {
				return new String[]{"hint_account", "hint_forget_email"};
			}
			
			@Override
			public boolean[] passwordTypes() {
				// A new boolean array defaults to false, so neither field masks its text.
				return new boolean[2];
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
		return new BaseTitleView(mContext) {
			
			// Scratch size fields that each getter overwrites before returning its own pair.
			int width = 0;
			int height = 0;
			@Override
			public String titleName() {
				return "efun_retrieve_title";
			}
			
			@Override
			public int[] getTitleSize() {
				height = (int)(mHeight * Constant.ViewSize.TITLE_NAME_HEIGHT[index]);
				width = (int)(height *Constant.ViewSize.TITLE_RETRIEVE_WIDTH[index]);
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
				// Returning false leaves the settings button out, even though getSetSize still
				// computes a size.
				return false;
			}
		};
		
	}

	public BaseInputView getInputLayoutView() {
		return mInputLayoutView;
	}
	
	public BaseButtonView getRetrieveBtn(){
		return mRetrieveBtn;
	}
	
}
