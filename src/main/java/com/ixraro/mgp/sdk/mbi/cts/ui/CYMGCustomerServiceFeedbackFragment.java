/*
 * Runs the customer-service feedback form. It loads question types from the gateway into a radio
 * dialog, then lets the user write a description, add an optional phone number and attach up to
 * three pictures, and submits it all as a work order. Choosing the first question type also opens
 * a paged dialog of the user's orders, and tapping an order fills the description. On submit,
 * checkET validates the form and the pictures upload one after another through nested callbacks;
 * only the last callback calls postWordOrder with the returned URLs. Pictures come back from the
 * hosting activity through getBitmapStart and getBitmapEnd, with current_id naming the slot.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.config.ServerAddress;
import com.ixraro.mgp.sdk.mbi.cts.adapter.AbnormalOrderListAdapter;
import com.ixraro.mgp.sdk.mbi.entity.AppInfo;
import com.ixraro.mgp.sdk.mbi.entity.ErrorInfo;
import com.ixraro.mgp.sdk.mbi.entity.OrderItem;
import com.ixraro.mgp.sdk.mbi.entity.OrderList;
import com.ixraro.mgp.sdk.mbi.entity.WorkOrderTypeItem;
import com.ixraro.mgp.sdk.mbi.entity.WorkOrderTypeList;
import com.ixraro.mgp.sdk.mbi.http.AsyncHttpUtils;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.ui.widget.ScrollEditLayout;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.PictureUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;
import com.ixraro.mgp.sdk.mbi.utils.StringUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click and long-click listener for its own views, and as the activity's bitmap listener
 * so the hosting CYMGCustomerServiceActivity can hand back a chosen picture.
 */
public class CYMGCustomerServiceFeedbackFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener, CYMGCustomerServiceActivity.CYMGCtsActivityBitmapListener{

	private CYLog log = CYLog.getInstance();

	private AbnormalOrderListAdapter mAbnormalOrderListAdapter = null;

	/**
	 * Set in onAttach, which runs before onCreate and onCreateView, so every later method can use
	 * it as the Context and for startActivityForResult.
	 */
	private Activity mContext;
	private EditText mFeedbackEd, mPhoneEd;
	private TextView mQuestionTV, mContentTv, mIMTv, mEmailText, mTitleTv;
	/**
	 * One waiting dialog shared by every request here; the upload calls open it and postWordOrder
	 * closes it, so it stays up across the whole submit chain.
	 */
	private WaitingDialog mWaitingDialog;
	/**
	 * Builder for the submit-failed alert; its retry button reruns checkET and postWordOrder with
	 * the url1 to url3 already held, without uploading the pictures again.
	 */
	private AlertDialog.Builder mAlertDialog;
	private Button mFeedbackBtn, mqueryBtn;
	 private Button mRefreshBtn;
	private NetErrorView mNetErrorView;
	private View mTitle;
	private ImageButton mBackIBtn;

	private FragmentManager mFragmentManager;
	/**
	 * Fragment arguments; the order list and the work order read uid, role_id and server_name from
	 * them, and they are passed on unchanged to the IM and query fragments.
	 */
	private Bundle mBundle;

	/**
	 * Form content; shown only after question types load, and swapped with mNetErrorView by
	 * showRootLayout and showNetErrorView.
	 */
	private LinearLayout mDataLayout; 

	/**
	 * Resolved once when the class loads. The same three ids locate the picture buttons, dispatch
	 * clicks and long clicks, and are stored in current_id to mark which slot a picked picture
	 * belongs to.
	 */
	private static final int mAddImgBtn1_ID = ResourcesUtil.getId("cymg_cts_feedback_imagebutton_add_1");
	private static final int mAddImgBtn2_ID = ResourcesUtil.getId("cymg_cts_feedback_imagebutton_add_2");
	private static final int mAddImgBtn3_ID = ResourcesUtil.getId("cymg_cts_feedback_imagebutton_add_3");
	private ImageButton mAddImgBtn1, mAddImgBtn2, mAddImgBtn3;

	private RadioGroup mRadioGroup;

	private Dialog mQuestionDialog;
	private Dialog mOrderListDialog;
	private ScrollView mParentScrollView;
	private ScrollEditLayout mEditScroll;


	/**
	 * Parts of the order dialog: a list panel, a no-data panel and an error panel, of which each
	 * show method makes exactly one visible.
	 */
	private LinearLayout mDialogRoot_Layout, mScreen_Layout, mDialogNotDataLayout,
	mDialogListLayout;
	private LinearLayout.LayoutParams screen_lp, dialog_lp;
	/**
	 * Screen size from SystemUtils and the derived order-dialog size; dialogWidth also sets the
	 * width of each question radio button.
	 */
	private int mScreenWidth, mScreenHeight, dialogWidth, dialogHeight;
	private NetErrorView mDialogNetErrorView;
	private Button mDialogRefreshBtn, mDialogCloseBtn;
	private ImageView mDialogCloseIV;
	private MGPDropDownListView mDialogListView;

	/**
	 * Orders shown in the order dialog; changed in place by getAbnormalOrderList and read by the
	 * item click handler.
	 */
	private List<OrderItem> mOrderList;

	/**
	 * Server id of the chosen question type, taken from the radio button tag; it stays 0 until a
	 * type is picked and is sent as order_type.
	 */
	private int order_type = 0;    
	/**
	 * Page of the order list, starting at 1; bottom loads add one, and refresh, close and item
	 * click reset it to 1.
	 */
	private int mPage_no = 1; 

	/**
	 * State shared by watcher's callbacks: resetText marks the programmatic revert, cursorPos is
	 * where the last edit began, and tmp is the text before that edit.
	 */
	private boolean resetText;
	private int cursorPos;
	private String tmp;

	/**
	 * Request codes given to startActivityForResult for the gallery and the camera.
	 */
	public final static int PHOTO_IMAGE_CODE = 1;
	public final static int CAMERA_IMAGE_CODE = 2;

	/**
	 * Id of the picture button whose slot is being filled; set before the picker launches and read
	 * in getBitmapEnd.
	 */
	private int current_id = 0; 	
	private static final String IMAGE_TYPE = "image/*";

