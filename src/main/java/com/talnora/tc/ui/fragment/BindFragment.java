/*
 * Validates the four bind fields in a fixed order, stopping with a toast at the first check that
 * fails, and then sends the bind request through the container's SdkManager. Facebook and Yahoo
 * first start their login activity and send from onActivityResult. Google stores the values on
 * PageContainer and hands them to the container's Google sign-in. The validated fields are kept in
 * values between the click and the activity's answer.
 */
package com.talnora.tc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.tools.PermissionUtil;
import com.talnora.platform.login.comm.utils.Area;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.FacebookActivity;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.YahooActivity;
import com.talnora.tc.ui.view.RegisterView;

/**
 * Binds a login to an account: account, password, confirm, email, then the request of argument
 * "data": 8 guest, 16 Baha at once; 9 Facebook, 12 Yahoo, 14 Google once that login answers
 * with its id (sent as the fifth value).
 */
public class BindFragment extends BaseFragment {

	private RegisterView mBindView;
	private int requestType;
	private String[] values;

	@Override
	protected View getContentView() {
		return new RegisterView(mContext);
	}

	@Override
	protected void initViews() {
		mBindView = (RegisterView) mView;
		// The type comes from the "data" argument as a string, e.g. "9" parses to 9. A missing
		// argument or a non-number throws here.
		requestType = Integer.parseInt(getArguments().getString("data"));
		((View) mBindView.getCheckCB().getParent()).setVisibility(View.GONE);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initListeners() {
		mBindView.getBackIV().setOnClickListener(this);
		mBindView.getRegisterBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == mBindView.getBackIV()) {
			finishFragment();
			return;
		}
		// The values come back trimmed, in field order: 0 account, 1 password, 2 confirm, 3 email.
		String[] contentValues = mBindView.getInputLayoutView().getContentValues();
		if (TextUtils.isEmpty(contentValues[0])) {
			toast("toast_empty_account");
		} else if (!EfunLoginHelper.verifyAccount(contentValues[0], Area.HK_TW)) {
			toast("toast_login_format_error");
		} else if (TextUtils.isEmpty(contentValues[1])) {
			toast("toast_empty_password");
		} else if (TextUtils.isEmpty(contentValues[2])) {
			toast("toast_empty_confirm_password");
		} else if (!contentValues[1].equals(contentValues[2])) {
			toast("toast_frond_behind_password_different");
		} else if (!TextUtils.isEmpty(contentValues[3]) && !contentValues[3].matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
			toast("toast_email_match");
		} else {
			// Kept in the field so onActivityResult can rebuild the request after the login
			// activity returns.
			values = contentValues;
			Activity activity = (Activity) mContext;
			if (requestType == 9 || requestType == 12) {
				// When the permissions are not yet granted, the login is not started. Only a code
				// for the pending action is written to the static
				// PageContainer.request_permission_function: 35 for Facebook, 36 for Yahoo.
				if (!PermissionUtil.requestPermissions_PHONE_STORAGE(activity, 21)) {
					PageContainer.request_permission_function = requestType == 9 ? 35 : 36;
				} else {
					Intent intent = new Intent(mContext, requestType == 9 ? FacebookActivity.class : YahooActivity.class);
					// The "bind" extra makes FacebookActivity answer with 1003 instead of 1002.
					// onActivityResult accepts only 1003 or 1006.
					startActivityForResult(intent.putExtra("bind", true), 4033);
				}
			} else if (requestType == 14) {
				// Stored before the permission check, so the values are set whichever branch runs.
				PageContainer.googleBindValues = values;
				if (!PermissionUtil.requestPermissions_PHONE_STORAGE_CONTACTS(activity, 21)) {
					PageContainer.request_permission_function = 37;
				} else {
					((PageContainer) mContext).getGoogleSignIn().bindSignIn(values);
				}
			} else {
				send(values);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sends only when the result is 1003 or 1006, "data" is non-empty and the fields were
		// validated earlier. FacebookActivity finishes without a result on cancel, so a cancel
		// sends nothing.
		if ((resultCode == 1003 || resultCode == 1006) && data != null && values != null
				&& !TextUtils.isEmpty(data.getStringExtra("data"))) {
			// Appends the returned login id as a fifth value: {account, password, confirm, email,
			// id}.
			send(new String[] { values[0], values[1], values[2], values[3], data.getStringExtra("data") });
		}
	}

	/**
	 * Every send uses the type fixed in initViews, so one BindFragment always sends the same kind
	 * of bind.
	 */
	private void send(String[] contentValues) {
		SdkManager.Request request = new SdkManager.Request();
		request.setRequestType(requestType);
		request.setContentValues(contentValues);
		mManager.sdkRequest(mContext, request);
	}
}
