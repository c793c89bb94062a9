/*
 * Shows a change-password form prefilled with the saved account. Once all four fields pass
 * validation, it sends them to SdkManager as request type 6.
 */
package com.talnora.tc.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.view.ResetPasswordView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

public class ResetPasswordFragment extends BaseFragment {

	// 定义成员变量
	private ResetPasswordView mResetPasswordView;

	@Override
	protected View getContentView() {
		return new ResetPasswordView(mContext);
	}

	@Override
	protected void initViews() {
		mResetPasswordView = (ResetPasswordView) mView;
	}

	@Override
	protected void initDatas() {
		// Only index 0 of the saved account info is used, so only the account field is given a
		// value.
		String account = EfunUiHelper.getAccountInfo(mContext)[0];
		mResetPasswordView.getInputLayoutView().setContentValues(new String[] { account });
	}

	@Override
	protected void initListeners() {
		mResetPasswordView.getBackIV().setOnClickListener(this);
		mResetPasswordView.getResetPasswordBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == mResetPasswordView.getBackIV()) {
			finishFragment();
		} else if (view == mResetPasswordView.getResetPasswordBtn()) {
			String[] contentValues = mResetPasswordView.getInputLayoutView().getContentValues();
			// Fields are checked in the order account, old, new, confirm. Only new and confirm are
			// compared: new abc with confirm abd toasts toast_frond_behind_password_different. The
			// old password only has to be non-empty.
			if (TextUtils.isEmpty(contentValues[0])) {
				toast("toast_empty_account");
			} else if (TextUtils.isEmpty(contentValues[1])) {
				toast("toast_empty_old_password");
			} else if (TextUtils.isEmpty(contentValues[2])) {
				toast("toast_empty_new_password");
			} else if (TextUtils.isEmpty(contentValues[3])) {
				toast("toast_empty_confirm_new_password");
			} else if (!contentValues[2].equals(contentValues[3])) {
				toast("toast_frond_behind_password_different");
			} else {
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(6);
				request.setContentValues(contentValues);
				mManager.sdkRequest(mContext, request);
			}
		}
	}

}
