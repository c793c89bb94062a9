/*
 * Builds the registration screen: a title bar, a two-page pager with one tab per page, and a
 * cursor image that slides under the selected tab. Tab clicks set the pager page. Page changes
 * move the cursor, recolour the tabs and log an analytics action. On the Google Play channel the
 * phone tab and cursor setup are skipped, leaving one tab. The back button defers to the hosting
 * CYMGRegistActivity's goback, so this fragment must be hosted by that activity.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.adapter.RegisterViewPagerAdapter;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.CustomViewPager;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CYMGRegistContainerFragment extends BaseFragment implements View.OnClickListener {
    private CYLog log = CYLog.getInstance();
    private Activity mActivity;
    private CYMGRegistForTelFragment mTelFragment;//手机号码注册
    private CYMGRegistOnekeyFragment mOnekeyFragment;

    //视图
    private NetErrorView mNetErrorView;//网络加载错误视图
    private TextView mTitleTV;  //标题行
    private ImageButton mBackIBtn;//返回按钮
    private Button mLoginBtn;//登录按钮
    private Button mRefreshBtn;//重新加载网络请求

    private CustomViewPager mViewPager;
    private RegisterViewPagerAdapter mAdapter;
    private TextView mTvTelRegister;
    private TextView mTvOnekeyRegister;
    private ImageView mIvCursor;
    private List<TextView> tabTVList;

    /**
     * offset is the left margin that centres the cursor image in half the screen width. bmpW is
     * the image width, and currIndex is the page the cursor currently sits under.
     */
    private int offset = 0;
    private int bmpW;
    private int currIndex = 0;

    @Override
    public void onAttach(Activity activity) {
        log.i("onAttach");
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.i("onCreateView");
        // Order matters here. initTitle and initNetErrorView assign the buttons that initEvent
        // registers, and every step reads the activity stored in onAttach.
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_regist_container"), container, false);
        initTitle(view);
        initIvCursor(view);
        initViewPager(view);
        initNetErrorView(view);
        initEvent();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        log.i("onResume");
        super.onResume();
        CMBILogManager.page_A_Register(mActivity);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mRefreshBtn.setOnClickListener(this);
        mBackIBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    private void initTitle(View view) {
        View title = view.findViewById(ResourcesUtil.getId("mgp_regist_container_title"));
        mBackIBtn = (ImageButton) title.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mLoginBtn = (Button) title.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
        mLoginBtn.setVisibility(View.GONE);
        mTitleTV = (TextView) title.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mTitleTV.setText(mActivity.getString(ResourcesUtil.getString("mgp_title_tv_regist")));
    }

    private void initIvCursor(View view) {
        String currentChannel = MetaDataValueUtils.getChannelID(mActivity);
        String google = mActivity.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
        // The cursor is set up only when the channel ID differs from the Google Play channel
        // string. That is the same test initViewPager uses to show the phone tab.
        if (!currentChannel.equals(google)) {
            mIvCursor = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_register_moving_cursor"));
            bmpW = BitmapFactory.decodeResource(getResources(), ResourcesUtil.getDrawable("mgp_moving_cursor")).getWidth();// 获取图片宽度

            int screenW = SystemUtils.getScreenWidthSize(mActivity);// 获取分辨率宽度
            // Each tab gets a half-screen-wide slot. The view's height is 8 and its bottom margin
            // is 11, both raw pixels.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenW / 2, 8);
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = 11;
            mIvCursor.setLayoutParams(params);

            // For example, a screen width of 1080 and an image width of 200 give offset (540 -
            // 200) / 2 = 170.
            offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
            Matrix matrix = new Matrix();
            matrix.postTranslate(offset, 0);
            mIvCursor.setImageMatrix(matrix);// 设置动画初始位置
        }
    }

    private void initViewPager(View view) {
        // The adapter survives view recreation. It uses the child fragment manager, so its pages
        // belong to this fragment.
        if (mAdapter == null) {
            mAdapter = new RegisterViewPagerAdapter(mActivity, getChildFragmentManager());
        }
        mViewPager = (CustomViewPager) view.findViewById(ResourcesUtil.getId("mgp_register_viewpager"));
        mViewPager.setOnPageChangeListener(new ViewPagerChangeListener());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(2);

        tabTVList = new ArrayList<TextView>();
        mTvTelRegister = (TextView) view.findViewById(ResourcesUtil.getId("mgp_register_tel_tv"));
        mTvOnekeyRegister = (TextView) view.findViewById(ResourcesUtil.getId("mgp_register_onekey_tv"));

        mTvTelRegister.setOnClickListener(titleTextClick);
        mTvOnekeyRegister.setOnClickListener(titleTextClick);

        // tabTVList is indexed by page position, with one-key at 0 and phone at 1, matching
        // titleTextClick and onPageSelected.
        tabTVList.add(mTvOnekeyRegister);
        //是谷歌包，隐藏手机号注册
        String currentChannel = MetaDataValueUtils.getChannelID(mActivity);
        String google = mActivity.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
        if (!currentChannel.equals(google)) {
            mTvTelRegister.setVisibility(View.VISIBLE);
            tabTVList.add(mTvTelRegister);
        } else {
            mTvTelRegister.setVisibility(View.GONE);
        }
    }

    private void initNetErrorView(View view) {
        //网络错误视图
        mNetErrorView = (NetErrorView) view.findViewById(ResourcesUtil.getId("mgp_regist_for_tel_error_ll"));
        mRefreshBtn = mNetErrorView.getRefreshBtn();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ResourcesUtil.getId("mgp_net_error_refresh_btn_id")) {

        } else if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
            // Back is logged and then routed through the activity, which pops a pushed screen or
            // finishes.
            CMBILogManager.action_A_Register_Back(mActivity);
            ((CYMGRegistActivity) mActivity).goback();
        } else if (v.getId() == ResourcesUtil.getId("mgp_title_right_btn")) {
            // The login button is logged, then the registration activity finishes and control
            // returns to whatever started it.
            CMBILogManager.action_A_Register_Login(mActivity);
            mActivity.finish();
        }
    }

    View.OnClickListener titleTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == ResourcesUtil.getId("mgp_register_onekey_tv")) {
                mViewPager.setCurrentItem(0);
            } else if (view.getId() == ResourcesUtil.getId("mgp_register_tel_tv")) {
                mViewPager.setCurrentItem(1);
            }
        }
    };

    private void movingCursor(int position) {
        // Passing -1 animates from the current index to itself, leaving the cursor where it is.
        if (position == -1) {
            position = currIndex;
        }

        // One step is offset * 2 + bmpW, which is half the screen width. With the numbers above
        // that is 170 * 2 + 200 = 540, so moving from page 0 to page 1 slides x from 0 to 540.
        Animation animation = new TranslateAnimation((offset * 2 + bmpW) * currIndex, (offset * 2 + bmpW) * position, 0, 0);
        // setFillAfter keeps the drawn cursor at the end point, because a TranslateAnimation does
        // not move the view's layout position.
        animation.setFillAfter(true);
        animation.setDuration(300);
        mIvCursor.startAnimation(animation);
    }

    class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * oldPosition is the previously coloured tab, so its colour can be reset on the next
         * change.
         */
        private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // movingCursor runs before currIndex is updated, so the animation starts from the old
            // page.
            movingCursor(position);
            currIndex = position;

            // The previous tab gets one colour and the newly selected tab the other.
            tabTVList.get(oldPosition).setTextColor(Color.parseColor("#231815"));
            tabTVList.get(position).setTextColor(Color.parseColor("#b5b6b7"));
            oldPosition = position;

            // Any position other than 1, in practice page 0, logs the one-key registration action.
            switch (position) {
                default:

                    CMBILogManager.action_A_Register_UserRegister(mActivity);

                    break;
                case 1:

                    // Page 1 logs the phone registration action and clears focus in adapter item
                    // 1, which the cast requires to be the phone registration page.
                    CMBILogManager.action_A_Register_PhoneRegister(mActivity);

                    //清除手机号注册页的焦点
                    if (mAdapter != null) {
                        ((CYMGRegistForTelFragment) mAdapter.getItem(1)).clearFocus();
                    }
                    break;
            }
        }
    }
}
