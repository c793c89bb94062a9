/*
 * Routes a game's SDK calls to one channel object, chosen by channel ID, and adds the SDK's own
 * payment, charge-record, MBI logging and goods-list services. init must run first. It stores the
 * result callback, sets up image loading and resources, and creates the channel field. Login,
 * logout, lifecycle, user center, customer service, float window and extension calls all forward
 * to that field, each wrapping the Activity and Bundle in a CYMGChannelEntity. While the field is
 * null those calls do nothing. Most methods log exceptions through CYLog instead of letting them
 * reach the caller.
 */
package com.ixraro.mgp.sdk.mbi.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannelEntity;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallback;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.entity.GoodsList;
import com.ixraro.mgp.sdk.mbi.entity.PaymentWayList;
import com.ixraro.mgp.sdk.mbi.entity.UPayResultEvent;
import com.ixraro.mgp.sdk.mbi.http.CYMGHttpRequest;
import com.ixraro.mgp.sdk.mbi.image.MGPImageLoader;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.callback.MBICallBack;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;
import com.ixraro.mgp.sdk.mbi.pay.ui.CYMGPaymentActivity;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CYMGPlatform 相当于中控，将用户调用SDK的相关方法指引到具体的渠道层处理，以及支持常玩SDK自身的一些服务
 */
public class CYMGPlatform {

    private CYLog log;
    /**
     * Result callback stored by init and returned by getCYMGCallback; it stays null until init
     * gets past its callback check.
     */
    private CYMGCallback mCYMGCallback;
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static CYMGPlatform instance;

    /**
     * Channel built in init from the ID MetaDataValueUtils reports; every forwarding method checks
     * it for null and silently skips the call when it is.
     */
    private CYMGChannel channel;
    /**
     * Set only by initMBI or setMBICallback; onDestroy shuts the service down only when one of
     * those has run.
     */
    private MBIServiceManager mbiServiceManager;

    private CYMGPlatform() {
        log = CYLog.getInstance();
    };

    /**
     * Creates the instance on the first call and returns the same one afterwards, so the channel
     * and callback set by init are seen by every later call.
     */
    public static CYMGPlatform getInstance() {
        if (instance == null) {
            instance = new CYMGPlatform();
        }
        return instance;
    }

    public CYMGCallback getCYMGCallback() {
        return mCYMGCallback;
    }

    /**
     * 初始化SDK
     */
    public void init(CYMGPlatformConfiguration config, CYMGCallback callback) {
        try {
            // IllegalAccessError is an Error, not an Exception, so the catch below does not take
            // it and it reaches the caller; a null context escapes the same way, after the
            // callback has already been stored.
            if (config == null)
                throw new IllegalAccessError("CYMGPlatformConfiguration is null");
            if (callback == null)
                throw new IllegalAccessError("CYMGCallback is null");
            mCYMGCallback = callback;
            // 初始化相关参数
            Context context = config.getmContext();
            if (context == null)
                throw new IllegalAccessError("Context is null");
            /*初始化图片加载*/
            MGPImageLoader.getInstance(context);
            // 初始化资源访问工具类
            ResourcesUtil.init(context);

            String channelID = MetaDataValueUtils.getChannelID(context);

            /* create the target channel*/
            channel = CYMGChannelHelper.getChannel(context,channelID);

            if (channel != null) {
                // The whole configuration, including its optional Bundle, is handed to the
                // channel.
                channel.init(config);
            }

        }catch (Exception e) {
            log.e(e);
        }

    }

