package com.talnora.tc.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.tc.ui.view.ChildContent;

/** The stack of login pages: the login page ("LOGIN") first, each page opened on top of it. */
public class StackFragment extends Fragment {

	/**
	 * This fixed id lets the transaction find the container that onCreateView makes later.
	 */
	private static final int CHILD_ID = 789457;
	private ChildContent childContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation; on restore the manager brings back the existing login page, so a
		// second one is not added.
		if (savedInstanceState == null) {
			// This is not added to the back stack, so goBack never pops the login page.
			getChildFragmentManager().beginTransaction().add(CHILD_ID, new LoginFragment(), "LOGIN").commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		childContent = new ChildContent(getActivity(), CHILD_ID);
		return childContent;
	}

	public ChildContent getChildFragment() {
		return childContent;
	}

	/** Whether the user has clicked on the login page. */
	public boolean isLoginFragmentClick() {
		Fragment login = getChildFragmentManager().findFragmentByTag("LOGIN");
		// Returns false when the login page is missing or is not a BaseFragment.
		return login instanceof BaseFragment && ((BaseFragment) login).isLoginFragmentClick;
	}

	/** Back to the page under the current one. */
	public void goBack() {
		// Asynchronous. Does nothing when the back stack is empty.
		getChildFragmentManager().popBackStack();
	}
}
