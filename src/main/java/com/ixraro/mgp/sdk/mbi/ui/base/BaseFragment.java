/*
 * Base for the SDK's fragments, declaring initData and initEvent steps that each subclass must
 * implement.
 */
package com.ixraro.mgp.sdk.mbi.ui.base;

import android.support.v4.app.Fragment;

/**
 * SDK界面Fragment的基类, 子类在onCreateView中调用initData, initEvent
 */
public abstract class BaseFragment extends Fragment {

	protected abstract void initData();

	protected abstract void initEvent();
}
