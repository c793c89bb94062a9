/*
 * Drives phone-number registration: the user enters an 11-character number, requests a 6-character
 * code, sets a password and submits, and on a "success" reply the fragment logs in with the same
 * number and password and finishes the host activity with a result. Clicks go through onClick to
 * getValidateNum or regist, and each of those posts a map to a gateway URL and parses the reply
 * into RegistInfo while the shared WaitingDialog is shown. startTick locks the code button behind
 * a CountDownTimer. mCurrentTick and the saved field texts let a rebuilt view resume the countdown
 * and refill the inputs, and response callbacks check isDestroy so late replies do nothing after
 * onDestroy.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.utils.CyouLoginUtils;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.RegistInfo;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.type.TypeReference;

/**
 * @Description: 手机号注册界面
 */
public class CYMGRegistForTelFragment extends BaseFragment implements
		View.OnClickListener {

	private CYLog log = CYLog.getInstance();

	private EditText mPhoneET;

	private EditText mValidateET;

	private EditText mPassWordET;

	private Button mGetValidateBtn;

	private Button mRegistBtn;

	private TextView mProtocalTV;
	
	/**
	 * Snapshots of the three inputs taken in onStop and written back by initData when the view is
	 * built again; a null or empty value leaves that field as it is.
	 */
	private String mPhoneNum = null; 
	
	private String mValidateNum = null;

	private String mPassWordNum = null;
	
	/**
	 * Serves both as the input length filter and as the exact length verifyPhone demands, so a
	 * 10-character number is rejected and a 12th character cannot be typed.
	 */
	private static final int PHONE_MAX_LENGTH = 11;

	private static final String SUCCESS = "success";
	
	private boolean mLoadError = false;

	/**
	 * Shown when a registration reply cannot be parsed; its retry button runs regist again with
	 * whatever the fields hold then.
	 */
	private AlertDialog mRegistNetErrorDialog;
	
	/**
	 * Shown when a code-request reply cannot be parsed; its retry button calls getValidateNum
	 * directly, without the verifyPhone check that onClick does.
	 */
	private AlertDialog mGetNetErrorDialog;

	/**
	 * Holds the timer from the most recent startTick; it is cancelled when a registration reply is
	 * parsed, in onDestroy and in onDetach.
	 */
	private CountDownTimer mTimer;

	private WaitingDialog mWaitingDialog;

	/**
	 * Countdown length in milliseconds, so 60 seconds pass before a new code can be requested.
	 */
	private static final int  COUNT_DOWN_TIME = 60000;
	
	private static final int PASSWORD_MAX = 16;

	private static final int PASSWORD_MIN = 4;
	
	/**
	 * Used as the code field's length filter and as the exact length verifyValidateNum requires,
	 * so 6 is the only accepted count.
	 */
	private static final int VALIDATE_MAX = 6;
	
	/**
	 * Set in onDestroy; every network callback returns early when it is true, so a late reply does
	 * not touch dialogs or views of a destroyed fragment.
	 */
	private boolean isDestroy = false;

	/**
	 * Set in onAttach and used by onCreateView to build dialogs, so the fragment must be attached
	 * before its view is created.
	 */
	private Activity mActivity;

	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		log.d("onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log.d("onCreateView");
		mView = inflater.inflate(ResourcesUtil.getLayout("mgp_regist_for_tel"), container,
				false);
		mWaitingDialog = new WaitingDialog(getActivity());
		mPhoneET = (EditText) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_tel_acc_et"));
		mValidateET = (EditText) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_tel_validate_et"));
		mValidateET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(VALIDATE_MAX)});
		mPassWordET = (EditText)mView.findViewById(ResourcesUtil.getId("mgp_regist_for_tel_pass_et"));
		mGetValidateBtn = (Button) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_tel_validate_btn"));
		mRegistBtn = (Button) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_tel_regist_btn"));
		mProtocalTV = (TextView) mView.findViewById(ResourcesUtil.getId("mgp_regist_for_tel_protocal_tv"));

		mPhoneET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_MAX_LENGTH)});
		mPhoneET.clearFocus();
		
		
		// Both error dialogs share the same message and differ only in which request their retry
		// button repeats.
		mRegistNetErrorDialog = new AlertDialog.Builder(mActivity)
			.setMessage(ResourcesUtil.getString("mgp_net_error_hint"))
			.setNegativeButton(ResourcesUtil.getString("mgp_login_dialog_retry"),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						regist();
					}
				})
			.setPositiveButton(ResourcesUtil.getString("mgp_login_dialog_cancel"),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
					}
				}).create();
		
		mGetNetErrorDialog = new AlertDialog.Builder(mActivity)
			.setMessage(ResourcesUtil.getString("mgp_net_error_hint"))
			.setNegativeButton(ResourcesUtil.getString("mgp_login_dialog_retry"),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getValidateNum();
					}
				})
			.setPositiveButton(ResourcesUtil.getString("mgp_login_dialog_cancel"),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); 
					}
				}).create();

		// initData needs the protocol TextView found above, initEvent wires both buttons, and
		// initLoginAlertDialog prepares the builder that showLoginDialog uses later.
		initData();
		initEvent();
		initLoginAlertDialog();
		// mCurrentTick survives in the field when only the view is rebuilt; a non-zero value means
		// a countdown was running, so the text is restored and a new timer starts for the
		// remaining seconds, e.g. 37 seconds left gives a 37000 ms timer, and startTick disables
		// the button again.
		if(mCurrentTick != 0){
			mGetValidateBtn.setText(getString(ResourcesUtil.getString("mgp_count_down"),mCurrentTick));
			mGetValidateBtn.setEnabled(isEnable);
			startTick(mCurrentTick*1000);
			
		}
		
		return mView;
	}
	
	public View initView(){
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		log.d("onAttach");
		super.onAttach(activity);
		mActivity = activity;
	}
	
	
	@Override
	protected void initData() {
		// The protocol string becomes text with a clickable part bound to ClickSpan;
		// LinkMovementMethod is what lets that span receive taps.
		String string = mActivity.getString(ResourcesUtil.getString("mgp_regist_protocal"));
		mProtocalTV.setMovementMethod(LinkMovementMethod.getInstance());
		mProtocalTV.setText(StringUtils.getCYProtocol(string, new ClickSpan()));

		if(!TextUtils.isEmpty(mPhoneNum)){
			mPhoneET.setText(mPhoneNum);
		}
		if(!TextUtils.isEmpty(mValidateNum)){
			mValidateET.setText(mValidateNum);
		}
		if(!TextUtils.isEmpty(mPassWordNum)){
			mPassWordET.setText(mPassWordNum);
		}
	}

	@Override
	protected void initEvent() {
		mGetValidateBtn.setOnClickListener(this);
		mRegistBtn.setOnClickListener(this);
	}
	
	/**
	 * isEnable is recorded in onStop and mCurrentTick in each onTick; together they carry the code
	 * button's state across view recreation.
	 */
	private boolean isEnable ;
	
	private long mCurrentTick;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		log.d("onSaveInstanceState");
		// The button state and the remaining seconds also go into the saved-state bundle under
		// "isEnable" and "tick".
		outState.putBoolean("isEnable", mGetValidateBtn.isEnabled());
		outState.putLong("tick", mCurrentTick);
	}

	private AlertDialog.Builder mAlertDialog;

	/**
	 * A builder is kept rather than a built dialog so showLoginDialog can set a new message before
	 * each show. Retry calls cyLogin again, while cancel returns result false with the entered
	 * number under "cn" and finishes the activity.
	 */
	private void initLoginAlertDialog() {
		mAlertDialog = new AlertDialog.Builder(mActivity);
		mAlertDialog.setTitle(mActivity
				.getString(ResourcesUtil.getString("mgp_login_dialog_title")));
		mAlertDialog.setPositiveButton(
				mActivity.getString(ResourcesUtil.getString("mgp_login_dialog_retry")),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						//重新登录
						cyLogin();
					}
				});
		mAlertDialog.setNegativeButton(
				mActivity.getString(ResourcesUtil.getString("mgp_login_dialog_cancel")),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("result", false);
						intent.putExtra("cn", mPhoneET.getText().toString());
						mActivity.setResult(1,intent);
						mActivity.finish();
					}
				});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		log.d("onStop");
		// Captured here so initData can refill the fields if the view is created again.
		mPhoneNum = mPhoneET.getText().toString();
		mValidateNum = mValidateET.getText().toString();
		mPassWordNum = mPassWordET.getText().toString();
		isEnable = mGetValidateBtn.isEnabled();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		log.d("onStop");
		// Stops ticks from updating the button once the fragment is destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if(mAlertDialog != null){
			mAlertDialog = null;
		}
		WaitingDialog.DestroyWaitingDialog(mWaitingDialog);
	}

	@Override
	public void onClick(View v) {
		// IDs come from ResourcesUtil at runtime rather than as constants, so an if/else chain
		// compares them instead of a switch.
		if (v.getId() == ResourcesUtil.getId("mgp_regist_for_tel_regist_btn")) { // 注册
			//注册行为统计
			CMBILogManager.action_A_Register_IntoGame_2(mActivity);
			regist();

		} else if (v.getId() == ResourcesUtil.getId("mgp_regist_for_tel_validate_btn")) {
			//取验证码行为统计
			CMBILogManager.action_A_Register_AuthCode(mActivity);
			// Only the phone length is checked before a code is requested; the code and password
			// are checked later in regist.
			if (verifyPhone()) {//验证输入的手机号码是否合法
				getValidateNum();
			}
		}
	}
	

	/**
	 * 验证手机号
	 * @return
	 */
	private boolean verifyPhone() {
		String phone = mPhoneET.getText().toString();
		if (phone.length() != PHONE_MAX_LENGTH) {
			Toast.makeText(mActivity,
					ResourcesUtil.getString("mgp_regist_tel_acc_error"), Toast.LENGTH_LONG)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * 验证验证码
	 * @return
	 */
	private boolean verifyValidateNum() {
		String validateNum = mValidateET.getText().toString();
		if (validateNum.length() != VALIDATE_MAX) {
			Toast.makeText(
					mActivity,
					ResourcesUtil.getString("mgp_validate_num_not_valide"),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	/**
	 * 创建一个用来判断是否包含''""或者空格的正则表达式
	 * @return
	 */
	private boolean checkPass() {
		String str = mPassWordET.getText().toString();
		// Matches a non-empty string that contains none of the listed quote marks, spaces or
		// commas.
		Pattern pattern = Pattern.compile("^[^'\u201c''\u201d''\u2018''\u2019'\"\\ ,\uff0c]+$"); 
		Matcher matcher = pattern.matcher(str);
		//判断当前密码长度是否在4到16之间
		if(str.length() ==0){
			Toast.makeText(mActivity,ResourcesUtil.getString("mgp_regist_password_error2"), Toast.LENGTH_LONG).show();
			return false;
		}else if(str.length()<PASSWORD_MIN || str.length()>PASSWORD_MAX){
			Toast.makeText(mActivity,ResourcesUtil.getString("mgp_regist_password_error"), Toast.LENGTH_LONG).show();
			return false;
		}else {
			if(matcher.matches()){
				return true;
			}else{
				//如果所输入的密码包含引号、空格或逗号
				Toast.makeText(mActivity,ResourcesUtil.getString("mgp_regist_password_not_valide"), Toast.LENGTH_LONG).show();
				mPassWordET.setText("");
				return false;
			}
		}
	}

	/**
	 * 检查网络
	 * @return
	 */
	private boolean checkNet() {
		// Shows the toast itself, so callers only need to stop on false.
		boolean flag = true;
		if (!NetWorkUtils.isNetworkConnected(mActivity)) {
			Toast.makeText(mActivity,
					ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}
	/**
	 * 注册方法
	 */
	public void regist() {
		// Short-circuit order means only the first failing check shows its toast, and the network
		// is checked last.
		if (verifyPhone()&&verifyValidateNum()&&checkPass()&&checkNet()) {
			String pass = null;
			try {
				// The password is sent encrypted through DesUtil; cyLogin encrypts it again from
				// the field for the login call.
				pass = new DesUtil().encrypt(mPassWordET.getText().toString());
			} catch (Exception e) {
				log.e(e);
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("account", mPhoneET.getText().toString());
			map.put("captcha", mValidateET.getText().toString());
			map.put("password", pass);
			final MyHttpClient myHttpClient = new MyHttpClient(mActivity);
			myHttpClient.post(HttpContants.getGatewayURL(mActivity, HttpContants.TEL_REGIST), map,
					new MyAsyncResponseHandler() {
						
						@Override
						public void onStart() {
							//注册请求统计
							CMBILogManager.printEventLog(mActivity, "0", "110031", "");
							// The dialog gets the client's timeout so it can dismiss itself and
							// show the network hint if no reply arrives in time.
							mWaitingDialog.setDismissListener(myHttpClient.getTimeout(), new WaitingDialog.MyDialogDismissListener() {
								
								@Override
								public void onTimeOutDismiss() {
									Toast.makeText(mActivity, ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
								}
							});
							mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_regist_registing")));
							WaitingDialog.showWaitingDialog(mWaitingDialog);
						}
						
						@Override
						public void onSuccess(int statusCode, String content) {
							//注册返回统计
							CMBILogManager.printEventLog(mActivity, "0", "120031", "");
							// The statistics event is logged before the isDestroy check, so it is
							// recorded even when the fragment is gone.
							if(isDestroy)	return;
							WaitingDialog.DismissWaitingDialog(mWaitingDialog);
							try {
								RegistInfo info = JSONUtil.getMapper().readValue(content,
										new TypeReference<RegistInfo>() {});
								// Any parsed reply resets the code button and cancels a running
								// countdown, so the user can ask for a new code whether or not
								// registration succeeded.
								if (info != null) {
									//注册返回后修改验证码按钮状态，使其回到最初，正常状态
									if(mTimer != null){
										mGetValidateBtn.setEnabled(true);
										mGetValidateBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_regist_for_tel_validate_btn_xbg"));
										mGetValidateBtn.setTextColor(getResources().getColor(ResourcesUtil.getColor("mgp_sdk_color")));
										mGetValidateBtn.setText(ResourcesUtil.getString("mgp_regist_get_validate"));
										mTimer.cancel();
									}
									// Only the exact message "success" leads on to the register
									// log, a toast and login; any other message ends the handler
									// after the button reset.
									if(info.getMessage().equals(SUCCESS)){
										//注册埋点
										MBILogManager.mAccount.setUserid("0");
										MBILogManager.printRegisterLog(mActivity);
										Toast.makeText(mActivity,
												ResourcesUtil.getString("mgp_regist_success"), Toast.LENGTH_LONG).show();
										cyLogin();
									}
								} else {
									log.e("info is null");
								}
							} catch (Exception e) {
								// A reply that cannot be parsed is treated like a network error
								// and offers a retry of regist.
								mRegistNetErrorDialog.show();
								log.e(e);
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							//注册返回统计
							CMBILogManager.printEventLog(mActivity, "0", "120031", "");
							if(isDestroy)	return;
							
							WaitingDialog.DismissWaitingDialog(mWaitingDialog);
							try {
								// Failure bodies are parsed as RegistInfo too, and their client
								// message is shown as a toast.
								RegistInfo info = JSONUtil.getMapper().readValue(content,
										new TypeReference<RegistInfo>() {});
								if (info != null) {
									Toast.makeText(mActivity, info.getClient_message(), Toast.LENGTH_LONG).show();
								} else {
									log.e("info is null");
								}
							} catch (Exception e) {
								mRegistNetErrorDialog.show();
								log.e(e);
							}
						}
					});
		}
	}

	/**
	 * Logs in with the number and password currently in the fields. Success sets result true and
	 * finishes the activity, and both a timeout and an error go to showLoginDialog.
	 */
	private void cyLogin() {
		String pass = null;
		try {
			pass = new DesUtil().encrypt(mPassWordET.getText().toString());
		} catch (Exception e) {
			log.e(e);
		}
		final CyouLoginUtils cyouLoginUtils = new CyouLoginUtils(mActivity);
		cyouLoginUtils.userLoginRequest(mPhoneET.getText().toString(), pass,new CyouLoginUtils.CyouLoginListener() {
			
			@Override
			public void onStart() {
				mWaitingDialog.setDismissListener(cyouLoginUtils.getMyHttpClient().getTimeout(), new WaitingDialog.MyDialogDismissListener() {
					
					@Override
					public void onTimeOutDismiss() {
						// The timeout is reported as code 404 so that showLoginDialog offers the
						// retry dialog instead of a toast.
						showLoginDialog(404,null);
					}
				});
				mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_login_dialog_logining")));
				WaitingDialog.showWaitingDialog(mWaitingDialog);
			}
			
			@Override
			public void onSuccess() {
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
				if(mActivity != null){
					Intent intent = new Intent();
					intent.putExtra("result", true);
					mActivity.setResult(1,intent);
					mActivity.finish();
				}
			}
			
			@Override
			public void onError(int error_code, String error_msg) {
				showLoginDialog(error_code, error_msg);
			}
		});
	}

	/**
	 * Code 404 sets the network message on the stored builder and shows it with its retry and
	 * cancel buttons; any other code only toasts the given message.
	 */
	private void showLoginDialog(int error_code, String error_msg) {
		if(isDestroy)	return;
		WaitingDialog.DismissWaitingDialog(mWaitingDialog);
		if(error_code == 404){
			mAlertDialog.setMessage(mActivity
					.getString(ResourcesUtil.getString("mgp_net_error_hint")));
			mAlertDialog.show();
		}else{
			MyToast.showToast(mActivity, error_msg);
		}
	}

	/**
	 * 获取验证码
	 */
	public void getValidateNum() {
		// The network is the only check here, so callers that need a valid number must check it
		// first, as onClick does.
		if(checkNet()){
			Map<String, String> map = new HashMap<String, String>();
			// Only the phone number is sent to request a code.
			map.put("account", mPhoneET.getText().toString());
			final MyHttpClient myHttpClient = new MyHttpClient(mActivity);
			myHttpClient.post(
					HttpContants.getGatewayURL(mActivity, HttpContants.GET_VALIDATE_NUM), map, new MyAsyncResponseHandler() {

						@Override
						public void onStart() {
							mWaitingDialog.setDismissListener(myHttpClient.getTimeout(), new WaitingDialog.MyDialogDismissListener() {
								
								@Override
								public void onTimeOutDismiss() {
									Toast.makeText(mActivity, ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
								}
							});
							mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_please_wait")));
							WaitingDialog.showWaitingDialog(mWaitingDialog);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							log.d("tel regist result = " + content);
							if(isDestroy)	return;
							WaitingDialog.DismissWaitingDialog(mWaitingDialog);
							try {
								RegistInfo info = JSONUtil.getMapper().readValue(
										content, new TypeReference<RegistInfo>() {});
								if (info != null) {
									// The countdown starts only on a "success" message, so a
									// failed send leaves the button enabled for another try.
									if (info.getMessage().equals(SUCCESS)) {
										startTick(COUNT_DOWN_TIME);
										Toast.makeText(mActivity,
												ResourcesUtil.getString("mgp_regist_validate_had_send"), Toast.LENGTH_LONG)
												.show();
									}
								} else {
									log.e("info is null");
								}
							} catch (Exception e) {
								mGetNetErrorDialog.show();
								log.e(e);
							}
						}
						
						@Override
						public void onFailure(Throwable error, String content) {
							log.e("tel regist result = " + content);
							if(isDestroy)	return;
							
							WaitingDialog.DismissWaitingDialog(mWaitingDialog);
							try {
								RegistInfo info = JSONUtil.getMapper().readValue(content,
										new TypeReference<RegistInfo>() {});
								if (info != null) {
									Toast.makeText(mActivity, info.getClient_message(), Toast.LENGTH_LONG).show();
								} else {
									log.e("info is null");
								}
							} catch (Exception e) {
								mGetNetErrorDialog.show();
								log.e(e);
							}
						}
					});
		}
	}

	/**
	 * 开始获取验证码倒计时，倒计时结束前不能再次获取验证码
	 */
	private void startTick(long time) {
		// Ticks every 1000 ms, and onTick stores whole seconds left, e.g. 59400 ms gives 59. The
		// isAdded checks keep a timer that outlives attachment from touching resources.
		mTimer = new CountDownTimer(time, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				if(isAdded()){
					mCurrentTick = millisUntilFinished/1000;
					mGetValidateBtn.setText(getString(ResourcesUtil.getString("mgp_count_down"),
									mCurrentTick));
				}
			}

			@Override
			public void onFinish() {
				if(isAdded()){
					mGetValidateBtn.setEnabled(true);
					mGetValidateBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_regist_for_tel_validate_btn_xbg"));
					mGetValidateBtn.setTextColor(getResources().getColor(ResourcesUtil.getColor("mgp_sdk_color")));
					mGetValidateBtn.setText(ResourcesUtil.getString("mgp_regist_get_validate"));
				}
			}
		}.start();
		// Greys out and disables the button as soon as the timer starts; onFinish or a
		// registration reply restores its drawable, colour and text.
		mGetValidateBtn.setBackgroundColor(Color.parseColor("#dcdbdb"));
		mGetValidateBtn.setTextColor(Color.parseColor("#767576"));
		mGetValidateBtn.setEnabled(false);
	}

	/**
	 * 点击协议文字跳转到协议页面
	 */
	private class ClickSpan extends ClickableSpan {

		/**
		 * The empty override skips the default drawing, so the protocol link gets neither
		 * underline nor link colour.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
		}

		@Override
		public void onClick(View widget) {
			// Casts the host to CYMGRegistActivity, so this fragment works only inside that
			// activity, and asks it to switch to the protocol page.
			if(mActivity!=null){
				((CYMGRegistActivity)mActivity).changeFragment(CYMGRegistActivity.REGIST, CYMGRegistActivity.PROTOCOL,null);
			}
		}

	}
	
	/**
	 * Lets the host drop focus from the password field, and does nothing before the view has been
	 * created.
	 */
	public void clearFocus() {
		if(mPassWordET != null){
			mPassWordET.clearFocus();
		}
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Stops the countdown when the fragment leaves its activity.
		if(mTimer!=null){
			mTimer.cancel();
		}
	}
}
