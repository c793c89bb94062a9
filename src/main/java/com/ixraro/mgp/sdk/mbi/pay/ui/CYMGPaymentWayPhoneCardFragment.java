/*
 * Collects a phone card's type, number and password and submits a card payment for the order
 * passed in the fragment arguments. onCreateView builds the views and dialogs before initEvent
 * wires listeners to them. Picking a card type in the selection dialog sets mPayChannel and the
 * prompt lines. The pay button runs checkET and then shows a confirmation dialog whose positive
 * button calls YeePay. YeePay posts the request, and the response handler routes to paySuccess or
 * payException, which both switch the hosting CYMGPaymentActivity to a result fragment on the main
 * thread.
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
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: onClick tells the title back button, the type selector, the pay button
 * and the three card-type radio buttons apart by resource id.
 */
public class CYMGPaymentWayPhoneCardFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Card-type values: sent to the server as payChannel and matched in setPromptTv to pick the
	 * prompt text.
	 */
	private static final String SZX = "SZX";
	private static final String UNICOM = "UNICOM";
	private static final String TELECOM = "TELECOM";
	private Activity mActivity;
	private View mTitle;
	private Bundle mBundle;
	private Button mRightBtn;
	private ImageButton mBackIBtn;
	private TextView mTitleTv;
	private ImageButton mServiceImgBtn;
	private TextView mSelectTv;
	private EditText mNumberEt;
	private EditText mPasswordEt;
	private Button mPay;
	private LinearLayout mPromptLl;
	private WaitingDialog mWaitingDialog;
	private Dialog mSelectDialog;
	private RadioGroup mRadioGroup;
	private AlertDialog.Builder mAlertDialog;
	private RadioButton mCMCCRb;
	private RadioButton mUNICOMRb;
	private RadioButton mTELECOMRb;
	private TextView mPromptTv1;
	private TextView mPromptTv2;
	private TextView mPromptTv3;
	private TextView mPromptTv4;
	private TextView mPromptTv5;
	private TextView mPromptTv6;
	private TextView mPromptTv7;
	private CYLog log = CYLog.getInstance();
	/**
	 * Stays null until one of the radio buttons is clicked; checkET still passes only after a type
	 * is chosen, because mSelectTv gets text only in those same branches.
	 */
	private String mPayChannel = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: the views and all three dialogs must exist before initEvent attaches
		// listeners and cancel settings to them.
		View view = inflater.inflate(ResourcesUtil.getLayout("mgp_payment_way_card"), container, false);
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
		CMBILogManager.page_B_PhoneCard(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		log.d("onPause");
		// Hides the soft keyboard so it does not stay open when the fragment leaves the screen.
		SystemUtils.dissmisSoftInput(mActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the waiting dialog created in initWaitingDialog so it does not outlive the
		// fragment.
		WaitingDialog.DestroyWaitingDialog(mWaitingDialog);
	}

	private void initTitle(View view) {
		mTitle = view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_title"));
		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_payment_way_phone_card"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		mRightBtn = (Button) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
		mServiceImgBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_imgbtn"));
		// This screen uses neither right-hand title control, so both are hidden.
		mRightBtn.setVisibility(View.GONE);
		mServiceImgBtn.setVisibility(View.GONE);
	}

	private void initView(View view) {
		mSelectTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_select_TextView"));
		mSelectTv.setHint(ResourcesUtil.getString("mgp_payment_way_card_select1_tv"));
		mNumberEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_number_EditText"));
		mPasswordEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_Password_EditText"));
		mPay = (Button) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_pay_Button"));
		mPromptLl = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_LinearLayout"));
		mPromptTv1 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView1"));
		mPromptTv2 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView2"));
		mPromptTv3 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView3"));
		mPromptTv4 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView4"));
		mPromptTv5 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView5"));
		mPromptTv6 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView6"));
		mPromptTv7 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView7"));
	}

	private void initWaitingDialog() {
		mWaitingDialog = new WaitingDialog(mActivity);
		mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_paying")));
	}

	/**
	 * Configures a builder, not a dialog; each mAlertDialog.show() in onClick creates a fresh
	 * confirmation dialog from it.
	 */
	private void initAlertDialog() {
		mAlertDialog = new AlertDialog.Builder(mActivity);
		mAlertDialog.setTitle(mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_title")));
		mAlertDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_message")));

		mAlertDialog.setPositiveButton(
				mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_commit")),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming is the only path that starts the network payment.
						YeePay();
					}
				});
		mAlertDialog.setNegativeButton(
				mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_cannel")),
				new DialogInterface.OnClickListener() {
					// Cancel does nothing extra; the dialog simply closes and the entered data
					// stays.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	private void initSelectDialog() {
		// The radio buttons live in this dialog's layout, so they are looked up through
		// mSelectDialog and the radio group, not through the fragment view.
		mSelectDialog = new Dialog(mActivity, ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
		mSelectDialog.setContentView(ResourcesUtil.getLayout("mgp_payment_way_phone_card_dialog"));
		mRadioGroup = (RadioGroup) mSelectDialog
				.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioGroup"));
		mCMCCRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton1"));
		mUNICOMRb = (RadioButton) mRadioGroup
				.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton2"));
		mTELECOMRb = (RadioButton) mRadioGroup
				.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton3"));
	}

	@Override
	protected void initData() {
		// The arguments must carry "uid", "goods_item" and "order_id"; YeePay and paySuccess read
		// these keys.
		mBundle = getArguments();
		((CYMGPaymentActivity) mActivity).isNotBack = false;
	}

	@Override
	protected void initEvent() {
		mBackIBtn.setOnClickListener(this);
		mSelectTv.setOnClickListener(this);
		mPay.setOnClickListener(this);
		mCMCCRb.setOnClickListener(this);
		mUNICOMRb.setOnClickListener(this);
		mTELECOMRb.setOnClickListener(this);

		// The type picker may be dismissed by back or an outside tap, while the confirmation
		// dialog built after this must be answered with a button.
		mSelectDialog.setCanceledOnTouchOutside(true);
		mSelectDialog.setCancelable(true);
		mAlertDialog.setCancelable(false);

		// Number and password fields both get the four-digit grouping; the second argument caps
		// the length at which the cursor is repositioned.
		setEditTextListener(mNumberEt, 24);
		setEditTextListener(mPasswordEt, 26);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			((CYMGPaymentActivity) mActivity).goback();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_card_select_TextView")) {
			showSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_card_pay_Button")) {
			// The click is logged before validation, so failed attempts are counted too.
			CMBILogManager.action_B_PhoneCard_Pay(mActivity);
			if (checkET()) {
				log.d("电话卡支付");
				mAlertDialog.show();
			} else {
				log.d("电话卡输入参数不完整");
			}

		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton1")) {
			// Each card type logs its own selection code, stores its channel, shows its name and
			// prompts, then closes the picker.
			CMBILogManager.action_B_PhoneCard_Select(mActivity, "01");
			mPayChannel = SZX;
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone1"));
			setPromptTv(SZX);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton2")) {
			CMBILogManager.action_B_PhoneCard_Select(mActivity, "02");
			mPayChannel = UNICOM;
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone2"));
			setPromptTv(UNICOM);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton3")) {
			CMBILogManager.action_B_PhoneCard_Select(mActivity, "03");
			mPayChannel = TELECOM;
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone3"));
			setPromptTv(TELECOM);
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
		if (mSelectDialog != null) {
			mSelectDialog.show();
		}
	}

	private void dismissSelectDialog() {
		// Guarded by isShowing so the dismiss runs only when the picker is actually open.
		if (mSelectDialog.isShowing())
			mSelectDialog.dismiss();
	}

	/**
	 * Checks in a fixed order and toasts only the first problem found: type, then empty number,
	 * then empty password, then short number, then short password; returns true only when all
	 * pass.
	 */
	private boolean checkET() {
		boolean result = false;
		if (TextUtils.isEmpty(mSelectTv.getText())) {
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_phone_null_toast")));
		} else if (TextUtils.isEmpty(mNumberEt.getText())) {
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_number_null_toast")));
		} else if (TextUtils.isEmpty(mPasswordEt.getText())) {
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_password_null_toast")));
		} else if (mNumberEt.getText().length() < 12) {
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_number_error_toast")));
		} else if (mPasswordEt.getText().length() < 9) {
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_payment_way_card_password_error_toast")));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 密码加密
	 */
	private String desPassword(String password) {
		// Returns null if encryption throws, after logging the exception; YeePay puts that result
		// straight into cardPwd.
		String result = null;
		try {
			result = new DesUtil().encrypt(password);
		} catch (Exception e) {
			log.e(e);
		}
		return result;
	}

	/**
	 * Fills up to seven prompt lines per card type; unused lines are cleared so text from an
	 * earlier selection does not remain.
	 */
	private void setPromptTv(String type) {
		if (SZX.equals(type)) {
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv1"));
			mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv2"));
			mPromptTv3.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv3"));
			mPromptTv4.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv4"));
			mPromptTv5.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv5"));
			mPromptTv6.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv6"));
			mPromptTv7.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv7"));
		} else if (UNICOM.equals(type)) {
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_unicom_tv1"));
			mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_unicom_tv2"));
			mPromptTv3.setText("");
			mPromptTv4.setText("");
			mPromptTv5.setText("");
			mPromptTv6.setText("");
			mPromptTv7.setText("");
		} else if (TELECOM.equals(type)) {
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv1"));
			mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv2"));
			mPromptTv3.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv3"));
			mPromptTv4.setText("");
			mPromptTv5.setText("");
			mPromptTv6.setText("");
			mPromptTv7.setText("");
		}
	}

	/**
	 * 监听输入，每四位插入一个空格
	 * 
	 * @param editText
	 * @param maxLength
	 */
	private void setEditTextListener(final EditText editText, final int maxLength) {
		// Reformats the text into groups of four separated by single spaces whenever its length
		// changes, keeping the cursor after the same characters.
		editText.addTextChangedListener(new TextWatcher() {
			// State shared between the three callbacks of one edit: lengths before and after, the
			// rebuilt text in buffer and the space count before the edit.
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Skips edits that keep the length, texts of three characters or fewer, and the
				// nested callback caused by setText below; in that nested call isChanged is
				// already true, so it is reset here and afterTextChanged does nothing.
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Clears buffer and counts the existing spaces so the cursor shift can be worked
				// out after reformatting.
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
					// The cursor position is read before the text is replaced, because setText
					// moves it.
					location = editText.getSelectionEnd();
					int index = 0;
					// Removes every space first, so grouping is rebuilt from digits only, for
					// insertions and deletions alike.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ')
							buffer.deleteCharAt(index);
						else
							index++;
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Indices are checked while the buffer grows, so each inserted space
						// shifts the rest; e.g. "12345" becomes "1234 5" with a space at index 4,
						// and the next one lands at index 9 after "1234 5678".
						if (index == 4 || index == 9 || index == 14 || index == 19 || index == 24) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Moves the cursor forward only by spaces added, e.g. typing the fifth digit
					// turns a cursor at 5 into 6; when spaces are removed it is not moved back.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Clamps the cursor into the new text so setSelection gets a valid index.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// Triggers the watcher again; the isChanged flag stops that nested call from
					// reformatting.
					editText.setText(str);
					// Past maxLength the cursor is not repositioned.
					if (str.length() <= maxLength) {
						Editable etable = editText.getText();
						Selection.setSelection(etable, location);
					}
					isChanged = false;
				}
			}
		});
	}

	/** 提交电话卡支付请求 */
	private void YeePay() {
		// Without a network connection only a toast is shown and no request is made.
		if (NetWorkUtils.isNetworkConnected(mActivity)) {
			String uid = mBundle.getString("uid");
			GoodsItem goodsItem = (GoodsItem) mBundle.getSerializable("goods_item");
			String orderId = mBundle.getString("order_id");
			// Grouping spaces added by the text watcher are stripped before the values are sent.
			String cardNum = mNumberEt.getText().toString().replace(" ", "");
			String cardPwd = mPasswordEt.getText().toString().replace(" ", "");
			final MyHttpClient mHttpClient = new MyHttpClient(mActivity);
			RequestParams params = new RequestParams();
			params.put("orderNum", orderId);
			params.put("goodsPrice", goodsItem.getGoods_price());
			params.put("cardAmt", "0");
			params.put("cardNum", cardNum);
			// The password is sent DES-encrypted through desPassword rather than as typed.
			params.put("cardPwd", desPassword(cardPwd));
			params.put("payChannel", mPayChannel);
			params.put("userId", uid);
			mHttpClient.post(HttpContants.getOtherPayURL(mActivity, HttpContants.YEE_PAY), params,
					new MyAsyncResponseHandler() {

						@Override
						public void onStart() {
							// Registers a timeout on the waiting dialog equal to the client's own
							// timeout; if it fires, a network error toast is shown.
							mWaitingDialog.setDismissListener(mHttpClient.getTimeout(),
									new WaitingDialog.MyDialogDismissListener() {

								@Override
								public void onTimeOutDismiss() {
									MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_net_error_hint")));
								}
							});
							showWaitingDialog();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							log.d("onSuccess,content:" + content);
							dismissWaitingDialog();
							// Only a JSON body whose "message" is exactly "success" counts as
							// paid; an empty body, any other message or unparsable JSON all go to
							// payException.
							if (!TextUtils.isEmpty(content)) {
								try {
									JSONObject object = new JSONObject(content);
									String message = object.getString("message");
									if ("success".equals(message)) {
										paySuccess(mBundle);
									} else {
										payException();
									}
								} catch (JSONException e) {
									log.e(e);
									payException();
								}
							} else {
								payException();
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error, String content) {
							log.d("onFailure,content:" + content);
							// Any HTTP failure also ends in payException after closing the waiting
							// dialog.
							dismissWaitingDialog();
							payException();
						}
					});
		} else {
			MyToast.showToast(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_net_error_hint")));
		}
	}

	private void paySuccess(final Bundle data) {
		// Posted to the main looper so the helper callback and fragment change run on the UI
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				GoodsItem goodsItem = (GoodsItem) data.getSerializable("goods_item");
				// Reports success with the same uid, goods item and order id from the arguments
				// before showing the result screen.
				CYMGPayHelper.getInstance().paySuccess(data.getString("uid"), goodsItem, data.getString("order_id"));
				Bundle b = new Bundle();
				// Both outcomes open the same result fragment; only this type value tells success
				// apart from failure.
				b.putInt("type", CYMGPaymentSuccessFragment.CARD_SUCCESS);
				((CYMGPaymentActivity) mActivity).changeFragment("PaymentWayGameCardPromptFragment", b);
			}
		});
	}

	private void payException() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Reports a failure with CYMGPrompt.CODE_PAY_FAILED, then opens the result
				// fragment with CARD_FAILED.
				CYMGPayHelper.getInstance().payException(CYMGPrompt.CODE_PAY_FAILED);
				Bundle b = new Bundle();
				b.putInt("type", CYMGPaymentSuccessFragment.CARD_FAILED);
				((CYMGPaymentActivity) mActivity).changeFragment("PaymentWayGameCardPromptFragment", b);
			}
		});
	}
}
