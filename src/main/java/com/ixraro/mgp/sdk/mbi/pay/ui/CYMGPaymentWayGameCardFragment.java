/*
 * Lets the user pick a game card type from a radio dialog, enter a card number and password, check
 * them, confirm in an alert, and then POST the card to one of two payment endpoints. The field
 * mType is shared state: the radio buttons set it, and the confirm button, setPromptTv and
 * JUNCardPay read it. TYPE_CY goes to oneCardPay and every other type goes to JUNCardPay. Each
 * server reply ends in paySuccess or payException. Both of those report through CYMGPayHelper and
 * ask the host activity to show the prompt fragment. onAttach must run before onCreateView,
 * because every init method uses mActivity.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.ErrorInfo;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.DateUtils;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.StringUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.loopj.android.http.RequestParams;

import java.util.Date;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

public class CYMGPaymentWayGameCardFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Card type codes. JUNCardPay sends the chosen one as the "card_type" parameter in decimal, so
	 * TYPE_SD goes as "41". TYPE_CY is never sent there, because the confirm button routes it to
	 * oneCardPay instead.
	 */
	private static final int TYPE_CY = 1;
	private static final int TYPE_JW = 10;
	private static final int TYPE_SD = 41;
	private static final int TYPE_WY = 42;
	private static final int TYPE_ZT = 43;
	private static final int TYPE_WM = 44;

	private Activity mActivity;
	private Bundle mBundle;
	private CYLog log = CYLog.getInstance();

	private View mTitle;
	private TextView mTitleTv;
	private ImageButton mBackIBtn;
	private Button mRightBtn;
	private ImageButton mServiceImgBtn;

	private TextView mSelectTv;
	private EditText mNumberEt;
	private EditText mPasswordEt;
	private Button mPay;

	private LinearLayout mPromptLl;
	private TextView mPromptTv1;
	private TextView mPromptTv2;

	private WaitingDialog mWaitingDialog;
	private AlertDialog.Builder mAlertDialog;

	private Dialog mSelectDialog;
	private RadioGroup mRadioGroup;
	private RadioButton mCYRb;
	private RadioButton mJWRb;
	private RadioButton mWYRb;
	private RadioButton mSDRb;
	private RadioButton mWMRb;
	private RadioButton mZTRb;

	/**
	 * Stays 0 until a radio button is clicked. checkET does not test this field directly; it tests
	 * the label text, which is set in the same branch as mType.
	 */
	private int mType = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for all later work. It is cast to CYMGPaymentActivity in initData, onClick,
		// paySuccess and payException, so the host activity must be of that class.
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				ResourcesUtil.getLayout("mgp_payment_way_card"), container,
				false);
		// The views and the three dialogs must exist before initEvent runs, because initEvent
		// registers listeners on views inside mSelectDialog and configures mAlertDialog.
		initTitle(view);
		initView(view);
		initWaitingDialog();
		initAlertDialog();
		initSelectDialog();
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Log统计（游戏点卡）页面
		CMBILogManager.page_B_GameCard(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		log.d("onPause");
		// Hides the soft keyboard so it does not stay open over the next screen after the fragment
		// leaves.
		SystemUtils.dissmisSoftInput(mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets WaitingDialog release the dialog that both payment requests share.
		WaitingDialog.DestroyWaitingDialog(mWaitingDialog);
	}

	private void initTitle(View view) {
		// Title
		mTitle = view
				.findViewById(ResourcesUtil.getId("mgp_payment_way_card_title"));
		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_tv"));// 页面标题
		mTitleTv.setText(ResourcesUtil
				.getString("mgp_title_tv_payment_way_game_card"));// 设置标题
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_left_ibtn"));// 左边返回箭头
		mRightBtn = (Button) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_right_btn"));// 右边按钮
		mServiceImgBtn = (ImageButton) mTitle.findViewById(ResourcesUtil
				.getId("mgp_title_right_imgbtn"));// 右边客服按钮
		// 标题隐藏
		mRightBtn.setVisibility(View.GONE);
		mServiceImgBtn.setVisibility(View.GONE);
	}

	private void initView(View view) {
		// 游戏点卡
		mSelectTv = (TextView) view
				.findViewById(ResourcesUtil
						.getId("mgp_payment_way_card_select_TextView"));
		// Only the hint is set and the text stays empty. checkET relies on empty text to tell that
		// no card type has been picked yet.
		mSelectTv.setHint(ResourcesUtil
				.getString("mgp_title_tv_payment_way_game_card"));
		mNumberEt = (EditText) view
				.findViewById(ResourcesUtil
						.getId("mgp_payment_way_card_number_EditText"));
		mPasswordEt = (EditText) view
				.findViewById(ResourcesUtil
						.getId("mgp_payment_way_card_Password_EditText"));
		mPay = (Button) view.findViewById(ResourcesUtil
				.getId("mgp_payment_way_card_pay_Button"));
		mPromptLl = (LinearLayout) view
				.findViewById(ResourcesUtil
						.getId("mgp_payment_way_card_prompt_LinearLayout"));
		mPromptTv1 = (TextView) view
				.findViewById(ResourcesUtil
						.getId("mgp_payment_way_card_prompt2_TextView1"));
		mPromptTv2 = (TextView) view
				.findViewById(ResourcesUtil
						.getId("mgp_payment_way_card_prompt2_TextView2"));
	}

	private void initWaitingDialog() {
		// One waiting dialog, created once, serves both oneCardPay and JUNCardPay.
		mWaitingDialog = new WaitingDialog(mActivity);
		mWaitingDialog.setMessage(mActivity
				.getString(ResourcesUtil.getString("mgp_paying")));
	}

	private void initAlertDialog() {
		// The builder is kept rather than a built dialog, so each mAlertDialog.show() in onClick
		// creates a fresh confirmation dialog from the same settings.
		mAlertDialog = new AlertDialog.Builder(mActivity);
		mAlertDialog
				.setTitle(mActivity.getString(ResourcesUtil
						.getString("mgp_payment_way_card_dialog_title")));
		mAlertDialog
				.setMessage(mActivity.getString(ResourcesUtil
						.getString("mgp_payment_way_card_dialog_message")));
		mAlertDialog.setPositiveButton(mActivity
				.getString(ResourcesUtil
						.getString("mgp_payment_way_card_dialog_commit")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only after checkET has passed. At that point a type has been
						// picked, so mType is one of the six codes. Anything other than TYPE_CY
						// goes to the second endpoint.
						switch (mType) {
						case TYPE_CY:
							oneCardPay();
							break;
						default:
							JUNCardPay();
							break;
						}
					}
				});
		mAlertDialog.setNegativeButton(mActivity
				.getString(ResourcesUtil
						.getString("mgp_payment_way_card_dialog_cannel")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	private void initSelectDialog() {
		// The selection dialog is built once and reused. Its six radio buttons get this fragment
		// as their click listener in initEvent, and onClick dispatches them by id.
		mSelectDialog = new Dialog(mActivity, ResourcesUtil.getStyle(
				"mgp_onlineserver_custom_dialog_style"));
		mSelectDialog.setContentView(ResourcesUtil
				.getLayout("mgp_payment_way_game_card_dialog"));
		mRadioGroup = (RadioGroup) mSelectDialog.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioGroup"));
		mCYRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton1"));
		mJWRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton2"));
		mWYRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton3"));
		mSDRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton4"));
		mWMRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton5"));
		mZTRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton6"));
	}

	@Override
	protected void initData() {
		// 获取参数
		mBundle = getArguments();
		// 不允许屏蔽返回键
		((CYMGPaymentActivity) mActivity).isNotBack = false;
	}

	@Override
	protected void initEvent() {
		// Title
		mBackIBtn.setOnClickListener(this);// 返回
		// 内容
		mSelectTv.setOnClickListener(this);// 选择游戏点卡
		mPay.setOnClickListener(this);// 点击支付
		mCYRb.setOnClickListener(this);
		mJWRb.setOnClickListener(this);
		mWYRb.setOnClickListener(this);
		mSDRb.setOnClickListener(this);
		mWMRb.setOnClickListener(this);
		mZTRb.setOnClickListener(this);
		// The picker may be dismissed by touching outside it or by pressing back. The confirmation
		// alert may not, so the user must choose confirm or cancel.
		mSelectDialog.setCanceledOnTouchOutside(true);
		mSelectDialog.setCancelable(true);
		mAlertDialog.setCancelable(false);
		// The second argument does not cap input length. It only decides whether the watcher
		// restores the cursor after it reformats the text.
		setEditTextListener(mNumberEt, 24);
		setEditTextListener(mPasswordEt, 26);
	}

	@Override
	public void onClick(View view) {
		// Ids come from ResourcesUtil at run time rather than from compile-time constants, so the
		// dispatch is an if/else chain rather than a switch.
		if (view.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			// 返回箭头
			((CYMGPaymentActivity) mActivity).goback();
		} else if (view.getId() == ResourcesUtil
				.getId("mgp_payment_way_card_select_TextView")) {
			// 选择游戏点卡
			showSelectDialog();
		} else if (view.getId() == ResourcesUtil
				.getId("mgp_payment_way_card_pay_Button")) {
			// Logged before validation, so every tap on pay is counted, including taps that fail
			// checkET.
			CMBILogManager.action_B_GameCard_Pay(mActivity);
			// 支付
			if (checkET()) {
				mAlertDialog.show();
			} else {
				log.d("输入参数不完整");
			}
		} else if (view.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton1")) {
			// CY 点卡
			CMBILogManager.action_B_GameCard_Select(mActivity, "01");
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game1"));
			mType = TYPE_CY;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (view.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton2")) {
			// 骏网一卡通
			CMBILogManager.action_B_GameCard_Select(mActivity, "02");
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game2"));
			mType = TYPE_JW;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (view.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton3")) {
			// 网易一卡通
			CMBILogManager.action_B_GameCard_Select(mActivity, "03");
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game3"));
			mType = TYPE_WY;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (view.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton4")) {
			// 盛大卡
			CMBILogManager.action_B_GameCard_Select(mActivity, "04");
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game4"));
			mType = TYPE_SD;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (view.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton5")) {
			// 完美一卡通
			CMBILogManager.action_B_GameCard_Select(mActivity, "05");
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game5"));
			mType = TYPE_WM;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (view.getId() == ResourcesUtil
				.getId("mgp_payment_way_game_card_RadioButton6")) {
			// 征途卡
			CMBILogManager.action_B_GameCard_Select(mActivity, "06");
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game6"));
			mType = TYPE_ZT;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		}
	}

	private void showWaitingDialog() {
		WaitingDialog.showWaitingDialog(mWaitingDialog);
	}

	private void dismissWaitingDialog() {
		WaitingDialog.DismissWaitingDialog(mWaitingDialog);
	}

	private void showSelectDialog() {
		// Guards against show() being reached before initSelectDialog has built the dialog.
		if (mSelectDialog != null) {
			mSelectDialog.show();
		}
	}

	private void dismissSelectDialog() {
		// Dismisses only when the picker is showing, so a click that arrives after it has closed
		// does nothing.
		if (mSelectDialog.isShowing()) {
			mSelectDialog.dismiss();
		}
	}

	/**
	 * 点击支付前进行判断
	 * 
	 * @return 是否能够支付
	 */
	private boolean checkET() {
		// The checks run in order and stop at the first failure, which shows its own toast. The
		// lengths include the spaces the watcher inserts. Once formatted, ten digits read "1234
		// 5678 90", which is length 12 and passes the number check. Eight digits read "1234 5678",
		// which is length 9 and passes the password check.
		boolean result = false;
		if (TextUtils.isEmpty(mSelectTv.getText())) {
			MyToast.showToast(mActivity, mActivity
					.getString(ResourcesUtil
							.getString("mgp_payment_way_card_game_null_toast")));
		} else if (TextUtils.isEmpty(mNumberEt.getText())) {
			MyToast.showToast(mActivity, mActivity
					.getString(ResourcesUtil
							.getString("mgp_payment_way_card_number_null_toast")));
		} else if (TextUtils.isEmpty(mPasswordEt.getText())) {
			MyToast.showToast(mActivity, mActivity
					.getString(ResourcesUtil
							.getString("mgp_payment_way_card_password_null_toast")));
		} else if (mNumberEt.getText().length() < 12) {
			MyToast.showToast(mActivity, mActivity
					.getString(ResourcesUtil
							.getString("mgp_payment_way_card_number_error_toast")));
		} else if (mPasswordEt.getText().length() < 9) {
			MyToast.showToast(mActivity, mActivity
					.getString(ResourcesUtil
							.getString("mgp_payment_way_card_password_error_toast")));
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 密码进行des加密
	 * 
	 * @param password
	 * 			点卡密码
	 * @return
	 * 			点卡密码des加密串
	 */
	private String desPassword(String password){
		// Returns null when DesUtil throws. The exception is only logged, and the caller still
		// puts the result into the request.
		String result = null;
		try {
			result = new DesUtil().encrypt(password);
		} catch (Exception e) {
			log.e(e);
		}
		return result;
	}
	
	/**
	 * 选择不同游戏点卡的提示
	 * 
	 * @param type
	 */
	private void setPromptTv(int type) {
		// The second line is cleared first because only TYPE_SD writes to it. Switching from
		// TYPE_SD to another type must not leave its old text behind. An unknown type leaves the
		// first line as it was.
		mPromptTv2.setText("");
		switch (type) {
		case TYPE_CY:
			// CY 点卡
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_cycard_tv1"));
			break;
		case TYPE_JW:
			// 骏网点卡
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv1"));
			break;
		case TYPE_ZT:
			// 征途点卡
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv5"));
			break;
		case TYPE_WM:
			// 完美点卡
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv4"));
			break;
		case TYPE_SD:
			// 盛大点卡
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv3_1"));
			mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv3_2"));
			break;
		case TYPE_WY:
			// 网易点卡
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv2"));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 对输入的游戏点卡号进行输入规则限制
	 * 
	 * @param editText
	 * @param maxLength
	 */
	private void setEditTextListener(final EditText editText,
			 final int maxLength) {
		// Reformats the digits into groups of four separated by spaces. beforeTextChanged records
		// the old length and space count and empties the buffer. onTextChanged copies the new text
		// into the buffer and decides whether to reformat. afterTextChanged rebuilds the text and
		// moves the cursor.
		editText.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();// 编辑器
			// The number of spaces in the text before the current edit. It is compared with the
			// spaces after reformatting to work out how far the cursor must move.
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				buffer.append(s.toString());// 向编辑器添加文本
				if (onTextLength != beforeTextLength) {
					// isChanged flips rather than simply being set. afterTextChanged calls
					// setText, which re-enters this watcher while isChanged is still true, so the
					// nested pass sets it false and does not reformat again. Text of three
					// characters or fewer is never reformatted.
					if ((onTextLength > 3) && (!isChanged))
						isChanged = true;
					else
						isChanged = false;
				} else
					isChanged = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {

					location = editText.getSelectionEnd();
					int index = 0;
					// Strips every existing space first, so reformatting always starts from the
					// bare digits, whether the user typed, deleted or pasted.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ')
							buffer.deleteCharAt(index);
						else
							index++;
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Index advances past each inserted space, so spaces land at positions 4,
						// 9, 14, 19 and 24. For example, "123456789" becomes "1234 5678 9".
						if (index == 4 || index == 9 || index == 14
								|| index == 19 || index == 24) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Moves the cursor right by the number of spaces added. Typing the fifth digit
					// turns "12345" into "1234 5", which adds one space, so the cursor goes from 5
					// to 6. Fewer spaces than before leave the cursor where it was.
					if (konggeNumberC > konggeNumberB) {// 新增了空格时光标后移
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor into the new text's range, so that setSelection cannot be
					// given a position past the end or below zero.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// This re-enters the watcher. The nested pass refills the shared buffer, but
					// this method has already copied the result into str, so nothing later depends
					// on the buffer.
					editText.setText(str);
					// When the formatted text is longer than maxLength, it is still set, but the
					// cursor is not restored.
					if (str.length() <= maxLength) {
						Editable etable = editText.getText();
						Selection.setSelection(etable, location);
					}
					isChanged = false;
				}
			}
		});
	}
	
	/**
	 * CY 点卡支付
	 */
	private void oneCardPay(){
		if (NetWorkUtils.isNetworkConnected(mActivity)) {
			// Spaces inserted by the watcher are removed before sending, so the server gets bare
			// digits. The password is sent through desPassword, and the app key from the manifest
			// metadata goes as gameType.
			final String uid = mBundle.getString("uid");
			final String orderId = mBundle.getString("order_id");
			final String channelId = mActivity.getString(ResourcesUtil
					.getString("mgp_channel_cy"));
			final String cardNum = mNumberEt.getText().toString()
					.replace(" ", "");
			final String cardPwd = mPasswordEt.getText().toString()
					.replace(" ", "");
			// 请求参数
			MyHttpClient mHttpClient = new MyHttpClient(mActivity);
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("transactionId", orderId);
			params.put("cardId", cardNum);
			params.put("password", desPassword(cardPwd));
			params.put("gameType", MetaDataValueUtils.getAppKey(mActivity));
			params.put("channelId", channelId);
			params.put("callBackUrl", HttpContants.getOneCardPayNotifyUrl(mActivity));
			mHttpClient.post(
							HttpContants.getOtherPayURL(mActivity,
									HttpContants.ONE_CARD_PAY), params,
							new MyAsyncResponseHandler() {
								@Override
								public void onStart() {
									// The timeout listener is attached before the dialog is shown.
									// If the request runs past the client timeout, the dialog
									// closes with the network error toast.
									mWaitingDialog.setDismissListener(
											mHttpClient.getTimeout(),new WaitingDialog.MyDialogDismissListener() {
												@Override
												public void onTimeOutDismiss() {
													MyToast.showToast(mActivity,
															mActivity.getString(
																	ResourcesUtil
																	.getString("mgp_net_error_hint")));
												}
											});
									// 等待框
									showWaitingDialog();
								}

								@Override
								public void onSuccess(int statusCode,
										String content) {
									log.d("onSuccess,content:" + content);
									dismissWaitingDialog();
									// Payment counts as successful only when the body is JSON
									// whose "message" is exactly "success". An empty body, any
									// other message or a parse error all go to payException with
									// an empty message.
									if (!TextUtils.isEmpty(content)) {
										try {
											JSONObject jsonObj = new JSONObject(
													content);
											String message = jsonObj
													.getString("message");
											if ("success".equals(message)) {
												paySuccess(mBundle);
											} else {
												payException("");
											}
										} catch (JSONException e) {
											log.e(e);
											payException("");
										}
									} else {
										payException("");
									}
								}

								@Override
								public void onFailure(int statusCode,
										Throwable error, String content) {
									log.d("onFailure,content:" + content);
									dismissWaitingDialog();

									// The error body is read as ErrorInfo so its client message
									// can be passed on. A missing body, a null result or any parse
									// exception falls back to an empty message.
									if (!StringUtils.isEmpty(content)) {
										try {
											ErrorInfo error_info = JSONUtil
													.getMapper()
													.readValue(
															content,
															new TypeReference<ErrorInfo>() {
															});
											if (error_info != null) {
												String msg = error_info
														.getClient_message();
												payException(msg);
											} else {
												payException("");
											}
										} catch (Exception e) {
											log.e(e);
											payException("");
										}
									} else {
										payException("");
									}
								}
							});
		} else {
			// With no network nothing is sent and the user only sees a toast. The confirmation
			// dialog has already closed.
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil
					.getString("mgp_net_error_hint")));
		}
	}
	
	/**
	 * 骏网点卡支付
	 */
	private void JUNCardPay(){
		if (NetWorkUtils.isNetworkConnected(mActivity)) {
			final String orderId = mBundle.getString("order_id");
			final String cardNum = mNumberEt.getText().toString()
					.replace(" ", "");
			final String cardPwd = mPasswordEt.getText().toString()
					.replace(" ", "");
			// The bill time is the device's local time, formatted as fourteen digits from year
			// down to seconds.
			final String currentTime = DateUtils.formatDate(
					new Date(), "yyyyMMddHHmmss");
			// 请求参数
			MyHttpClient mHttpClient = new MyHttpClient(mActivity);
			RequestParams params = new RequestParams();
			params.put("bill_id", orderId);
			params.put("bill_time", currentTime);
			params.put("card_type", String.valueOf(mType));
			
			// The amount is "50" for every type except TYPE_JW, which sends "0". The same amount
			// is appended to card_data and sent as pay_amt. For TYPE_SD, number 123456789012 and
			// password 987654321, card_data is "123456789012,987654321,50".
			String amt = "50";
			switch (mType) {
			case TYPE_JW:
				amt = "0";
				break;
			}
			params.put("card_data", new StringBuilder(cardNum).append(",")
					.append(cardPwd).append(",").append(amt).toString());
			params.put("pay_amt", amt);

			mHttpClient.post(HttpContants.getOtherPayURL(mActivity,
							HttpContants.JUN_PAY), params,
							new MyAsyncResponseHandler() {
								@Override
								public void onStart() {
									mWaitingDialog.setDismissListener(
											mHttpClient.getTimeout(),new WaitingDialog.MyDialogDismissListener() {
												@Override
												public void onTimeOutDismiss() {
													MyToast.showToast(mActivity,
															mActivity.getString(ResourcesUtil
																			.getString("mgp_net_error_hint")));
												}
											});
									// 等待框
									showWaitingDialog();
								}

								// Reads the reply the same way as oneCardPay. Only a JSON
								// "message" equal to "success" counts as paid.
								@Override
								public void onSuccess(int statusCode,String content) {
									log.d("onSuccess,content:" + content);
									dismissWaitingDialog();
									if (!TextUtils.isEmpty(content)) {
										try {
											JSONObject jsonObj = new JSONObject(content);
											String message = jsonObj.getString("message");
											if ("success".equals(message)) {
												paySuccess(mBundle);
											} else {
												payException("");
											}
										} catch (JSONException e) {
											log.e(e);
											payException("");
										}
									} else {
										payException("");
									}
								}

								@Override
								public void onFailure(int statusCode,Throwable error, String content) {
									log.d("onFailure,content:" + content);
									dismissWaitingDialog();
									// Same fallback as oneCardPay. The ErrorInfo client message is
									// shown when it can be parsed, and an empty message is used
									// otherwise.
									if (!StringUtils.isEmpty(content)) {
										try {
											ErrorInfo error_info =
													JSONUtil.getMapper()
													.readValue(content,
															new TypeReference<ErrorInfo>() {});
											if (error_info != null) {
												String msg = error_info
														.getClient_message();
												payException(msg);
											} else {
												payException("");
											}
										} catch (Exception e) {
											log.e(e);
											payException("");
										}
									} else {
										payException("");
									}
								}
							});
		} else {
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil
					.getString("mgp_net_error_hint")));
		}
	}
	
	/**
	 * 点卡支付成功
	 * 
	 * @param data
	 *            游戏传给sdk的信息
	 */
	private void paySuccess(final Bundle data) {
		// Posting to the main looper means the helper callback and the fragment switch run on the
		// UI thread, whatever thread the response handler uses.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// 回调
				GoodsItem goodsItem = (GoodsItem) data
						.getSerializable("goods_item");
				CYMGPayHelper.getInstance().paySuccess(data.getString("uid"), goodsItem,
						data.getString("order_id"));
				// 跳转
				Bundle b = new Bundle();
				// Success and failure both switch to the same fragment tag. Only the "type" value,
				// here CARD_SUCCESS, tells the prompt screen which outcome to show.
				b.putInt("type", CYMGPaymentSuccessFragment.CARD_SUCCESS);
				((CYMGPaymentActivity) mActivity).changeFragment(
						"PaymentWayGameCardPromptFragment", b);
			}
		});
	}

	/**
	 * 点卡支付失败
	 * 
	 * @param msg
	 *            提示消息
	 */
	private void payException(final String msg) {
		// Also posts to the main looper. Both the network-failure and bad-reply paths end here.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// 回调
				CYMGPayHelper.getInstance().payException(CYMGPrompt.CODE_PAY_FAILED);
				// 跳转
				Bundle b = new Bundle();
				b.putInt("type", CYMGPaymentSuccessFragment.GAME_CARD_FAILED);
				// Carries the server's client message to the prompt screen. It is empty whenever
				// no message could be read from the reply.
				b.putString("cst_info", msg);
				((CYMGPaymentActivity) mActivity).changeFragment(
						"PaymentWayGameCardPromptFragment", b);
			}
		});
	}
}
