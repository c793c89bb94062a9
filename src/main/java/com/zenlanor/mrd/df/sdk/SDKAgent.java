package com.zenlanor.mrd.df.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixraro.mgp.sdk.mbi.common.CYMGCallback;
import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.mbi.callback.MBICallBack;
import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.util.FileUtils;
import com.ixraro.mgp.sdk.mbi.mbi.util.SDCardUtils;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.UserInfoSPUtil;
import com.fendevik.sdk.FendeVikSDK;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKAgent {
    public static boolean haveUI = false;
    private static final String TAG = SDKAgent.class.getName();
    private boolean isDebug = false;
    private String roleId = "";
    private String serverID = "";
    protected String token;

    private JSONObject productJson;
    private JSONObject extendDataJson;

    enum SDKLoginResult {
        SDK_LOGIN_OK, SDK_LOGIN_CANCEL, SDK_LOGIN_FAILED
    }

    enum SDKInitResult {
        SDK_INIT_OK, SDK_INIT_ERROR
    }

    enum SDKChangeAccountResult {
        SDK_CHANGEACCOUNT_OK, SDK_CHANGEACCOUNT_ERROR
    }

    enum SDKLogoutResult {
        SDK_LOGOUT_OK, SDK_LOGOUT_ERROR
    }

    enum SDKPayResult {
        SDK_PAY_OK, SDK_PAY_CANCEL, SDK_PAY_FAILED
    }

    enum SDKOrderResult {
        SDK_ORDER_OK, SDK_ORDER_ERROR
    }

    enum SDKGoodListResult {
        SDK_GOODLIST_OK, SDK_GOODLIST_ERROR
    }

    enum SDKInitMBIResult {
        SDK_MBI_INIT_OK, SDK_MBI_INIT_ERROR
    }

    public static boolean isLogin = false;
    public static boolean isLogout = true;
    protected String uid;
    protected String oid;
    protected String orderId;
    protected String price;
    protected String gameName = "DFM";

    public interface SDKAgentListener {
        public void onLoginResult(SDKLoginResult result, String jsonParamter);

        public void onInitResult(SDKInitResult result, String jsonParamter);

        public void onLogoutResult(SDKLogoutResult result, String jsonParamter);

        public void onPayResult(SDKPayResult result, String jsonParamter);

        public void onOrderResult(SDKOrderResult result, String jsonParamter);

        public void onChangeAccountResult(SDKChangeAccountResult result, String jsonParamter);

        public void onGoodListResult(SDKGoodListResult result, String jsonParamter);

        public void onInitMBIResult(SDKInitMBIResult result, String jsonParamter);
    }

    private SDKAgentListener sdkListener;
    private Activity mActivity;
    private ProgressDialog mDialog;

    public SDKAgent(Activity activity, SDKAgentListener sdkAgentListener) {
        mActivity = activity;
        sdkListener = sdkAgentListener;
        mDialog = new ProgressDialog(mActivity);
        mDialog.setMessage("登录验证中");
    }

    private FendeVikSDK fendevikSDK = null;

    private String proj = "dashfire";// 项目
    private String channel = "twmjgoogle";// 渠道
    private long num = 4L;
    private Boolean policy = true;

    public String getVersionName() {
        String versionName = null;
        try {
            PackageInfo pinfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 初始化SDK
     */
    public void initSDK() {
        Log.d(TAG, "----init SDK");
        isLogin = false;

        fendevikSDK = FendeVikSDK.getInstance(proj, channel, getVersionName(), num);

        if (null != fendevikSDK) {
            Log.d(TAG, "----FendeVikSDK onCreate");
            fendevikSDK.onCreate(mActivity);
            fendevikSDK.onPolicy(policy);
        }
        SharedPreferences sp = mActivity.getSharedPreferences("setting", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putInt("channelType", 2);
        CYMGPlatformConfiguration.Builder configurationBuilder = new CYMGPlatformConfiguration.Builder(mActivity).setBundle(bundle);
        int screenOrientation = sp.getInt("screen", CYMGProtocolConfig.PORTRAIT);
        if (screenOrientation != CYMGProtocolConfig.LANDSCAPE) {
            screenOrientation = CYMGProtocolConfig.PORTRAIT;
        }
        configurationBuilder.setScreenOrientation(screenOrientation);
        configurationBuilder.setDebug(isDebug);
        CYMGPlatformConfiguration configuration =  configurationBuilder.build();
        Log.d(TAG, "----init SDK isDebug = " + isDebug);
        CYMGPlatform.getInstance().init(configuration, new CYMGCallback() {
            @Override
            public void onFinished(String jsonStr) {
                Log.d(TAG, "----CallBack-jsonStr==" + jsonStr);
                try {
                    JSONObject resultJson = new JSONObject(jsonStr);
                    int stateCode = resultJson.getInt("state_code");
                    switch (stateCode) {
                        case CYMGPrompt.CODE_LOGIN_SUCCESS:// 登录成功
                            Log.d(TAG, "----Login-success");
                            isLogin = true;
                            onLogin(resultJson);
                            break;
                        case CYMGPrompt.CODE_LOGIN_FAILED:// 登录失败
                            Log.d(TAG, "----Login-fail");
                            break;
                        case CYMGPrompt.CODE_INIT_SUCCESS:// 初始化成功
                            Log.d(TAG, "----init SDK-success");
                            onInitOver(resultJson);
                            break;
                        case CYMGPrompt.CODE_INIT_FAILED:// 初始化失败
                            Log.d(TAG, "----init SDK-fail");
                            onInitOver(resultJson);
                            break;
                        case CYMGPrompt.CODE_PAY_CANCEL:// 支付取消
                            Log.d(TAG, "----SDK-doPay-cancel");
                            break;
                        case CYMGPrompt.CODE_PAY_SUCCESS:// 支付成功
                            Log.d(TAG, "----SDK-doPay-success");
                            onPay(resultJson);
                            break;
                        case CYMGPrompt.CODE_PAY_FAILED:// 支付失败
                            Log.d(TAG, "----SDK-doPay-fail");
                            break;
                        case CYMGPrompt.CODE_LOGOUT_SUCCESS:// 账户注销成功
                            Log.d(TAG, "----Logout-success");
                            isLogin = false;
                            if (isLogout) {
                                sdkListener.onLogoutResult(SDKLogoutResult.SDK_LOGOUT_OK, "");
                            } else {
                                sdkListener.onChangeAccountResult(SDKChangeAccountResult.SDK_CHANGEACCOUNT_OK, "");
                            }
                            break;
                        case CYMGPrompt.CODE_LOGOUT_FAILED:// 账户注销失败
                            Log.d(TAG, "----Logout-fail");
                            break;
                        case CYMGPrompt.CODE_CHANGE_USER:// 切换账户
                            Log.d(TAG, "----change-user");
                            break;
                        case 901:// 退出游戏
                            if (isLogin) {
                                sdkListener.onLogoutResult(SDKLogoutResult.SDK_LOGOUT_OK, "");
                            }else {
                                mActivity.finish();
                            }
                            break;
                        case CYMGPrompt.CODE_GET_GOODS_LIST_SUCCESS:// 获取商品列表成功
                            Log.d(TAG, "----get goodlist-success");
                            onGetGoodList(resultJson);
                            break;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                } finally {
                    isLogout = false;
                }
            }
        });
        Log.d(TAG, "----init SDK--end");
        if (Build.VERSION.SDK_INT < 23) {
            initMBI();
        }
    }

    private void initMBI() {
        Log.d(TAG, "----init MBI");
        CYMGPlatform.getInstance().initMBI(this.mActivity, "DFMBI", true, new MBICallBack() {
            @Override
            public void onFinished() {
                onInitMBIOver();
            }
        });
    }

    public void doLogin(Boolean showUi) {
        Log.d(TAG, "-----doLogin-start");
        CYMGPlatform.getInstance().login(this.mActivity, showUi);
    }


    /**
     * MBI初始化完成
     */
    public void onInitMBIOver() {
        sdkListener.onInitMBIResult(SDKInitMBIResult.SDK_MBI_INIT_OK, "");
    }

    private void onLogin(JSONObject resultJson) {
        Log.d(TAG, "-----Login-success--resultJson==" + resultJson);
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("data", resultJson.getString("data"));
            jobj.put("opcode", resultJson.getString("opcode"));
            jobj.put("channelid", resultJson.getString("channel_id"));
            jobj.put("deviceid", this.getDeviceIMEI());
            sdkListener.onLoginResult(SDKLoginResult.SDK_LOGIN_OK, jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onGetGoodList(JSONObject resultJson) {
        Log.d(TAG, "-----onGetGoodList-success--resultJson==" + resultJson);
        sdkListener.onGoodListResult(SDKGoodListResult.SDK_GOODLIST_OK, resultJson.toString());
    }

    /**
     * 初始化结束事件
     *
     * @param resultJson init结果json
     */
    private void onInitOver(JSONObject resultJson) {
        sdkListener.onInitResult(resultJson.optInt("state_code") == CYMGPrompt.CODE_INIT_SUCCESS ? SDKInitResult.SDK_INIT_OK
                : SDKInitResult.SDK_INIT_ERROR, "");
    }

    public void doLogout(String paramJson) {
        Log.d(TAG, "----doLogout paramJson=" + paramJson);
        isLogout = true;
        Bundle loginOutBundle = new Bundle();
        loginOutBundle.putString("token", UserInfoSPUtil.getToken(mActivity));
        CYMGPlatform.getInstance().logout(mActivity, loginOutBundle);
    }

    public void doAppExit(String paramJson) {
        Log.d(TAG, "----doLogout paramJson=" + paramJson);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setTitle("提示");
        builder.setMessage("確定離開遊戲嗎？");
        builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                mActivity.finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public void doOrder(String paramJson) {
        try {
            productJson = new JSONObject(paramJson);
            uid = productJson.getString("UID");
            roleId = productJson.getString("ROLEID");
            serverID = productJson.getString("SERVERID");
            token = productJson.getString("TOKEN");
            oid = productJson.getString("OID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        doPay();
    }

    /**
     * 发起支付
     */
    private void doPay() {
        Log.d(TAG, "----SDKAgent.dopay----");
        Bundle payBundle = new Bundle();
        payBundle.putString("uid", uid);
        payBundle.putString("role_id", roleId);
        payBundle.putString("group_id", serverID);
        payBundle.putString("level", "99");
        payBundle.putString("pushInfo", "pushinfo");
        payBundle.putString("oid", oid);
        payBundle.putString("game_name", gameName);
        payBundle.putString("token", token);
        CYMGPlatform.getInstance().payment(mActivity, payBundle);
    }

    /**
     * 支付成功事件
     */
    private void onPay(JSONObject resultJson) {
        Log.d(TAG, "-----dopay-success--resultJson==" + resultJson);
        try {
            JSONObject dataJson = new JSONObject(resultJson.getString("data"));
            orderId = dataJson.getString("order_id");
            price = dataJson.getString("price");
            Log.d(TAG, "----dopay-result-orderId==" + orderId + "--price==" + price);
            sdkListener.onPayResult(SDKPayResult.SDK_PAY_OK, dataJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doChangeAccount(String paramJson) {
        doLogout(paramJson);
        isLogout = false;
    }

    public String getDeviceIMEI() {
        String IMEI = getDeviceId(mActivity);
        Log.i(TAG, "----IMEI==" + IMEI);
        return IMEI;
    }

    public void doSubmitExtendData(String paramJson) {
        try {
            extendDataJson = new JSONObject(paramJson);
            Log.e("SDK", "----游戏扩展数据  doSubmitExtendData paramJson=" + paramJson);

            Log.e("SDK", "----end " + paramJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void sendBilingdata(String paramJson) {
        try {
            JSONObject extendDataJson = new JSONObject(paramJson);
            Log.e("SDK", "----登陆透传数据  sendBilingdata paramJson=" + paramJson);
            Bundle showBundle = new Bundle();
            showBundle.putString("uid", extendDataJson.getString("accountId"));
            showBundle.putString("role_id", extendDataJson.getString("roleId"));
            showBundle.putString("group_id", extendDataJson.getString("serverId"));
            showBundle.putString("level", extendDataJson.getString("roleLevel"));
            showBundle.putString("role_name", extendDataJson.getString("roleName"));
            showBundle.putInt("common_api_code", MetaDataValueUtils.KEY_CREATE_FLOAT_VIEW);
            CYMGPlatform.getInstance().extCommonAPI(mActivity, showBundle);
            Log.e("SDK", "----end " + paramJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getDeviceId(Context context) {
        String deviceId = getDeviceIdFromSystemSetting(context);
        if (TextUtils.isEmpty(deviceId)) {
            if (SDCardUtils.isAvailable()) {
                deviceId = getDeviceIdFromSDCard();
                if (!TextUtils.isEmpty(deviceId)) {
                    File file1 = new File(MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
                    File file2 = new File(MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR);
                    if (file1.exists()) {
                        file1.delete();
                    }
                    if (file2.exists()) {
                        file2.delete();
                    }
                    if (deviceId.length() > 130) {
                        deviceId = getDeviceIdSB(context);
                    }
                    setDeviceIdToSystemSetting(context, deviceId);
                } else {
                    deviceId = getDeviceIdSB(context);
                    setDeviceIdToSystemSetting(context, deviceId);
                }
            } else {
                deviceId = getDeviceIdFromMemory();
                if (!TextUtils.isEmpty(deviceId)) {
                    if (deviceId.length() > 130) {
                        File file1 = new File(MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
                        File file2 = new File(MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR);
                        if (file1.exists()) {
                            file1.delete();
                        }
                        if (file2.exists()) {
                            file2.delete();
                        }
                        if (deviceId.length() > 130) {
                            deviceId = getDeviceIdSB(context);
                        }
                        setDeviceIdToSystemSetting(context, deviceId);
                    }
                } else {
                        deviceId = getDeviceIdSB(context);
                        setDeviceIdToSystemSetting(context, deviceId);
                }
            }

        }
        return deviceId;
    }

    private static String getDeviceIdSB(Context context) {

        WifiManager wifi;
        WifiInfo info;
        String wifiMac;
        TelephonyManager tm;
        StringBuilder deviceId = new StringBuilder();
        try {
            wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            info = wifi.getConnectionInfo();
            wifiMac = info.getMacAddress();
            if (!TextUtils.isEmpty(wifiMac)) {
                deviceId.append(wifiMac).append('\u0002');
            }

            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append(imei).append('\u0002');
            }

            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append(sn);
            }
            Log.d(TAG, "Mac:" + wifiMac);
            Log.d(TAG, "imei:" + imei);
            Log.d(TAG, "sn:" + sn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId.toString();
    }

    private static void setDeviceIdToSystemSetting(final Context context, final String deviceId) {
        if (Build.VERSION.SDK_INT < 23) {
            Settings.System.putString(context.getContentResolver(), "cymgdeviceid", deviceId);
        }
    }

    private static String getDeviceIdFromSystemSetting(Context context) {
        return Settings.System.getString(context.getContentResolver(), "cymgdeviceid");
    }

    private static String getDeviceIdFromMemory() {
        File file = new File(MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
        String deviceId = "";
        if (file.exists()) {
            deviceId = FileUtils.read(MBIConstant.DIR.MEMORY_CMBI_MBICACHE_DEVICEID_DIR);
        }
        return deviceId;
    }

    private static String getDeviceIdFromSDCard() {
        File file = new File(MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR);
        String deviceId = "";
        if (file.exists()) {
            deviceId = FileUtils.read(MBIConstant.DIR.SDCARD_CMBI_MBICACHE_DEVICEID_DIR);
        }
        return deviceId;
    }

}
