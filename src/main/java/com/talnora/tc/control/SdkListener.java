/*
 * Routes numbered login-related requests from the game's UI to account commands, where each
 * Request carries a type and a string array whose layout depends on that type. sdkRequest records
 * the request and, for most types, runs it only after a phone/storage permission helper returns
 * true; startSdkRequest then loads the cached advertiser and partner names and the login URLs and
 * dispatches on the type. Most branches build a command with a progress message and preferred and
 * spare URLs, then run it asynchronously. Each command callback parses the response into
 * LoginParameters; on a success code it stores account or platform data, hands the result to the
 * login listener for login flows, and calls sdkNotifyChange; otherwise it shows the server message
 * or a generic toast. The announcement dialog and the isDestroy flag are shared between the show
 * request and the teardown request.
 */
package com.talnora.tc.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.tc.command.EfunActivationCmd;
import com.talnora.tc.ui.PageContainer;
import com.talnora.tc.ui.view.ActivationCodeView;
import com.talnora.tc.ui.view.AnnouncementView;
import com.talnora.tc.util.res.drawable.EfunBahaLoginHelper;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the tempContext and tempRequest fields, sdkNotifyChange and the login listener accessor
 * from SdkManager, and overrides sdkRequest, startSdkRequest and sdkClauseContent. The dialog, the
 * flag, the cached names and the URLs are instance state, so type 20 can only close an
 * announcement that was opened through the same instance.
 */
public class SdkListener extends SdkManager {

    public SdkListener() {

    }

    /**
     * Holds the most recent announcement dialog, so a new type 15 request can dismiss a
     * still-visible one before replacing it and type 20 can close it; null until the first
     * announcement is built.
     */
    private Dialog announceDialog;
    /**
     * Once request type 20 sets this to true, later announcement dialogs are still built but not
     * shown; nothing in this class sets it back to false.
     */
    boolean isDestroy = false; // 防止dialog未剔除的问题

    @Override
    public void sdkRequest(Context context, Request request) {
        // The context and request are stored in inherited fields before anything else, so they are
        // recorded even when the permission check below keeps the request from running at this
        // point.
        tempContext = context;
        tempRequest = request;
        int requestType = request.getRequestType();
        // Only types 2 and 8 get a nonzero marker in PageContainer; every other type sets it to 0,
        // so a value left by an earlier request does not carry over.
        switch (requestType) {

            case 2: // mac 登录
                PageContainer.request_permission_function = 30;
                break;
            case 8: // mac 绑定
                PageContainer.request_permission_function = 31;
                break;
            default:
                PageContainer.request_permission_function = 0;
                break;
        }
        // 以下请求类型无需申请电话/存储权限，其余类型需权限通过后才执行
        if (requestType == 20
                || requestType == 10
                || requestType == 3
                || requestType == 13
                || requestType == 9
                || requestType == 14
                || requestType == 11
                || requestType == 12
                || PermissionUtil.requestPermissions_PHONE_STORAGE((Activity) context, 21)) {
            // Because || short-circuits, the permission helper is called only for types outside
            // the listed set, and for those it also requires context to be an Activity. For
            // example, type 1 runs here only if requestPermissions_PHONE_STORAGE returns true,
            // while type 10 always runs.
            startSdkRequest(context, request);
        }
    }

