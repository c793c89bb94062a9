/*
 * Shows the last registration step, placed by CYMGRegistActivity.changeFragment with a bundle
 * holding "email" and "password". The email is formatted into a hint text. The title buttons end
 * the registration activity: back just finishes it, while the right button first sets result code
 * 1.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;

public class CYMGRegistForMailCompleteFragment extends BaseFragment implements
        View.OnClickListener {
    private CYLog log = CYLog.getInstance();

    /**
     * This is stored in onAttach, which runs before onCreateView reads it for the title text.
     */
    private Activity mActivity;
    private InputMethodManager mImm;
    private View mView;
    private String mUserName;
    private String mPassword;

    private TextView mHintTV;

    private TextView mTitleTV;
    private Button mLoginBtn;
    private ImageButton mBackIBtn;
    private View mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(ResourcesUtil.getLayout("mgp_regist_for_mail_complete"), container, false);
        mHintTV = (TextView) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_mail_complete_tv1"));
        mTitle = mView.findViewById(ResourcesUtil.getId("mgp_regist_for_mail_complete_title"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mLoginBtn = (Button) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
        mTitleTV = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mTitleTV.setText(mActivity
                .getString(ResourcesUtil.getString("mgp_title_tv_regist")));

        // initEvent and initData run only after every view is looked up, since both use them.
        initEvent();
        initData();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;

    }

    @Override
    public void onResume() {
        super.onResume();
        // This hides the soft keyboard each time the screen resumes, for example when it is left
        // open from the previous input page.
        SystemUtils.dissmisSoftInput(mActivity);
    }


    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        mUserName = bundle.getString("email");
        mPassword = bundle.getString("password");
        // If either value is empty, the method logs and returns before the hint is filled in.
        if (mUserName.isEmpty()) {
            log.e("email is null");
            return;
        } else if (mPassword.isEmpty()) {
            log.e("password is null");
            return;
        }
        // The email is passed as the format argument of the hint string resource.
        mHintTV.setText(getString(ResourcesUtil.getString("mgp_regist_mail_complete_hint1"), mUserName));
        MBIServiceManager.getInstance().getMBICallBack();


    }

    @Override
    protected void initEvent() {
        mBackIBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
            if (mActivity != null) {
                // Back finishes the whole registration activity instead of popping to the previous
                // page.
                mActivity.finish();
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_title_right_btn")) {
            if (mActivity != null) {
                Intent intent = new Intent();
                // Result code 1 with an empty intent reaches a caller that started this activity
                // for a result.
                mActivity.setResult(1, intent);// 注册完成，提示登陆
                mActivity.finish();
            }
        }
    }
}
