/*
 * Shows the recharge center screen inside CYMGPaymentActivity. The screen has a title bar where
 * only the back button stays visible, an HTML tip text, and a list with two fixed entries for
 * mobile card and game card. onCreateView runs initTitle, initView, initData and initEvent in that
 * order, because initData and initEvent need the views that the first two look up. Tapping an
 * entry logs a statistics event chosen by its position, then asks the host activity to switch to
 * the fragment tag stored in that entry, handing on this fragment's own arguments. The host
 * activity must be a CYMGPaymentActivity, since each navigation call casts mActivity to it.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.entity.RechargeCenterItem;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.pay.adapter.RechargeCenterAdapter;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 充值中心界面
 * @File: CYMGRechargeCenterFragment.java
 * @Package com.ixraro.mgp.sdk.mbi.pay.ui
 */
public class CYMGRechargeCenterFragment extends BaseFragment implements
                View.OnClickListener {

    /** 通用log */
    private CYLog        log                 = CYLog.getInstance();
    /** fragment 获取到的activity上下文 */
    private Activity     mActivity;
    /** 充值中心列表view */
    private ListView     mRechargeCenterLv;
    /** 充值中心列表集合 */
    private List<RechargeCenterItem> mRechargeCenterList;
    /** 标题Textview view对象 */
    private TextView mTitleTv;
    /** 标题栏view */
    private View     mTitle;
    /** 服务按钮view */
    private Button   mServiceBtn;
    /** 返回Imgbutton view */
    private ImageButton mBackIBtn;
    /** 充值中心提示信息view */
	private TextView mTipTv;
    /**
     * 用于操作fragment的切换
     */
    private Bundle   mBundle;
    /**
     * 服务按钮
     */
    private ImageButton mServiceImgBtn;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for later calls to the log manager, the adapter and the casts to
        // CYMGPaymentActivity; onAttach runs before onCreateView, so it is set before any of them.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null root, the root element's layout attributes are not resolved against
        // container; the view is returned unattached, and the framework adds it.
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_payment_recharge_center"), null);
        // initTitle and initView must come first, because initData and initEvent dereference the
        // views they assign.
        initTitle(view);
        initView(view);
        initData();
        initEvent();
        return view;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Logs the page statistic on every resume, so returning from a payment-way fragment counts
    	// again and not only first creation.
    	CMBILogManager.page_B_Payway2(mActivity);
    }

    /**
     * 
     * @Description: 初始化标题栏相关view
     * @param view
     * @return void
     */
    private void initTitle(View view) {
        mTitle = view.findViewById(ResourcesUtil
                .getId("mgp_payment_recharge_center_title"));
        // 获取标题栏title左按钮
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil
                .getId("mgp_title_left_ibtn"));
        // 获取标题栏Tv view 对象
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil
                .getId("mgp_title_tv"));
        // ResourcesUtil.getString yields a resource id here, so setText resolves the text from
        // string resources.
        mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_charge_center"));
        // 获取标题栏右边按钮
        mServiceBtn = (Button) mTitle.findViewById(ResourcesUtil
                .getId("mgp_title_right_btn"));
        // 获取服务按钮
        mServiceImgBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.
        		getId("mgp_title_right_imgbtn"));
        // Both right-hand title controls are hidden, which leaves the back button as the only
        // title action.
        mServiceBtn.setVisibility(View.GONE);
        mServiceImgBtn.setVisibility(View.GONE);
    }

    /**
     * 
     * @Description: 初始化view
     * @param view
     * @return void
     */
    private void initView(View view) {
        mRechargeCenterLv = (ListView) view
                .findViewById(ResourcesUtil.getId("mgp_recharge_center_lv"));
        mTipTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_recharge_center_tip"));
    }

    @Override
    protected void initData() {
        // Arguments may be null; they are only stored and passed unchanged to whichever fragment
        // an item opens.
        mBundle = getArguments();
        // 显示充值提示信息
        mTipTv.setText(Html.fromHtml(getString(ResourcesUtil.getString("mgp_payment_charge_center_info2"))));
        mRechargeCenterList = new ArrayList<RechargeCenterItem>();
        RechargeCenterItem mobileChargeItem = new RechargeCenterItem(); // 移动充值item
        mobileChargeItem.setImageId(ResourcesUtil
                .getDrawable("mgp_payment_way_phone_card"));
        mobileChargeItem.setChagrgeType(getString(ResourcesUtil
                .getString("mgp_payment_charge_center_mobile")));
        mobileChargeItem
                .setChargeInfo(getString(ResourcesUtil
                        .getString("mgp_payment_charge_center_mobile_info")));
        // The item click passes this tag to changeFragment, so it must match a tag the activity
        // can resolve.
        mobileChargeItem.setFragmentTag("PaymentWayPhoneCardFragment");
        RechargeCenterItem gameChargeItem = new RechargeCenterItem(); // 游戏充值item
        gameChargeItem.setImageId(ResourcesUtil
                .getDrawable("mgp_payment_way_game_card"));
        gameChargeItem
                .setChagrgeType(getString(ResourcesUtil
                        .getString("mgp_payment_charge_center_game")));
        gameChargeItem
                .setChargeInfo(getString(ResourcesUtil
                        .getString("mgp_payment_charge_center_game_info")));
        gameChargeItem.setFragmentTag("PaymentWayGameCardFragment");
        // The add order fixes positions: mobile is 0 and game is 1, which the click listener's
        // statistics branch relies on.
        mRechargeCenterList.add(mobileChargeItem);
        mRechargeCenterList.add(gameChargeItem);
        RechargeCenterAdapter mRechargeCenterAdapter = new RechargeCenterAdapter(mActivity,
                mRechargeCenterList); // 初始化适配器
        mRechargeCenterLv.setAdapter(mRechargeCenterAdapter);
    }

    @Override
    protected void initEvent() {
        mBackIBtn.setOnClickListener(this);
        mRechargeCenterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// Any position other than 0 is logged as game card; with two items, only position
            	// 1 reaches that branch.
            	if (position == 0) {
            		CMBILogManager.action_B_Payway2_PhoneCard(mActivity);
            	} else {
            		CMBILogManager.action_B_Payway2_GameCard(mActivity);
            	}
                // The list is filled in initData before this listener is attached, so the check
                // passes once onCreateView has run, and get(position) indexes the adapter's items
                // directly.
                if (mRechargeCenterList != null) {
                    ((CYMGPaymentActivity) mActivity).changeFragment(
                            mRechargeCenterList.get(position).getFragmentTag(),
                            mBundle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so this id check is the only
        // branch needed.
        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) { // 返回上一个fragment
            ((CYMGPaymentActivity) mActivity).goback();
        }
    }
}