    /**
     * Dispatches a request that is allowed to run. Content-value indices differ per type, so
     * callers must supply at least as many values as the chosen case reads, or an
     * ArrayIndexOutOfBoundsException is thrown; for example, type 9 reads values[0] to values[4]
     * and needs five entries.
     */
    @Override
    protected void startSdkRequest(final Context context, final Request request) {
        // Cleared at the start of execution, undoing the marker that sdkRequest sets for types 2
        // and 8.
        PageContainer.request_permission_function = 0;
        try {
            // The two names are read from the Efun.db store only while they are still empty, so
            // after a successful read they stay cached on this instance. Any exception from the
            // lookup is printed, and the request continues with whatever the fields hold.
            if (TextUtils.isEmpty(advertisersName)) {
                advertisersName = EfunDatabase.getSimpleString(context, "Efun.db", "ADS_ADVERTISERS_NAME");
            }
            if (TextUtils.isEmpty(partnerName)) {
                partnerName = EfunDatabase.getSimpleString(context, "Efun.db", "ADS_PARTNER_NAME");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 登录地址
        preLoginUrl = EfunDynamicHelper.getEfunLoginPreferredUrl(context);
        // Unlike the cached names, the login URLs are fetched again on every request; every
        // command built in this class receives them as its preferred and spare URLs.
        spaLoginUrl = EfunDynamicHelper.getEfunLoginSpareUrl(context);
        // fb 地址
        EfunDynamicHelper.getEfunFbPreferredUrl(context);
        EfunDynamicHelper.getEfunFbSpareUrl(context);
        // values is final so that the baha bind callback in case 16 can still read it after this
        // method returns.
        final String[] values = request.getContentValues();
        final int requestType = request.getRequestType();
        switch (requestType) {

            case 18: // 激活码
                // The activation dialog cannot be closed with Back or by touching outside it. The
                // only dismissal in this code is the success branch of the activation callback, so
                // the dialog stays up until a code is accepted.
                Dialog dialog = new Dialog(context, EfunResourceUtil.findStyleIdByName(context, "efun_transparentDialog"));
                final ActivationCodeView activationView = new ActivationCodeView(context);
                dialog.setContentView(activationView);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                activationView.getJihuo().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking with a missing or empty field only logs an error: no command is
                        // sent and the dialog stays open.
                        if (activationView.getActivationEditText() != null && !TextUtils.isEmpty(activationView.getActivationEditText().getText().toString())) {
                            // A new command is built on every click, so each tap after a failure
                            // sends a fresh request with the field's current text.
                            final EfunActivationCmd activationCmd = new EfunActivationCmd(context, activationView.getActivationEditText().getText().toString());
                            activationCmd.setCommandMsg("Loading...");
                            activationCmd.setPreferedUrl(preLoginUrl);
                            activationCmd.setSpareUrl(spaLoginUrl);
                            activationCmd.setCallback(new EfunCommandCallBack() {
                                @Override
                                public void cmdCallBack(EfunCommand command) {
                                    // A null command or an empty response is ignored without any
                                    // message, and the dialog stays up.
                                    if (command != null) {
                                        String response = command.getResponse();
                                        if (!EfunStringUtil.isEmpty(response)) {
                                            EfunLogUtil.logI("yure : " + response);
                                            try {

                                                JSONObject json = new JSONObject(response);
                                                String code = json.optString("code", "");
                                                EfunLogUtil.logW("code : " + code);
                                                // Only code "1000" records activation through
                                                // saveActivationCode with value 1 and closes the
                                                // dialog. Any other code just shows the server's
                                                // message, so the user can enter another code.
                                                // Because optString defaults to "", a response
                                                // without a code field also takes the failure
                                                // branch.
                                                if (code.equals("1000")) {
                                                    Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                                                    EfunUiHelper.saveActivationCode(context, 1);
                                                    dialog.dismiss();
                                                    EfunLogUtil.logI("yure : " + response);
                                                } else {
                                                    Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // Unparseable JSON shows the generic
                                                // notify_internet_time_out toast instead of a server
                                                // message.
                                                showToastSysError(context);
                                            }

                                        }
                                    }
                                }
                            });
                            EfunCommandExecute.getInstance().asynExecute(context, activationCmd);
                        } else {
                            EfunLogUtil.logE("et null or activationCode empty！！");
                        }
                    }
                });
                break;

            case 1: // efun 账号登录
                // Layout for type 1: values[0] is the account name and values[1] is the password.
                String userName = values[0];
                String userPassword = values[1];
                loginWithEfun(context, userName, userPassword);
                break;
            case 2: // mac 登录
                loginWithMac(context);
                break;
            case 3: // fb 登录
                String fbId = values[0];
                loginWithFacebook(context, fbId);
                break;
            case 4: // eventer 登录/注册
                // Boolean.parseBoolean returns true only for "true", ignoring case, so anything
                // else, including null, takes the login branch. The two branches lay out values
                // differently: registration reads the password at index 1 and the username at 2,
                // while login reads the username at 1 and the password at 2.
                boolean isRegister = Boolean.parseBoolean(values[0]);
                if (isRegister) {
                    String password = values[1];
                    String username = values[2];
                    String securityCode = values[3];
                    String emailAddress = values[4];
                    registerWithEventer(context, password, username, securityCode, emailAddress);
                } else {
                    String username = values[1];
                    String password = values[2];
                    loginWithEventer(context, username, password);
                }
                break;
            case 5: // 注册
                // Layout for type 5 is account, password, confirmation, email. register forwards
                // the confirmation value, not values[1], as the password it passes to
                // efunRegister.
                String registerAccount = values[0];
                String registerPassword = values[1];
                String registerReconformPassword = values[2];
                String registerEmail = values[3];
                register(context, registerAccount, registerPassword, registerReconformPassword, registerEmail);
                break;
            case 6: // 重置密码
                // Only the old and new passwords reach the command; resetPassword does not forward
                // the confirmation read from values[3].
                String resetAccount = values[0];
                String resetOldPassword = values[1];
                String resetNewPassword = values[2];
                String resetConfirmPassword = values[3];
                resetPassword(context, resetAccount, resetOldPassword, resetNewPassword, resetConfirmPassword);
                break;
            case 7: // 找回密码
                // The second value is handed on as the email argument of EfunForgetPasswordCmd.
                String retrieveAccount = values[0];
                String retrievePassword = values[1];
                retrievePassword(context, retrieveAccount, retrievePassword);
                break;
            case 8: // mac 绑定
                String bindAccount = values[0];
                String bindPassword = values[1];
                String bindConformPassword = values[2];
                String bindEmail = values[3];
                String platform = "mac";
                // Mac binding reads the account fields from values[0..3] and gets its own ID from
                // EfunLocalUtil's MAC address lookup, so it needs four values where the fb and
                // google bindings need five.
                String macId = EfunLocalUtil.getLocalMacAddress(context);
                bindAccount(context, platform, macId, bindAccount, bindPassword, bindConformPassword, bindEmail);
                break;
            case 9: // fb 绑定
                String fbBindAccount = values[0];
                String fbBindPassword = values[1];
                String fbBindConformPassword = values[2];
                String fbBindEmail = values[3];
                String fbPlatform = "fb";
                // For fb, google and yahoo binding, values[4] carries the third-party ID, and
                // indices 0 to 3 are account, password, confirmation and email, as in the mac
                // case.
                String fbMacId = values[4];
                bindAccount(context, fbPlatform, fbMacId, fbBindAccount, fbBindPassword, fbBindConformPassword, fbBindEmail);
                break;
            case 10: // 返回
                // Type 10 sends no command; it only reports the back action to the listener.
                back(context);
                break;
            case 11: // yahoo 登录
                // Yahoo login goes straight to the generic third-party command, using the ID in
                // values[0] and an empty value in the slot where the Facebook path passes its
                // stored bids.
                efunThirdPlatformLoginOrReg(context, values[0], advertisersName, partnerName, "android", "yahoo");
                break;
            case 12: // yahoo 绑定
                // Uses the same five-value layout as cases 9 and 14, written inline: values[4] is
                // the yahoo ID and values[0..3] are the account fields.
                bindAccount(context, "yahoo", values[4], values[0], values[1], values[2], values[3]);
                break;
            case 13: // gg 登录
                String ggId = values[0];
                loginWithGoogle(context, ggId);
                break;
            case 14: // gg 绑定
                String ggBindAccount = values[0];
                String ggBindPassword = values[1];
                String ggBindConformPassword = values[2];
                String ggBindEmail = values[3];
                String ggPlatform = "google";
                String ggMacId = values[4];
                bindAccount(context, ggPlatform, ggMacId, ggBindAccount, ggBindPassword, ggBindConformPassword,
                        ggBindEmail);
                break;
            case 15: // 公告
                String noticeUrl = EfunDynamicHelper.getNoticeUrl(context);
                // When the notice URL is empty, nothing happens.
                if (!TextUtils.isEmpty(noticeUrl) && context != null) {
                    try {
                        // A still-visible earlier announcement is dismissed first, so repeated
                        // type 15 requests do not stack dialogs.
                        if (announceDialog != null && announceDialog.isShowing()) {
                            announceDialog.dismiss();
                        }
                        announceDialog = new Dialog(context, EfunResourceUtil.findStyleIdByName(context, "efun_transparentDialog"));
                        // Unlike the activation dialog, this one closes when the user touches
                        // outside it, and its sure button also dismisses it.
                        announceDialog.setCanceledOnTouchOutside(true);
                        if (context != null && announceDialog != null) {
                            final AnnouncementView v = new AnnouncementView(context, noticeUrl);
                            announceDialog.setContentView(v);
                            // After type 20, the dialog is built and its button wired, but it is
                            // not shown, so no announcement appears once teardown has been
                            // requested.
                            if (!isDestroy) {
                                announceDialog.show();
                            }
                            v.getSureBtn().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    announceDialog.dismiss();

                                }
                            });
                        }
                    } catch (NullPointerException e) {
                        // A NullPointerException while building or showing the dialog is logged
                        // and swallowed, so a failed announcement does not reach the caller.
                        EfunLogUtil.logE("NullPointerException");

                    }
                }
                break;
            case 16: { // baha 登录后绑定
                // Baha login runs first, using the consumer key from the string resources. Binding
                // happens only in the callback and only when the returned baha ID is non-empty;
                // that ID takes the third-party ID slot of the bind request.
                final EfunBahaLoginHelper bahaHelper = new EfunBahaLoginHelper(context);
                bahaHelper.bahaLogin(EfunResourceUtil.findStringByName(context, "efunBahaConsumerKey"),
                        new EfunBahaLoginHelper.BahaLoginCallback() {
                            @Override
                            public void onBahaLoginFinished(String bahaId) {
                                if (!TextUtils.isEmpty(bahaId)) {
                                    String bindAccount = values[0];
                                    String bindPassword = values[1];
                                    String bindConformPassword = values[2];
                                    String bindEmail = values[3];
                                    String platform = "baha";
                                    String macId = bahaId;
                                    bindAccount(context, platform, macId, bindAccount, bindPassword, bindConformPassword,
                                            bindEmail);
                                }
                            }
                        });
                break;
            }
            case 17: { // baha 登录
                // Same baha login as type 16, but a non-empty ID goes to loginWithBaha instead of
                // binding. An empty ID ends the flow with no message.
                final EfunBahaLoginHelper bahaHelper = new EfunBahaLoginHelper(context);
                bahaHelper.bahaLogin(EfunResourceUtil.findStringByName(context, "efunBahaConsumerKey"),
                        new EfunBahaLoginHelper.BahaLoginCallback() {
                            @Override
                            public void onBahaLoginFinished(String bahaId) {
                                if (!TextUtils.isEmpty(bahaId)) {
                                    loginWithBaha(context, bahaId);
                                }
                            }
                        });
                break;
            }
            case 20: // 销毁时关闭公告
                // Marks teardown so later announcements are not shown, then closes any
                // announcement that is currently visible.
                isDestroy = true;
                if (announceDialog != null && announceDialog.isShowing()) {
                    EfunLogUtil.logE("announceDialog.isShowing() : " + announceDialog.isShowing());
                    announceDialog.dismiss();
                }
                break;
            // Unrecognised types, including 19, do nothing.
            default:
                break;
        }
    }

    /**
     * Cached from Efun.db on the first non-empty read in startSdkRequest, then passed to the
     * login, registration and binding commands. Several helpers below take parameters with the
     * same names, and inside those helpers the parameters shadow these fields.
     */
    private String advertisersName;
    private String partnerName;
    /**
     * Set again at the start of every startSdkRequest; each command built in this class reads them
     * as its preferred and spare URLs.
     */
    private String preLoginUrl;
    private String spaLoginUrl;

    /**
     * 返回
     *
     * @param context
     */
    private void back(Context context) {
        // No command is sent; the listener receives LoginParameters carrying only code 1101.
        // sdkNotifyChange runs before the listener is called, and when there is no listener a
        // toast is shown instead.
        LoginParameters lp = new LoginParameters();
        lp.setCode("1101");
        sdkNotifyChange();
        if (getEfunLoginListener() != null) {
            getEfunLoginListener().onFinishLoginProcess(lp);
        } else {
            Toast.makeText(context, "Login Error..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * baha 登录
     *
     * @param context
     * @param bahaId
     */
    private void loginWithBaha(Context context, String bahaId) {
        String platForm = "android";
        String thirdPlate = "baha";
        String thirdPlateId = bahaId;
        // Passes the baha ID through the generic third-party login, with "baha" as the platform
        // name.
        efunThirdPlatformLoginOrReg(context, thirdPlateId, advertisersName, partnerName, platForm, thirdPlate);
    }

    /**
     * efun 账号登录
     *
     * @param context
     * @param userName
     * @param userPassword
     */
    private void loginWithEfun(Context context, String userName, String userPassword) {
        // Uses the cached advertisersName and partnerName fields, not values from the request.
        efunLogin(context, userName, userPassword, advertisersName, partnerName);
    }

    /**
     * mac 登录
     *
     * @param context
     */
    private void loginWithMac(Context context) {
        String platForm = "android";
        String thirdPlate = "mac";
        // The ID is the device MAC address from EfunLocalUtil, so this login depends on the device
        // rather than on anything the user typed.
        String macId = EfunLocalUtil.getLocalMacAddress(context);
        efunThirdPlatformLoginOrReg(context, macId, advertisersName, partnerName, platForm, thirdPlate);
    }

    /**
     * 渠道登录方式
     *
     * @param context
     * @param username
     * @param password
     */
    private void loginWithEventer(Context context, String username, String password) {


    }

    /**
     * eventer 注册登录方式
     *
     * @param context
     * @param password
     * @param userName
     * @param securityCode
     * @param emailAddress
     */
    private void registerWithEventer(Context context, String password, String userName, String securityCode,
                                     String emailAddress) {


    }

    /**
     * fb 登录
     *
     * @param context
     * @param fbId
     */
    private void loginWithFacebook(Context context, String fbId) {
        String platForm = "android";
        String thirdPlate = "fb";
        String thirdPlateId = fbId;
        // Facebook is the only login routed through efunThirdPlatformLoginOrReg2, which requires
        // stored bids before it sends anything.
        efunThirdPlatformLoginOrReg2(context, thirdPlateId, advertisersName, partnerName, platForm, thirdPlate);
    }

    /**
     * 注册
     *
     * @param context
     * @param username
     * @param password
     * @param conformPassword
     * @param email
     */
    private void register(Context context, String username, String password, String conformPassword, String email) {
        // Sends conformPassword as the password; the password parameter is not used in this
        // method.
        efunRegister(context, username, conformPassword, email, advertisersName, partnerName, "android");
    }

    /**
     * 重置密码
     *
     * @param context
     * @param username
     * @param oldPassword
     * @param newPasword
     * @param conformPassword
     */
    private void resetPassword(Context context, String username, String oldPassword, String newPasword,
                               String conformPassword) {
        // conformPassword is not forwarded, so the command receives only the account, the old
        // password and the new password.
        efunResetPassword(context, username, oldPassword, newPasword);
    }

    /**
     * 找回密码
     *
     * @param context
     * @param username
     * @param email
     */
    private void retrievePassword(Context context, String username, String email) {
        // The second parameter becomes the email argument of EfunForgetPasswordCmd.
        efunRetrievePassword(context, username, email);
    }

    /**
     * 绑定账号
     *
     * @param mContext
     * @param platform
     * @param thirdPlateId
     * @param username
     * @param password
     * @param conformPassword
     * @param email
     */
    private void bindAccount(Context mContext, String platform, String thirdPlateId, String username, String password,
                             String conformPassword, String email) {
        // Reorders arguments for efunBindMacOrAccount: the platform name (mac, fb, yahoo, google
        // or baha) becomes its thirdPlate argument, the literal "android" becomes its platForm
        // argument, and conformPassword is dropped. For example, case 9 with values [a, p, p, e,
        // id] sends ID id, name a, password p, email e and thirdPlate "fb".
        efunBindMacOrAccount(mContext, thirdPlateId, username, password, email, platform, "android", advertisersName,
                partnerName);
    }

    /**
     * gg 登录
     *
     * @param context
     * @param thirdPlateId
     */
    private void loginWithGoogle(Context context, String thirdPlateId) {
        String platForm = "android";
        String thirdPlate = "google";
        // Same generic third-party call as mac and baha, with "google" as the platform name and
        // the ID taken from values[0].
        efunThirdPlatformLoginOrReg(context, thirdPlateId, advertisersName, partnerName, platForm, thirdPlate);
    }

    /**
     * Binds an account to the third-party ID on the named platform. The callback shows the server
     * message for every parsed response, success or not, and unlike the login flows it never calls
     * the login listener. The check lets a null code through; "1000".equals then fails, so only
     * the message toast appears.
     */
    private void efunBindMacOrAccount(final Context mContext, String thirdPlateId, final String name, final String password, String email,
                                      String thirdPlate, String platForm, String advertisersName, String partnerName) {
        EfunBindCmd efunCommon = new EfunBindCmd(mContext, thirdPlateId, name, password, email, thirdPlate, platForm,
                advertisersName, partnerName);
        // The progress text comes from the progress_msg string resource, whereas the activation
        // command uses a fixed "Loading..." text.
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    final String response = command.getResponse();
                    final LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (loginParameters != null && !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            // On code 1000, the bound name and password are saved locally before
                            // sdkNotifyChange is called.
                            EfunUiHelper.saveAccountInfo(mContext, name, password);
                            sdkNotifyChange();
                        }
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    // Any exception in the callback, including one caused by a null command, is
                    // printed and otherwise ignored, so the user sees no toast in that case.
                    e.printStackTrace();
                }
            }
        });
        // The context is cast to Activity for execution, so these command helpers need an Activity
        // context.
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * On code 1000, the stored account info is overwritten with the new password. The server
     * message is shown for any parsed code, and a response without a usable result gets the
     * generic toast.
     */
    private void efunResetPassword(final Context mContext, final String userName, final String password, final String newPassword) {
        EfunChangePasswordCmd efunCommon = new EfunChangePasswordCmd(mContext, userName, password, newPassword);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (loginParameters != null && !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            EfunUiHelper.saveAccountInfo(mContext, userName, newPassword);
                            sdkNotifyChange();
                        }
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * Account login. Unlike bind, reset and retrieve, the check here also rejects a null code,
     * which leads to the generic error toast. On code 1000 the steps run in this order: save the
     * credentials, save platform info with login type "efun", hand LoginParameters to the login
     * listener, then call sdkNotifyChange. Any other code only shows the server message.
     */
    private void efunLogin(final Context mContext, final String userName, final String password, String advertisersName,
                           String partnerName) {
        EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(mContext, userName, password, advertisersName, partnerName);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (loginParameters != null && loginParameters.getCode() != null
                            && !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            EfunUiHelper.saveAccountInfo(mContext, userName, password);
                            savePlatformInfo(mContext, userName, "efun",
                                    String.valueOf(loginParameters.getTimestamp()), loginParameters.getSign());
                            SdkManager.getEfunLoginListener().onFinishLoginProcess(loginParameters);
                            sdkNotifyChange();
                        } else {
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * Generic third-party login or registration, shared by mac, google, yahoo and baha. Both 1000
     * and 1006 count as success. Platform info is saved with the third-party ID as the user name
     * and thirdPlate as the login type. The ID is then copied into LoginParameters before the
     * listener receives it. The last command argument is always "" here.
     */
    private void efunThirdPlatformLoginOrReg(final Context mContext, final String thirdPlateId, String advertisersName,
                                             String partnerName, String platForm, final String thirdPlate) {
        EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(mContext, thirdPlateId,
                advertisersName, partnerName, platForm, thirdPlate, "");
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (loginParameters != null && loginParameters.getCode() != null
                            && !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)
                                || "1006".equals(resultCode)) {
                            // Example: google ID g1 with code 1006 saves user name g1, login type
                            // "google", the response timestamp as text and the sign, then reports
                            // to the listener.
                            savePlatformInfo(mContext, thirdPlateId, thirdPlate,
                                    String.valueOf(loginParameters.getTimestamp()), loginParameters.getSign());
                            loginParameters.setThirdPlateId(thirdPlateId);
                            SdkManager.getEfunLoginListener().onFinishLoginProcess(loginParameters);
                            sdkNotifyChange();
                        } else {
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    private void efunThirdPlatformLoginOrReg2(final Context mContext, final String thirdPlateId, String advertisersName,
                                              String partnerName, String platForm, final String thirdPlate) {
        // Facebook variant: reads bids from Efun.db and, when they are empty, shows a fixed
        // "Facebook login error" toast and sends nothing. When bids are present, it behaves like
        // efunThirdPlatformLoginOrReg but sends the bids and also sets fbId on the result.
        String bids = EfunDatabase.getSimpleString(mContext, "Efun.db", "EFUN_APP_BUSINESS_IDS");
        EfunLogUtil.logD("bid from login cmd: " + bids);
        if (TextUtils.isEmpty(bids)) {
            Toast.makeText(mContext, "Facebook login error", Toast.LENGTH_SHORT).show();
        } else {
            EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(mContext, thirdPlateId,
                    advertisersName, partnerName, platForm, thirdPlate, bids);
            efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
            efunCommon.setPreferredUrl(preLoginUrl);
            efunCommon.setSparedUrl(spaLoginUrl);
            efunCommon.setCallback(new EfunCommandCallBack() {

                @Override
                public void cmdCallBack(EfunCommand command) {
                    try {
                        String response = command.getResponse();
                        LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                        if (loginParameters != null && loginParameters.getCode() != null
                                && !"".equals(loginParameters.getCode())) {
                            String resultCode = loginParameters.getCode();
                            String resultMessage = loginParameters.getMessage();
                            if ("1000".equals(resultCode)
                                    || "1006".equals(resultCode)) {
                                // Both IDs are set before savePlatformInfo and the listener call,
                                // so the listener receives LoginParameters carrying both.
                                loginParameters.setThirdPlateId(thirdPlateId);
                                loginParameters.setFbId(thirdPlateId);
                                savePlatformInfo(mContext, thirdPlateId, thirdPlate,
                                        String.valueOf(loginParameters.getTimestamp()), loginParameters.getSign());
                                SdkManager.getEfunLoginListener().onFinishLoginProcess(loginParameters);
                                sdkNotifyChange();
                            } else {
                                Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showToastSysError(mContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
        }

    }

    /**
     * On code 1000, the user name is saved with an empty password, replacing any stored password.
     * The server message is shown for every parsed code.
     */
    private void efunRetrievePassword(final Context mContext, final String userName, String email) {
        EfunForgetPasswordCmd efunCommon = new EfunForgetPasswordCmd(mContext, userName, email);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (loginParameters != null && !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            EfunUiHelper.saveAccountInfo(mContext, userName, "");
                            sdkNotifyChange();
                        }
                        Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * A successful registration is handled as a login: the credentials and platform info (type
     * "efun") are saved, and the listener receives LoginParameters before sdkNotifyChange runs.
     * The check lets a null code through, so such a response, like any failure code, only shows
     * the server message.
     */
    private void efunRegister(final Context mContext, final String userName, final String password, String email,
                              String advertisersName, String partnerName, String platForm) {
        EfunUserRegisterCmd efunCommon = new EfunUserRegisterCmd(mContext, userName, password, email, advertisersName,
                partnerName, platForm);
        efunCommon.setCommandMsg(mContext.getString(EfunResourceUtil.findStringIdByName(mContext, "progress_msg")));
        efunCommon.setPreferredUrl(preLoginUrl);
        efunCommon.setSparedUrl(spaLoginUrl);
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String response = command.getResponse();
                    LoginParameters loginParameters = EfunUiHelper.StrToLoginParameters(response);
                    if (loginParameters != null && !"".equals(loginParameters.getCode())) {
                        String resultCode = loginParameters.getCode();
                        String resultMessage = loginParameters.getMessage();
                        if ("1000".equals(resultCode)) {
                            EfunUiHelper.saveAccountInfo(mContext, userName, password);
                            savePlatformInfo(mContext, userName, "efun",
                                    String.valueOf(loginParameters.getTimestamp()), loginParameters.getSign());
                            getEfunLoginListener().onFinishLoginProcess(loginParameters);
                            sdkNotifyChange();
                        } else {
                            Toast.makeText(mContext, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showToastSysError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute((Activity) mContext, efunCommon);
    }

    /**
     * 保存登录信息key
     *
     * @param mContext
     * @param userName
     * @param logintype
     * @param timestamp
     * @param sign
     */
    private void savePlatformInfo(Context mContext, String userName, String logintype, String timestamp, String sign) {
        // Keeps the four writes together, so every successful login stores user name, login type,
        // timestamp and sign as one set through EfunUiHelper.
        EfunUiHelper.saveUserName(mContext, userName);
        EfunUiHelper.saveLoginType(mContext, logintype);
        EfunUiHelper.saveLoginTimeStamp(mContext, timestamp);
        EfunUiHelper.saveLoginSign(mContext, sign);
    }

    /**
     * 系统错误提示
     *
     * @param mContext
     */
    private void showToastSysError(Context mContext) {
        // Uses the int resource-ID overload of Toast.makeText, so the notify_internet_time_out
        // string is resolved from resources. It is the shared fallback whenever a response yields
        // no usable LoginParameters or its JSON cannot be parsed.
        Toast.makeText(mContext, EfunResourceUtil.findStringIdByName(mContext, "notify_internet_time_out"),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public String sdkClauseContent(Context context) {
        // Returns the text of the efun_protocol string resource, resolved through the given
        // context.
        return context.getString(EfunResourceUtil.findStringIdByName(context, "efun_protocol"));
    }
}
