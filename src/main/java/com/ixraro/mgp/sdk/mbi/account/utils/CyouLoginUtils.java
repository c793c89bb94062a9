/*
 * Sends a username and password login to the gateway and turns the response into stored
 * credentials, a game-side login callback and listener events. When a network is available, the
 * listener first gets onStart and then either onSuccess or onError; with no network it gets only
 * onError. On success the uid and token are written to user preferences, packed into a Bundle for
 * CYMGCallbackHelper, and the account is then saved as a recent login. A failure reports the code
 * and message from a parsed ErrorInfo; every other failure reports 404 with a null message.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.entity.ErrorInfo;
import com.ixraro.mgp.sdk.mbi.entity.HisAccBean;
import com.ixraro.mgp.sdk.mbi.entity.LoginInfo;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.StringUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 传统账号登陆
 *
 */
public class CyouLoginUtils {

    /**
     * Built once in the constructor; the same instance is returned by getMyHttpClient and used by
     * userLoginRequest to post.
     */
    private MyHttpClient mHttpClient;
    private Context mContext;
    private CYLog log = CYLog.getInstance();

    /**
     * The context is kept for the network check, device lookups, URL lookup and preference writes
     * that run later inside the response callbacks.
     */
    public CyouLoginUtils(Context context) {
        this.mContext = context;
        mHttpClient = new MyHttpClient(mContext);
    }

    public MyHttpClient getMyHttpClient() {
        return this.mHttpClient;
    }
    
    /**
     * 请求登陆接口
     * @param uName 用户名账号
     * @param pswd 用户密码
     * @param cyouLoginListener 登陆结果回调
     */
    public void userLoginRequest(final String uName, String pswd, final CyouLoginListener cyouLoginListener) {
        // 检测网络
        if (NetWorkUtils.isNetworkConnected(mContext)) {
            // The device id is read when the request is sent and read again in onSuccess for the
            // game bundle.
            String deviceid = SystemUtils.getDeviceId(mContext);
            String phone = SystemUtils.getNativePhoneNumber(mContext);

            // 请求参数
            if(phone==null){
                // When no phone number is available the field is sent as an empty string, so the
                // map never holds null.
                phone = "";
            }
            // Four form fields are posted to the USER_LOGIN gateway URL.
            Map<String, String> params = new HashMap<String, String>();
            params.put("device_id", deviceid);
            params.put("password", pswd);
            params.put("phone", phone);
            params.put("username", uName);
            log.d("------------->login url::" + HttpContants.getGatewayURL(mContext, HttpContants.USER_LOGIN));
            // The handler runs after this method returns, which is why uName and the listener are
            // declared final so it can capture them.
            mHttpClient.post(HttpContants.getGatewayURL(mContext, HttpContants.USER_LOGIN), params, new MyAsyncResponseHandler() {
                @Override
                public void onStart() {
                    // The event is logged before the listener hears onStart, before any response
                    // arrives.
                    CMBILogManager.printEventLog(mContext, "0", "110021", "");
                    
                    cyouLoginListener.onStart();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // The success and failure paths log the same event code.
                    CMBILogManager.printEventLog(mContext, "0", "120021", "");
                    
                    log.d("userLoginRequest-----onSuccess");
                    // A null or empty body is reported as error 404.
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            // Any parse failure here is caught below and reported as error 404.
                            LoginInfo loginInfo = JSONUtil.getMapper().readValue(content, new TypeReference<LoginInfo>() {
                            });

                            String uid = loginInfo.getUid();
                            String token = loginInfo.getToken();
                            // Both uid and token must be non-empty; if either is empty, nothing is
                            // stored and the listener gets 404.
                            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                                // 存储app使用
                                UserInfoSPUtil.setUid(mContext, uid);
                                UserInfoSPUtil.setToken(mContext, token);
                                UserInfoSPUtil.setUsername(mContext, uName);
                                // The type is written as "c" here and in the bundle below, so the
                                // stored type and the callback type match.
                                UserInfoSPUtil.setType(mContext, "c");

                                // 存储游戏使用
                                String userip = NetWorkUtils.getLocalIpAddress(mContext);
                                String deviceid = SystemUtils.getDeviceId(mContext);
                                Bundle bundle = new Bundle();
                                bundle.putString("uid", uid);
                                bundle.putString("token", token);
                                bundle.putString("type", "c");
                                bundle.putString("userip", userip);
                                bundle.putString("deviceid", deviceid);
                                bundle.putString("appid", MetaDataValueUtils.getGooglePlayAppId(mContext));
                                bundle.putString("channel_id", MetaDataValueUtils.getChannelID(mContext));
                                bundle.putString("opcode", "10001");
                                // 登陆成功回调结果
                                CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getLoginResult(CYMGPrompt.CODE_LOGIN_SUCCESS, bundle, mContext));
                                
                                // The listener is told only after the game-side callback has been
                                // delivered.
                                cyouLoginListener.onSuccess();
                                // 最近登录帐号数据保存
                                LocalAccSPUtil localAccSPUtil = LocalAccSPUtil.getInstance();
                                // initSp must run before login so the recent-account store has a
                                // context to write with.
                                localAccSPUtil.initSp(mContext);
                                HisAccBean hisAcc = new HisAccBean();
                                hisAcc.setmAcc(uName);
                                hisAcc.setmToken(token);
                                // The current wall-clock time in milliseconds records when this
                                // account last logged in.
                                hisAcc.setmTimeStamp(System.currentTimeMillis());
                                localAccSPUtil.login(hisAcc);
                            } else {
                                // 登陆失败回调结果  uid或token为空
                                cyouLoginListener.onError(404, null);
                            }
                        } catch (Exception e) {
                            log.e(e);
                            cyouLoginListener.onError(404, null);
                        }
                    } else {
                        // 登陆失败回调结果  返回内容为空
                        cyouLoginListener.onError(404, null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    CMBILogManager.printEventLog(mContext, "0", "120021", "");

                    log.d("userLoginRequest-----onFailure,content:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            ErrorInfo errorInfo = JSONUtil.getMapper().readValue(content, new TypeReference<ErrorInfo>() {
                            });

                            // A parsed error body forwards its own code and client message; a null
                            // parse result falls back to 404.
                            if (errorInfo != null) {
                                // 登录失败回调结果  存在ErrorInfo详细错误返回
                                cyouLoginListener.onError(errorInfo.getError_code(), errorInfo.getClient_message());
                            } else {
                                // 登陆失败回调结果  数据为空
                                cyouLoginListener.onError(404, null);
                            }
                        } catch (Exception e) {
                            // When the error body cannot be parsed, 404 is reported whatever the
                            // HTTP status is.
                            log.e(e);
                            if (statusCode == 404) {
                                cyouLoginListener.onError(404, null);
                            } else {
                                cyouLoginListener.onError(404, null);
                            }
                        }
                    } else {
                        // A failure with an empty body is reported as 404 with no message.
                        cyouLoginListener.onError(404, null);
                    }
                }
            });
        } else {
            // 网络异常
            cyouLoginListener.onError(404, null);
        }
    }

    /**
     * 回调接口
     *
     */
    public interface CyouLoginListener {
		/**
		 * onSuccess follows onStart only when the response held both a uid and a token.
		 */
		public void onSuccess();
		
		public void onStart();
		
		/**
		 * client_message is non-null only when it came from a server ErrorInfo; every other error
		 * passes null.
		 */
		public void onError(int error_code, String client_message);
    }
    
}
