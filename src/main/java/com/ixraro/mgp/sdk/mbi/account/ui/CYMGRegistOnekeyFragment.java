/*
 * Shows a one-step registration screen: it fills in a server-suggested account name, checks the
 * entered account and password locally, then registers and logs in with a single gateway request.
 * When the view is built, a request keyed by device id fetches the suggested account. The "know"
 * button or the keyboard Go action reads both fields, validates them with verifyParams and calls
 * userRegisterAndLogin. A successful reply stores the uid and token, reports the login through the
 * SDK callback, records the account in local history and finishes the host activity. Failures lead
 * to a retry dialog or a toast of the server's message, and the isDestroy flag stops late replies
 * from touching a destroyed fragment.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.utils.LocalAccSPUtil;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.ErrorInfo;
import com.ixraro.mgp.sdk.mbi.entity.HisAccBean;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.StringUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;

/**
 * Acts as both the click listener and the editor-action listener for its own views (wired in
 * initEvent), so each handler tells callers apart by view id or IME action.
 */
public class CYMGRegistOnekeyFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener{

	private CYLog log = CYLog.getInstance();
	
	//最大长度为16
	private final static int VALIDATE_MAX = 16;
	
	private EditText mAccountEt; 
	private EditText mPasswordEt;
	private Button mKnowBtn;
	private Activity mContext;
	public Bundle mData;
	private TextView mCyProtocalTv;
	/**
	 * Hold the last submitted account and password. They feed the retry button, the cancel result
	 * and the username stored on success. initData also puts them back into the fields when the
	 * view is rebuilt after onStop.
	 */
	private String mUsername;
	private String mPassword;
	private WaitingDialog mWaitingDialog;
	/**
	 * One builder is set up in initDialog with retry and cancel buttons. showLoginDialog only
	 * changes its message and calls show, so every error dialog shares those two buttons.
	 */
	private AlertDialog.Builder mAlertDialog;
	
	/**
	 * Set in onDestroy. The register handlers check it so that a reply arriving after destruction
	 * neither dismisses nor shows dialogs.
	 */
	private boolean isDestroy = false;
	/**
	 * Makes the suggested account be requested only on the first onCreateView of this instance,
	 * not each time the view is recreated.
	 */
	private boolean isLoad = false;
	
	
	public EditText getAccountEt() {
		return mAccountEt;
	}



