/*
 * Lists the payment methods and hands the chosen one to its implementation. initData builds the
 * list once from the serialized "paymentways" argument: it drops p00004 when WeChat is
 * unavailable, sorts, then appends an "empty" item and one display-only row per promotion. It then
 * reads the goods item, order id and uid, and attaches the adapter only if all are present. A tap
 * looks up a class name in a string resource keyed by the payment id, instantiates it as a
 * CYMGPaymentWay and passes it this fragment's arguments. The host's isBack flag gates taps, so
 * the host must be a CYMGPaymentActivity.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.entity.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.entity.PaymentWayList;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.pay.adapter.PaymentNewAdapter;
import com.ixraro.mgp.sdk.mbi.pay.inf.CYMGPaymentWay;
import com.ixraro.mgp.sdk.mbi.pay.inf.CYMGPaymentWayEntity;
import com.ixraro.mgp.sdk.mbi.pay.weixin.CYMGWeixinPay;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.ComparatorUtil;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Title: 支付方式新UI 界面
 */
public class CYMGPaymentWayNewFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    // 打印
    private CYLog log = CYLog.getInstance();
    private Bundle mBundle;

    // 标题
    private View mTitle;
    private TextView mTitleTv;
    private Button mRightBtn;
    private ImageButton mBackIBtn;
    private ImageButton mServiceImgBtn;

    // 列表
    private ListView mListView1;
    private PaymentNewAdapter mAdapter;
    /**
     * onItemClick indexes this list directly by the clicked ListView position, so its order must
     * match what the adapter shows.
     */
    private List<PaymentWayItem> mList = null;
    private String mCurrentOrderID;
    private GoodsItem mGoodsItem;
    private String mUID;

    private Activity mActivity;
    private WaitingDialog mWaitingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_payment_way_new"), container, false);

        // initTitle must run before initData, which sets mTitleTv. initWaitingDialog relies on
        // mActivity from onAttach, and initEvent needs the views found by initView and initTitle.
        initView(view);
        initTitle(view);
        initWaitingDialog();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page event on every resume, not just on first display.
        CMBILogManager.page_B_Payway1(mActivity);
    }

    private void initView(View view) {
        mListView1 = (ListView) view.findViewById(ResourcesUtil.getId("mgp_payment_lv1"));
    }

    /**
     * 初始化标题
     */
    private void initTitle(View view) {
        mTitle = view.findViewById(ResourcesUtil.getId("payment_title"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mServiceImgBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_imgbtn"));
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mRightBtn = (Button) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));

        mRightBtn.setVisibility(View.GONE);
        mServiceImgBtn.setVisibility(View.GONE);
    }

    /**
     * 初始化等待层
     */
    private void initWaitingDialog() {
        mWaitingDialog = new WaitingDialog(mActivity);
        mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_loading")));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the dialog made in initWaitingDialog to WaitingDialog's cleanup when the fragment
        // is destroyed.
        WaitingDialog.DestroyWaitingDialog(mWaitingDialog);
    }

    @Override
    protected void initData() {
        // 获取bundle数据
        mBundle = getArguments();
        PaymentWayList mData = null;
        // The "paymentways" argument must be present; a null value or a null data list fails in
        // checkWeixinPay.
        mData = (PaymentWayList) mBundle.getSerializable("paymentways");
        // The null check stops the list being rebuilt, and extra items appended again, when the
        // view is recreated for the same instance.
        if (mList == null) {
            mList = checkWeixinPay(mData.getData());
            ComparatorUtil comparator = new ComparatorUtil();
            Collections.sort(mList, comparator);

            // It is appended after sorting, so it follows every payment method. Its id "empty" is
            // non-empty text, so onItemClick does not filter it out.
            PaymentWayItem item = new PaymentWayItem();
            item.setPayment_id("empty");
            mList.add(item);

            // Each method with both promotion fields set gets a copy that holds only those fields
            // and no payment id, appended after the placeholder. Example: sorted [A, B with promo]
            // becomes [A, B, empty, promo copy of B].
            ArrayList<PaymentWayItem> list = new ArrayList<PaymentWayItem>();
            for (PaymentWayItem paymentWayItem : mList) {
                String describe_title = paymentWayItem.getActivity_describe_title();
                String describe = paymentWayItem.getActivity_describe();
                if (!TextUtils.isEmpty(describe_title) && !TextUtils.isEmpty(describe)) {
                    PaymentWayItem activityItem = new PaymentWayItem();
                    activityItem.setActivity_describe_title(describe_title);
                    activityItem.setActivity_describe(describe);
                    list.add(activityItem);
                }
            }
            mList.addAll(list);
        }

        // The open type decides the goods source: PAY_WAY passes loose strings, and any other type
        // passes a serialized GoodsItem.
        int opentype = mBundle.getInt("pay_method_type");

        // 根据打开的类型获取商品和订单数据
        if (opentype == CYMGProtocolConfig.PAY_WAY) {
            String goods_id = mBundle.getString("goods_id");
            String goods_register_id = mBundle.getString("goods_regist_id");
            String goods_number = mBundle.getString("goods_num");
            String goods_price = mBundle.getString("goods_price");
            String goods_name = mBundle.getString("goods_name");

            mGoodsItem = new GoodsItem();
            mGoodsItem.setGoods_id(goods_id);
            mGoodsItem.setGoods_register_id(goods_register_id);
            mGoodsItem.setGoods_number(goods_number);
            // Double.valueOf throws if goods_price is missing or not numeric, so PAY_WAY callers
            // must supply it.
            mGoodsItem.setGoods_price(Double.valueOf(goods_price));
            mGoodsItem.setGoods_name(goods_name);

            mCurrentOrderID = mBundle.getString("order_id");
            if (mCurrentOrderID == null) {
                // IllegalAccessError is an Error, so it escapes catch (Exception) handlers. The
                // other branch only logs and returns.
                throw new IllegalAccessError("order_id is null");
            }
        } else {
            mGoodsItem = (GoodsItem) mBundle.getSerializable("goods_item");
            mCurrentOrderID = mBundle.getString("order_id");
            if (mCurrentOrderID == null) {
                log.e("mCurrentOrderID is null");
                return;
            }
        }
        // Each early return from here on skips attaching the adapter, leaving the list blank and
        // the title unset.
        if (mGoodsItem == null) {
            log.e("mGoodsItem is null");
            return;
        }

        mUID = mBundle.getString("uid");
        if (mUID == null) {
            log.e("mUID is null");
            return;
        }

        mAdapter = new PaymentNewAdapter(mActivity, mList);
        mListView1.setAdapter(mAdapter);
        mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_payment_way"));
        mServiceImgBtn.setVisibility(View.GONE);
    }

    /**
     * 判断是否拥有微信sdk，去除无用的微信支付
     * 
     * @param list
     */
    private List<PaymentWayItem> checkWeixinPay(List<PaymentWayItem> list) {
        List<PaymentWayItem> newList = new ArrayList<PaymentWayItem>();
        // The WeChat wrapper is initialised with the activity before isAvailable is asked.
        CYMGWeixinPay.getInstance().init(mActivity);
        if (CYMGWeixinPay.getInstance().isAvailable()) {
            // When WeChat is available a copy of the caller's list is returned, so the later sort
            // and additions leave the arguments as they were.
            return new ArrayList<PaymentWayItem>(list);
        }
        // Without WeChat, the result keeps every item except those whose payment id equals p00004.
        // getPayment_id must not be null for any item here.
        for (PaymentWayItem item : list) {
            if (!item.getPayment_id().equals("p00004")) {
                newList.add(item);
            }
        }
        return newList;
    }

    @Override
    protected void initEvent() {
        mListView1.setOnItemClickListener(this);
        mBackIBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back icon asks the host to go back through its own goback rather than popping this
        // fragment directly.
        if (view.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
            ((CYMGPaymentActivity) mActivity).goback();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        ((CYMGPaymentActivity) mActivity).isNotBack = true;
        // isNotBack is set to true even when the tap is then dropped because the host's isBack
        // flag is set.
        if (((CYMGPaymentActivity) mActivity).isBack) {
            return;
        }
        PaymentWayItem item = mList.get(position);
        // Ignores the display-only promotion rows added in initData, which have no payment id.
        if (TextUtils.isEmpty(item.getPayment_id())) {
            return;
        }
        // 跳转
        CYMGPaymentWay cymgPayment = getCYMGPaymentWay(mActivity, item.getPayment_id());
        if (cymgPayment != null) {
            // The entity carries the activity as context and this fragment's own argument bundle,
            // so the payment implementation receives the same order, goods and uid keys that
            // initData read.
            CYMGPaymentWayEntity entity = new CYMGPaymentWayEntity();
            entity.setmContext(mActivity);
            entity.setBundle(mBundle);
            cymgPayment.doPay(entity);
        }
    }

    /**
     * 获取支付方式对象
     * 
     * @param mContext
     * @param payment_id
     */
    private CYMGPaymentWay getCYMGPaymentWay(Context mContext, String payment_id) {
        // The empty and null checks in this method only log and never return early; later failures
        // are handled by the try blocks.
        if (TextUtils.isEmpty(payment_id)) {
            log.e("payment_id is null");
        }
        // get class name
        String mClassName = mContext.getString(ResourcesUtil.getString("cymg_payment_way_" + payment_id));
        if (TextUtils.isEmpty(mClassName)) {
            log.e("mClassName is null");
        }
        // to class
        Class<?> mClass = null;
        try {
            mClass = Class.forName(mClassName);
        } catch (Exception e) {
            log.e(e);
        }
        if (mClass == null) {
            log.e("mClass is null");
        }

        // to instance
        CYMGPaymentWay cymgPayment = null;
        try {
            // newInstance needs an accessible no-argument constructor. If mClass is null, or the
            // class is not a CYMGPaymentWay, the exception is caught and null is returned, which
            // onItemClick treats as nothing to do.
            cymgPayment = (CYMGPaymentWay) mClass.newInstance();
        } catch (Exception e) {
            log.e(e);
        }

        return cymgPayment;
    }

}
