/*
 * Builds a terms screen inside the inherited vertical container, with a scrolling text area on top
 * that takes the leftover height and a row below it holding a confirm and a cancel button. Button
 * and title sizes come from the inherited height and from ratio tables selected by index. Getters
 * expose the text view and both buttons so callers can fill in the text and react to clicks.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.BitmapUtil;

/**
 *条款界面
 */
public class ClauseView extends BaseFrameLayout{
	private BaseButtonView mSureBtn;
	private BaseButtonView mCannelBtn;
	private TextView mClauseContentView;
	private ScrollView mScrollView;
    public ClauseView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init();
    }
    public ClauseView(Context context) {
        super(context);
        init();
    }
    
    private void init(){
    	// Must run first, because the button row below adds mSureBtn and mCannelBtn, and both stay
    	// null until this call creates them.
    	initButtonViews();
    	int inputHeight = (int)(Constant.ViewSize.INPUT_ITEM_HEIGHT[index]*mHeight);
    	mContainerLayout.setOrientation(LinearLayout.VERTICAL);
    	mScrollView = new ScrollView(mContext);
    	// A WRAP_CONTENT height with weight 1.0 lets the scroll view take all the height the
    	// button row leaves over, so the buttons stay below it and long text scrolls.
    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
    	mContainerLayout.addView(mScrollView,params);
    	
    	final LinearLayout button_layout = new LinearLayout(mContext);
    	button_layout.setOrientation(LinearLayout.HORIZONTAL);
    	// Both buttons share this one params object with the same weight of 2.0, so they split the
    	// row width evenly. The half margin on each side adds up to a full marginSize gap between
    	// the two buttons.
    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, inputHeight,2.0f);
		params.setMargins(marginSize/2, marginSize/2, marginSize/2, marginSize/2);
    	button_layout.addView(mSureBtn,params);
    	button_layout.addView(mCannelBtn,params);
    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	mContainerLayout.addView(button_layout,params);
    	
    	final LinearLayout mContentLayout = new LinearLayout(mContext);
    	// A ScrollView is a FrameLayout, so its single child takes FrameLayout params.
    	FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
    			LinearLayout.LayoutParams.MATCH_PARENT);
    	mScrollView.addView(mContentLayout,contentParams);
    	mClauseContentView = new TextView(mContext);
    	mClauseContentView.setTextColor(Color.BLACK);
    	mClauseContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	params.setMargins(marginSize, marginSize, marginSize, marginSize);
    	mContentLayout.addView(mClauseContentView,params);
    	mScrollView.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_clause_bg"));
    }
    
    private void initButtonViews(){
    	// The height is truncated to int before it is halved, so a ratio product of 101.7 becomes
    	// 101 and then 50. Each width is that button's own ratio times this shared height, so the
    	// two buttons are equally tall but can differ in width.
    	int viewHeight = (int)(Constant.ViewSize.COMMON_BUTTON_HEIGHT[index] * mHeight)/2;
    	int viewWidth = (int)(Constant.ViewSize.COMMON_BUTTON_CLAUSE_SURE_WIDTH[index] * viewHeight);
    	mSureBtn = new BaseButtonView(mContext);
    	mSureBtn.setContentName("efun_clause_sure_title");
    	mSureBtn.setContentSize(new int[]{viewWidth,viewHeight});
    	mSureBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
    	mSureBtn.invalidateView();
    	
    	viewWidth = (int)(Constant.ViewSize.COMMON_BUTTON_CLAUSE_CANNEL_WIDTH[index] * viewHeight);
    	mCannelBtn = new BaseButtonView(mContext);
    	mCannelBtn.setContentName("efun_clause_cancel_title");
    	mCannelBtn.setContentSize(new int[]{viewWidth,viewHeight});
    	mCannelBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
    	mCannelBtn.invalidateView();
    }

    @Override
    public BaseTitleView getTitleView() {
    	// Each size method recomputes its size from index and mHeight and overwrites the shared
    	// width and height fields before returning a fresh array, so the calls can come in any
    	// order. Unlike the login title, hasSetButton reports false.
    	return new BaseTitleView(mContext) {
    		int width = 0;
    		int height = 0;
    		@Override
    		public String titleName() {
    			return "efun_clause_title";
    		}
    		
    		@Override
    		public boolean hasSetButton() {
    			return false;
    		}

    		@Override
    		public int[] getTitleSize(){
    			height = (int)(Constant.ViewSize.TITLE_NAME_HEIGHT[index]*mHeight);
    			width = (int)(Constant.ViewSize.TITLE_CLAUSE_WIDTH[index]*height);
    			return new int[]{width,height};
    		}
    		
    		@Override
    		public int[] getBackSize() {
    			height = (int)(Constant.ViewSize.TITLE_BACK_HEIGHT[index]*mHeight);
    			width = height;
    			return new int[]{width,height};
    		}
    		
    		@Override
    		public int[] getSetSize() {
    			height = (int)(Constant.ViewSize.TITLE_SET_HEIGHT[index]*mHeight);
    			width = height;
    			return new int[]{width,height};
    		}
    	};
    }
    
	/**
	 * These getters return the views built during construction, so they are non-null once a
	 * constructor has finished.
	 */
	public BaseButtonView getSureBtn(){
		return mSureBtn;
	}
	public BaseButtonView getCannelBtn(){
		return mCannelBtn;
	}
	
	public TextView getClauseContentView(){
		return mClauseContentView;
	}

}
