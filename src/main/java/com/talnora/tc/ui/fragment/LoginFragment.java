/*
 * Drives the login screen: it fills a LoginView from stored account info and turns each click
 * either into an SdkManager request tagged with a numeric request type, or into navigation to
 * another fragment or activity. Third-party buttons get this fragment as listener only when
 * ThirdPlatformControl reports them VISIBLE, and onLoginWaysResponse repeats that wiring. Activity
 * results that carry a non-empty "data" extra are forwarded to SdkManager as one-element requests.
 */
package com.talnora.tc.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.control.ThirdPlatformControl;
import com.talnora.tc.google.GoogleSignIn;
import com.talnora.tc.ui.FacebookActivity;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.YahooActivity;
import com.talnora.tc.ui.view.LoginView;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

public class LoginFragment extends BaseFragment {

    // 定义成员变量
    private LoginView mLoginView;

    @Override
    protected View getContentView() {
        EfunLogUtil.logI("LoginFragment getContentView");
        return new LoginView(getActivity());
    }

    @Override
    protected void initViews() {
        mLoginView = (LoginView) mView;
    }

    @Override
    protected void initDatas() {
        // Writes false for IS_FACEBOOK_LOGIN in Efun.db on every initDatas run, before the saved
        // account info is loaded into the input fields.
        EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "IS_FACEBOOK_LOGIN", false);
        String[] accountinfo = EfunUiHelper.getAccountInfo(mContext);
        mLoginView.getInputLayoutView().setContentValues(accountinfo);
    }

    @Override
    protected void initListeners() {
        // These five views always get this fragment as listener, while the buttons below are wired
        // only when ThirdPlatformControl marks them VISIBLE.
        mLoginView.getLoginBtn().setOnClickListener(this);
        mLoginView.getRegisterIV().setOnClickListener(this);
        mLoginView.getRetriveIV().setOnClickListener(this);
        mLoginView.getBackIV().setOnClickListener(this);
        mLoginView.getSetIV().setOnClickListener(this);

        // Any value other than VISIBLE hides the back icon with GONE, and nothing in this class
        // shows it again.
        if (ThirdPlatformControl.instance().getIsBackIVVisible() != View.VISIBLE) {
            mLoginView.getBackIV().setVisibility(View.GONE);
        }
        // A button left unwired gets no listener from this fragment, so its onClick branch cannot
        // run until a later initListeners call finds it VISIBLE.
        if (ThirdPlatformControl.instance().getIsBigPlayerBtnVisible() == View.VISIBLE) {
            mLoginView.getBigPlayerBtn().setOnClickListener(this);
        }
        if (ThirdPlatformControl.instance().getIsMacBtnVisible() == View.VISIBLE) {
            mLoginView.getFreeBtn().setOnClickListener(this);
        }
        if (ThirdPlatformControl.instance().getIsFacebookBtnVisible() == View.VISIBLE) {
            mLoginView.getFacebookBtn().setOnClickListener(this);
        }
        if (ThirdPlatformControl.instance().getIsYahooBtnVisible() == View.VISIBLE) {
            mLoginView.getYahooBtn().setOnClickListener(this);
        }
        if (ThirdPlatformControl.instance().getIsGoogleBtnVisible() == View.VISIBLE) {
            mLoginView.getGoogleBtn().setOnClickListener(this);
        }
        if (ThirdPlatformControl.instance().getIsBahaBtnVisible() == View.VISIBLE) {
            mLoginView.getBahaBtn().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Set on every click before dispatch, including clicks that only end in a validation
        // toast.
        isLoginFragmentClick = true;
        if (view == mLoginView.getLoginBtn()) {
            String[] contentValues = mLoginView.getInputLayoutView().getContentValues();
            // 函数作用：执行相关数据的验证
            if (TextUtils.isEmpty(contentValues[0])) {
                toast("toast_empty_account");
            } else if (TextUtils.isEmpty(contentValues[1])) {
                toast("toast_empty_password");
            } else {
                SdkManager.Request request = new SdkManager.Request();
                request.setRequestType(1);
                request.setContentValues(contentValues);
                // 函数作用：将参数传输到SdkManager中
                mManager.sdkRequest(mContext, request);
            }
        } else if (view == mLoginView.getRegisterIV()) {
            startFragment(new RegisterFragment(), "REGISTER");
        } else if (view == mLoginView.getRetriveIV()) {
            startFragment(new RetrievePasswordFragment(), "FORGET_PASSWORD");
        } else if (view == mLoginView.getFacebookBtn()) {
            // The permission check uses request code 21. On false, code 32 is stored in the static
            // PageContainer.request_permission_function and FacebookActivity is not started on
            // this click. On true, FacebookActivity is started for result with request code 4031.
            if(!PermissionUtil.requestPermissions_PHONE_STORAGE((Activity)mContext, 21)) {

                PageContainer.request_permission_function = 32;
            }else {
                // 跳转到FacebookActivity进行登录
                Intent intent = new Intent(mContext, FacebookActivity.class);
                startActivityForResult(intent, 4031);
            }

        } else if (view == mLoginView.getFreeBtn()) {
            // 函数作用：对马上登录按钮的管理
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(2);
            mManager.sdkRequest(mContext, request);
        } else if (view == mLoginView.getBigPlayerBtn()) {
        } else if (view == mLoginView.getBackIV()) {
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(10);
            mManager.sdkRequest(mContext, request);

            // The type 10 request is sent first, and then the hosting activity finishes.
            getActivity().finish();
        } else if (view == mLoginView.getSetIV()) {
            // 函数作用：对账户管理请求的处理
            startFragment(new AccountManagerFragment(), "MANAGER");

        } else if (view == mLoginView.getYahooBtn()) {
            if(!PermissionUtil.requestPermissions_PHONE_STORAGE((Activity)mContext, 21)) {

                // Same pattern as the Facebook branch, but with code 33 and YahooActivity under
                // request code 4032.
                PageContainer.request_permission_function = 33;
            }else {
                Intent intent = new Intent(mContext, YahooActivity.class);
                startActivityForResult(intent, 4032);
            }
        } else if (view == mLoginView.getBahaBtn()) {
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(17);
            mManager.sdkRequest(mContext, request);
        } else if (view == mLoginView.getGoogleBtn()) {
            // This variant also asks for contacts. On false, code 34 is stored and no sign-in
            // starts.
            if(!PermissionUtil.requestPermissions_PHONE_STORAGE_CONTACTS((Activity)mContext, 21)) {

                PageContainer.request_permission_function = 34;
            }else {
                // mContext is cast to PageContainer, so this branch needs that host. A null
                // GoogleSignIn makes the click do nothing.
                GoogleSignIn googleSignIn = ((PageContainer) mContext).getGoogleSignIn();
                if (googleSignIn != null) {
                    googleSignIn.startSignIn();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1002 and 1005 are handled, whatever the requestCode. 1002 forwards the
        // "data" string as request type 3 and 1005 as type 11. A null or empty string sends
        // nothing.
        if (resultCode == 1002) {
            String result = data.getStringExtra("data");
            if (result == null || "".equals(result)) {
            } else {
                String[] contentValues = new String[1];
                contentValues[0] = result;
                SdkManager.Request request = new SdkManager.Request();
                request.setRequestType(3);
                request.setContentValues(contentValues);
                mManager.sdkRequest(mContext, request);
            }
        } else if (resultCode == 1005) {
            String result = data.getStringExtra("data");
            if (result == null || "".equals(result)) {
            } else {
                String[] contentValues = new String[1];
                contentValues[0] = result;
                SdkManager.Request request = new SdkManager.Request();
                request.setRequestType(11);
                request.setContentValues(contentValues);
                mManager.sdkRequest(mContext, request);
            }
        }
    }

    @Override
    public void onLoginWaysResponse() {
        // Re-runs initListeners so that buttons whose visibility flags changed get this fragment
        // as listener, then invalidates the view so it redraws.
        initListeners();
        mLoginView.invalidate();
    }
}
