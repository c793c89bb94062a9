/*
 * Builds the login screen from top to bottom in the inherited container: an account and password
 * input pair, a login button, register and retrieve links, an other-login heading and a row of
 * third-party login buttons. Which third-party buttons exist is decided once, in initButtonViews,
 * by asking ThirdPlatformControl for each button's visibility. The buttons it creates go into an
 * insertion-ordered map, which addThirdLogin then lays out. Portrait and landscape differ in
 * margins and in where the retrieve link sits, and a phone in portrait splits more than five
 * third-party buttons over two rows. Getters expose the views so callers can attach handlers.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.tc.constant.Constant;
import com.talnora.tc.control.ThirdPlatformControl;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseInputView;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.BitmapUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 *登录界面
 */
public class LoginView extends BaseFrameLayout{
	private BaseInputView mInputLayoutView;
	private BaseButtonView mLoginBtn;
	private BaseButtonView mFacebookBtn;
	private BaseButtonView mFreeBtn;
	private BaseButtonView mBigPlayerBtn;
	private BaseButtonView mYahooBtn;
	private BaseButtonView googleBtn;
	private BaseButtonView bahaBtn;
	private View retriveIV;
	private View registerIV;
	/**
	 * Holds only the third-party buttons that were created, keyed 1..n in creation order.
	 * LinkedHashMap keeps that order when the buttons are laid out.
	 */
	private Map<Integer, BaseButtonView> map;
	private static final int LINE_ITEM_TOTAL_SUM = 5;  //第一行一共5个选项
    public LoginView(Context context,AttributeSet attrs) {
        super(context,attrs);
        init();
    }
    public LoginView(Context context) {
        super(context);
        init();
    }

