/*
 * Runs the registration flow inside one container view. It starts with the registration container
 * fragment and swaps in the protocol or mail-completion screens when hosted fragments call
 * changeFragment. goback and the back key both work on the same support fragment manager, so
 * pushed screens are unwound before the activity finishes.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.ixraro.mgp.sdk.mbi.ui.base.BaseActivity;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

public class CYMGRegistActivity extends BaseActivity {

    private FragmentManager mFragmentManager;
    public static final int REGIST = 1;
    public static final int PROTOCOL = 3;
    public static final int REGIST_COMPLETER = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayout("mgp_regist"));
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // mFragmentManager is set only here, so goback depends on onCreate having called initData.
        // The first fragment is committed without addToBackStack, so the back stack starts empty.
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction()
                .replace(ResourcesUtil.getId("mgp_regist_container_ll"), new CYMGRegistContainerFragment(), "RegistContainer")
                .commit();
    }

    @Override
    protected void initEvent() {

    }

    public void goback() {
        // With an empty stack only the initial container is showing, so the activity finishes;
        // otherwise the latest pushed screen, such as the protocol, is removed.
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            finish();
        } else {
            mFragmentManager.popBackStack();
        }
    }

    /**
     * 切换Fragment
     */
    public void changeFragment(int oldFragmentType, int newFragmentType, Bundle bundle) {
        // Only newFragmentType chooses the screen, and REGIST makes no transaction.
        switch (newFragmentType) {
            case REGIST:
                break;

            // The protocol screen is added to the back stack, so back returns to the registration
            // container.
            case PROTOCOL:
                //点击畅游协议，切换fragment显示协议的内容
                getSupportFragmentManager().beginTransaction()
                        .replace(ResourcesUtil.getId("mgp_regist_container_ll"), new CYMGCyouProtocolFragment(), "CyouProtocolFragment")
                        .addToBackStack("CyouProtocolFragment").commit();
                break;


            case REGIST_COMPLETER:
                //变更fragment
                CYMGRegistForMailCompleteFragment mCYMGRegistForMailCompleteFragment = new CYMGRegistForMailCompleteFragment();
                mCYMGRegistForMailCompleteFragment.setArguments(bundle);
                // The top back-stack entry is popped before the completion screen is pushed, so
                // the completion screen takes that entry's place instead of stacking on it.
                getSupportFragmentManager()
                        .popBackStack();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(ResourcesUtil.getId("mgp_regist_container_ll"), mCYMGRegistForMailCompleteFragment, "RegistForMailComplete")
                        .addToBackStack("RegistForMailComplete")
                        .commit();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Back is consumed and always returns true, so it only ever goes through goback.
            case KeyEvent.KEYCODE_BACK:
                goback();
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
