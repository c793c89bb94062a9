/*
 * Runs the email-and-password registration screen: it builds the form, checks the address and
 * password on the device, and then posts them to the gateway. The address field offers address
 * completions from an adapter that is re-filtered on each edit, and it is checked again when it
 * loses focus. The register button, the keyboard's send action and the network-error dialog's
 * retry button all go through regist2Server. On a "success" reply, the host activity switches to
 * its completion screen and receives the entered email and password in a Bundle.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.adapter.MyEmailDropListAdapter;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.RegistInfo;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.StringUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.type.TypeReference;

/**
 * Expects to be attached to a CYMGRegistActivity, because both the success path and the agreement
 * link cast the activity to that type.
 */
public class CYMGRegistForMailFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

	private Activity mActivity;
	private View mView;
	private AutoCompleteTextView mAccET;
	private EditText mPassET;
	private Button mRegistBtn;
	private TextView mProtocalTV;
	private WaitingDialog mWaitingDialog;
	private CYLog log = CYLog.getInstance();
	/**
	 * Password length bounds, enforced both by the input filter and by checkPass; the account
	 * field is capped at 49 characters.
	 */
	private static final int MIN_PAS_LENGTH = 4;
	private static final int MAX_PAS_LENGTH = 16;
	private static final int MAX_ACC_LENGTH = 49;
	/**
	 * The reply message that marks a completed registration; any other message leaves
	 * mRegistSuccess false.
	 */
	private static final String SUCCESS = "success";
	private AlertDialog mNetErrorDialog;
	private boolean mLoadError = false;
	private boolean mRegistSuccess = false;
	public boolean mIsLoadSuccess = false;
	private MyEmailDropListAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// Views are found and configured before initData and initEvent run, because both of those
		// use mAccET, mProtocalTV and mRegistBtn.
		mView = inflater.inflate(ResourcesUtil.getLayout("mgp_regist_for_mail"), container, false);
		mWaitingDialog = new WaitingDialog(mActivity);
		mAccET = (AutoCompleteTextView) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_mail_acc_et"));
		// 下拉列表与屏幕同宽
		int width = SystemUtils.getScreenWidthSize(mActivity);
		mAccET.setDropDownWidth(width);
		// A null background lets the layout's own styling show behind the full-width suggestion
		// list.
		mAccET.setDropDownBackgroundDrawable(null);
		mAccET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_ACC_LENGTH) });
		mPassET = (EditText) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_mail_pas_et"));
		mPassET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_PAS_LENGTH) });
		mRegistBtn = (Button) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_mail_regist_btn"));
		mProtocalTV = (TextView) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_mail_protocal_tv"));
		mAccET.setOnEditorActionListener(this);
		mPassET.setOnEditorActionListener(this);
		// The dialog is built once and reused; Retry calls regist2Server again, so both local
		// checks run again before anything is resent.
		mNetErrorDialog = new AlertDialog.Builder(mActivity).setMessage(ResourcesUtil.getString("mgp_net_error_hint")).setNegativeButton(ResourcesUtil.getString("mgp_login_dialog_cancel"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton(ResourcesUtil.getString("mgp_login_dialog_retry"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				regist2Server();
			}
		}).create();
		initData();
		initEvent();
		return mView;
	}

	public View getMailRegisterView() {
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Sets mActivity when the fragment is attached, before onCreateView reassigns it from
		// getActivity().
		mActivity = activity;
	}

	@Override
	protected void initData() {
		mAdapter = new MyEmailDropListAdapter(mActivity,mAccET,true);
		mAccET.setAdapter(mAdapter);
		//只有输入的内容大于等于阈值时才提示下拉菜单
		mAccET.setThreshold(1);
		
		// The agreement text gets ClickSpan links, and LinkMovementMethod is what makes those
		// spans respond to taps.
		String str = mActivity.getString(ResourcesUtil.getString("mgp_regist_protocal"));
		mProtocalTV.setMovementMethod(LinkMovementMethod.getInstance());
		mProtocalTV.setText(StringUtils.getCYProtocol(str, new ClickSpan()));
	}

	@Override
	protected void initEvent() {
		mAccET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 离开用户名
				if (!hasFocus && !mAccET.getText().toString().isEmpty()) {
					// 检查邮箱
					checkAcc();
				}
			}
		});
		mAccET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Passing the full current text makes the adapter recompute its suggestions after
				// every edit.
				Filter filter =mAdapter.getFilter();
				filter.filter(s.toString().subSequence(0, s.length()));
			}
		});
		mRegistBtn.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a waiting dialog that may still be showing from a pending request when the
		// fragment goes away.
		WaitingDialog.DismissWaitingDialog(mWaitingDialog);
	}

	public boolean isRegistSuccess() {
		return mRegistSuccess;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourcesUtil.getId("mgp_regist_for_mail_regist_btn")) {
			regist2Server();
		}

	}

	/**
	 * 本地校验用户名格式
	 */
	private boolean checkAcc() {
		boolean flag = true;
		String content = mAccET.getText().toString().trim();
		// Only the presence of "@" is tested, so "a@" passes while "abc" fails and shows the
		// mail-error toast.
		if (!content.contains("@") || content.isEmpty() || content == null) {
			Toast.makeText(mActivity, ResourcesUtil.getString("mgp_regist_mail_error"), Toast.LENGTH_LONG).show();
			flag = false;
		}

		return flag;
	}

	/**
	 * 本地校验密码格式
	 */
	private boolean checkPass() {
		boolean flag = true;
		String password = mPassET.getText().toString();
		// Rejects any password containing straight or curly quote marks, a space, or an ASCII or
		// full-width comma; "+" also requires at least one character.
		Pattern p = Pattern.compile("^[^'“''”''‘''’'\"\\ ,，]+$");
		Matcher m = p.matcher(password);
		if (password.length() == 0) {
			Toast.makeText(mActivity, ResourcesUtil.getString("mgp_regist_password_error2"), Toast.LENGTH_LONG).show();
		} else if (password.length() < MIN_PAS_LENGTH || password.length() > MAX_PAS_LENGTH) {
			Toast.makeText(mActivity, ResourcesUtil.getString("mgp_regist_password_error"), Toast.LENGTH_LONG).show();
		} else {
			if (!m.matches()) {
				Toast.makeText(mActivity, ResourcesUtil.getString("mgp_regist_password_not_valide"), Toast.LENGTH_LONG).show();
				// Clears a password with a forbidden character so the user must type it again.
				mPassET.setText("");
			} else {
				flag=true;
				return flag;
			}
		}

		return false;
	}

	/**
	 * 注册请求，进入server校验
	 */
	private void regist2Server() {
		// Because of short-circuit evaluation, the password is checked only after the address
		// passes, so at most one error toast appears per attempt.
		if (checkAcc() && checkPass()) {
			String password = null;
			try {
				password = new DesUtil().encrypt(mPassET.getText().toString());
			} catch (Exception e) {
				log.e(e);
			}
			Map<String, String> params = new HashMap<String, String>();
			// The account is sent lower-cased, but the Bundle on success carries the text exactly
			// as typed.
			params.put("account", mAccET.getText().toString().toLowerCase());
			params.put("password", password);
			MyHttpClient client = new MyHttpClient(mActivity);
			String url = HttpContants.getGatewayURL(mActivity, HttpContants.MAIL_REGIST);
			client.post(url, params, new MyAsyncResponseHandler() {
				@Override
				public void onStart() {
					// The waiting dialog is shown once the request starts and is dismissed at the
					// start of both onSuccess and onFailure.
					mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_regist_registing")));
					WaitingDialog.showWaitingDialog(mWaitingDialog);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					log.d("mail regist = " + content);
					WaitingDialog.DismissWaitingDialog(mWaitingDialog);
					try {
						RegistInfo info = JSONUtil.getMapper().readValue(content, new TypeReference<RegistInfo>() {
						});
						if (info != null) {
							// Only an exact "success" message advances the flow; any other parsed
							// message does nothing visible.
							if (info.getMessage().equals(SUCCESS)){
								mRegistSuccess = true;
								if (mActivity != null) {
									Bundle b = new Bundle();
									b.putString("email", mAccET.getText().toString());
									b.putString("password", mPassET.getText().toString());
									((CYMGRegistActivity) mActivity).changeFragment(CYMGRegistActivity.REGIST, CYMGRegistActivity.REGIST_COMPLETER, b);
								} else {
									log.e("mActivity is null");
								}
							}
							
						} else {
							log.e("info is null");
						}
					} catch (Exception e) {
						// A reply that cannot be parsed as RegistInfo is treated as a network
						// error, which offers Retry.
						mNetErrorDialog.show();
						log.e(e);
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					log.e("mail regist = " + content);
					WaitingDialog.DismissWaitingDialog(mWaitingDialog);
					try {
						RegistInfo info = JSONUtil.getMapper().readValue(content, new TypeReference<RegistInfo>() {
						});
						if (info != null) {
							// These two error codes reuse the same toast as the local address
							// check; any other code shows the server's client_message when one is
							// present.
							if (info.getError_code() == 30002 || info.getError_code() == 30003) {
								Toast.makeText(mActivity, ResourcesUtil.getString("mgp_regist_mail_error"), Toast.LENGTH_LONG).show();
							} else if (info.getClient_message() != null) {
								Toast.makeText(mActivity, info.getClient_message(), Toast.LENGTH_LONG).show();
							}
						} else {
							log.e("info is null");
						}
					} catch (Exception e) {
						mNetErrorDialog.show();
						log.e(e);
					}
				}
			});
		}
	}

	/**
	 * Handles message DISMISS_DIALOG by closing the waiting dialog and showing a short
	 * network-error toast.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DISMISS_DIALOG:
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
				Toast.makeText(mActivity, ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
	private static final int DISMISS_DIALOG = 1;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		// Next on the account keyboard moves focus to the password field, which also triggers the
		// account focus-loss check.
		case EditorInfo.IME_ACTION_NEXT:
			mPassET.requestFocus();
			break;
		// Send submits the form through the same checks as the button.
		case EditorInfo.IME_ACTION_SEND:
			regist2Server();
			break;
		}
		// Returning false lets the editor also run its default handling for the action.
		return false;
	}

	/**
	 * 用户协议跳转
	 */
	private class ClickSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {
			if (mActivity != null) {
				((CYMGRegistActivity) mActivity).changeFragment(CYMGRegistActivity.REGIST, CYMGRegistActivity.PROTOCOL, null);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
		}
	}
}
