/*
 * Shows the user's order history as a paged list fetched from the gateway. onCreateView binds the
 * views and calls initData, which reads uid from the arguments, attaches OrderAdapter to the mData
 * list and loads page 1. initEvent then routes bottom-reach loading, pull-down and the error
 * view's refresh button into requestOrderList. Requests are kept one at a time by mLoading, which
 * is set in onStart and cleared in each result callback, while mPageNo holds the next page to
 * request. Each response decides whether the list, the empty layout or the network error view is
 * visible.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.OrderItem;
import com.ixraro.mgp.sdk.mbi.entity.OrderList;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.pay.adapter.OrderAdapter;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class CYMGChargeRecorderFragment extends BaseFragment implements View.OnClickListener {
	private Activity mActivity;
	private View mTitle;
	private Button mTitleRightBtn;
	private Button mTestBtn, mRefreshBtn;
	private MGPDropDownListView mListView;
	private List<OrderItem> mData;
	private WaitingDialog mWaitingDialog;
	private OrderAdapter mAdapter;
	/**
	 * Pages start at 1; each successful response moves it to the page after the one it got, and a
	 * pull-down or refresh sets it back to 1.
	 */
	private int mPageNo = 1;
	private String mUID, mPackageName;
	private ImageButton mBackIBtn;
	private NetErrorView mNetErrorView;
	private LinearLayout mEmptyLL;
	private ImageButton mServiceImgBtn;
	private TextView mTitleTv, mLineTV, mEmptyTV;
	private ImageView mEmptyIV;
	private boolean mLoading;
	private int mListSize;
	private CYLog log = CYLog.getInstance();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the Context for later calls and for the cast to CYMGPaymentActivity when going
		// back.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPackageName = mActivity.getPackageName();
		final View view = inflater.inflate(
				ResourcesUtil.getLayout("mgp_charge_recorder"), container, false);
		mListView = (MGPDropDownListView) view
				.findViewById(ResourcesUtil.getId("mgp_charge_recorder_lv"));
		mEmptyLL = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_charge_empty_ll"));
		mWaitingDialog = new WaitingDialog(mActivity);
		mLineTV = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_recorder_line"));
		mEmptyTV = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_recorder_empty_ll"));
		mEmptyIV = (ImageView) view
				.findViewById(ResourcesUtil.getId("mgp_charge_recorder_empty_iv"));
		mNetErrorView = (NetErrorView) view
				.findViewById(ResourcesUtil.getId("mgp_charge_recorder_net_error"));
		mRefreshBtn = mNetErrorView.getRefreshBtn();
		mTitle = view.findViewById(ResourcesUtil.getId("payment_title"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		mServiceImgBtn = (ImageButton) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_right_imgbtn"));
		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		mTitleRightBtn = (Button) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
		// Neither title-right control is used on this screen, so both start hidden.
		mTitleRightBtn.setVisibility(View.GONE);
		mServiceImgBtn.setVisibility(View.GONE);

		initData();
		initEvent();

		return view;
	}

	/**
	 * 用户行为分析统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		CMBILogManager.page_B_RechargeRecord(mActivity);
	}

	@Override
	protected void initData() {
		// The arguments must carry uid; getArguments() is null when none were set, which would
		// throw here.
		mUID = getArguments().getString("uid");
		mData = new ArrayList<OrderItem>();
		// The adapter holds this same mData list, so later clear and addAll followed by
		// notifyDataSetChanged update what is shown.
		mAdapter = new OrderAdapter(mActivity, mData);
		mListView.setAdapter(mAdapter);
		mTitleTv.setText(ResourcesUtil.getString("mgp_payment_tv_payrecord"));

		// mPageNo is still 1 here, and refresh is false because no pull-down header needs
		// releasing.
		requestOrderList(mPageNo, false);
	}

	@Override
	protected void initEvent() {
		mListView.setOnBottomListener(new MGPDropDownListView.OnBottomListener() {

			@Override
			public void onBottomLoad() {
				// Asks for the next page; mPageNo already points one past the last page received.
				requestOrderList(mPageNo, false);
			}
		});
		mListView.setOnDropDownListener(new MGPDropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// A pull-down restarts at page 1, and with page_no 1 the success handler clears
				// mData before adding, replacing the whole list.
				mPageNo = 1;
				requestOrderList(mPageNo, true);
			}
		});
		mRefreshBtn.setOnClickListener(this);
		mBackIBtn.setOnClickListener(this);
		mServiceImgBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by resource name at run time through ResourcesUtil, so they are not
		// constants and are compared with if/else rather than a switch.
		if (v.getId() == mNetErrorView.getRefreshBtnId()) {
			mPageNo = 1;
			requestOrderList(mPageNo, true);
		} else if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			((CYMGPaymentActivity) mActivity).goback();
		} else if (v.getId() == ResourcesUtil.getId("mgp_title_right_imgbtn")) {
			try {
				// ACTION_DIAL opens the dialer with the number filled in without placing the call;
				// any failure, such as no app handling the intent, falls to the toast.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ getString(ResourcesUtil.getString("mgp_onlineserver_feedback_server_tel"))));
				startActivity(intent);
			} catch (Exception e) {
				MyToast.showToast(mActivity, getString(ResourcesUtil
						.getString("mgp_onlineserver_feedback_server_tel_error")));
				log.e(e);
			}
		}
	}

	private void requestOrderList(final int page_no, final boolean refresh) {
		// A call made while a request is in flight is only logged, not queued; a dropped refresh
		// still lets go of the pull-down header.
		if (mLoading) {
			log.e("requestOrderList ing");
			if (refresh) {
				mListView.onDropDownComplete();
			}
		} else {
			log.d("requestOrderList");

			MyHttpClient client = new MyHttpClient(mActivity);
			RequestParams params = new RequestParams();
			// status is sent empty and page_size is the fixed Contants.PAGE_SIZE.
			params.put("user_id", mUID);
			params.put("page_no", String.valueOf(page_no));
			params.put("page_size", String.valueOf(Contants.PAGE_SIZE));
			params.put("status", "");
			client.get(HttpContants.getGatewayURL(mActivity, HttpContants.ORDER_LIST), params,
					new MyAsyncResponseHandler() {

						@Override
						public void onStart() {
							// mLoading stays true until onSuccess or onFailure clears it.
							mLoading = true;
							// The blocking dialog only appears while nothing is shown yet, so
							// paging and pull-down on a filled list run without it.
							if (mData.size() == 0 && !mActivity.isFinishing()) {
								WaitingDialog.showWaitingDialog(mWaitingDialog);
							}
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							mLoading = false;
							WaitingDialog.DismissWaitingDialog(mWaitingDialog);

							log.d("onSuccess:content = " + content);
							try {
								// Visibility is reset to the list first; the empty check further
								// down switches it back if nothing is left.
								mListView.setVisibility(View.VISIBLE);
								mLineTV.setVisibility(View.VISIBLE);
								mNetErrorView.setVisibility(View.GONE);
								mEmptyLL.setVisibility(View.GONE);
								// The body passes through JSONUtil.initJsonArrayStr before Jackson
								// maps it to OrderList; a parse error lands in the catch and is
								// only logged.
								OrderList list = JSONUtil.getMapper().readValue(
										JSONUtil.initJsonArrayStr(content),
										new TypeReference<OrderList>() {
										});
								if (list != null) {
									if (mData != null) {
										mListSize = mData.size();
										// Page 1 replaces the list and any other page appends to
										// it.
										if (page_no == 1) {
											mData.clear();
										}
										mData.addAll(list.getData());
										mAdapter.notifyDataSetChanged();

										// The next page is one past the page just received, e.g.
										// after page 2 arrives a bottom load asks for 3; this
										// happens even when the page came back empty.
										mPageNo = page_no + 1;
										if (refresh) {
											mListView.onDropDownComplete();
										}
										mListView.onBottomComplete(list.getData());
										// An empty page from a bottom load while items are already
										// shown means the end was reached, so the no-more-data
										// toast appears; a refresh or a still-empty list skips it.
										if (list.getData().isEmpty() && !refresh && !mData.isEmpty()) {
											Toast.makeText(
													mActivity,
													mActivity.getString(ResourcesUtil
															.getString("mgp_feedback_refresh_nodata_text")),
													Toast.LENGTH_SHORT).show();
										}
									} else {
										log.e("mData is null");
									}
								} else {
									log.e("list is null");
								}

								// Only a list that is empty after merging shows the empty layout,
								// which keeps a successful empty result apart from the network
								// error view.
								if (mData.isEmpty()) {
									mListView.setVisibility(View.GONE);
									mLineTV.setVisibility(View.GONE);
									mEmptyLL.setVisibility(View.VISIBLE);
									mNetErrorView.setVisibility(View.GONE);
									mListView.onBottomComplete(list.getData());
								}
							} catch (Exception e) {
								log.e(e);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							mLoading = false;
							// The dialog is only dismissed while the activity is still running.
							if (!mActivity.isFinishing()) {
								WaitingDialog.DismissWaitingDialog(mWaitingDialog);
							}
							log.e("onFailure:content=" + content);
							// With nothing loaded, the error view and its refresh button take the
							// screen; with data already shown, the list stays and only a toast is
							// raised.
							if (mData.isEmpty()) {
								mListView.setVisibility(View.GONE);
								mEmptyLL.setVisibility(View.GONE);
								mNetErrorView.setVisibility(View.VISIBLE);
							} else {
								Toast.makeText(
										mActivity,
										ResourcesUtil.getString("mgp_net_error_hint"),
										Toast.LENGTH_LONG).show();
							}
							// On failure too the pull-down header is released for a refresh, and
							// the footer text goes back to its default.
							if (refresh) {
								mListView.onDropDownComplete();
							}
							mListView.setFooterBtnText(ResourcesUtil
									.getString("mgp_drop_down_list_footer_default_text"));
						}
					});
		}
	}
}
