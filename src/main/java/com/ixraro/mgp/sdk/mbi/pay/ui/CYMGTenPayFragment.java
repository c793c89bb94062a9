/*
 * Shows the Tenpay payment page in a WebView and reports success when that page navigates to the
 * callback URL. onCreateView looks up the title, error and web views and creates the waiting
 * dialog, then calls initEvent before initData. initData reads order_id, uid and goods_item from
 * the arguments and builds the payment URL, with the price in fen. It then loads that URL and
 * shows the dialog. The WebViewClient dismisses the dialog when a page finishes or fails, swaps in
 * the NetErrorView on error, and turns any navigation to the callback prefix into paySuccess.
 * paySuccess switches the host activity to the prompt fragment and notifies CYMGPayHelper.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.net.URLEncoder;

/**
 * 
 * @Description: 腾讯支付界面
 * @File: CYMGTenPayFragment.java
 * @Package com.ixraro.mgp.sdk.mbi.pay.ui
 */
public class CYMGTenPayFragment extends BaseFragment implements View.OnClickListener {
	
	/** 日志工具 */
	private CYLog log = CYLog.getInstance();
	
	/** 支付页加载的URL */
	private String mURL;
	
	/** 订单号 */
	private String mOrderID;
	
	/** uid */
	private String mUID;
	
	/** 商品Item */
	private GoodsItem mGoodsItem;
	
	/** 网页类控件 */
	private WebView mWebView;
	
	/** fragment 获取到的activity上下文 */
    private Activity mActivity;
	
	/** 网络异常view */
	private NetErrorView mErrorView;
    
    /** 标题Textview view对象 */
    private TextView mTitleTv;
    /** 标题栏view */
    private View     mTitle;
    /** 服务按钮view */
    private Button   mServiceBtn;
    /** 返回Imgbutton view */
    private ImageButton mBackIBtn;
    /** 网络请求失败显示重试view */
	private Button mRetryBtn;
	/** 充值中心附加参数列表  */
	private Bundle mBundle;
	/** 服务按钮 */
	private ImageButton mServiceImgBtn;
	/** 腾讯支付使用的等待对话框*/
	private WaitingDialog mWaitingDialog;
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	mActivity = activity;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourcesUtil.getLayout("mgp_tenpay"), container, false);
		mWebView = (WebView) view.findViewById(ResourcesUtil.getId("mgp_tenpay_wv"));
		mErrorView = (NetErrorView) view.findViewById(ResourcesUtil.getId("mgp_tenpay_error_ll"));
		mTitle = view.findViewById(ResourcesUtil.getId("payment_title"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mServiceBtn = (Button) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
        mServiceBtn.setVisibility(View.GONE);
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_payment_way"));
        // The retry button belongs to NetErrorView and has to be fetched before initEvent attaches
        // this fragment as its listener.
        mRetryBtn = mErrorView.getRefreshBtn();
        mServiceImgBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_imgbtn"));
        mServiceImgBtn.setVisibility(View.GONE);
        // Created before initData, because initData shows it and the WebViewClient callbacks
        // dismiss it.
        mWaitingDialog = new WaitingDialog(mActivity);
		initEvent();
		initData();
		return view;
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		// Without arguments, nothing is configured or loaded, so the WebView stays blank and the
		// error view never appears.
		if (mBundle == null) {
			log.e("mBundle is null");
			return;
		}
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
			
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		// Runs for every finished page, including redirects within the payment flow.
        		WaitingDialog.DismissWaitingDialog(mWaitingDialog);
        	}
        	
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The isShown check keeps repeated error callbacks from toggling visibility again;
				// the dialog is dismissed either way.
				if (!mErrorView.isShown()) {
					mErrorView.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
				}
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				// This is a prefix match, so the callback URL with any appended query still
				// matches; returning true stops the WebView from loading it and hands the full URL
				// to paySuccess.
				if (url.startsWith(HttpContants.getTenpayCallBackUrl(mActivity))) { // 当拦截到callbackurl时
					paySuccess(url);
					result = true;
				} else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}
		});
		
		mOrderID = mBundle.getString("order_id");
		mUID = mBundle.getString("uid");
		// A missing uid throws and aborts view creation, while a missing order id or goods item
		// only logs and leaves the page unloaded.
		if (mUID == null) {
		    throw new IllegalAccessError("uid is null");
		}
		
		mGoodsItem = (GoodsItem) mBundle.getSerializable("goods_item");
		if (mOrderID == null) {
			log.e("mOrderID is null");
			return;
		}
		if (mGoodsItem == null) {
			log.e("mGoodsItem is null");
			return;
		}
		// The fee is goods_price parsed as a double, times 100, rounded, then cast to int; for
		// example, 0.1 × 100 gives 10.000000000000002, which rounds to 10, and 12.5 becomes 1250.
		String goodsName = null;
		try {
			goodsName = URLEncoder.encode(mGoodsItem.getGoods_name(), "UTF-8");
		} catch (Exception e) {
			// On an encoding failure, the exception is logged and goodsName stays null when it is
			// appended as desc.
			log.e(e);
		}
		// 价格由元换算为分
		mURL = HttpContants.getOtherPayURL(mActivity, HttpContants.TENPAY)
				+ "?sp_billno=" + mOrderID 
				+ "&total_fee=" + String.valueOf((int) Math.round(Double.valueOf(mGoodsItem.getGoods_price()) * 100))
				+ "&desc=" + goodsName
				+ "&notify_url=" + HttpContants.getTenpayNotifyUrl(mActivity)
				+ "&callback_url=" + HttpContants.getTenpayCallBackUrl(mActivity);
		log.d("tenpay url = " + mURL);
		mWebView.loadUrl(mURL);
		// Shown after loadUrl starts; onPageFinished or onReceivedError dismisses it.
		WaitingDialog.showWaitingDialog(mWaitingDialog);
		((CYMGPaymentActivity)mActivity).isNotBack = false;
	}

	@Override
	protected void initEvent() {
		mRetryBtn.setOnClickListener(this);
		mBackIBtn.setOnClickListener(this);
	}
	
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) { // 返回上一个fragment
            ((CYMGPaymentActivity) mActivity).goback();
        } else if (v.getId() == ResourcesUtil.getId("mgp_net_error_refresh_btn_id")) {  // 重试
        	// Retry swaps the views back and reloads the current page, which reissues the payment
        	// URL if the first load failed.
        	mErrorView.setVisibility(View.GONE);
        	mWebView.setVisibility(View.VISIBLE);
        	mWebView.reload();
        }
    }
    
	/**
	 * 充值成功
	 * @param backInfo 腾讯支付返回信息
	 * @return void
	 */
	private void paySuccess(String backInfo) {
		// An empty callback URL returns without switching screens or notifying the helper.
		if(backInfo == null || TextUtils.isEmpty(backInfo)) {
			return;
		}
		log.d("Tenpay result = " + backInfo);
		Bundle b = new Bundle();
		// A fresh Bundle is used, so the prompt fragment receives only the SUCCESS type and not
		// the order arguments.
		b.putInt("type", CYMGPaymentSuccessFragment.SUCCESS);
		((CYMGPaymentActivity) mActivity).changeFragment("PaymentWayGameCardPromptFragment", b); // 提示充值成功
		// The pay helper is told after the screen switch, using the uid, goods item and order id
		// stored in initData.
		CYMGPayHelper.getInstance().paySuccess(mUID, mGoodsItem, mOrderID);
	}
}
