/*
 * Runs the payment flow in one fragment container, choosing the first step from the
 * pay_method_type extra. The steps run in order: fetch pay ways if needed, create the order, then
 * show the pay-way list or hand off to the channel. Each step adds its results to the shared
 * mBundle, and that same object becomes the fragment arguments and the channel's bundle. Fragments
 * and pay-way handlers navigate through changeFragment and goback. The public isNotBack flag is
 * also written by pay-way handlers.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannelEntity;
import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.entity.PaymentWayList;
import com.ixraro.mgp.sdk.mbi.http.CYMGHttpRequest;
import com.ixraro.mgp.sdk.mbi.platform.CYMGChannelHelper;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseActivity;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

/**
 * 充值界面: 按tag切换各支付Fragment.
 * pay_method_type 303: 充值记录; 302: 创建订单后显示收银台(paymentways)支付方式列表;
 * 其他: 获取收银台与订单后交给渠道doPay, 渠道再切换到支付方式列表.
 */
public class CYMGPaymentActivity extends BaseActivity {

	/** true时屏蔽返回键 (支付方式启动中) */
	public boolean isNotBack;
	/** true时界面正在关闭, 支付方式列表不再响应点击 */
	public boolean isBack;

	/**
	 * Starts as the intent extras and gains "paymentways", then "goods_item" and "order_id", as
	 * the requests succeed. It is shared, not copied, with every fragment and channel it is given
	 * to.
	 */
	private Bundle mBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesUtil.getLayout("mgp_payment"));
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		mBundle = getIntent().getExtras();
		// With no extras an empty bundle is used, and a missing pay_method_type then reads as 0.
		if (mBundle == null) {
			mBundle = new Bundle();
		}
		int payMode = mBundle.getInt("pay_method_type");
		if (payMode == CYMGProtocolConfig.PAY_RECORD) {
			changeFragment(Contants.FragmentTag.PAYMENT_ORDER_FRAGMENT_TAG, mBundle);
		} else if (payMode == CYMGProtocolConfig.PAY_WAY) {
			getOrder();
		} else {
			getPaymentWays();
		}
	}

	@Override
	protected void initEvent() {

	}

	/**
	 * 获取收银台支付方式 (302以外的打开方式, 游戏未传入)
	 */
	private void getPaymentWays() {
		CYMGHttpRequest.payGetCashierDeskData(this, new CYMGHttpRequest.OnRequestListener<PaymentWayList>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, PaymentWayList result) {
				// An empty pay-way list is handled like a failed request: a toast, then the screen
				// closes.
				if (!result.getData().isEmpty()) {
					mBundle.putSerializable("paymentways", result);
					getOrder();
				} else {
					onFailed(statusCode, null);
				}
			}

			@Override
			public void onFailed(int statusCode, String message) {
				MyToast.showToast(CYMGPaymentActivity.this,
						getString(ResourcesUtil.getString("mgp_payment_get_paymetways_failure")));
				finish();
			}
		});
	}

	/**
	 * 服务端创建订单, 订单号与商品放入参数后显示支付方式
	 */
	private void getOrder() {
		final GoodsItem goodsItem = new GoodsItem();
		try {
			goodsItem.setGoods_id(mBundle.getString("goods_id"));
			goodsItem.setGoods_register_id(mBundle.getString("goods_regist_id"));
			goodsItem.setGoods_number(mBundle.getString("goods_num"));
			// A missing or non-numeric goods_price, such as "abc", makes Double.valueOf throw. The
			// catch then closes the screen with the order-failed toast and sends no request.
			goodsItem.setGoods_price(Double.valueOf(mBundle.getString("goods_price")));
			goodsItem.setGoods_name(mBundle.getString("goods_name"));
			goodsItem.setGoods_describe(mBundle.getString("goods_describe"));
			goodsItem.setGoods_icon(mBundle.getString("goods_icon"));
		} catch (Exception e) {
			log.e(e);
			onOrderFailed();
			return;
		}
		CYMGHttpRequest.payGetOrder(this, mBundle, goodsItem, new CYMGHttpRequest.OnRequestListener<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String order_id) {
				// goods_item and order_id are stored only after the server returns an order, so a
				// later screen never sees an order id without its goods.
				mBundle.putSerializable("goods_item", goodsItem);
				mBundle.putString("order_id", order_id);
				// Checked again because both start modes reach here: PAY_WAY shows the pay-way
				// list, and every other mode hands off to the channel.
				if (mBundle.getInt("pay_method_type") == CYMGProtocolConfig.PAY_WAY) {
					changeFragment(Contants.FragmentTag.PAYMENT_WAY_NEW_FRAGMENT_TAG, mBundle);
				} else {
					doPay();
				}
			}

			@Override
			public void onFailed(int statusCode, String message) {
				onOrderFailed();
			}
		});
	}

	private void onOrderFailed() {
		MyToast.showToast(this, getString(ResourcesUtil.getString("mgp_payment_creat_order_failure")));
		finish();
	}

	/**
	 * 交给当前渠道支付, 渠道以本界面为上下文
	 */
	private void doPay() {
		try {
			CYMGChannelEntity entity = new CYMGChannelEntity();
			entity.setBundle(mBundle);
			entity.setmContext(this);
			entity.setmScreenOrientation(SettingSPUtil.getLandScape(this));
			// The channel is chosen by the channel id read from the app's metadata. If none is
			// found, or doPay throws, the error is only logged and the activity is not finished.
			CYMGChannel channel = CYMGChannelHelper.getChannel(this, MetaDataValueUtils.getChannelID(this));
			if (channel != null) {
				channel.doPay(entity);
			}
		} catch (Exception e) {
			log.e(e);
		}
	}

	/**
	 * 切换Fragment; 第一个界面不进返回栈
	 */
	public void changeFragment(String tag, Bundle bundle) {
		Fragment fragment = null;
		// An unknown tag logs and returns, leaving the current fragment in place.
		switch (tag) {
		case Contants.FragmentTag.PAYMENT_WAY_NEW_FRAGMENT_TAG:
			fragment = new CYMGPaymentWayNewFragment();
			break;
		case Contants.FragmentTag.PAYMENT_RECHARGE_CENTER_FRAGMENT_TAG:
			fragment = new CYMGRechargeCenterFragment();
			break;
		case Contants.FragmentTag.PAYMENT_WAY_GAME_CARD_FRAGMENT_TAG:
			fragment = new CYMGPaymentWayGameCardFragment();
			break;
		case Contants.FragmentTag.PAYMENT_WAY_PHONE_CARD_FRAGMENT_TAG:
			fragment = new CYMGPaymentWayPhoneCardFragment();
			break;
		case Contants.FragmentTag.PAYMENT_WAY_TEN_FRAGMENT_TAG:
			fragment = new CYMGTenPayFragment();
			break;
		case Contants.FragmentTag.PAYMENT_SUCCESS_FRAGMENT_TAG:
			fragment = new CYMGPaymentSuccessFragment();
			break;
		case Contants.FragmentTag.PAYMENT_ORDER_FRAGMENT_TAG:
			fragment = new CYMGChargeRecorderFragment();
			break;
		default:
			log.e("no fragment for tag " + tag);
			return;
		}
		fragment.setArguments(bundle);
		int container = ResourcesUtil.getId("mgp_payment_container");
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction().replace(container, fragment, tag);
		// The first fragment put into an empty container is not added to the back stack. In record
		// mode, for example, back from the order list finds zero entries in goback and finishes
		// the activity.
		if (fm.findFragmentById(container) != null) {
			ft.addToBackStack(tag);
		}
		// 支付结果可能在界面不可见时返回 (如微信客户端在前台)
		ft.commitAllowingStateLoss();
	}

	/**
	 * 返回上一个界面, 没有时关闭充值界面
	 */
	public void goback() {
		FragmentManager fm = getSupportFragmentManager();
		// isBack is set before finish so that other code can see the screen is closing.
		if (fm.getBackStackEntryCount() == 0) {
			isBack = true;
			finish();
		} else {
			fm.popBackStack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always returns true, so it only ever goes through goback. While
			// isNotBack is true it is swallowed and nothing happens.
			if (!isNotBack) {
				goback();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