	private void init(){
    	//设置输入项
    	mInputLayoutView = getInputLayout();
    	int viewHeight = mHeight;
    	int inputHeight = (int)(Constant.ViewSize.INPUT_ITEM_HEIGHT[index]*viewHeight);
    	// The input block is two input heights tall, one for each field that getInputLayout
    	// defines.
    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,inputHeight*2);
    	if(isPortrait){
    		params.topMargin = marginSize*3;
    	}
    	mContainerLayout.addView(mInputLayoutView,params);
    	// Must run before the login button is added and before addThirdLogin reads map, because
    	// this call creates both of them.
    	initButtonViews();
    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,inputHeight);
    		params.setMargins(0, marginSize,0, marginSize);
    	mContainerLayout.addView(mLoginBtn,params);
    	//加入注册、找回密码
    	retriveIV =  new ImageView(mContext);
    	retriveIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_retrive_text"));
    	registerIV =  new ImageView(mContext);
    	registerIV.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_register_text"));
    	
    	final LinearLayout login_retrive_Layout = new LinearLayout(mContext);
    	login_retrive_Layout.setOrientation(LinearLayout.HORIZONTAL);
    	TextView spacer = new TextView(mContext);
		// The weight-1 spacer takes all the free width and pushes the link images to the right
		// edge.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		login_retrive_Layout.addView(spacer,params);
		int textHeight = 0;
		int textWidth = 0;
    	// In portrait only the register link goes on this row. In landscape the retrieve link and
    	// then the register link share it, with a half margin between them.
    	if(isPortrait){
    		textHeight = (int)(mHeight*Constant.ViewSize.TEXT_HEIGHT[index]);
    		textWidth = (int)(Constant.ViewSize.TEXT_REGISTER_WIDTH[index]*textHeight);
    		params = new LinearLayout.LayoutParams(textWidth,textHeight);
        	login_retrive_Layout.addView(registerIV,params);
    		
        	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,textHeight);
        	mContainerLayout.addView(login_retrive_Layout,params);
    	}else{
    		textHeight = (int)(mHeight*Constant.ViewSize.TEXT_HEIGHT[index]);
    		textWidth = (int)(Constant.ViewSize.TEXT_RETRIVE_WIDTH[index]*textHeight);
    		params = new LinearLayout.LayoutParams(textWidth,textHeight);
    		params.rightMargin = marginSize/2;
			login_retrive_Layout.addView(retriveIV,params);
			
			textWidth = (int)(Constant.ViewSize.TEXT_REGISTER_WIDTH[index]*textHeight);
    		params = new LinearLayout.LayoutParams(textWidth,textHeight);
			login_retrive_Layout.addView(registerIV,params);
			
        	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,textHeight);
        	mContainerLayout.addView(login_retrive_Layout,params);
		}
    	//添加"其它方式登录"
    	textHeight = (int)(mHeight*Constant.ViewSize.OTHER_LOGIN_TITLE_HEIGHT[index]);
    	textWidth = (int)(Constant.ViewSize.OTHER_LOGIN_TITLE_WIDTH[index]*textHeight);
		TextView otherLoginTitle = new TextView(mContext);
		otherLoginTitle.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_other_login"));
    	params = new LinearLayout.LayoutParams(textWidth,textHeight);
    	if(isPortrait){
			params.setMargins(0,marginSize*2,0,marginSize/2);
		}else {
			params.setMargins(0,marginSize/2,0,marginSize/2);
		}
		mContainerLayout.addView(otherLoginTitle,params);
		//第三方登录
		final LinearLayout third_login_Layout = new LinearLayout(mContext);
		// A null or empty map leaves this layout with no children.
		addThirdLogin(third_login_Layout,map);
    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// This is a fixed 5 pixels, not scaled from marginSize like the other gaps.
    	params.topMargin = 5;
		mContainerLayout.addView(third_login_Layout,params);
		
    	if(isPortrait){
			//竖屏时"找回密码"单独一行
			final LinearLayout retriveLayout = new LinearLayout(mContext);
			retriveLayout.setOrientation(LinearLayout.HORIZONTAL);
			TextView retriveSpacer = new TextView(mContext);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			retriveLayout.addView(retriveSpacer,params);
	    	
			// Uses the same size as the landscape retrieve link, so the link looks the same in
			// either orientation.
			textHeight = (int)(mHeight*Constant.ViewSize.TEXT_HEIGHT[index]);
	    	textWidth = (int)(Constant.ViewSize.TEXT_RETRIVE_WIDTH[index]*textHeight);
	    	params = new LinearLayout.LayoutParams(textWidth,textHeight);
			retriveLayout.addView(retriveIV,params);
			
        	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,textHeight);
    		params.topMargin = marginSize;
			mContainerLayout.addView(retriveLayout,params);
    	}
    }

    private void addThirdLogin(LinearLayout itemGroup, Map<Integer, BaseButtonView> map){
    	// When there are no third-party buttons, nothing is added and itemGroup keeps its default
    	// orientation.
    	if(null != map && !map.isEmpty()){
    		int loginItemHeight = (int)(mHeight * Constant.ViewSize.THIRD_LOGIN_BUTTON_HEIGHT[index]);
			itemGroup.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams loginItemParams = new LinearLayout.LayoutParams(loginItemHeight,loginItemHeight);
			int google_width = (int)(loginItemHeight * Constant.ViewSize.THIRD_LOGIN_BUTTON_GOOGLE_WIDTH[index]);
			LinearLayout.LayoutParams google_params = new LinearLayout.LayoutParams(google_width,loginItemHeight);
			// Phones get a wider left gap. With a marginSize of 20, integer division gives phones
			// 10 left and 2 right, and other devices 4 left and 2 right.
			if(isPhone) {
				loginItemParams.setMargins(marginSize/2, 0, marginSize/10, 0);
				google_params.setMargins(marginSize/2, 0, marginSize/10, 0);
			}else {
				loginItemParams.setMargins(marginSize/5, 0, marginSize/10, 0);
				google_params.setMargins(marginSize/5, 0, marginSize/10, 0);
			}

			// initButtonViews creates at most six buttons, so this branch runs only when all six
			// are visible: the first five go on row one and the sixth on row two. Every button in
			// this branch uses the square params, including the Google button, which gets wider
			// params in the single-row branch.
			if(isPhone && isPortrait && (map.size() > LINE_ITEM_TOTAL_SUM)){
				itemGroup.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams itemLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
				final LinearLayout itemLineOne = new LinearLayout(mContext);
				final LinearLayout itemLineTwo = new LinearLayout(mContext);
				itemLineOne.setOrientation(LinearLayout.HORIZONTAL);
				itemLineTwo.setOrientation(LinearLayout.HORIZONTAL);
				
				int mItemSum = 0;
				// mItemSum counts only the buttons actually placed, so a skipped null entry does
				// not use up a slot in the first row.
				for (Entry<Integer, BaseButtonView> entity : map.entrySet()) {if (null == entity.getValue()) {continue;}
					if (mItemSum < LINE_ITEM_TOTAL_SUM) {
						itemLineOne.addView(entity.getValue(), loginItemParams);
					}else {
						itemLineTwo.addView(entity.getValue(), loginItemParams);
					}
					mItemSum++;
				}
				itemGroup.addView(itemLineOne, itemLineParams);
				// The second row gets its own copy of the params, so only it takes these margins.
				itemLineParams = new LinearLayout.LayoutParams(itemLineParams);
				itemLineParams.setMargins(0, marginSize/2, 0, marginSize / 10);
				itemGroup.addView(itemLineTwo, itemLineParams);
			}else{
				itemGroup.setOrientation(LinearLayout.HORIZONTAL);
				for (Entry<Integer, BaseButtonView> entity : map.entrySet()) {
					if(null == entity.getValue()) {continue;}
					// The Google button is recognised by its content name and gets a width scaled
					// from the item height by its own ratio. Every other button is square.
					if (entity.getValue().getContentName().equals("efun_third_google_btn_new")){
						itemGroup.addView(entity.getValue(), google_params);
					}else{
						itemGroup.addView(entity.getValue(), loginItemParams);
					}
				}
			}
		}
    }

    private void initButtonViews(){
    	// The base is 85% of mHeight before the ratio is applied, and the result is halved after
    	// truncation. For example, an mHeight of 1000 gives a base of 850.
    	int loginBtnBaseHeight = (int)(0.85*mHeight);
    	int viewHeight = (int)(loginBtnBaseHeight * Constant.ViewSize.COMMON_BUTTON_HEIGHT[index])/2;
    	int viewWidth = (int)(Constant.ViewSize.COMMON_BUTTON_LOGIN_WIDTH[index] * viewHeight);
    	mLoginBtn = new BaseButtonView(mContext);
    	mLoginBtn.setBtnType(2);
    	mLoginBtn.setContentName("efun_login_btn");
    	mLoginBtn.setContentSize(new int[]{viewWidth,viewHeight});

    	mLoginBtn.setRightName("efun_arrow");
    	// The arrow on the right is a square whose side equals the content height.
    	mLoginBtn.setRightSize(new int[]{viewHeight,viewHeight});
    	mLoginBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
    	mLoginBtn.invalidateView();
		// Checked in a fixed order (free, Facebook, Yahoo, Baha, Google, BigPlayer), and that
		// order becomes the left-to-right order on screen.
		map = new LinkedHashMap<Integer, BaseButtonView>();
		int count = 0;//统计显示按钮的数目
    	// A button is created only when its visibility flag returns VISIBLE. Otherwise its field stays
    	// null and its getter returns null.
    	if (ThirdPlatformControl.instance().getIsMacBtnVisible() == View.VISIBLE) {
				count++;
				mFreeBtn = new BaseButtonView(mContext);
				mFreeBtn.setContentName("efun_third_free_btn_new");
				mFreeBtn.invalidateView();
				map.put(count, mFreeBtn);
			}
		if (ThirdPlatformControl.instance().getIsFacebookBtnVisible() == View.VISIBLE) {
				count++;
				mFacebookBtn = new BaseButtonView(mContext);
				mFacebookBtn.setContentName("efun_third_facebook_btn_new");
				mFacebookBtn.invalidateView();
			map.put(count, mFacebookBtn);
			}
			if (ThirdPlatformControl.instance().getIsYahooBtnVisible() == View.VISIBLE) {
				count++;
				mYahooBtn = new BaseButtonView(mContext);
				mYahooBtn.setContentName("efun_third_yahoo_btn_new");
				mYahooBtn.invalidateView();
			map.put(count, mYahooBtn);
			}
			if (ThirdPlatformControl.instance().getIsBahaBtnVisible() == View.VISIBLE) {
				count++;
				bahaBtn = new BaseButtonView(mContext);
				bahaBtn.setContentName("efun_third_baha_btn_new");
				bahaBtn.invalidateView();
			map.put(count, bahaBtn);
			}
			if (ThirdPlatformControl.instance().getIsGoogleBtnVisible() == View.VISIBLE) {
				count++;
				googleBtn = new BaseButtonView(mContext);
				googleBtn.setContentName("efun_third_google_btn_new");
				googleBtn.invalidateView();
			map.put(count, googleBtn);
			}
			if (ThirdPlatformControl.instance().getIsBigPlayerBtnVisible() == View.VISIBLE) {
				count++;
				mBigPlayerBtn = new BaseButtonView(mContext);
				mBigPlayerBtn.setContentName("efun_third_bigplayer_btn_new");
				mBigPlayerBtn.invalidateView();
			map.put(count, mBigPlayerBtn);
			}
		EfunLogUtil.logD("显示的第三方登录按钮： "+count);
    }

    private BaseInputView getInputLayout() {
    	// Each array has one entry per field, matching the inputNums() value of 2. The first field
    	// is a plain account input that moves on with NEXT, and the second is a masked password
    	// field that ends with DONE.
    	return new BaseInputView(mContext) {
    		@Override
    		public int inputNums() {
    			return 2;
    		}
    		
    		@Override
    		public boolean[] passwordTypes() {
    			return new boolean[]{false,true};
    		}
    		
    		@Override
    		public int[] setInputImeOptions() {
    			return new int[]{EditorInfo.IME_ACTION_NEXT,EditorInfo.IME_ACTION_DONE};
    		}
    		
    		@Override
    		public String[] setInputHints() {
    			return new String[]{"hint_account","hint_password"};
    		}

    		@Override
    		public String inputBackground(){
    			return "efun_input_2_bg";
    		}
		};
    }
    @Override
    public BaseTitleView getTitleView() {
    	// Sizes the title the same way as the clause screen but uses the login title width ratio,
    	// and reports true for hasSetButton.
    	return new BaseTitleView(mContext) {
    		int width = 0;
    		int height = 0;
    		@Override
    		public String titleName() {
    			return "efun_logo";
    		}
    		
    		@Override
    		public boolean hasSetButton() {
    			return true;
    		}

    		@Override
    		public int[] getTitleSize(){
    			height = (int)(Constant.ViewSize.TITLE_NAME_HEIGHT[index]*mHeight);
    			width = (int)(Constant.ViewSize.TITLE_LOGIN_WIDTH[index]*height);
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
    
    public BaseInputView getInputLayoutView(){
    	return mInputLayoutView;
    }

	public BaseButtonView getLoginBtn(){
		return mLoginBtn;
	}
	public BaseButtonView getFacebookBtn() {
    	return mFacebookBtn;
    }
	public BaseButtonView getFreeBtn() {
		return mFreeBtn;
	}

    public BaseButtonView getBigPlayerBtn() {
		return mBigPlayerBtn;
	}
    
	public View getRetriveIV() {
		return retriveIV;
	}

	public View getRegisterIV() {
		return registerIV;
	}
	public BaseButtonView getYahooBtn() {
		return mYahooBtn;
	}
	public BaseButtonView getGoogleBtn() {
		return googleBtn;
	}
	/**
	 * These setters only replace the field. The button already placed in the layout and stored in
	 * map stays where it is.
	 */
	public void setGoogleBtn(BaseButtonView googleBtn) {
		this.googleBtn = googleBtn;
	}
	public BaseButtonView getBahaBtn() {
		return bahaBtn;
	}
	public void setBahaBtn(BaseButtonView bahaBtn) {
		this.bahaBtn = bahaBtn;
	}
}