	/**
	 * Chosen picture per slot; null means empty, which makes uploadCapture skip the slot and
	 * onLongClick ignore it.
	 */
	private Bitmap mBitmap1, mBitmap2, mBitmap3;
	/**
	 * Label of the source picked in showSelectDialog; only its cancel button clears it.
	 */
	private String mResult = "";

	/**
	 * Phone number to send, set by checkET just before each submit.
	 */
	private String mPhoneNumStr;

	/**
	 * Upload result per slot, overwritten on every submit; an empty string means no picture or a
	 * failed upload and keeps that slot out of image_url.
	 */
	private String url1 = "", url2 = "", url3 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		log.d("CYMGCustomerServiceFeedbackFragment,onCreate");
		// Used for back-stack checks and for the transactions that replace this fragment.
		mFragmentManager = getFragmentManager();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		log.d("CYMGCustomerServiceFeedbackFragment,onAttach");
		mContext = activity;
	}

	@Override
	public void onResume() {
		super.onResume();

		log.d("CYMGCustomerServiceFeedbackFragment,onResume");
		CMBILogManager.page_A_Server(mContext);
		// Puts the chosen pictures back on the buttons, since the view is inflated again when the
		// fragment returns from the back stack while the bitmap fields keep their values.
		if(mBitmap1!=null){
			mAddImgBtn1.setImageBitmap(mBitmap1);
		}
		if(mBitmap2!=null){
			mAddImgBtn2.setImageBitmap(mBitmap2);
		}
		if(mBitmap3!=null){
			mAddImgBtn3.setImageBitmap(mBitmap3);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		log.d("CYMGCustomerServiceFeedbackFragment,onPause");
		// Hides the soft keyboard so it does not stay open once the fragment is paused.
		SystemUtils.dissmisSoftInput(mContext);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		log.d("CYMGCustomerServiceFeedbackFragment,onDestroy");
		super.onDestroy();

		// Releases the waiting dialog created in initSystemDialog.
		WaitingDialog.DestroyWaitingDialog(mWaitingDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		log.d("CYMGCustomerServiceFeedbackFragment,onCreateView");
		View view = inflater.inflate(ResourcesUtil.getLayout("mgp_onlineserver_feedback_1_03"), container, false);

		// Order matters. Views must be found before initEvent attaches listeners, initSystemDialog
		// must create mWaitingDialog before initData starts a request that shows it, and
		// getScreenSize must precede initDialogSize, whose sizes initOrderDialog and the question
		// buttons use.
		initTitle(view);

		initNetErrorView(view);

		initView(view);

		initSystemDialog();

		getScreenSize();

		initDialogSize();

		initQuestionDialog();

		initOrderDialog();

		// Starts the asynchronous question-type request; its result fills mRadioGroup, so
		// initQuestionDialog must already have run.
		initData();

		initEvent();

		return view;
	}

	private void initTitle(View view){
		mTitle = view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_title"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		mqueryBtn = (Button) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));

		mTitleTv.setText(mContext.getString(ResourcesUtil.getString("mgp_title_tv_onlineserver")));
		mqueryBtn.setText(mContext.getString(ResourcesUtil.getString("mgp_title_btn_onlineserver")));
	}

	private void initView(View view) {
		mQuestionTV = (TextView) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_question_TextView"));

		mParentScrollView = (ScrollView) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_ScrollView"));
		mEditScroll = (ScrollEditLayout) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_ScrollEditLayout"));
		mEditScroll.setParent_scrollview(mParentScrollView);
		mEditScroll.setActivity(mContext);
		mFeedbackEd = (EditText) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_content_EditText"));
		//过滤表情符号输入
		mFeedbackEd.addTextChangedListener(watcher);	
		mEditScroll.setEditText(mFeedbackEd);
		mPhoneEd=(EditText) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_phone_EditText"));
		mFeedbackBtn=(Button) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_feedback_button"));
		mContentTv=(TextView) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_content_TextView"));		
		mIMTv=(TextView) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_im_TextView"));		
		mDataLayout=(LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_LinearLayout"));
		mEmailText=(TextView) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_email_text"));
		mAddImgBtn1 = (ImageButton) view.findViewById(mAddImgBtn1_ID);
		mAddImgBtn2 = (ImageButton) view.findViewById(mAddImgBtn2_ID);
		mAddImgBtn3 = (ImageButton) view.findViewById(mAddImgBtn3_ID);      
		String CurrentChannel = MetaDataValueUtils.getChannelID(mContext);      
		String google = mContext.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
		// On the Google Play channel the email text is hidden, and the IM entry on that channel
		// shows a toast in onClick instead of opening the IM fragment.
		if(CurrentChannel.equals(google)){
			mEmailText.setVisibility(View.GONE);
		}
	}

	private void initNetErrorView(View view) {
		mNetErrorView = (NetErrorView) view.findViewById(ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_error_ll"));
		mRefreshBtn = mNetErrorView.getRefreshBtn();
	}

	/**
	 * Builds the waiting dialog and the submit-failed alert once; later requests only change the
	 * waiting message and timeout listener.
	 */
	private void initSystemDialog() {
		mWaitingDialog = new WaitingDialog(mContext);
		mWaitingDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_loading")));
		mAlertDialog = new AlertDialog.Builder(mContext);
		mAlertDialog.setTitle(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_title")));
		mAlertDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_dialog_commit_error")));
		mAlertDialog.setPositiveButton(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_retry")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Retry must pass checkET again, which also refreshes mPhoneNumStr from the phone
				// field before the post.
				if(checkET()) {
					postWordOrder();
				}
			}
		});
		mAlertDialog.setNegativeButton(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_cancel")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	private void getScreenSize() {
		mScreenWidth = SystemUtils.getScreenWidthSize(mContext);
		mScreenHeight = SystemUtils.getScreenHeightSize(mContext);
	}

	private void initDialogSize() {
		if(SettingSPUtil.getLandScape(mContext) == CYMGProtocolConfig.LANDSCAPE) {
			// Width is the screen minus a twelfth: 1080 gives 1080 - 90 = 990. Landscape height
			// takes seven tenths with the division first, so 725 gives 72 * 7 = 504; portrait
			// takes half.
			dialogWidth = mScreenWidth - mScreenWidth / 12;
			dialogHeight = (mScreenHeight / 10) * 7;
		} else {
			dialogWidth = mScreenWidth - mScreenWidth / 12;
			dialogHeight = mScreenHeight/2;
		}
	}

	private void initQuestionDialog() {
		mQuestionDialog = new Dialog(mContext, ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
		mQuestionDialog.setContentView(ResourcesUtil.getLayout("mgp_onlineserver_question_dialog"));
		mRadioGroup = (RadioGroup) mQuestionDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_question_dialog_RadioGroup"));
	}

	private void initOrderDialog() {
		// dialog_lp sizes the visible panel, while screen_lp stretches the outer layout over the
		// whole screen.
		dialog_lp = new LinearLayout.LayoutParams(dialogWidth, dialogHeight);
		screen_lp = new LinearLayout.LayoutParams(mScreenWidth, mScreenHeight);
		mOrderListDialog = new Dialog(mContext, ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
		mOrderListDialog.setContentView(ResourcesUtil.getLayout("mgp_onlineserver_custom_dialog"));
		// Not cancelable with the back key, so it closes only through the close image, the close
		// button or an item click.
		mOrderListDialog.setCancelable(false);
		mScreen_Layout = (LinearLayout) mOrderListDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_dialog_screen_LinearLayout"));
		mScreen_Layout.setLayoutParams(screen_lp);             
		mDialogRoot_Layout = (LinearLayout) mOrderListDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_dialog_root_LinearLayout"));
		mDialogRoot_Layout.setLayoutParams(dialog_lp);
		mDialogCloseIV = (ImageView) mOrderListDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_dialog_close_ImageView"));
		mDialogNotDataLayout = (LinearLayout) mOrderListDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_dialog_notdata_LinearLayout"));
		mDialogCloseBtn = (Button) mOrderListDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_dialog_notdata_Button"));
		mDialogNetErrorView = (NetErrorView) mOrderListDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_dialog_error_LinearLayout"));
		mDialogRefreshBtn = mDialogNetErrorView.getRefreshBtn();
		mDialogListLayout = (LinearLayout) mOrderListDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_dialog_list_LinearLayout"));
		mDialogListView = (MGPDropDownListView) mOrderListDialog.findViewById(ResourcesUtil.getId("mgp_onlineserver_dialog_listView"));
		// A fresh list and adapter on each call, so earlier orders are dropped before a first-page
		// load appends to mOrderList.
		mOrderList = new ArrayList<OrderItem>();
		mAbnormalOrderListAdapter = new AbnormalOrderListAdapter(mContext, mOrderList);
		mDialogListView.setAdapter(mAbnormalOrderListAdapter);
	}

	@Override
	protected void initData() {
		mBundle = getArguments();
		// Question types load as soon as the arguments are stored; a failure shows the page error
		// view, whose refresh button calls this again.
		getWorkorderType();
	}

	@Override
	protected void initEvent() {
		mBackIBtn.setOnClickListener(this);
		mqueryBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);
		mQuestionTV.setOnClickListener(this);
		mFeedbackBtn.setOnClickListener(this);
		mIMTv.setOnClickListener(this);
		mAddImgBtn1.setOnClickListener(this);
		mAddImgBtn2.setOnClickListener(this);
		mAddImgBtn3.setOnClickListener(this);
		mAddImgBtn1.setOnLongClickListener(this);
		mAddImgBtn2.setOnLongClickListener(this);
		mAddImgBtn3.setOnLongClickListener(this);

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) { 
				log.d("setOnCheckedChangeListener,checkedId:" + checkedId);
				int i = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) group.findViewById(i);
				// The tag is the Integer order_type_id set in getWorkorderType; ids 1 to 5 pick a
				// matching hint, and any other id leaves the hint text unchanged.
				order_type = (Integer) rb.getTag();

				//用户选择不同问题时，进行埋点并显示对应提示
				switch (order_type) {
				case 1:
					CMBILogManager.action_A_Server_Question(mContext, "01");
					mContentTv.setText(mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_content_hint1")));
					break;
				case 2:
					CMBILogManager.action_A_Server_Question(mContext, "02");
					mContentTv.setText(mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_content_hint2")));
					break;
				case 3:
					CMBILogManager.action_A_Server_Question(mContext, "03");
					mContentTv.setText(mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_content_hint3")));
					break;
				case 4:
					CMBILogManager.action_A_Server_Question(mContext, "04");
					mContentTv.setText(mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_content_hint4")));
					break;
				case 5:
					CMBILogManager.action_A_Server_Question(mContext, "05");
					mContentTv.setText(mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_content_hint5")));
					break;
				}
				mQuestionTV.setText(rb.getText());
				mContentTv.setVisibility(View.VISIBLE);
				// Radio ids are list index plus 10000, so 10000 is the first type from the server;
				// only that choice rebuilds the order dialog and loads page mPage_no of the user's
				// orders.
				if(i == 10000) {
					initOrderDialog();  
					getAbnormalOrderList(mPage_no, false, false);
				}
				// Unchecks the button before closing, so the dialog shows no selection when opened
				// again.
				rb.setChecked(false); 
				mQuestionDialog.dismiss(); 
			}  
		}); 
	}

	@Override
	public void onClick(View v) {
		// Submit: after checkET passes, slots 1, 2 and 3 upload strictly in sequence, each
		// callback storing its URL and starting the next, and the last calls postWordOrder. An
		// empty slot or failed upload calls back with an empty string, so the chain still reaches
		// the post; with no network uploadCapture only toasts and the chain stops.
		if(v.getId() == ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_feedback_button")){
			if(checkET()){
				uploadCapture(mBitmap1, "cymg_screenshot1.jpg", new CYMGCtsFeedbackFragmentUploadListener(){
					@Override
					public void finish(String url) {
						url1 = url;
						uploadCapture(mBitmap2, "cymg_screenshot2.jpg", new CYMGCtsFeedbackFragmentUploadListener(){
							@Override
							public void finish(String url) {
								url2 = url;
								uploadCapture(mBitmap3, "cymg_screenshot3.jpg", new CYMGCtsFeedbackFragmentUploadListener(){
									@Override
									public void finish(String url) {
										url3 = url;
										postWordOrder();
									}
								});
							}
						});
					}
				});
			}
		} else if(v.getId() == ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_im_TextView")) {
			CMBILogManager.action_A_Server_IM(mContext);
			String CurrentChannel = MetaDataValueUtils.getChannelID(mContext);
			String google = mContext.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
			if(CurrentChannel.equals(google)){
				Toast.makeText(mContext, ResourcesUtil.getString("mgp_onlineserver_feedback_toast_im_and_bbs_error") , Toast.LENGTH_LONG).show();
			}else{
				change2IMFragment();
			}

		} else if(v.getId() == ResourcesUtil.getId("mgp_onlineserver_feedback_1_03_question_TextView")){
			mQuestionDialog.show();
		} else if(v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			// Back closes the activity when nothing is on the back stack, otherwise returns to the
			// previous fragment.
			if(mFragmentManager.getBackStackEntryCount() == 0){
				mContext.finish();
			}else{
				mFragmentManager.popBackStack();
			}
		} else if(v.getId() == ResourcesUtil.getId("mgp_title_right_btn")) {
			// The query button only acts at the root of the back stack.
			if(mFragmentManager.getBackStackEntryCount() == 0){
				CMBILogManager.action_A_Server_Feedback(mContext);
				intoMGPWordOrderQueryFragment();
			}	
		} else if(v.getId() == ResourcesUtil.getId("mgp_net_error_refresh_btn_id")) {
			// The page error view's refresh button retries the question-type load.
			getWorkorderType();
		} 
		else if(v.getId() == mAddImgBtn1_ID){
			showSelectDialog(mAddImgBtn1_ID);
		} else if(v.getId() == mAddImgBtn2_ID){
			showSelectDialog(mAddImgBtn2_ID);
		} else if(v.getId() == mAddImgBtn3_ID){
			showSelectDialog(mAddImgBtn3_ID);
		}
	}

	private void change2IMFragment() {
		// Replaces the whole root layout and adds a back-stack entry, so back returns to this
		// form.
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		CYMGCustomServiceIMFragment mFragment = new CYMGCustomServiceIMFragment();
		mFragment.setArguments(mBundle);
		fragmentTransaction.replace(ResourcesUtil.getId("mgp_onlineserver_root_layout"), mFragment, "CYMGCustomServiceIMFragment")
		.addToBackStack("CYMGCustomServiceIMFragment");
		fragmentTransaction.commit();
	}

	/**
	 * Turns each question type from the server into a radio button in mRadioGroup. No network, an
	 * empty body, an empty list, a failure or a waiting-dialog timeout shows the page error view
	 * instead of the form.
	 */
	private void getWorkorderType() {
		if(NetWorkUtils.isNetworkConnected(mContext)) {
			final MyHttpClient mHttpClient = new MyHttpClient(mContext);
			RequestParams params = new RequestParams();
			mHttpClient.get(HttpContants.getGatewayURL(mContext, HttpContants.WORK_ORDER_TYPE), params, new MyAsyncResponseHandler() {

				@Override
				public void onStart() {
					mWaitingDialog.setDismissListener(mHttpClient.getTimeout(), new WaitingDialog.MyDialogDismissListener() {

						@Override
						public void onTimeOutDismiss() {
							showNetErrorView();
						}
					});

					mWaitingDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_loading")));
					showWaitingDialog();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					log.d("getWorkorderType,onSuccess,content:" + content);
					dismissWaitingDialog();
					if(!StringUtils.isEmpty(content)) {
						try {
							// The body goes through JSONUtil.initJsonArrayStr before Jackson maps
							// it to WorkOrderTypeList; a parse error is only logged and the view
							// stays as it was.
							WorkOrderTypeList mData = JSONUtil.getMapper().readValue(JSONUtil.initJsonArrayStr(content), new TypeReference<WorkOrderTypeList>() {
								
							});
							List<WorkOrderTypeItem> mList = mData.getData();
							if(!mList.isEmpty()) {
								RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(dialogWidth, RadioGroup.LayoutParams.WRAP_CONTENT);  
								lp.setMargins(10, 10, 10, 10);
								WorkOrderTypeItem workOrderTypeItem;
								int size = mList.size();
								for(int i = 0; i < size; i++) {
									workOrderTypeItem = mList.get(i);
									RadioButton radioButton = new RadioButton(mContext);  
									radioButton.setLayoutParams(lp);
									radioButton.setText(workOrderTypeItem.getOrder_type_name());
									radioButton.setTag(Integer.valueOf(workOrderTypeItem.getOrder_type_id()));
									radioButton.setTextSize(20);
									radioButton.setTextColor(mContext.getResources().getColor(ResourcesUtil.getColor("mgp_black")));
									// Ids run upward from 10000 in list order; the change listener
									// relies on this to spot the first type.
									radioButton.setId(i+10000);
									mRadioGroup.addView(radioButton); 
								}
								showRootLayout();
							} else {
								showNetErrorView();
							}
						} catch (Exception e) {
							log.e(e);
						}
					} else {
						showNetErrorView();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					log.d("getWorkorderType,onFailure,content:" + content);
					dismissWaitingDialog();
					showNetErrorView();
				}
			});
		} else {
			log.d("getWorkorderType无网络");
			showNetErrorView();
		}
	}

	/**
	 * Loads one page of orders in three modes. A first load (both flags false) shows the waiting
	 * dialog, whose timeout opens the error panel. A refresh replaces mOrderList with the page. A
	 * more load appends the page and reports failures as a toast and footer text instead of the
	 * error panel.
	 */
	private void getAbnormalOrderList(final int page_no, final boolean isRefresh, final boolean isMore) {
		if(NetWorkUtils.isNetworkConnected(mContext)) {
			final MyHttpClient mHttpClient = new MyHttpClient(mContext);
			RequestParams map = new RequestParams();
			map.put("status", "1,4,5,6");
			map.put("page_size", String.valueOf(Contants.PAGE_SIZE));
			map.put("page_no", String.valueOf(page_no));
			map.put("user_id", mBundle.getString("uid"));
			mHttpClient.get(HttpContants.getGatewayURL(mContext, HttpContants.ORDER_LIST), map, new MyAsyncResponseHandler() {

				@Override
				public void onStart() {
					if(!isRefresh && !isMore) {
						mWaitingDialog.setDismissListener(mHttpClient.getTimeout(), new WaitingDialog.MyDialogDismissListener() {

							@Override
							public void onTimeOutDismiss() {
								showNetErrorDialog();
							}
						});
						mWaitingDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_loading")));
						showWaitingDialog();
					}
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					log.d("getAbnormalOrderList,onSuccess,content:" + content);
					dismissWaitingDialog();
					if(!StringUtils.isEmpty(content)) {
						try {
							OrderList mData = JSONUtil.getMapper().readValue(JSONUtil.initJsonArrayStr(content), new TypeReference<OrderList>() {
								
							});
							List<OrderItem> orderList = mData.getData();
							// A non-empty page is merged and shown. An empty page still goes to
							// onBottomComplete, then shows the orders already held, or the no-data
							// panel if there are none.
							if(!orderList.isEmpty()) {
								if(isRefresh) {
									mOrderList.clear();
									mOrderList.addAll(orderList);
									mDialogListView.onDropDownComplete();
								} else {
									mOrderList.addAll(orderList);
								}
								mDialogListView.onBottomComplete(orderList);
								showOrderListDialog();
							} else {
								mDialogListView.onBottomComplete(orderList);
								if(!mOrderList.isEmpty()) {
									showOrderListDialog();
								} else {
									showNotDataDialog();
								}
							}
							// Only a bottom load that returns nothing gets the no-more-data toast.
							if(isMore && orderList.size() == 0) {
								MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_feedback_refresh_nodata_text")));
							}
						} catch (Exception e) {
							log.e(e);
						}
					} else {
						if(!mOrderList.isEmpty()) {
							showOrderListDialog();
						} else {
							showNotDataDialog();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					log.d("getAbnormalOrderList,onFailure,content:" + content);
					dismissWaitingDialog();
					if(isMore) {
						mDialogListView.setFooterBtnText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
						MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_net_error_hint")));
					} else {
						// Every failure outside a more load ends in the error panel, except when a
						// non-null body fails to parse as ErrorInfo; then only the log records it.
						if(statusCode == 404){
							showNetErrorDialog();
						} else if(content != null){
							try {
								ErrorInfo info = JSONUtil.getMapper().readValue(content, new TypeReference<ErrorInfo>() {
									
								});
								showNetErrorDialog();
							} catch (Exception e) {
								log.e(e);
							}
						} else {
							showNetErrorDialog();
						}
					}
				}
			});
		} else {
			if(isMore) {
				mDialogListView.setFooterBtnText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
				MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_net_error_hint")));
			} else {
				showNetErrorDialog();
			}
		}
	}

	/**
	 * Builds the work order from the form, the fragment arguments, device data and the uploaded
	 * picture URLs, and posts it to WORK_ORDER_IMPORT. Success means a JSON body whose message is
	 * exactly "success"; any other body, an empty one or a failure opens the retry alert.
	 */
	private void postWordOrder(){
		if(NetWorkUtils.isNetworkConnected(mContext)){
			String order_channel = MetaDataValueUtils.getChannelID(mContext);
			String order_content = mFeedbackEd.getText().toString();
			log.i("order_content:" + order_content.length());
			String user_account = mBundle.getString("uid");
			String user_system = "Android";
			String user_role_id = mBundle.getString("role_id");
			AppInfo appInfo = null;
			try {
				appInfo = SystemUtils.getAppInfo(mContext);
			} catch (PackageManager.NameNotFoundException e) {
				log.e(e);
			}
			String game_name = appInfo.getAppName();
			String game_server = mBundle.getString("server_name");
			String user_tel= mPhoneNumStr;
			String user_udid = SystemUtils.getDeviceId(mContext);
			String user_channel_id = order_channel;
			String user_channel_name = "why need the channel_name param?";

			Map map = new HashMap();
			map.put("order_type", order_type);
			map.put("order_channel", order_channel);
			map.put("order_content", order_content);
			map.put("user_account", user_account);
			map.put("user_system", user_system);
			map.put("user_role_id", user_role_id);
			map.put("game_name", game_name);
			map.put("game_server", game_server);
			map.put("user_tel", user_tel);
			map.put("user_udid", user_udid);
			map.put("user_channel_id", user_channel_id);
			map.put("user_channel_name", user_channel_name);

			//json数组形式整理图片数据
			JSONArray jsonArray = new JSONArray();
			// Non-empty URLs go in slot order, so with only slot 2 filled image_url is a
			// one-element array holding url2; with none it is "[]", which still passes the
			// empty-value check.
			if (!TextUtils.isEmpty(url1)) {
				jsonArray.put(url1);
			}

			if (!TextUtils.isEmpty(url2)) {
				jsonArray.put(url2);
			}

			if (!TextUtils.isEmpty(url3)) {
				jsonArray.put(url3);
			}
			log.d("ss:" + jsonArray.toString());
			map.put("image_url", jsonArray.toString());

			// Any value whose text is empty stops the post. order_type 0 prints as "0" and passes,
			// so only the string values can fail this.
			if(checkPostWordOrderParams(map)) {
				final MyHttpClient mHttpClient = new MyHttpClient(mContext);
				mHttpClient.post(HttpContants.getGatewayURL(mContext, HttpContants.WORK_ORDER_IMPORT), map, new MyAsyncResponseHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						log.d("postWordOrder,onSuccess,content:" + content);
						// Closes the waiting dialog opened by the picture uploads; postWordOrder's
						// own onStart shows none, so with no pictures no dialog appears during the
						// post.
						dismissWaitingDialog();
						if(!TextUtils.isEmpty(content)) {
							try {
								JSONObject mJson = new JSONObject(content);
								String mMessage = mJson.getString("message");
								if("success".equals(mMessage)) {
									MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_toast_commit")));
									// On success the view moves to the work order query screen,
									// and that also clears the form; the sent pictures go too.
									intoMGPWordOrderQueryFragment();
									mBitmap1 = mBitmap2 = mBitmap3 = null;
								} else {
									showAlertDialog();
								}
							} catch (JSONException e) {
								// A body that is not JSON or lacks message is only logged, and no
								// alert opens.
								log.e(e);
							}
						} else {
							showAlertDialog();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						log.d("postWordOrder,onFailure,content:" + content);
						dismissWaitingDialog();
						showAlertDialog();
					}
				});
			} else {
				log.e("客服工单上传参数不完整");
			}
		} else {
			MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_net_error_hint")));
		}
	}

	/**
	 * 说明：数组插入 建立一个多1个容量的新数组，将老数组的元素全部搬过去，再将要插入的数据放到新数组末尾
	 * 
	 */

	private String[] insertUrl(String[] arr, String item) { 
		int size = arr.length;
		String[] tmp = new String[size + 1]; 
		System.arraycopy(arr, 0, tmp, 0, size); 
		tmp[size] = item; 
		return tmp; 
	} 

	/**
	 *  展示异常订单错误对话框
	 */
	private void showNetErrorDialog() {
		// Error panel of the order dialog; its close image also clears the question text and hides
		// the hint, so checkET will ask for a question again.
		mDialogListLayout.setVisibility(View.GONE);
		mDialogNotDataLayout.setVisibility(View.GONE);
		mDialogNetErrorView.setVisibility(View.VISIBLE);
		mDialogCloseIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mQuestionTV.setText("");
				mPage_no = 1;
				mOrderListDialog.dismiss();
				mContentTv.setVisibility(View.GONE);
			}
		});
		mDialogRefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries as a refresh, so page 1 replaces whatever list is held.
				mPage_no = 1;
				getAbnormalOrderList(mPage_no, true, false);
			}
		});
		mOrderListDialog.show();
	}

	/**
	 *  展示异常订单没数据的对话框
	 */
	private void showNotDataDialog() {
		mDialogListLayout.setVisibility(View.GONE);
		mDialogNotDataLayout.setVisibility(View.VISIBLE);
		mDialogNetErrorView.setVisibility(View.GONE);
		// Both the close image and the close button clear the question just as the error panel
		// does.
		mDialogCloseIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mQuestionTV.setText("");
				mPage_no = 1;
				mOrderListDialog.dismiss();
				mContentTv.setVisibility(View.GONE);
			}
		});
		mDialogCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mQuestionTV.setText("");
				mPage_no = 1;
				mOrderListDialog.dismiss();
				mContentTv.setVisibility(View.GONE);
			}
		});
		mOrderListDialog.show();
	}

	/**
	 *  展示异常订单数据列表对话框
	 */
	private void showOrderListDialog() {
		mDialogListLayout.setVisibility(View.VISIBLE);
		mDialogNotDataLayout.setVisibility(View.GONE);
		mDialogNetErrorView.setVisibility(View.GONE);
		// Picks up the in-place changes that getAbnormalOrderList made to mOrderList.
		mAbnormalOrderListAdapter.notifyDataSetChanged();  
		mDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position minus one indexes mOrderList, so list row 0 maps to no order. The
				// order's date, price and status text fill the description.
				OrderItem orderItem = mOrderList.get(position - 1);
				mFeedbackEd.setText("我在"+orderItem.getCreate_date()+"支付的"+orderItem.getGoods_price()+"元"+orderItem.getOrder_status_msg()+"的订单出现了问题，请帮忙解决");
				mPage_no = 1;
				mAbnormalOrderListAdapter.notifyDataSetChanged();
				mOrderListDialog.dismiss();
			}
		});
		mDialogListView.setOnDropDownListener(new MGPDropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				mPage_no = 1;
				getAbnormalOrderList(mPage_no, true, false);
			}
		});
		mDialogListView.setOnBottomListener(new MGPDropDownListView.OnBottomListener() {

			@Override
			public void onBottomLoad() {
				// Each bottom load asks for the next page: from 1 the first load requests 2, then
				// 3.
				mPage_no += 1;
				log.d("setOnBottomListener,page_no:" + mPage_no);
				getAbnormalOrderList(mPage_no, false, true);
			}
		});
		// Closing the list keeps the chosen question text, unlike closing the error and no-data
		// panels.
		mDialogCloseIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPage_no = 1;
				mOrderListDialog.dismiss();
				mContentTv.setVisibility(View.GONE);
			}
		});
		mOrderListDialog.show();
	}

	/**
	 * Requires a chosen question type and a description, with one toast when both are missing and
	 * another for each alone. The phone is optional: when it is blank a fixed digit string is
	 * used, so user_tel is never empty for checkPostWordOrderParams.
	 */
	private boolean checkET() {
		boolean result = false;
		boolean isQuestionEmpty = TextUtils.isEmpty(mQuestionTV.getText().toString().trim());
		boolean isContentEmpty = TextUtils.isEmpty(mFeedbackEd.getText().toString().trim());
		boolean isPhoneEmpty = TextUtils.isEmpty(mPhoneEd.getText().toString().trim());
		if(isQuestionEmpty && isContentEmpty){
			MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_toast_all_error")));
		} else if(isQuestionEmpty) {
			MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_toast_question_error")));
		} else if(isContentEmpty) {
			MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_onlineserver_feedback_toast_content_error")));
		} else {
			if(isPhoneEmpty){
				mPhoneNumStr = "99999999999";
			} else{
				mPhoneNumStr = mPhoneEd.getText().toString().trim();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Returns false at the first entry whose value prints as empty; an empty map passes.
	 */
	private boolean checkPostWordOrderParams(Map map) {
		boolean result = true;
		for(Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry element = (Map.Entry) iter.next();
			if(TextUtils.isEmpty(element.getValue().toString())) {
				result = false;
				break;
			}
		}
		return result;
	}


	private void showWaitingDialog() {
		WaitingDialog.showWaitingDialog(mWaitingDialog);
	}

	private void dismissWaitingDialog() {
		WaitingDialog.DismissWaitingDialog(mWaitingDialog);
	}

	private void showAlertDialog() {
		mAlertDialog.show();
	}

	private void showRootLayout() {
		mDataLayout.setVisibility(View.VISIBLE);
		mNetErrorView.setVisibility(View.GONE);
	}

	private void showNetErrorView() {
		mDataLayout.setVisibility(View.GONE);
		mNetErrorView.setVisibility(View.VISIBLE);
	}

	private void intoMGPWordOrderQueryFragment() {
		// Replaces the form with the work-order query screen and adds a back-stack entry.
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		CYMGWordOrderQueryFragment mFragment = new CYMGWordOrderQueryFragment();
		mFragment.setArguments(mBundle);
		fragmentTransaction.replace(ResourcesUtil.getId("mgp_onlineserver_root_layout"), mFragment, "MGPOnlineServerWordOrderFragment")
		.addToBackStack("MGPOnlineServerWordOrderFragment");
		fragmentTransaction.commit();
		clearETData();
	}

	private void clearETData() {
		mQuestionTV.setText("");
		mFeedbackEd.setText("");
		mPhoneEd.setText("");
	}
	/**
	 * beforeTextChanged saves where an edit starts and the text before it. onTextChanged checks
	 * only inserts of exactly two UTF-16 units, the size Java uses for one character outside the
	 * Basic Multilingual Plane, such as most emoji. If the whole insert does not match reg, it
	 * restores the saved text and shows a toast.
	 */
	private TextWatcher watcher = new TextWatcher() {
		private final String reg="^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff])+|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
		private Pattern pattern=Pattern.compile(reg);
		@Override  
		public void onTextChanged(CharSequence s, int start, int before,  
				int count) { 
			log.i("count:"+count);
			if(!resetText){
				if(count==2){
					// cursorPos is where the change starts, taken in beforeTextChanged, so this
					// is the text just inserted.
					CharSequence input=s.subSequence(cursorPos, cursorPos + count);
					log.i("input:"+input);
					Matcher matcher=pattern.matcher(input.toString());
					if(!matcher.matches()){
						// setText(tmp) fires the watcher again; resetText makes beforeTextChanged
						// keep tmp and makes the next onTextChanged only clear the flag, so the
						// revert is neither checked nor saved. Inserts of one unit or of three or
						// more, such as a paste, are never checked.
						resetText = true;  
						mFeedbackEd.setText(tmp);  
						mFeedbackEd.invalidate();
						Toast.makeText(mContext, "不支持表情输入", Toast.LENGTH_SHORT).show(); 
					}
				}
			}else{
				resetText = false;  
			}  
		}
		@Override  
		public void beforeTextChanged(CharSequence s, int start, int count,  
				int after) { 
			if(!resetText){
				cursorPos = start;
				tmp = s.toString();  
			} 
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	@Override
	public boolean onLongClick(View v) {//图片按钮长按事件，删除已选图片
		// A picture is deleted only after delImage is confirmed. An empty slot returns false so
		// the long press is not consumed; a filled slot returns true whether or not the user
		// confirms.
		if(v.getId() == mAddImgBtn1_ID){
			if (mBitmap1 != null) {
				delImage(new CYMGCtsFeedbackFragmentDialogListener(){
					@Override
					public void del(){
						mBitmap1  = null;
						mAddImgBtn1.setImageDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_xbg_feedback_add_button")));
						// Clearing the tag removes this path from the duplicate check in
						// getBitmapEnd.
						mAddImgBtn1.setTag(null);
					}
				});
			} else {
				return false;
			}
		} else if(v.getId() == mAddImgBtn2_ID){
			if (mBitmap2 != null) {
				delImage(new CYMGCtsFeedbackFragmentDialogListener(){
					@Override
					public void del(){
						mBitmap2  = null;
						mAddImgBtn2.setImageDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_xbg_feedback_add_button")));
						mAddImgBtn2.setTag(null);
					}
				});
			} else {
				return false;
			}
		} else if(v.getId() == mAddImgBtn3_ID){
			if (mBitmap3 != null) {
				delImage(new CYMGCtsFeedbackFragmentDialogListener(){
					@Override
					public void del(){
						mBitmap3  = null;
						mAddImgBtn3.setImageDrawable(mContext.getResources().getDrawable(ResourcesUtil.getDrawable("cymg_cts_xbg_feedback_add_button")));
						mAddImgBtn3.setTag(null);
					}
				});
			} else {
				return false;
			}
		}
		return true;

	} 
	/**
	 * The choice goes into mResult and is acted on only when OK is pressed: the gallery label
	 * opens getImageFromPhoto, and any other non-empty value opens the camera. mResult is not
	 * cleared after OK, so in a later dialog OK without a pick repeats the last source.
	 */
	private void showSelectDialog(final int id){
		final CharSequence[] choices= new CharSequence[]{mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_photo")), mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_camera"))};
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_select")));
		builder.setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				  mResult=choices[which].toString();
			}
		});

		builder.setPositiveButton(mContext.getString(ResourcesUtil.getString("mgp_ok")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(!TextUtils.isEmpty(mResult)){
					if(mResult.equals(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_photo")))){
						getImageFromPhoto(id);
					}else{
						getImageFromCamera(id);
					}
				}
			}
		});

		builder.setNegativeButton(mContext.getString(ResourcesUtil.getString("mgp_cancel")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mResult = "";
			}
		});
		builder.show();
	}
	/**
	 * 从相册返回照片方法
	 */
	private void getImageFromPhoto(final int id) {
		// Launched on the activity, so the result reaches the activity rather than this fragment;
		// current_id tells getBitmapEnd which slot to fill.
		current_id=id;
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.setType(IMAGE_TYPE);
		mContext.startActivityForResult(getImage, PHOTO_IMAGE_CODE);

	}

	/**
	 * 拍摄照片方法
	 */
	private void getImageFromCamera(final int id) {
		current_id=id;
		String status = Environment.getExternalStorageState();
		// The camera starts only when external storage is mounted; otherwise a toast is shown and
		// current_id still names this slot.
		if (status.equals(Environment.MEDIA_MOUNTED)) {   
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			mContext.startActivityForResult(getImageByCamera, CAMERA_IMAGE_CODE);
		} else {
			MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_prompt_2")));
		}
	}
	/**删除对话框*/
	private void delImage(final CYMGCtsFeedbackFragmentDialogListener listener){
		// Runs listener.del only on OK; cancel leaves the picture in place.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_dialog_1")));
		builder.setMessage(mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_dialog_2")));
		builder.setPositiveButton(mContext.getString(ResourcesUtil.getString("mgp_ok")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.del();
			}
		});
		builder.setNegativeButton(mContext.getString(ResourcesUtil.getString("mgp_cancel")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
	@Override
	public void getBitmapStart(){
		// Called by the activity before a picture is ready; getBitmapEnd closes this dialog again.
		mWaitingDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_loading"))); 
		showWaitingDialog();
	}
	@Override
	public void getBitmapEnd(String path,Bitmap bitmap){
		dismissWaitingDialog();
		mWaitingDialog.dismiss();
		// An unset tag turns into the text "null" here, so the isEmpty tests never skip it and
		// only equals(path) decides.
		String tag1 = String.valueOf(mAddImgBtn1.getTag());
		String tag2 = String.valueOf(mAddImgBtn2.getTag());
		String tag3 = String.valueOf(mAddImgBtn3.getTag());
		if (current_id == mAddImgBtn1_ID) {  //第一个图片按钮被选中
			if ((!TextUtils.isEmpty(tag2) 
					&& tag2.equals(path))
					|| (!TextUtils.isEmpty(tag3) 
							&& tag3.equals(path))) {
				MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_prompt_1")));
				return;
			}
			mBitmap1 = bitmap;
			mAddImgBtn1.setImageBitmap(mBitmap1);
			mAddImgBtn1.setTag(path);
		} else if (current_id == mAddImgBtn2_ID) {
			if ((!TextUtils.isEmpty(tag1) 
					&& tag1.equals(path))
					|| (!TextUtils.isEmpty(tag3) 
							&& tag3.equals(path))) {
				MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_prompt_1")));
				return;
			}
			mBitmap2 = bitmap;
			mAddImgBtn2.setImageBitmap(mBitmap2);
			mAddImgBtn2.setTag(path);
		} else if (current_id == mAddImgBtn3_ID) {
			if ((!TextUtils.isEmpty(tag1) 
					&& tag1.equals(path))
					|| (!TextUtils.isEmpty(tag2) 
							&& tag2.equals(path))) {
				MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("cymg_cts_feedback_str_prompt_1")));
				return;
			}
			mBitmap3 = bitmap;
			mAddImgBtn3.setImageBitmap(mBitmap3);
			mAddImgBtn3.setTag(path);
		}

		if(bitmap!=null&&!bitmap.isRecycled()){
		}
	}
	/**
	 * Called when the user confirms deleting a picture.
	 */
	private interface CYMGCtsFeedbackFragmentDialogListener {
		public void del();
	}
	/**
	 * Receives the uploaded URL, or an empty string when there is nothing to upload or the upload
	 * fails.
	 */
	private interface CYMGCtsFeedbackFragmentUploadListener{
		public void finish(String url);
	}
	/**
	 * Saves the bitmap as fileName in the app's files directory, posts it as the multipart field
	 * files with type service to CTS_PIC_UPLOAD, and passes the returned URL to listener. A null
	 * bitmap calls back at once with an empty string and sends nothing; without a network it only
	 * toasts and never calls back.
	 */
	public void uploadCapture(final Bitmap bitmap,final String fileName,final CYMGCtsFeedbackFragmentUploadListener listener) {
		if(!NetWorkUtils.isNetworkConnected(mContext)) {
			MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_net_error_hint")));
		} else {
			String dir = SystemUtils.getMemoryFilesPath(mContext);
			if(bitmap != null) {
				final File file = PictureUtils.saveBitmap2file(bitmap, dir + "/" +fileName);
				RequestParams params = new RequestParams();
				// If the file cannot be opened, the error is logged and the post still goes out
				// without it.
				try {
					params.put("files", file, "multipart/form-data");
				} catch (FileNotFoundException e) {
					log.e(e);
				}
				params.put("type", "service");
				AsyncHttpUtils.post(mContext, ServerAddress.resolve(HttpContants.CTS_PIC_UPLOAD), params, new AsyncHttpResponseHandler() {


					public void onStart() {
						// A waiting-dialog timeout opens the submit-failed alert, whose retry
						// posts the work order with whatever URLs are held.
						mWaitingDialog.setDismissListener(AsyncHttpUtils.getClient().getTimeout(), new WaitingDialog.MyDialogDismissListener() {

							@Override
							public void onTimeOutDismiss() {
								showAlertDialog();
							}
						});
						mWaitingDialog.setMessage(CYMGCustomerServiceFeedbackFragment.this.mContext.getString(ResourcesUtil.getString("mgp_comitting")));
						CYMGCustomerServiceFeedbackFragment.this.showWaitingDialog();
					}; 

					@Override
					public void onSuccess(int statusCode, String content) {
						log.d("onSuccess:content:" + content);
						if (!TextUtils.isEmpty(content)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(content);
								int code = jsonObject.getInt("code");
								// Code 0 means success; the URL is field f of the first object in
								// the JSON array carried as a string in rows. Any other code or a
								// parse error calls back with an empty string, so the submit chain
								// goes on without this picture.
								if(code == 0){
									String rows = jsonObject.getString("rows");
									JSONArray array = new JSONArray(rows);
									JSONObject json = array.getJSONObject(0);
									String url = json.getString("f");
									listener.finish(url);
								}else{
									listener.finish("");
								}
							} catch (org.json.JSONException e) {
								log.e(e);
								listener.finish("");
							}
						}else{
							listener.finish("");
						}
						// The saved file is deleted after both success and failure.
						if(file != null && file.exists()) {
							file.delete();
						}

					}; 

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						listener.finish("");
						if(file != null && file.exists()) {
							file.delete();
						}          
					}
				});
			} else {
				listener.finish("");
			}
		}
	}

}
