/*
 * Asks for an account and an email, with the account prefilled from saved info. Once neither field
 * is empty it sends both to SdkManager as request type 7, and the back icon closes the fragment.
 */
package com.talnora.tc.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.view.RetrievePasswordView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

public class RetrievePasswordFragment extends BaseFragment {

	// 定义成员变量
	private RetrievePasswordView mRetrievePasswordView;

	@Override
	protected View getContentView() {
		return new RetrievePasswordView(mContext);
	}

	@Override
	protected void initViews() {
		mRetrievePasswordView = (RetrievePasswordView) mView;
	}

	@Override
	protected void initDatas() {
		String account = EfunUiHelper.getAccountInfo(mContext)[0];
		// Only the account slot is set here. When the button is clicked, index 1 of the input
		// values is read as the email.
		mRetrievePasswordView.getInputLayoutView().setContentValues(new String[] { account });
	}

	@Override
	protected void initListeners() {
		mRetrievePasswordView.getBackIV().setOnClickListener(this);
		mRetrievePasswordView.getRetrieveBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == mRetrievePasswordView.getBackIV()) {
			finishFragment();
		} else if (view == mRetrievePasswordView.getRetrieveBtn()) {
			String[] contentValues = mRetrievePasswordView.getInputLayoutView().getContentValues();
			if (TextUtils.isEmpty(contentValues[0])) {
				toast("toast_empty_account");
			} else if (TextUtils.isEmpty(contentValues[1])) {
				// Unlike in registration, the email is only checked for being empty and is not
				// matched against a format.
				toast("toast_empty_email");
			} else {
				SdkManager.Request request = new SdkManager.Request();
				request.setRequestType(7);
				request.setContentValues(contentValues);
				mManager.sdkRequest(mContext, request);
			}
		}
	}

}
