/*
 * Shows a paged list of customer-service items for one account, fetched from a gateway endpoint
 * and filtered by reply status (all, replied, not replied). onCreateView binds the title and body
 * views, builds the waiting dialog, loads the first page with status ALL and then wires up the
 * listeners. Every load goes through getWorkOrderList. Its flags choose whether a dialog is shown
 * and whether the page replaces or extends mAllList. The list is re-sorted newest-first with this
 * class's own compare. mPageNo, mState and mAllList are shared by the refresh, filter, drop-down
 * and bottom-load paths, and mAllList is also the list that backs the adapter.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.cts.adapter.WordOrderListAdapter;
import com.ixraro.mgp.sdk.mbi.entity.CustomerServiceItem;
import com.ixraro.mgp.sdk.mbi.entity.CustomerServiceList;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.mbi.ui.widget.MGPDropDownListView.OnBottomListener;
import com.ixraro.mgp.sdk.mbi.ui.widget.MGPDropDownListView.OnDropDownListener;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog.MyDialogDismissListener;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class CYMGWordOrderQueryFragment extends BaseFragment implements
		OnClickListener, Comparator<CustomerServiceItem> {
	private CYLog log = CYLog.getInstance();
	/**
	 * View-state codes accepted by changeView; each selects which one of the error, list or empty
	 * panels is visible.
	 */
	private static final int SHOW_NET_ERROR_VIEW = 1000;
	private static final int SHOW_NORMAL_VIEW = 1001;
	private static final int SHOW_EMPTY_VIEW = 1002;
	private View mTitle;
	private MGPDropDownListView mFeedbackLv;
	private TextView mDriverTv;
	private ImageButton mBackBtn;
	private TextView mTitleTv;
	private Button mFilterBtn;
	private LinearLayout mEmptyLl;
	private TextView mEmptyTv;
	private NetErrorView mNetErrorView;
	private Button mRefreshBtn;
	private Activity mContext;
	private WordOrderListAdapter mOrderListAdapter;
	/**
	 * The same instance is handed to the adapter in initData and afterwards only cleared, appended
	 * and sorted in place, so the adapter keeps seeing it.
	 */
	private List<CustomerServiceItem> mAllList;
	/**
	 * One-based page index sent as page_no. It is reset to 1 by refresh, drop-down and filter
	 * changes, and advanced by bottom loads.
	 */
	private int mPageNo = 1;
	/**
	 * Status codes sent as order_status; position in the filter popup maps onto them in
	 * showPopupWindow.
	 */
	public static final int NO_REPLY = 0, HAD_REPLY = 2, ALL = 9;
	/**
	 * Current filter, reused by drop-down, bottom-load and refresh so they stay on the chosen
	 * status.
	 */
	private int mState = ALL;
	private FragmentManager mFragmentManager;
	private Bundle mBundle;
	private WaitingDialog mWaitingDialog;
	private boolean isLoading = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for resource lookups, the dialog, display metrics and finishing the activity on
		// back.
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by the back button to decide between popping the back stack and closing the
		// activity.
		mFragmentManager = getFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater.inflate(
				ResourcesUtil.getLayout("mgp_feedback_query"), null);
		// Order matters: initView must run before initData, which attaches the adapter to
		// mFeedbackLv and starts a request, and initEvent needs the title buttons found by
		// initTitle.
		initTitle(mView);
		initView(mView);
		initDialog();
		initData();
		initEvent();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Records a page view on every resume, not only on first display.
		CMBILogManager
				.page_B_FeedbackQuery(CYMGWordOrderQueryFragment.this.mContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Tears down the waiting dialog so it does not outlive the fragment.
		WaitingDialog.DestroyWaitingDialog(mWaitingDialog);
	}

	private void initView(View mView) {
		mFeedbackLv = (MGPDropDownListView) mView
				.findViewById(ResourcesUtil.getId("mgp_feedback_query_lv"));
		mDriverTv = (TextView) mView
				.findViewById(ResourcesUtil.getId("mgp_feedback_query_driver_tv"));
		mEmptyLl = (LinearLayout) mView
				.findViewById(ResourcesUtil.getId("mgp_feedback_query_empty_ll"));
		mEmptyTv = (TextView) mView
				.findViewById(ResourcesUtil.getId("mgp_feedback_query_empty_tv"));
		mNetErrorView = (NetErrorView) mView
				.findViewById(ResourcesUtil.getId("mgp_feedback_query_error_layout"));
		// The refresh button belongs to the error view; its clicks arrive in onClick.
		mRefreshBtn = mNetErrorView.getRefreshBtn();
	}

	private void initTitle(View mView) {
		this.mTitle = mView
				.findViewById(ResourcesUtil
						.getId("mgp_onlineserver_feedback_query_title"));
		this.mBackBtn = (ImageButton) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_left_ibtn"));
		this.mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_tv"));
		mTitleTv.setText(mContext.getString(ResourcesUtil
				.getString("mgp_title_tv_feedback")));

		this.mFilterBtn = (Button) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_right_btn"));
		mFilterBtn.setText(mContext.getString(ResourcesUtil
				.getString("mgp_title_btn_feedback")));

	}

	private void initDialog() {
		mWaitingDialog = new WaitingDialog(mContext);
		mWaitingDialog.setMessage(mContext.getString(ResourcesUtil
				.getString("mgp_loading")));
	}

	@Override
	protected void initData() {
		// The arguments supply the account id read under "uid" by every request.
		mBundle = getArguments();
		mAllList = new ArrayList<CustomerServiceItem>();
		mOrderListAdapter = new WordOrderListAdapter(mContext, mAllList);
		mFeedbackLv.setAdapter(mOrderListAdapter);
		// First load shows the dialog and runs in refresh mode, so it replaces the list and may
		// show the empty view.
		getWorkOrderList(mState, true, true, false);
	}

	@Override
	protected void initEvent() {
		mBackBtn.setOnClickListener(this);
		mFilterBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);
		mFeedbackLv.setOnBottomListener(new OnBottomListener() {
			@Override
			public void onBottomLoad() {
				// The page number is advanced before the request is sent; it is rolled back if
				// that request fails, but not if it returns no rows.
				mPageNo++;
				getWorkOrderList(mState, false, false, true);
			}
		});
		mFeedbackLv.setOnDropDownListener(new OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Pull-down restarts from page 1 in refresh mode without the waiting dialog.
				mPageNo = 1;
				getWorkOrderList(mState, false, true, false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Reloads the first page of the current filter with the dialog, as the initial load does.
		if (v == mRefreshBtn) {
			mPageNo = 1;
			getWorkOrderList(mState, true, true, false);
		} else if (v == mBackBtn) {
			// With nothing on the back stack the hosting activity is closed; otherwise the
			// previous fragment is restored.
			if (mFragmentManager.getBackStackEntryCount() == 0) {
				mContext.finish();
			} else {
				mFragmentManager.popBackStack();
			}
		} else if (v == mFilterBtn) {
			// Only width reaches the popup, as its horizontal offset: a 720 px wide display gives
			// 720 / 4 = 180 px.
			int height = mFilterBtn.getBottom() * 3 / 2;
			int width = getActivity().getWindowManager().getDefaultDisplay()
					.getWidth() / 4;
			showPopupWindow(width, height);
		}
	}

	private void showPopupWindow(int width, int height) {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(
						ResourcesUtil
								.getLayout("mgp_feedback_query_popup_dialog"),
						null);
		ListView formListView = (ListView) ll.findViewById(ResourcesUtil
				.getId("mgp_feedback_query_lv_dialog"));
		// Rows come from a string-array resource; their order must match the position switch
		// below.
		ArrayAdapter<String> formAdapter = new ArrayAdapter<String>(mContext,
				ResourcesUtil.getLayout("mgp_feedback_query_popup_item_text"),
				ResourcesUtil.getId("tv_text"), getResources().getStringArray(
						ResourcesUtil.getArray("mgp_feedback_query_filter")));
		formListView.setAdapter(formAdapter);
		final PopupWindow popupWindow = new PopupWindow(mContext);
		// With setOutsideTouchable and setFocusable, the background lets a touch outside or the
		// back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The portrait orientation setting selects a wider, shorter popup: on a 1280x720 display 7/16
		// gives 560 px wide and 170/800 gives 153 px high; otherwise 211/800 and 183/480 of the
		// display apply instead.
		if (SettingSPUtil.getLandScape(mContext) == CYMGProtocolConfig.PORTRAIT) {
			popupWindow.setWidth(mContext.getWindowManager()
					.getDefaultDisplay().getWidth() * 7 / 16);
			popupWindow.setHeight(mContext.getWindowManager()
					.getDefaultDisplay().getHeight() * 170 / 800);
		} else {
			popupWindow.setWidth(mContext.getWindowManager()
					.getDefaultDisplay().getWidth() * 211 / 800);
			popupWindow.setHeight(mContext.getWindowManager()
					.getDefaultDisplay().getHeight() * 183 / 480);
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setContentView(ll);
		// Anchored under the title's right button, shifted right by the given width and 10 px
		// down.
		popupWindow.showAsDropDown(
				mContext.findViewById(ResourcesUtil.getId("mgp_title_right_btn")),
				width, 10);

		formListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 selects ALL, 1 HAD_REPLY and 2 NO_REPLY; any other position changes
				// nothing but still closes the popup.
				switch (position) {
				case 0:
					changeState(ALL);
					break;
				case 1:
					changeState(HAD_REPLY);
					break;
				case 2:
					changeState(NO_REPLY);
					break;
				default:
					break;
				}
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Restarts at page 1 and stores the status so later pulls and bottom loads use it, then
	 * reloads with the dialog.
	 */
	public void changeState(int state) {
		mPageNo = 1;
		mState = state;
		getWorkOrderList(mState, true, true, false);
	}

	/**
	 * The divider text view is shown only together with the list; an unknown code leaves all
	 * visibilities unchanged.
	 */
	private void changeView(int state) {
		switch (state) {
		case SHOW_NET_ERROR_VIEW:
			mNetErrorView.setVisibility(View.VISIBLE);
			mEmptyLl.setVisibility(View.GONE);
			mFeedbackLv.setVisibility(View.GONE);
			mDriverTv.setVisibility(View.GONE);
			break;
		case SHOW_NORMAL_VIEW:
			mFeedbackLv.setVisibility(View.VISIBLE);
			mDriverTv.setVisibility(View.VISIBLE);
			mNetErrorView.setVisibility(View.GONE);
			mEmptyLl.setVisibility(View.GONE);
			break;
		case SHOW_EMPTY_VIEW:
			mFeedbackLv.setVisibility(View.GONE);
			mDriverTv.setVisibility(View.GONE);
			mFeedbackLv.setVisibility(View.GONE);
			mNetErrorView.setVisibility(View.GONE);
			mEmptyLl.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Callers use three combinations: dialog plus refresh (initial, refresh button, filter),
	 * refresh without dialog (pull-down), and more without dialog (bottom load). Refresh replaces
	 * the list; more appends to it.
	 */
	private void getWorkOrderList(final int order_status,
			final boolean isDialogShow, final boolean isRefresh,
			final boolean isMore) {
		if (NetWorkUtils.isNetworkConnected(mContext)) {
			isLoading = true;
			// A fresh client per request; its timeout also drives the dialog's timeout below.
			final MyHttpClient mHttpClient = new MyHttpClient(mContext);
			RequestParams map = new RequestParams();
			String uid = mBundle.getString("uid");
			map.put("order_status", String.valueOf(order_status));
			map.put("user_account", uid);
			map.put("page_no", String.valueOf(mPageNo));
			map.put("page_size", Contants.PAGE_SIZE);

			mHttpClient.get(HttpContants.getGatewayURL(mContext,
					HttpContants.WORK_ORDER_LIST), map,
					new MyAsyncResponseHandler() {
						@Override
						public void onStart() {
							if (isDialogShow) {
								// If the request outlasts the client timeout, the dialog dismisses
								// itself and the error view is shown.
								mWaitingDialog.setDismissListener(
										mHttpClient.getTimeout(),
										new MyDialogDismissListener() {
											@Override
											public void onTimeOutDismiss() {
												changeView(SHOW_NET_ERROR_VIEW);

											}
										});
								WaitingDialog
										.showWaitingDialog(CYMGWordOrderQueryFragment.this.mWaitingDialog);
							}
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							CYLog.getInstance().d("onSuccess content:"+content);
							// The dialog is closed before parsing, so a parse failure still leaves
							// no dialog on screen.
							if (isDialogShow) {
								WaitingDialog
										.DismissWaitingDialog(CYMGWordOrderQueryFragment.this.mWaitingDialog);
							}

							try {
								// Any parse error or missing data lands in the catch below, which
								// shows the error view and its refresh button.
								CustomerServiceList orderL = JSONUtil.getMapper().readValue(
										JSONUtil.initJsonArrayStr(content),
										new TypeReference<CustomerServiceList>() {
										});
								if (isRefresh) {
									// Cleared even when the new page is empty, so a filter with no
									// matches shows no stale rows.
									mAllList.clear();
									// An empty first page shows the empty view, with text chosen
									// by status.
									if (orderL.getData().size() == 0) {
										// Needed because the list was just cleared; without it the
										// adapter would still report the old rows.
										mOrderListAdapter.notifyDataSetChanged();
										changeView(SHOW_EMPTY_VIEW);
										switch (order_status) {
										case NO_REPLY:
											mEmptyTv.setText(mContext
													.getString(ResourcesUtil
															.getString("mgp_feedback_noreply_empty_text")));
											break;
										case HAD_REPLY:
											mEmptyTv.setText(mContext
													.getString(ResourcesUtil
															.getString("mgp_feedback_replyied_empty_text")));
											break;
										case ALL:
											mEmptyTv.setText(mContext
													.getString(ResourcesUtil
															.getString("mgp_no_feedback_text")));
											break;
										default:
											break;
										}
									} else {
										changeView(SHOW_NORMAL_VIEW);
										mAllList.addAll(orderL.getData());
										// Sorting the whole list orders rows by creation date,
										// newest first, instead of server order.
										Collections.sort(mAllList,
												CYMGWordOrderQueryFragment.this);
										mOrderListAdapter.notifyDataSetChanged();
										// Both list completion callbacks are called after a
										// refresh, since a refresh can come from either gesture or
										// from a button.
										mFeedbackLv.onDropDownComplete();
										mFeedbackLv.onBottomComplete(orderL
												.getData());
									}
								}

								// Bottom-load path: an empty page only shows a toast and keeps the
								// current rows; a non-empty page is merged and re-sorted.
								if (isMore) {
									if (orderL.getData().size() == 0) {
										Toast.makeText(
												mContext,
												mContext.getString(ResourcesUtil
														.getString("mgp_feedback_refresh_nodata_text")),
												Toast.LENGTH_SHORT).show();
									} else {
										changeView(SHOW_NORMAL_VIEW);
										mAllList.addAll(orderL.getData());
										Collections.sort(mAllList,
												CYMGWordOrderQueryFragment.this);
										mOrderListAdapter.notifyDataSetChanged();
									}
									// Called for both empty and non-empty pages, so the list's
									// bottom-loading state is always closed.
									mFeedbackLv.onBottomComplete(orderL
											.getData());
								}

							} catch (Exception e) {
								// Malformed content is logged and reported as the error view,
								// hiding any rows already loaded.
								log.e(e);
								changeView(SHOW_NET_ERROR_VIEW);
							}
							// Cleared on both parse success and parse failure.
							isLoading = false;

						}

						@Override
						public void onFailure(Throwable error, String content) {
							CYLog.getInstance().d("onFailure content:"+content);
							// Any failure switches to the error view, even during a bottom load
							// when rows are already showing.
							changeView(SHOW_NET_ERROR_VIEW);
							if (isMore) {
								// Undoes the increment from onBottomLoad so the next bottom load
								// asks for the same page again.
								mPageNo--;
							}
							if (isDialogShow) {
								WaitingDialog
										.DismissWaitingDialog(CYMGWordOrderQueryFragment.this.mWaitingDialog);
							}
							isLoading = false;

						}
					});
		} else {
			// Offline: no request is sent, the error view is shown, and a bottom load's page
			// increment is undone.
			changeView(SHOW_NET_ERROR_VIEW);
			if (isMore) {
				mPageNo--;
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public int compare(CustomerServiceItem lhs, CustomerServiceItem rhs) {
		return compare_date(lhs.getCreate_date(), rhs.getCreate_date());
	}

	// Newer dates sort first
	private int compare_date(String DATE1, String DATE2) {

		// Stays 0 when both times are equal or when either string fails to parse, so such items
		// compare as equal.
		int result = 0;

		// Both strings must follow this pattern, for example "yyyy-MM-dd HH:mm:ss" with a space
		// between date and time, or parsing throws and the pair compares equal.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			// A later first date returns -1: if DATE1 is one hour after DATE2, DATE1's item sorts
			// before DATE2's.
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				result = -1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				result = 1;
			}
		} catch (Exception exception) {
			// Parse errors are only printed; the method still returns the default 0.
			exception.printStackTrace();
		}
		return result;
	}
}
