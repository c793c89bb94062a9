/*
 * Validates the registration form and, when every check passes, sends all input values to
 * SdkManager as request type 5. The other buttons go back, open ClauseFragment or switch the
 * agreement checkbox's drawable.
 */
package com.talnora.tc.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.talnora.platform.login.comm.utils.Area;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.view.RegisterView;
import com.talnora.tc.util.res.drawable.BitmapUtil;

public class RegisterFragment extends BaseFragment {

	// 定义成员变量
	private RegisterView mRegisterView;
	
	private CheckBox checkBox;

	
	@Override
	protected View getContentView() {
		return new RegisterView(mContext);
	}

	@Override
	protected void initViews() {
		mRegisterView = (RegisterView) mView;
		// Cached once here. Both the drawable switch and the final agreement check read this same
		// instance.
		checkBox = mRegisterView.getCheckCB();
	}

	@Override
	protected void initDatas() {
	}
	
	@Override
	protected void initListeners() {
		mRegisterView.getBackIV().setOnClickListener(this);
		mRegisterView.getAgreeIV().setOnClickListener(this);
		mRegisterView.getProtorlIV().setOnClickListener(this);
		mRegisterView.getRegisterBtn().setOnClickListener(this);
		mRegisterView.getCheckCB().setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		if(view == mRegisterView.getBackIV()){
			finishFragment();
		}else if(view == mRegisterView.getAgreeIV()){
			startFragment(new ClauseFragment(), "CLAUSE");
		}else if(view == mRegisterView.getProtorlIV()){
			// Clicking this view acts exactly like clicking AgreeIV and opens ClauseFragment.
			mRegisterView.getAgreeIV().performClick();
		}else if(view == mRegisterView.getCheckCB()) {
			// A CheckBox flips its checked state before the click listener runs, so isChecked here
			// is the new state and the drawable follows it.
			if (checkBox.isChecked()) {
				checkBox.setButtonDrawable(BitmapUtil.createDrawable(mContext, "efun_checkbox_focus"));
			}else{
				checkBox.setButtonDrawable(BitmapUtil.createDrawable(mContext, "efun_checkbox_normal"));
			}
		} else if(view == mRegisterView.getRegisterBtn()){
			String[] contentValues = mRegisterView.getInputLayoutView().getContentValues();
			if(TextUtils.isEmpty(contentValues[0])){
				toast("toast_empty_account");
			}else if(!EfunLoginHelper.verifyAccount(contentValues[0], Area.HK_TW)) {
				toast("toast_login_format_error");
			}else if(TextUtils.isEmpty(contentValues[1])){
				toast("toast_empty_password");
			}else if(TextUtils.isEmpty(contentValues[2])){
				toast("toast_empty_confirm_password");
			}else if(!contentValues[1].equals(contentValues[2])){
				toast("toast_frond_behind_password_different");
			}else if (!TextUtils.isEmpty(contentValues[3]) && (!contentValues[3].matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"))) {

				toast("toast_email_match");
			}else if(!checkBox.isChecked()){
				toast("toast_empty_clause");
			}else {

				// 核心方法：完成注册请求
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(5);
				request.setContentValues(contentValues);
				mManager.sdkRequest(mContext, request);
			}
		}
	}

}
