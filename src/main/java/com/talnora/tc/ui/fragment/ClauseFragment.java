/*
 * Shows the terms page with text fetched from the SdkManager when the page is built; back, confirm
 * and cancel all just pop the page stack.
 */
package com.talnora.tc.ui.fragment;

import android.view.View;

import com.talnora.tc.ui.view.ClauseView;

/** The terms of use; any button goes back to registration. */
public class ClauseFragment extends BaseFragment {

	private ClauseView mClauseView;

	@Override
	protected View getContentView() {
		return new ClauseView(mContext);
	}

	@Override
	protected void initViews() {
		mClauseView = (ClauseView) mView;
	}

	@Override
	protected void initDatas() {
		// Safe to use mClauseView here because BaseFragment always calls initViews before
		// initDatas.
		mClauseView.getClauseContentView().setText(mManager.sdkClauseContent(mContext));
	}

	@Override
	protected void initListeners() {
		mClauseView.getBackIV().setOnClickListener(this);
		mClauseView.getSureBtn().setOnClickListener(this);
		mClauseView.getCannelBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		finishFragment();
	}
}
