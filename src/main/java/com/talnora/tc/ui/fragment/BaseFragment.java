package com.talnora.tc.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.ui.PageContainer;

/**
 * A page of the login container: builds its view in code (getContentView, then initViews,
 * initDatas, initListeners) and sends its requests to the container's SdkManager.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, PageContainer.LoginWaysResponse {

	protected View mView;
	protected Context mContext;
	protected SdkManager mManager;
	/** Set once the user has clicked on the login page. */
	protected boolean isLoginFragmentClick;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext and mManager are set before getContentView, because subclasses build their
		// views from mContext.
		mContext = getActivity();
		// The host activity must be a PageContainer, or this cast throws.
		mManager = ((PageContainer) getActivity()).getSdkManager();
		mView = getContentView();
		// Order matters: initViews casts mView into a typed field, and initDatas and initListeners
		// then use that field.
		initViews();
		initDatas();
		initListeners();
		return mView;
	}

	protected abstract View getContentView();

	protected abstract void initViews();

	protected abstract void initDatas();

	protected abstract void initListeners();

	@Override
	public void onLoginWaysResponse() {
	}

	/** Shows the string resource of that name. */
	protected void toast(String stringName) {
		// The name must exist as a string resource. The lookup result is passed to Toast as a
		// resource id.
		Toast.makeText(mContext, EfunResourceUtil.findStringIdByName(mContext, stringName), Toast.LENGTH_SHORT).show();
	}

	protected void startFragment(Fragment fragment, String tag) {
		((PageContainer) getActivity()).addFragment(fragment, tag);
	}

	/**
	 * This goes back through the stack fragment rather than this fragment's own manager.
	 */
	protected void finishFragment() {
		((PageContainer) getActivity()).getCurrentStackFragment().goBack();
	}
}
