/*
 * Runs the account login screen: it inflates one of two layouts, picked by whether the configured
 * channel matches the Google Play channel string, then binds the views and wires clicks and
 * keyboard actions. A valid login sends the lowercased account and the DesUtil-encrypted password
 * to CyouLoginUtils, shows a waiting dialog, and closes the host activity on success. A timeout or
 * error code 404 opens a retry dialog; any other error shows a toast. A drop-down of saved
 * accounts is built once the account field has been laid out; its adapter reports selections and
 * deletions back through a Handler to handleMessage. mContext must be set by onAttach before the
 * other methods run, and initView must run before initData, initEvent and showOrHideQQAndSina,
 * because they use the view fields it fills.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.adapter.HisAccListAdapter;
import com.ixraro.mgp.sdk.mbi.account.adapter.MyEmailDropListAdapter;
import com.ixraro.mgp.sdk.mbi.account.utils.CyouLoginUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.LocalAccSPUtil;
import com.ixraro.mgp.sdk.mbi.account.widget.CustomEditText;
import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.config.ServerAddress;
import com.ixraro.mgp.sdk.mbi.db.CYMGDBMaster;
import com.ixraro.mgp.sdk.mbi.entity.HisAccBean;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.DesUtil;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CYMGLoginFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, Handler.Callback {

    /**
     * Request code passed to startActivityForResult when the one-key registration screen is
     * opened.
     */
    public static final int RESULT_CODE_REGIST = 1;
    private CYLog log = CYLog.getInstance();
    /**
     * The host activity, stored in onAttach. Almost every method reads it, including onCreate,
     * which Android calls after onAttach.
     */
    private Activity mContext;
    private CYMGDBMaster mDBMaster;
    private EditText mPasswordEt;
    private CustomEditText mAccountEt;
    private Button mLoginBtn, mOneKeyRegisterBtn;
    private ImageView mCloseBtn, mQQLoginImg, mSinaLoginImg;
    private ImageView mImgLogo, mImgLogoLand;
    private TextView mForgetPasswordTv;
    private CyouLoginUtils mCyouLoginUtils = null;
    /**
     * mUsername is the trimmed account text as typed, which checkET and onStop save and initData
     * restores. mUsername_lower is the form sent to the server. mPassword is the trimmed password,
     * which is encrypted just before each request.
     */
    private String mUsername_lower = null, mUsername = null, mPassword = null;
    private PopupWindow selectPopupWindow;
    private LinearLayout mLoginContainerLl, mLoginHisContainerLl;
    private LinearLayout mOtherLoginLayou;
    private ImageView mOtherLoginLine;
    /**
     * Measured width of the account field, captured on its first layout and used as the popup's
     * width.
     */
    private int pwidth;
    private HisAccListAdapter hisAccAdapter;
    private LinearLayout mHisListItemLl;

    private MyEmailDropListAdapter mAdapter;
    private List<HisAccBean> mAccList;
    private ListView mHistoryAccLv;
    private View mHisListItemView;
    private LocalAccSPUtil mAccSPUtil;

    private AlertDialog.Builder mAlertDialog;

    private WaitingDialog mWaitingDialog;

    private boolean isPupopWindowInited = false;

    // 用于控制列表高大于5个时 再删除 对列表高度的改变
    private Handler handler;
    /**
     * True only when the saved-account list started with more than five entries; only then does a
     * deletion resize the list.
     */
    private boolean mIsHisListCountMore5 = false;
    
    //发布渠道是否是google 如果是google 使用单独的布局和找回密码链接
    private boolean mIsGoogleChannel = false;

    /**
     * @return the mAccountEt
     */
    public CustomEditText getmAccountEt() {
        return mAccountEt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.d("onCreate");
        
        // Picks the Google layout and the Google forget-password address later. This only works
        // because mContext is already set when onCreate runs.
        String currentChannel = MetaDataValueUtils.getChannelID(mContext);
        String google = mContext.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
        if(currentChannel.equals(google)){
            mIsGoogleChannel = true;
        }
        
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        log.d("onAttach");
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.d("onCreateView");

        // Records a page event before any view exists.
        CMBILogManager.printEventLog(mContext, "0", "110011", "");

        View view = null;
        if(mIsGoogleChannel){
            view = inflater.inflate(ResourcesUtil.getLayout("mgp_login_108_google"), container, false);
        }else{
            view = inflater.inflate(ResourcesUtil.getLayout("mgp_login_108"), container, false);
        }
        
        
        // initView must come first: the other init steps read the fields it assigns.
        initView(view);
        initDialog();
        showOrHideQQAndSina();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        log.d("onConfigurationChanged");

        // Rebuilds the screen in place for the new configuration. The old layout is removed from
        // the existing root, and a fresh one is inflated without attaching, then added by hand.
        ViewGroup parentView = (ViewGroup) getView();
        parentView.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View view = null;
        if(mIsGoogleChannel){
            view = inflater.inflate(ResourcesUtil.getLayout("mgp_login_108_google"), parentView, false);
        }else{
            view = inflater.inflate(ResourcesUtil.getLayout("mgp_login_108"), parentView, false);
        }
        
        // A new initView registers a new layout listener, so the drop-down is rebuilt with the
        // width of the new account field.
        initView(view);
        parentView.addView(view);
        // initData restores the saved username and then mUsername, so text typed since the last
        // checkET or onStop is not carried over.
        initData();
        initEvent();
        initDialog();
        showOrHideQQAndSina();
    }

    @Override
    public void onResume() {
        super.onResume();
        log.d("onResume");

        // Casts the host to CYMGLoginActivity, so this fragment must be hosted by that activity. A
        // non-empty username from the host overrides the field.
        String u = ((CYMGLoginActivity) mContext).getUsername();

        if (!TextUtils.isEmpty(u)) {
            mAccountEt.setText(u);
        }

        CMBILogManager.page_A_Login(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        log.d("onPause");

        // 收键盘
        SystemUtils.dissmisSoftInput(mContext);

    }

    @Override
    public void onStop() {
        super.onStop();

        // Keeps the typed account so that initData can put it back if the views are rebuilt.
        mUsername = mAccountEt.getText().toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 如果是c类账号，销毁时释放对话框
        if ("c".equals(UserInfoSPUtil.getType(mContext))) {
            if (mAlertDialog != null) {
                mAlertDialog = null;
            }
            WaitingDialog.DestroyWaitingDialog(mWaitingDialog);
        }
    }

    private void initView(View view) {
        mCloseBtn = (ImageView) view.findViewById(ResourcesUtil.getId("login_close_ImageView"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("login_btn_login"));
        mOneKeyRegisterBtn = (Button) view.findViewById(ResourcesUtil.getId("login_btn_oneKeyRegister"));

        mOtherLoginLayou = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_login_ll_qq_and_sina_LinearLayout"));
        mQQLoginImg = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_login_img_qq_ImageView"));
        mSinaLoginImg = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_login_img_sina_ImageView"));

        mOtherLoginLine = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_login_line"));

        mAccountEt = (CustomEditText) view.findViewById(ResourcesUtil.getId("login_et_account"));
        mLoginContainerLl = (LinearLayout) view.findViewById(ResourcesUtil.getId("login_container_ll"));

        // The field's width is known only after layout, so the popup is built from a one-shot
        // global layout listener.
        ViewTreeObserver observer = mAccountEt.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first call, so each inflated view builds the popup exactly
                // once.
                mAccountEt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pwidth = mAccountEt.getMeasuredWidth();
                initPopuWindow();
            }

        });
        mPasswordEt = (EditText) view.findViewById(ResourcesUtil.getId("login_et_password"));
        mForgetPasswordTv = (TextView) view.findViewById(ResourcesUtil.getId("login_tv_forgetPassword"));
        // Gives the forget-password text an underline.
        mForgetPasswordTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 
     * @Description: 初始化对话框
     * @return void
     */

    private void initDialog() {
        mWaitingDialog = new WaitingDialog(mContext);
        mWaitingDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_loading")));

        // A builder is kept rather than a dialog. showLoginDialog sets the message and calls show
        // each time, which creates a new dialog.
        mAlertDialog = new AlertDialog.Builder(mContext);
        mAlertDialog.setTitle(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_title")));
        mAlertDialog.setPositiveButton(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_retry")), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry reuses the last validated mUsername_lower and mPassword without running
                // checkET again.
                cyouLogin();
            }
        });
        mAlertDialog.setNegativeButton(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_cancel")), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

    }

    @Override
    protected void initData() {
        // The saved username is applied first, so a non-empty mUsername wins when both exist.
        String username = UserInfoSPUtil.getUsername(mContext);
        if (!TextUtils.isEmpty(username)) {
            mAccountEt.setText(username);
        }

        if (!TextUtils.isEmpty(mUsername)) {
            mAccountEt.setText(mUsername);
        }

        mDBMaster = new CYMGDBMaster(mContext);

    }

    @Override
    protected void initEvent() {
        mCloseBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mOneKeyRegisterBtn.setOnClickListener(this);

        mQQLoginImg.setOnClickListener(this);
        mSinaLoginImg.setOnClickListener(this);

        mForgetPasswordTv.setOnClickListener(this);
        // Tapping the right-hand drawable hides the keyboard, opens the saved-account list and
        // swaps in the up arrow. The popup must already exist, which holds only after the field's
        // first layout.
        mAccountEt.setDrawableClickListener(new CustomEditText.DrawableClickListener() {
            @Override
            public void onClick(CustomEditText.DrawableClickListener.DrawablePosition target) {
                switch (target) {
                case RIGHT:
                    Log.e("------------->>>>>", "right drawable clicked!!");
                    // 隐藏键盘
                    closeKeyBoard();
                    popupWindwShowing();

                    // 更改显示隐藏历史列表按钮的图标为收起
                    changeArrow(false);

                    break;
                default:
                    break;
                }
            }
        });
        // Both fields share onEditorAction, which handles the GO and NEXT keys.
        mAccountEt.setOnEditorActionListener(this);
        mPasswordEt.setOnEditorActionListener(this);
    }

    /**
     * 更改显示隐藏历史列表按钮的图标：列表收起时为展开箭头，否则为收起箭头
     */
    private void changeArrow(boolean isDismiss) {
        // The left icon is always the account icon. isDismiss true shows the down arrow (list can
        // be opened), and false shows the up arrow (list is open).
        Drawable left = mContext.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_login_land_account"));
        Drawable right;
        if(isDismiss){
            right = mContext.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_login_acc_show_his_arrow_down"));
        }else{
            right = mContext.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_login_acc_hidden_his_arrow_up"));
        }
        
        mAccountEt.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    /**
     * 
     * @Description: 初始化显示帐号密码列表的窗口
     * @return void
     */
    private void initPopuWindow() {
        isPupopWindowInited = true;
        // The handler is created here, on the UI thread inside onGlobalLayout, so messages from
        // the adapter are handled on that thread.
        handler = new Handler(this);
        // The account list must be loaded before the adapter below is created from it.
        initDatas();

        View loginwindow = mContext.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_login_history_list"), null);
        mHistoryAccLv = (ListView) loginwindow.findViewById(ResourcesUtil.getId("mgp_login_his_lv"));
        mLoginHisContainerLl = (LinearLayout) loginwindow.findViewById(ResourcesUtil.getId("mgp_login_his_container_ll"));
        hisAccAdapter = new HisAccListAdapter(mContext, handler, mAccList);
        mHistoryAccLv.setAdapter(hisAccAdapter);
        // Six or more saved accounts cap the visible height at five rows, and later deletions are
        // allowed to shrink it.
        if (mAccList != null && mAccList.size() > 5) {
            mIsHisListCountMore5 = true;
            changeHisListHeight(5);
        }

        // Matches the account field's width and is focusable (fourth argument), so it takes key
        // and touch focus while shown.
        selectPopupWindow = new PopupWindow(loginwindow, pwidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        // Any dismissal, including a tap outside, restores the down arrow.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //更改显示隐藏历史列表按钮的图标为展开
                changeArrow(true);
            }
        });
        // 必须设置背景，不然点击其它区域不会消失
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void changeHisListHeight(int count) {
        // Inflates a throwaway row only to read its tag, which must parse as an integer height in
        // dp, or parseInt throws.
        mHisListItemView = mContext.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_login_history_list_item"), null);
        mHisListItemLl = (LinearLayout) mHisListItemView.findViewById(ResourcesUtil.getId("mgp_login_his_list_item_ll"));
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding. Example: tag "40" at density 2.0 gives 40*2.0+0.5 =
        // 80.5, which truncates to 80.
        int mHisListItemLlHeight = (int) (Integer.parseInt(mHisListItemLl.getTag().toString()) * scale + 0.5f);
        // Adds one pixel per row. With 80px rows and count 5 this gives 80*5+5 = 405 pixels.
        int listHeigt = mHisListItemLlHeight * count + count;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHistoryAccLv.getLayoutParams();
        layoutParams.height = listHeigt;
        mHistoryAccLv.setLayoutParams(layoutParams);
    }

    /**
     * 
     * @Description: 初始化帐号密码数据
     * @return void
     */
    private void initDatas() {
        // The shared store needs a context before getAll can read the saved accounts.
        mAccSPUtil = LocalAccSPUtil.getInstance();
        mAccSPUtil.initSp(mContext);
        mAccList = mAccSPUtil.getAll();
    }

    @Override
    public void onClick(View v) {
        // 关闭登陆界面
        if (v.getId() == ResourcesUtil.getId("login_close_ImageView")) {
            CMBILogManager.action_A_Login_Close(mContext);
            mContext.finish();
            // 登陆按钮
        } else if (v.getId() == ResourcesUtil.getId("login_btn_login")) {
            CMBILogManager.action_A_Login_Login(mContext);
            // The login request is sent only when every input check passes; checkET also fills the
            // values the request uses.
            if (checkET()) {
                cyouLogin();
            }
            // 注册按钮
        } else if (v.getId() == ResourcesUtil.getId("login_btn_oneKeyRegister")) {
            // 记录点击一键注册行为
            CMBILogManager.action_A_Login_OneKeyRegister(mContext);
            MBILogManager.printRegisterButLog(mContext);

            Intent intent = new Intent(mContext, CYMGRegistActivity.class);
            startActivityForResult(intent, RESULT_CODE_REGIST);

            // 忘记密码
        } else if (v.getId() == ResourcesUtil.getId("login_tv_forgetPassword")) {
            // 记录点击忘记密码行为
            CMBILogManager.action_A_Login_ForgetPswd(mContext);

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Google channels open a different forget-password path. The path is resolved through
            // ServerAddress and opened with a VIEW intent.
            Uri content_url = Uri.parse(ServerAddress.resolve(mIsGoogleChannel? HttpContants.FORGET_PASSWORD_FOR_GAMEONE:HttpContants.FORGET_PASSWORD));
            intent.setData(content_url);
            startActivity(intent);

            // qq登陆
        } else if (v.getId() == ResourcesUtil.getId("mgp_login_img_qq_ImageView")) {
            // 记录点击QQ登陆行为
            CMBILogManager.action_A_Login_QQ(mContext);

            // 新浪登陆
        } else if (v.getId() == ResourcesUtil.getId("mgp_login_img_sina_ImageView")) {
            // 记录点击新浪登陆行为
            CMBILogManager.action_A_Login_SINA(mContext);

        }
    }

    public void popupWindwShowing() {
        // Drops below the account field, raised by 3 pixels so that it overlaps the field's lower
        // edge.
        selectPopupWindow.showAsDropDown(mAccountEt, 0, -3);
    }

    private void closeKeyBoard() {
        View view = mContext.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void dismiss() {
        selectPopupWindow.dismiss();
    }

    /**
     * 监听输入法
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // GO validates and logs in, and NEXT moves focus to the password. Returning true consumes
        // every action, including ones not handled here.
        switch (actionId) {
        case EditorInfo.IME_ACTION_GO:
            if (checkET()) {
                cyouLogin();
            }
            break;
        case EditorInfo.IME_ACTION_NEXT:
            mPasswordEt.requestFocus();
            break;
        }
        return true;
    }

    private void cyouLogin() {

        // A new helper is created for each attempt, and its HTTP client's timeout drives the
        // waiting dialog.
        mCyouLoginUtils = new CyouLoginUtils(mContext);
        mCyouLoginUtils.userLoginRequest(mUsername_lower, desPassword(mPassword), new CyouLoginUtils.CyouLoginListener() {
            @Override
            public void onStart() {
                mWaitingDialog.setDismissListener(mCyouLoginUtils.getMyHttpClient().getTimeout(), new WaitingDialog.MyDialogDismissListener() {
                    @Override
                    public void onTimeOutDismiss() {
                        // A dialog timeout is reported as code 404, the same as a network failure,
                        // so the user gets the retry dialog.
                        showLoginDialog(404, null);
                    }
                });
                mWaitingDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_login_dialog_logining")));
                WaitingDialog.showWaitingDialog(mWaitingDialog);
            }

            @Override
            public void onSuccess() {
                WaitingDialog.DismissWaitingDialog(mWaitingDialog);
                // On success the whole login activity closes, not just this fragment.
                mContext.finish();
            }

            @Override
            public void onError(int error_code, String error_msg) {
                showLoginDialog(error_code, error_msg);
            }
        });
    }

    private void showLoginDialog(int error_code, String error_msg) {
        // Callbacks can arrive after the fragment has left its activity; returning early avoids
        // touching resources and views of a detached fragment.
        if (!isAdded()) return;
        WaitingDialog.DismissWaitingDialog(mWaitingDialog);
        // 404 offers a retry dialog. Any other code shows the server message as a toast and clears
        // the password so it can be typed again.
        if (error_code == 404) {
            mAlertDialog.setMessage(mContext.getString(ResourcesUtil.getString("mgp_net_error_hint")));
            mAlertDialog.show();
        } else {
            MyToast.showToast(mContext, error_msg);
            mPasswordEt.setText("");
        }
    }

    private boolean checkET() {
        // Checks run in order, and only the first failure is toasted. Example: account "bob" with
        // password "abc" fails the length check, shown as "at least 4".
        mUsername = mAccountEt.getText().toString().trim();
        mPassword = mPasswordEt.getText().toString().trim();
        if (mUsername.length() == 0) {
            MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_login_toast_account_error")));
        } else if (TextUtils.isEmpty(mPassword)) {
            MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_login_toast_password_error")));
        } else if (mPassword.length() < 4) {
            MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_regist_password_error")));
        } else if (!checkPass(mPassword)) {
            MyToast.showToast(mContext, mContext.getString(ResourcesUtil.getString("mgp_regist_password_not_valide")));
        } else {
            // Lowercasing happens only on success: "Player1" is sent as "player1", while mUsername
            // keeps "Player1" for the field.
            mUsername_lower = mUsername.toLowerCase();
            return true;
        }
        return false;
    }

    /**
     * 
     * @Description: 设置登陆帐号和密码输入框
     * @param acc
     * @param pas
     * @return void
     */
    public void setAccAndPas(String acc, String pas) {
        mAccountEt.setText(acc);
        mPasswordEt.setText(pas);
    }

    private boolean checkPass(String password) {
        // The regex needs one or more characters and rejects straight and curly quotes, spaces,
        // ASCII commas and full-width commas. "abc123" matches, while "abc,123" and "ab c" do not.
        Pattern p = Pattern.compile("^[^\'\"“”‘’\"\\ ,，]+$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    private String desPassword(String password) {
        String result = null;
        try {
            // If encryption throws, the error is logged and null is returned, and userLoginRequest
            // receives that null.
            result = new DesUtil().encrypt(password);
        } catch (Exception e) {
            log.e(e);
        }
        return result;
    }

    /**
     * 
     * @Description: 根据QQ和新浪的配置参数显示或隐藏第三方登陆入口
     * @return void
     */
    private void showOrHideQQAndSina() {
        String qq_appid = MetaDataValueUtils.getQQAppId(mContext);
        String sina_appkey = MetaDataValueUtils.getSinaAppKey(mContext);
        String sina_appSecret = MetaDataValueUtils.getSinaAppSecret(mContext);

        // The whole third-party row is hidden when QQ has no app id and Sina lacks a key or a
        // secret. The single-icon checks below still run afterwards.
        if (TextUtils.isEmpty(qq_appid) && (TextUtils.isEmpty(sina_appkey) || TextUtils.isEmpty(sina_appSecret))) {
            hideQQAndSian();
        }

        if (TextUtils.isEmpty(qq_appid)) {

            hideQQ();
        }

        // Sina counts as configured only when both the key and the secret are non-empty.
        if (TextUtils.isEmpty(sina_appkey) || TextUtils.isEmpty(sina_appSecret)) {
            hideSian();
        }
    }

    /**
     * 
     * @Description: 隐藏qq和新浪登陆的布局
     * @return void
     */
    private void hideQQAndSian() {
        mOtherLoginLayou.setVisibility(View.GONE);
    }

    private void hideQQ() {
        mQQLoginImg.setVisibility(View.GONE);
        // The separator line is hidden only when the saved orientation setting is portrait; in
        // other orientations it stays visible.
        if (SettingSPUtil.getLandScape(mContext) == CYMGProtocolConfig.PORTRAIT) {
            mOtherLoginLine.setVisibility(View.GONE);
        }
    }

    private void hideSian() {
        mSinaLoginImg.setVisibility(View.GONE);
        if (SettingSPUtil.getLandScape(mContext) == CYMGProtocolConfig.PORTRAIT) {
            mOtherLoginLine.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 carries "selIndex" from a row tap, and what 2 carries "delIndex" from a row
        // delete; both index into mAccList.
        Bundle data = msg.getData();
        switch (msg.what) {
        // 选中了历史登陆帐号和密码
        case 1:
            int selIndex = data.getInt("selIndex");
            dismiss();
            // Only the account name is filled in; the password field is left unchanged.
            mAccountEt.setText(mAccList.get(selIndex).getmAcc());
            break;
        // 删除了历史登陆帐号和密码
        case 2:
            int delIndex = data.getInt("delIndex");
            // Removes the entry through the shared store, then refreshes the adapter that shows
            // mAccList.
            mAccSPUtil.delete(mAccList.get(delIndex));
            hisAccAdapter.notifyDataSetChanged();

            // The resize reads mAccList.size() after the delete. Example: starting with 7, the
            // list stays at five rows until the size drops to 4, when the height is set for 4
            // rows.
            if (mIsHisListCountMore5 && mAccList.size() < 5) {
                changeHisListHeight(mAccList.size());
            }
            break;
        default:
            break;
        }

        // Returning false lets the Handler's own handleMessage run as well; a plain Handler leaves
        // that empty.
        return false;
    }

}