    /**
      * 登陆
      */
    public void login(Activity activity,boolean isAutoLogin) {
        try {
            // isAutoLogin is packed into a fresh Bundle under that key, so this overload reaches
            // doLogin the same way as the Bundle overload.
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            Bundle b = new Bundle();
            b.putBoolean("isAutoLogin",isAutoLogin);
            entity.setBundle(b);
            if (channel != null) {
                channel.doLogin(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }

    }
    /**
     * The caller's bundle goes to the channel as given, so the caller supplies keys such as
     * isAutoLogin itself.
     */
    public void login(Activity activity, Bundle bundle){
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            entity.setBundle(bundle);
            if (channel != null) {
                channel.doLogin(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }
    }

    /**
     * 充值
     */
    public void payment(Activity activity,  Bundle bundle) {
        try {
            //init CYMGPayHelper
            CYMGPayHelper.getInstance().setActivity(activity);
            // Both the parameter check and the image check must pass; otherwise only an error line
            // is logged and nothing opens.
            if (CYMGPayHelper.getInstance().checkNesessaryParam(bundle, activity) && CYMGPayHelper.getInstance().checkNesessaryImg(activity)) {
                MBILogManager.printRechargeButLog(activity);
                // getInt yields 0 when the key is absent, so a missing type goes to the else
                // branch unless PAY_WAY equals 0.
                int payMode = bundle.getInt("pay_method_type");
                if (payMode == CYMGProtocolConfig.PAY_WAY) {
                    String currentChannelId = MetaDataValueUtils.getChannelID(activity);
                    String meizuChannel = activity.getString(ResourcesUtil.getString("mgp_channel_meizu"));
                    String yybCYPayChannel = activity.getString(ResourcesUtil.getString("mgp_channel_tencent_passion"));
                    String cyChannel = activity.getString(ResourcesUtil.getString("mgp_channel_cy"));
                    // For the three channel IDs read from string resources, the cashier desk list
                    // is fetched and shown in CYMGPaymentActivity; every other channel creates an
                    // order first and then pays through the channel's doPay.
                    if(currentChannelId.equals(cyChannel) || currentChannelId.equals(meizuChannel) || currentChannelId.equals(yybCYPayChannel)){
                        /* 渠道差异化处理 */
                        CYMGHttpRequest.payGetCashierDeskData(activity, new CYMGHttpRequest.OnRequestListener<PaymentWayList>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(int statCode, PaymentWayList result) {
                                // An empty payment-way list is handled like a failed request and
                                // only shows a toast.
                                if (!result.getData().isEmpty()) {
                                    // The caller's bundle is changed in place before it is copied
                                    // into the Intent.
                                    bundle.putSerializable("paymentways", result);
                                    Intent intent = new Intent(activity, CYMGPaymentActivity.class);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                } else {
                                    MyToast.showToast(activity, activity.getString(ResourcesUtil.getString("mgp_payment_get_paymetways_failure")));
                                }
                            }

                            @Override
                            public void onFailed(int statCode, String content) {
                                MyToast.showToast(activity, activity.getString(ResourcesUtil.getString("mgp_payment_get_paymetways_failure")));
                            }
                        });
                    }else {

                        final GoodsItem mGoodsItem = new GoodsItem();
                        mGoodsItem.setGoods_id(bundle.getString("goods_id"));
                        mGoodsItem.setGoods_register_id(bundle.getString("goods_regist_id"));
                        mGoodsItem.setGoods_number(bundle.getString("goods_num"));
                        // Double.valueOf throws on a missing or non-numeric goods_price, for
                        // example "6" gives 6.0 but "" throws; the outer catch only logs it, so no
                        // order is requested.
                        mGoodsItem.setGoods_price(Double.valueOf(bundle.getString("goods_price")));
                        mGoodsItem.setGoods_name(bundle.getString("goods_name"));
                        mGoodsItem.setGoods_describe(bundle.getString("goods_describe"));
                        mGoodsItem.setGoods_icon(bundle.getString("goods_icon"));
                        CYMGHttpRequest.payGetOrder(activity, bundle, mGoodsItem, new CYMGHttpRequest.OnRequestListener<String>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(int statCode, String order_id) {

                                // The GoodsItem is stored as a Serializable and the server's order
                                // id under order_id, both in the caller's bundle.
                                bundle.putSerializable("goods_item", mGoodsItem);		//组织 GoodsItem参数
                                bundle.putString("order_id", order_id);
                                CYMGChannelEntity entity = new CYMGChannelEntity();
                                entity.setBundle(bundle);
                                entity.setmContext(activity);
                                // Orientation is read through SettingSPUtil at pay time, not taken
                                // from the bundle.
                                int landScape = SettingSPUtil.getLandScape(activity);
                                entity.setmScreenOrientation(landScape);
                                String channelID = MetaDataValueUtils.getChannelID(activity);
                                // The channel is looked up again by ID instead of reusing the
                                // field set by init.
                                CYMGChannel channelDo = CYMGChannelHelper.getChannel(activity,channelID);
                                if (channelDo != null) {
                                    channelDo.doPay(entity);
                                }
                                // The event is posted on the default EventBus right after doPay
                                // returns, whether or not a channel was found.
                                UPayResultEvent e = new UPayResultEvent();
                                e.setmItem(mGoodsItem);
                                e.setmOrderID(order_id);
                                EventBus.getDefault().post(e);

                            }

                            @Override
                            public void onFailed(int statCode, String content) {
                                MyToast.showToast(activity, activity.getString(ResourcesUtil.getString("mgp_payment_creat_order_failure")));
                            }
                        });


                    }
                } else {
                    // Any other pay_method_type opens CYMGPaymentActivity directly with the bundle
                    // as sent.
                    Intent intent = new Intent(activity, CYMGPaymentActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            } else {
                log.e("checkNessaryParam Error");
            }
        }catch (Exception e){
            log.e(e);
        }

    }

    /**
     * 充值记录
     */
    public void chargeRecorder(Activity activity, Bundle bundle) {
        try {
            String uid = bundle.getString("uid");
            // An empty or missing uid only logs, and no activity opens.
            if(TextUtils.isEmpty(uid)){
                log.e("ChargeRecorder,uid is null");
            }else {
                Intent intent = new Intent(activity, CYMGPaymentActivity.class);
                // Overwrites any pay_method_type the caller set, so the activity always receives
                // PAY_RECORD.
                bundle.putInt("pay_method_type",CYMGProtocolConfig.PAY_RECORD);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }catch (Exception e) {
            log.e(e);
        }

    }

    /*
     * 打开客服模块
     */
    public void customerService(Activity activity,Bundle bundle) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setBundle(bundle);
            entity.setmContext(activity);
            if (channel != null) {
                channel.doCustomerService(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }

    }

    /**
     * 退出
     */
    public void logout(Activity activity,Bundle bundle) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setBundle(bundle);
            entity.setmContext(activity);
            if (channel != null) {
                channel.doLogout(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }

    }

    /*
     * Activity onResume
     */
    public void onResume(Activity activity) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            if (channel != null) {
                channel.doResume(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }

    }

    /*
     * Activity onPause
     */
    public void onPause(Activity activity) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            if (channel != null) {
                channel.doPause(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }

    }

    /*
     * Activity onStop
     */
    public void onStop(Activity activity) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            if (channel != null) {
                channel.doStop(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }

    }

    /*
     * Activity onDestroy
     */
    public void onDestroy(Activity activity) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            if (channel != null) {
                channel.doDestroy(entity);
            }
            // The MBI service exists only after initMBI or setMBICallback.
            if (mbiServiceManager != null) {
                mbiServiceManager.onDestroy();
            }
        }catch (Exception e) {
            log.e(e);
        }

    }

    /**
     * 打开用户中心
     */
    public void userCenter(Activity activity) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            if (channel != null) {
                channel.doShowUserCenter(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }

    }

    /**
     * 已废弃，参见initMBI(final Activity activity,String logDirName,boolean isDebug,MBICallBack callBack)接口
     * 初始化AppMonster日志参数
     */
    @Deprecated
    public void initMBI(final Activity activity,String logDirName,boolean isDebug) {
        try {
            // Same steps as the four-argument form, except that no MBICallBack is set.
            mbiServiceManager = MBIServiceManager.getInstance();
            mbiServiceManager.setActivity(activity);
            mbiServiceManager.setLogDirName(logDirName);
            mbiServiceManager.setDebug(isDebug);
            // getSDKVersion reads the channel, so calling this before init passes an empty
            // version.
            mbiServiceManager.setSdkVersion(getSDKVersion());
            mbiServiceManager.onCreate();
        }catch (Exception e) {
            log.e(e);
        }

    }

    /**
     * 初始化MBI日志参数,MBI相当于原来的AppMonster
     */
    public void initMBI(final Activity activity,String logDirName,boolean isDebug,MBICallBack callBack){
        try {
            mbiServiceManager = MBIServiceManager.getInstance();
            mbiServiceManager.setActivity(activity);
            mbiServiceManager.setLogDirName(logDirName);
            mbiServiceManager.setDebug(isDebug);
            mbiServiceManager.setSdkVersion(getSDKVersion());
            mbiServiceManager.setMBICallBack(callBack);
            // onCreate runs after every setter, so the service starts with all values already set.
            mbiServiceManager.onCreate();
        }catch (Exception e) {
            log.e(e);
        }
    }


    @Deprecated
    public void setMBICallback(MBICallBack callBack) {
        try {
            // Also assigns the field, which lets onDestroy shut the service down even when initMBI
            // was never called.
            mbiServiceManager = MBIServiceManager.getInstance();
            mbiServiceManager.setMBICallBack(callBack);
        }catch (Exception e) {
            log.e(e);
        }
    }

    public void floatWindow(Activity activity, Bundle bundle) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            entity.setBundle(bundle);
            if (channel != null) {
                channel.doFloatWindow(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }
    }

    public void extCommonAPI(Activity activity, Bundle bundle) {
        try {
            CYMGChannelEntity entity = new CYMGChannelEntity();
            entity.setmContext(activity);
            entity.setBundle(bundle);
            if (channel != null) {
                channel.doExtCommomAPI(entity);
            }
        }catch (Exception e) {
            log.e(e);
        }
    }

    public String getSDKVersion() {
        // Returns an empty string, not null, until a channel exists.
        String version = "";
        if (channel != null) {
            version = channel.getSdkVersion();
        }
        return version;
    }

    /**
     * Unlike the other entry points this has no outer try, and the result goes to
     * CYMGCallbackHelper as a JSON string rather than being returned.
     */
    public void reqPaymentGoodsList(final Context context, Bundle b) {
       //获取回调test
            if(SettingSPUtil.getDebug(context)){
                MBILogManager.printGameEventLog(context,"cymg_game_event_test");
            }
            CYMGHttpRequest.payGetGoodsListData(context, new CYMGHttpRequest.OnRequestListener<GoodsList>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statCode, GoodsList result) {
                    try {
                        JSONObject obj = new JSONObject();
                        // A null result sends an empty JSON object "{}" to the callback, with no
                        // state code.
                        if(result != null) {
                            // data holds the list's JSON as a string, not as a nested object.
                            obj.put("data", result.toJsonString());
                            obj.put("state_code", CYMGPrompt.CODE_GET_GOODS_LIST_SUCCESS);
                            obj.put("msg", CYMGPrompt.getContentByCode(CYMGPrompt.CODE_GET_GOODS_LIST_SUCCESS));
                        }
                        CYMGCallbackHelper.callbackResult(obj.toString());
                    } catch (Exception e) {
                        log.e(e);
                    }
                }

                @Override
                public void onFailed(int statCode, String content) {
                    log.e("reqPaymentGoodsList failed::" + content);
                    try {
                        JSONObject obj = new JSONObject();
                        // Failure sends data as the string "[]" together with the failure code and
                        // its message, so the game sees the same three keys as on success.
                        obj.put("data", new JSONArray().toString());
                        obj.put("state_code", CYMGPrompt.CODE_GET_GOODS_LIST_FAILED);
                        obj.put("msg", CYMGPrompt.getContentByCode(CYMGPrompt.CODE_GET_GOODS_LIST_FAILED));
                        CYMGCallbackHelper.callbackResult(obj.toString());
                    } catch (Exception e) {
                        // Errors while building the failure reply are printed as a stack trace,
                        // not logged through CYLog.
                        e.printStackTrace();
                    }
                }
            });
    }
}
