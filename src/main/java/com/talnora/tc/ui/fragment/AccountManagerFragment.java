/*
 * Shows the account manager page and turns each of its buttons into navigation. Back pops the page
 * stack, reset password pushes the reset page, and each bind button opens a BindFragment carrying
 * its request type.
 */
package com.talnora.tc.ui.fragment;

import android.view.View;

import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.AccountManagerView;

/** Account manager: change password, or bind the guest / third-party login to an account. */
public class AccountManagerFragment extends BaseFragment {

	private AccountManagerView mManagerView;

	@Override
	protected View getContentView() {
		return new AccountManagerView(mContext);
	}

	@Override
	protected void initViews() {
		mManagerView = (AccountManagerView) mView;
	}

	@Override
	protected void initDatas() {
	}

	@Override
	protected void initListeners() {
		mManagerView.getBackIV().setOnClickListener(this);
		mManagerView.getResetPasswordBtn().setOnClickListener(this);
		mManagerView.getFreeBindBtn().setOnClickListener(this);
		mManagerView.getFacebookBindBtn().setOnClickListener(this);
		mManagerView.getYahooBindBtn().setOnClickListener(this);
		mManagerView.getGoogleBindBtn().setOnClickListener(this);
		mManagerView.getBahaBindBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// All seven buttons share this fragment as their listener (set in initListeners), so the
		// click is told apart by comparing the clicked view with each getter of the view.
		if (view == mManagerView.getBackIV()) {
			finishFragment();
		} else if (view == mManagerView.getResetPasswordBtn()) {
			startFragment(new ResetPasswordFragment(), "RESET_PASSWORD");
		} else if (view == mManagerView.getFreeBindBtn()) {
			// The number is the request type BindFragment sends; the tag names the page in the
			// container.
			bind(8, "BIND_MAC");
		} else if (view == mManagerView.getFacebookBindBtn()) {
			bind(9, "BIND_FB");
		} else if (view == mManagerView.getYahooBindBtn()) {
			bind(12, "BIND_YAHOO");
		} else if (view == mManagerView.getGoogleBindBtn()) {
			bind(14, "BIND_GOOGLE");
		} else if (view == mManagerView.getBahaBindBtn()) {
			bind(16, "BIND_BAHA");
		}
	}

	/**
	 * Uses the container's three-argument addFragment rather than startFragment so the type can
	 * travel with the page. It goes as a string, e.g. 14 becomes "14", and BindFragment.initViews
	 * parses it back with Integer.parseInt.
	 */
	private void bind(int requestType, String tag) {
		((PageContainer) mContext).addFragment(new BindFragment(), tag, String.valueOf(requestType));
	}
}