	public EditText getPasswordEt() {
		return mPasswordEt;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		log.d("onCreate");
		super.onCreate(savedInstanceState);
		mData = getArguments();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = activity;
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		log.d("onPause");
		
		super.onPause();
		
		//判断软键盘是否显示，如果显示隐藏之
		SystemUtils.dissmisSoftInput(mContext);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saving the field contents here lets initData restore them later, because onCreateView
		// inflates new EditTexts each time.
		mUsername = mAccountEt.getText().toString();
		mPassword = mPasswordEt.getText().toString();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		WaitingDialog.DestroyWaitingDialog(mWaitingDialog);
		if(mAlertDialog != null){
			mAlertDialog = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log.d("onCreateView");
		
		View view = inflater.inflate(ResourcesUtil.getLayout("mgp_quick_into"), container,false);
		// Order matters: initView must bind the widgets before the other steps use them, and
		// initDialog must create mWaitingDialog before initData sets its message.
		initView(view);
		initDialog();
		initData();
		initEvent();
		return view;
	}
	
	
	private void initView(View view) {
		
		this.mCyProtocalTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_regist_for_tel_protocal_tv"));
		this.mKnowBtn = (Button) view.findViewById(ResourcesUtil.getId("quick_into_btn_know"));
		this.mAccountEt = (EditText) view.findViewById(ResourcesUtil.getId("quick_into_account_et"));
		// Both fields are capped at 16 characters, the same upper bound that verifyParams checks
		// for account and password.
		this.mAccountEt.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(VALIDATE_MAX)});
		this.mPasswordEt = (EditText) view.findViewById(ResourcesUtil.getId("quick_into_password_et"));
		this.mPasswordEt.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(VALIDATE_MAX)});

		mPasswordEt.setLongClickable(false);//设置长按密码框不可用
	}

	
	private void initDialog() {
		mWaitingDialog = new WaitingDialog(mContext);
		if(mAlertDialog != null){
			mAlertDialog = null;
		}
		mAlertDialog = new AlertDialog.Builder(mContext);
		mAlertDialog.setTitle(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_title")));
		mAlertDialog.setPositiveButton(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_retry")), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Retries with the values from the last submission, not with the current contents
				// of the fields.
				userRegisterAndLogin(mUsername, mPassword);
			}
		});
		
		mAlertDialog.setNegativeButton(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_cancel")), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling reports a false "result" together with the attempted account under
				// "cn". It uses result code 1, the same as the success path, so the caller must
				// read the "result" extra to tell the two apart.
				Intent intent = new Intent();
				intent.putExtra("result", false);
				intent.putExtra("cn", mUsername);
				mContext.setResult(1, intent);
				mContext.finish();
			}
		});
	}

	@Override
	protected void initData() {
		this.mWaitingDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_loading")));
		//点击获取《畅游一卡通用户服务协议》
		mCyProtocalTv.setMovementMethod(LinkMovementMethod.getInstance());
		
		String protocol = this.mContext.getString(ResourcesUtil.getString("mgp_regist_protocal"));
		// StringUtils.getCYProtocol attaches ClickSpan to the protocol text. The
		// LinkMovementMethod set above is what routes taps to that span.
		mCyProtocalTv.setText(StringUtils.getCYProtocol(protocol, new ClickSpan()));
		if(!isLoad){
			requestCN(mContext);
			isLoad = true;
		}
	
		// Restores the values saved by onStop. On first creation both are null, so the fields keep
		// their defaults or the fetched account.
		if(!TextUtils.isEmpty(mUsername)){
			mAccountEt.setText(mUsername);
		}
		if(!TextUtils.isEmpty(mPassword)){
			mPasswordEt.setText(mPassword);
		}
	}
	

	@Override
	protected void initEvent() {
		mKnowBtn.setOnClickListener(this);
		mCyProtocalTv.setOnClickListener(this);
		mAccountEt.setOnClickListener(this);
		mAccountEt.setOnEditorActionListener(this);
		mPasswordEt.setOnEditorActionListener(this);
	}
	
	
	
	@Override
	public void onClick(View view) {
		if(view.getId() == ResourcesUtil.getId("quick_into_btn_know")){
			CMBILogManager.action_A_Register_IntoGame(mContext);
			// Both fields are copied into the member fields before validation, so a later retry or
			// cancel uses exactly what was submitted.
			mUsername = mAccountEt.getText().toString();
			mPassword = mPasswordEt.getText().toString();
			if(verifyParams(mUsername, mPassword)){
				userRegisterAndLogin(mUsername, mPassword);
			}
		}else if(view.getId() == ResourcesUtil.getId("mgp_regist_for_tel_protocal_tv")){
			CMBILogManager.action_A_Register_UserEditText(mContext);
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch(actionId){
			// Go on either field submits the form the same way the button does, while Next only
			// moves focus to the password field.
			case EditorInfo.IME_ACTION_GO:
				CMBILogManager.action_A_Register_IntoGame(mContext);
				mUsername = mAccountEt.getText().toString();
				mPassword = mPasswordEt.getText().toString();
				if(verifyParams(mUsername, mPassword)){
					userRegisterAndLogin(mUsername, mPassword);
				}
				break;
			case EditorInfo.IME_ACTION_NEXT:
				mPasswordEt.requestFocus();
				break;
			default:
				break;
		}
		// Returning true consumes every action, including unhandled ones, so the keyboard does no
		// default handling of its own.
		return true;
	}
	
	
    /**
     * 获取系统自动生成的Acc
     * @param context
     */
	private void requestCN(Context context){
		// With no network the request is skipped silently. verifyParams reports the network state
		// later, when the user submits.
		if(!NetWorkUtils.isNetworkConnected(context)){
			return ;
		}
		
		String deviceid = SystemUtils.getDeviceId(context);
		Map<String,String> params = new HashMap<String, String>();
		params.put("device_id", deviceid);
		
		MyHttpClient mHttpClient = new MyHttpClient(context);
		mHttpClient.post(HttpContants.getGatewayURL(context, HttpContants.USER_AUTO_CREATE_CN_REGISTER), params, new MyAsyncResponseHandler() {
			
			@Override
			public void onStart() {
				WaitingDialog.showWaitingDialog(mWaitingDialog);
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				log.d("requestCN,onSuccess,content:" + content);
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
				
				if(!StringUtils.isEmpty(content)){
					try {
						JSONObject obj = new JSONObject(content);
						// getString throws if "cn" is missing. The catch then logs the error and
						// leaves the account field unchanged.
						String auto_acc = obj.getString("cn");
						if(!TextUtils.isEmpty(auto_acc)){
							mAccountEt.setText(auto_acc);
						}
					} catch (Exception e) {
						log.e(e);
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				log.d("requestCN,onFailure,content:" + content);
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
			}
		});
	}
	
	/**
	 * 用户注册和登录的接口
	 * @param username
	 * @param password
	 */
	private void userRegisterAndLogin(String username,String password){
		try {
			// The password is encrypted by DesUtil before it goes into the form; the account is
			// sent as typed. Any exception in this method is caught at the bottom and only logged,
			// so no request is sent and nothing is shown to the user.
			String passwd = new DesUtil().encrypt(password);
			
			String deviceid = SystemUtils.getDeviceId(mContext);
			SystemUtils.getNativePhoneNumber(mContext);
				
			Map<String,String> params = new HashMap<String, String>();
			params.put("device_id", deviceid);
			//如果是接口创建的，那么cn为系统自动生成的，如果是自己写的则为用户名
			params.put("cn", username);
			params.put("password", passwd);
			
			final MyHttpClient mHttpClient = new MyHttpClient(mContext);
			// The 10-second timeout is also passed to the waiting dialog in onStart. When that
			// dialog times out, its callback shows the network-error toast.
			mHttpClient.setTimeout(10000);//设为10秒
			mHttpClient.post(HttpContants.getGatewayURL(mContext, HttpContants.USER_REGISTER_AND_LOGIN_REGISTER), params, new MyAsyncResponseHandler() {
				
				@Override
				public void onStart() {
					CMBILogManager.printEventLog(mContext, "0", "110031", "");
					mWaitingDialog.setDismissListener(mHttpClient.getTimeout(), new WaitingDialog.MyDialogDismissListener() {
						
						@Override
						public void onTimeOutDismiss() {
							Toast.makeText(mContext, ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
						}
					});
					mWaitingDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_registering")));
					WaitingDialog.showWaitingDialog(mWaitingDialog);
						
				}
					
				@Override
				public void onSuccess(int statusCode, String content) {
					CMBILogManager.printEventLog(mContext, "0", "120031", "");
					log.d("userRegisterAndLogin,onSuccess,statusCode:" + statusCode);
					if(!isDestroy){
						WaitingDialog.DismissWaitingDialog(mWaitingDialog);
						if(!StringUtils.isEmpty(content)){
							try {
									
								JSONObject obj = new JSONObject(content);
								// Both keys are required. If either is missing, getString throws
								// and the catch shows the retry dialog; an empty value takes the
								// else branch to the same dialog.
								String uid = obj.getString("uid");
								String token = obj.getString("token");
									
								if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)){
									Toast.makeText(mContext, ResourcesUtil.getString("mgp_regist_success"), Toast.LENGTH_SHORT).show();
									
									UserInfoSPUtil.setUid(mContext, uid);
									UserInfoSPUtil.setToken(mContext, token);
									UserInfoSPUtil.setUsername(mContext, mUsername);
									UserInfoSPUtil.setType(mContext, "c");
										
									String userIp = NetWorkUtils.getLocalIpAddress(mContext);
									String deviceid = SystemUtils.getDeviceId(mContext);
										
									Bundle bundle = new Bundle();
									bundle.putString("uid", uid);
									bundle.putString("token", token);
									bundle.putString("type", "c");
									bundle.putString("userip", userIp);
										
									//输出字段appid、channel_id、deviceid
									String currentChannel = MetaDataValueUtils.getChannelID(mContext);
									String googleChannel = mContext.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
									//如果当前渠道等于谷歌渠道，才输出
									if(googleChannel.equals(currentChannel)){
										bundle.putString("appid", MetaDataValueUtils.getGooglePlayAppId(mContext));
									}
									bundle.putString("deviceid", deviceid);
									bundle.putString("channel_id", MetaDataValueUtils.getChannelID(mContext));
									bundle.putString("opcode", "10001");
									//这里回调账号申请的结果
									CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getLoginResult(CYMGPrompt.CODE_LOGIN_SUCCESS, bundle, mContext));
										
									//注册后直接进入游戏
									Intent intent = new Intent();
									intent.putExtra("result", true);
										
									mContext.setResult(1, intent);
									// finish only schedules the end of the activity, so the
									// history record below still runs inside this callback.
									mContext.finish();
										
										
									//调用登录统一接口
									LocalAccSPUtil accSPUtil = LocalAccSPUtil.getInstance();
									// initSp must give LocalAccSPUtil a context before login
									// stores the account, token and current time as a history
									// entry.
									accSPUtil.initSp(mContext);
									HisAccBean accBean = new HisAccBean();
									accBean.setmAcc(mUsername);
									accBean.setmToken(token);
									accBean.setmTimeStamp(System.currentTimeMillis());
									accSPUtil.login(accBean);											
								}else{
									// 404 is the local code for "no usable reply", and
									// showLoginDialog turns it into the retry dialog.
									showLoginDialog(404,null);
								}
							} catch (Exception e) {
								showLoginDialog(404, null);
								log.e(e);
							}
						}else{
							showLoginDialog(404, null);
						}
					}
				}
					
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					CMBILogManager.printEventLog(mContext, "0", "120031", "");
					log.d("userRegisterAndLogin,onFailure,content:" + content);
					if(!isDestroy){
						WaitingDialog.DismissWaitingDialog(mWaitingDialog);
						if(!StringUtils.isEmpty(content)){
							//解析出错误信息
							try {
								// A parsable error body supplies the server's code and client
								// message. Any code other than 404 is shown as a toast of that
								// message, while a null result falls back to the retry dialog.
								ErrorInfo info = JSONUtil.getMapper().readValue(content, new TypeReference<ErrorInfo>(){});
								if(info != null){
									showLoginDialog(info.getError_code(),info.getClient_message());
								}else{
									showLoginDialog(404, null);
								}
							} catch (Exception e) {
								showLoginDialog(404, null);
								log.e(e);
							}
						}else{
							showLoginDialog(404, null);
						}
					}
				}
			});
			
		} catch (Exception e) {
			log.e(e);
		}
	}
	
	
	
	/**
	 * The checks run in a fixed order and stop at the first failure, each with its own message.
	 * The network check comes last, so an offline user still sees input errors first. Example:
	 * "ab" fails the 5 to 16 length rule before the character checks run. Account "abc12" with
	 * password "abc12" passes everything up to the equality check, which then clears the password
	 * field.
	 */
	private boolean verifyParams(String username,String password){
		boolean result = false;
		
		if(TextUtils.isEmpty(username)){
			Toast.makeText(mContext, mContext.getString(ResourcesUtil.getString("mgp_regist_please_enter_username")), Toast.LENGTH_LONG).show();
			return result;
		}
        
        if(username.length() < 5 || username.length() > 16){
        	Toast.makeText(mContext, mContext.getString(ResourcesUtil.getString("mgp_regist_check_username_length")), Toast.LENGTH_LONG).show();
            return result;
        }
     
        // The pattern needs at least one character and rejects ASCII single and double quotes, the
        // curly quote marks, spaces, and ASCII and full-width commas. The same compiled pattern is
        // reused for the password below.
        String regex = "^[^'“''”''‘''’'\"\\ ,，]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        if(!matcher.matches()){
            Toast.makeText(mContext, mContext.getString(ResourcesUtil.getString("mgp_regist_username_not_valide")), Toast.LENGTH_LONG).show();
            return result;
        }
        //用户名中不能包含中文
		for(int i = 0 ; i < username.length() ; i ++){
			String temp = username.substring(i, i + 1);
			 boolean isc = Pattern.matches("[\u4E00-\u9FA5]",temp);
			if(isc){
				Toast.makeText(mContext, mContext.getString(ResourcesUtil.getString("mgp_regist_username_not_valide2")),Toast.LENGTH_LONG).show();
				return result;
			}
		}
		
		if(TextUtils.isEmpty(password)){
			Toast.makeText(mContext, mContext.getString(ResourcesUtil.getString("mgp_regist_please_enter_password")), Toast.LENGTH_LONG).show();
			return result;
		}
        
        // Passwords may be 4 to 16 characters, one fewer than accounts at the low end. This
        // message goes through MyToast rather than Toast.
        if(password.length() < 4 || password.length() > 16){
            MyToast.showToast(mContext, ResourcesUtil.getString("mgp_regist_check_password_length"));
            return result;
        }
    
        Matcher matcher2 = pattern.matcher(password);
        if(!matcher2.matches()){
            Toast.makeText(mContext, mContext.getString(ResourcesUtil.getString("mgp_regist_password_not_valide")), Toast.LENGTH_LONG).show();
            mPasswordEt.setText("");
            return result;
        }
       
        if(username.equals(password)){
        	Toast.makeText(mContext, mContext.getString(ResourcesUtil.getString("mgp_username_cannot_the_same_with_passwd")), Toast.LENGTH_LONG).show();
            mPasswordEt.setText("");
            return result;
        }
			    	
	    if(!NetWorkUtils.isNetworkConnected(mContext)){
	    	Toast.makeText(mContext,  mContext.getString(ResourcesUtil.getString("mgp_regist_net_state_error")), Toast.LENGTH_LONG).show();
	    	return result;
	    }
	    
		   
		return true;
	}
	
	
	
	/**
	 * 网络错误提示框
	 */
	private void showLoginDialog() {
		// Sets the same network-error text as the 404 branch of the overload below, but without
		// dismissing the waiting dialog first.
		mAlertDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_net_error_hint")));

		mAlertDialog.show();

	}
	
	/**
	 * 注册登录接口请求出错处理
	 * @param error_code
	 * @param error_msg
	 */
	private void showLoginDialog(int error_code,String error_msg){
		// Dismisses the waiting dialog here too, so callers can use this overload without
		// dismissing it themselves.
		WaitingDialog.DismissWaitingDialog(mWaitingDialog);
		if(error_code == 404){
			mAlertDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_net_error_hint")));
			mAlertDialog.show();
		}else{
			MyToast.showToast(mContext, error_msg);
		}
	}
	
	/**
	 * Passes taps on the protocol text to the host activity to switch to the protocol page. The
	 * host must be a CYMGRegistActivity, because mContext is cast to it.
	 */
	private class ClickSpan extends ClickableSpan{

		@Override
		public void onClick(View widget) {
			if(mContext != null){
				((CYMGRegistActivity)mContext).changeFragment(CYMGRegistActivity.REGIST, CYMGRegistActivity.PROTOCOL, null);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
		}
	}
	
	

}
