/*
 * Hosts the account login flow. On creation it records the screen size and places a
 * CYMGLoginFragment into login_root_layout. The Back key pops the fragment back stack and finishes
 * the activity once the stack is empty. Results from activities started here either finish this
 * activity or store a returned username that fragments can read through getUsername.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ixraro.mgp.sdk.mbi.ui.base.BaseActivity;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;

/**
 * <p>Title: CYMGLoginActivity</p>
 * <p>Description: TODO(整个帐号登录注册的容器CYMGLoginActivity)</p>
 */
public class CYMGLoginActivity extends BaseActivity{
    private FragmentManager mFragmentManager;
    private CYMGLoginFragment mLoginFragment;

    /**
     * Null until onActivityResult receives a false "result" along with a "cn" extra.
     */
    private String username;
    /**
     * Both sizes stay zero until initView runs in onCreate.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;

    /** 获取屏幕高度*/
    public int getScreenHeight(){
        return screenHeight;
    }

    /**获取屏幕宽度*/
    public int getScreenWidth(){
        return screenWidth;
    }

    /**获取用户名*/
    public String getUsername() {
        return username;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.d("onCreate");
        setContentView(ResourcesUtil.getLayout("mgp_login_root"));
        intoLoginFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        log.d("onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 进入登录fragment*/
    private void intoLoginFragment() {
        // 初始化View
        initView();
        // 初始化数据
        initData();
        // 初始化事件
        initEvent();
    }

    @Override
    protected void initView() {
        screenHeight = SystemUtils.getScreenHeightSize(this);
        screenWidth = SystemUtils.getScreenWidthSize(this);

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        mLoginFragment = new CYMGLoginFragment();
        // This replace is not added to the back stack, so with only the login fragment shown, Back
        // finishes the activity.
        fragmentTransaction.replace(ResourcesUtil.getId("login_root_layout"), mLoginFragment, "LoginFragment");
        fragmentTransaction.commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With an empty back stack, Back finishes the activity; otherwise it pops one
            // fragment. Either way, true is returned so the default Back handling does not also
            // run.
            if (mFragmentManager.getBackStackEntryCount() == 0) {
                finish();
            } else {
                mFragmentManager.popBackStack();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.d("LoginActivity--onActivityResult--resultCode:resultCode" + resultCode);
        // Only resultCode 1 with non-null data is handled. A true "result" closes the login flow,
        // while false keeps it open and stores the "cn" extra as the username.
        if (resultCode == 1 && null != data) {
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                finish();
            } else {
                username = data.getStringExtra("cn");
            }
        }
    }
}
