/*
 * Checks a finished in-app payment against a server by polling, and checks payment parameters and
 * theme images before a payment starts. Each paySuccess variant resets the shared retry state and
 * starts a Timer that fires at once and then every 5000 ms. Each tick calls the matching validate
 * method, which posts a Base64 receipt of order ID, price and register ID to one of three
 * endpoints. A response whose message is "success" sets mValidated, cancels the timer and reports
 * a pay result. Once mRetryCount passes RETRY, the tick instead sends a failure result through
 * mHandler. setActivity must run first, since every path reads mActivity.
 */
package com.ixraro.mgp.sdk.mbi.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.config.CYMGProtocolConfig;
import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.config.HttpContantsForeign;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.http.MyAsyncResponseHandler;
import com.ixraro.mgp.sdk.mbi.http.MyHttpClient;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.Base64;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Used as a single shared instance through getInstance, so it holds the state of one validation at
 * a time; each paySuccess call cancels the timer of the one before.
 */
public class CYMGPayHelper
{
  private static final int VALIDATE_SUCCESS = 1;
  private static final int VALIDATE_FAILED = 2;
  private static CYMGPayHelper mInstance;
  private Activity mActivity;
  /**
   * True from the request's onStart until its success or failure callback; a validate call made
   * while it is true returns at once, so a slow request is not overlapped by the next tick.
   */
  private boolean mValidating;
  private CYLog log = CYLog.getInstance();
  /**
   * Set only when the server answers "success"; the timer tick reads it to decide whether to call
   * validate again.
   */
  private boolean mValidated;
  private WaitingDialog mWaitingDialog;
  /**
   * Starts at 1 and rises by one for each request that completes, whether it succeeds or fails.
   * With RETRY = 2, ticks validate while it is 1 or 2: request one completes (count 2), request
   * two completes (count 3), and the next tick reports failure. Ticks skipped because mValidating
   * is true do not count.
   */
  private int mRetryCount = 1;
  private Timer mTimer;
  private static final int RETRY = 2;
  private static final int RETRY_INTERVAL = 5000;

  /**
   * Asset file that maps theme keys to image file names; read by checkNesessaryImg.
   */
  public static final String IMG_PRO = "payment_theme.properties";
  /**
   * Bound to the looper of the thread that first builds the instance. The failure path posts here
   * from the Timer thread, so that callback runs on this handler's thread and not on the timer's.
   */
  private Handler mHandler = new Handler()
  {
      public void handleMessage(Message msg)
      {
        switch (msg.what)
        {
        // Only shows a toast; msg.obj (the goods name set by the validate methods) is not read
        // here, and the success result itself was already reported in onSuccess.
        case VALIDATE_SUCCESS:
          Toast.makeText(mActivity, mActivity.getString(ResourcesUtil.getString("mgp_validate_order_success")), Toast.LENGTH_SHORT).show();
          break;
        case VALIDATE_FAILED:
          CYMGCallbackHelper.callbackResult((String) msg.obj);
        default:
          break;
        }
      }
  };

  public static CYMGPayHelper getInstance() {
    if (mInstance == null) {
      mInstance = new CYMGPayHelper();
    }
    return mInstance;
  }

  /**
   * Must be called before any payment method, because event logging, the HTTP client and the toast
   * all use mActivity; it also builds a new waiting dialog each call.
   */
  public void setActivity(Activity a) {
    mActivity = a;
    mWaitingDialog = new WaitingDialog(mActivity);
    mWaitingDialog.setMessage(a.getString(ResourcesUtil.getString("mgp_loading")));
  }

  /**
   * The pay mode is ignored.
   */
  public void paySuccessForeign(final String uid, final GoodsItem item, String Order_Id, int method_type)
  {
    this.paySuccessForeign(uid, item, Order_Id);
  }

  /**
   * A null item, uid or orderID only logs and returns; no result callback is made in those cases
   * and no timer starts.
   */
  public void paySuccessForeign(final String uid, final GoodsItem item, final String orderID) {
    if (item == null) {
      log.e("item is null");
      return;
    }

    if (uid == null) {
      log.e("uid is null");
      return;
    }

    if (orderID == null) {
      log.e("orderID is null");
      return;
    }

    CMBILogManager.printEventLog(mActivity, "0", "120052", "");

    // Resets the retry budget so a new payment gets two fresh attempts even if a previous one
    // ended in success or failure.
    mValidated = false;
    mRetryCount = 1;

    log.d("orderID=" + orderID);

    // Cancels any earlier polling loop so two timers do not drive the same shared fields.
    if (mTimer != null) mTimer.cancel();
    this.mTimer = new Timer();
    // Delay 0 and period 5000 ms: the first validation is attempted at once, then one every five
    // seconds.
    this.mTimer.schedule(
      new TimerTask()
      {
          public void run()
          {
            if (!mValidated && mRetryCount <= RETRY) {
              validateOrderForeign(uid, item, orderID);
            }
            else
              try
              {
                // Reached once the retry budget is spent or validation has succeeded; cancelling
                // first stops further ticks, then a result with code 104 goes to mHandler as
                // VALIDATE_FAILED.
                mTimer.cancel();
                Message msg = new Message();
                msg.obj = CYMGCallbackHelper.getPayResult(104, uid, orderID, item);
                msg.what = VALIDATE_FAILED;
                mHandler.sendMessage(msg);
              } catch (Exception e) {
                log.e(e);
              }
          }
      }
      , 0L, 5000L);
  }

  /**
   * The pay mode is ignored.
   */
  public void GooglePaySuccess(final String uid, final GoodsItem item, String Order_Id, int method_type)
  {
    this.GooglePaySuccess(uid, item, Order_Id);
  }

  /**
   * Same flow as paySuccessForeign, but each tick calls validateOrderGoogle.
   */
  public void GooglePaySuccess(final String uid, final GoodsItem item, final String orderID) {
    if (item == null) {
      log.e("item is null");
      return;
    }

    if (uid == null) {
      log.e("uid is null");
      return;
    }

    if (orderID == null) {
      log.e("orderID is null");
      return;
    }

    CMBILogManager.printEventLog(mActivity, "0", "120052", "");

    mValidated = false;
    mRetryCount = 1;

    log.d("orderID=" + orderID);

    if (mTimer != null) mTimer.cancel();
    this.mTimer = new Timer();
    this.mTimer.schedule(
      new TimerTask()
      {
          public void run()
          {
            if (!mValidated && mRetryCount <= RETRY) {
              validateOrderGoogle(uid, item, orderID);
            }
            else
              try
              {
                mTimer.cancel();
                Message msg = new Message();
                msg.obj = CYMGCallbackHelper.getPayResult(104, uid, orderID, item);
                msg.what = VALIDATE_FAILED;
                mHandler.sendMessage(msg);
              } catch (Exception e) {
                log.e(e);
              }
          }
      }
      , 0L, 5000L);
  }

  /**
   * The pay mode is ignored.
   */
  public void paySuccess(final String uid, final GoodsItem item, String Order_Id, int method_type)
  {
    this.paySuccess(uid, item, Order_Id);
  }

  /**
   * Same flow as paySuccessForeign, but each tick calls validateOrder.
   */
  public void paySuccess(final String uid, final GoodsItem item, final String orderID) {
    if (item == null) {
      log.e("item is null");
      return;
    }

    if (uid == null) {
      log.e("uid is null");
      return;
    }

    if (orderID == null) {
      log.e("orderID is null");
      return;
    }

    CMBILogManager.printEventLog(mActivity, "0", "120052", "");

    mValidated = false;
    mRetryCount = 1;

    log.d("orderID=" + orderID);

    if (mTimer != null) mTimer.cancel();
    this.mTimer = new Timer();
    this.mTimer.schedule(
      new TimerTask()
      {
          public void run()
          {
            if (!mValidated && mRetryCount <= RETRY) {
              validateOrder(uid, item, orderID);
            }
            else
              try
              {
                mTimer.cancel();
                Message msg = new Message();
                msg.obj = CYMGCallbackHelper.getPayResult(104, uid, orderID, item);
                msg.what = VALIDATE_FAILED;
                mHandler.sendMessage(msg);
              } catch (Exception e) {
                log.e(e);
              }
          }
      }
      , 0L, 5000L);
  }

  /**
   * The pay mode is ignored.
   */
  public void payException(int errorCode, int method_type)
  {
    this.payException(errorCode);
  }

  /**
   * Reports the given error code straight through the callback helper; it does not touch a running
   * validation timer or the retry state.
   */
  public void payException(int errorCode)
  {
    CMBILogManager.printEventLog(mActivity, "0", "120052", "");
    CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(errorCode, null));
  }


  /**
   * The uid is sent as both account_id and user_id, with the Base64 receipt from getReceipt.
   */
  private void validateOrderForeign(final String uid, final GoodsItem item, String orderId) {
    log.d("validateOrder");

    if (mValidating) {
      return;
    }

    // Returns before any request is made, so mRetryCount is left unchanged by this call.
    if (item.getGoods_price() == null) {
      log.e("good_price is null");
      return;
    }

    // String.valueOf turns the price object into the text stored in the receipt.
    String price = String.valueOf(item.getGoods_price());
    String receipt = getReceipt(item.getGoods_register_id(), orderId, price);

    MyHttpClient mHttpClient = new MyHttpClient(mActivity);
    Map<String, String> params = new HashMap<String, String>();
    params.put("account_id", uid);
    params.put("user_id", uid);
    params.put("goods_register_id", item.getGoods_register_id());
    params.put("receipt", receipt);
    
    // The foreign verify URL comes from HttpContantsForeign; the two other validate methods use
    // HttpContants gateway URLs.
    mHttpClient.post(HttpContantsForeign.getURL(mActivity, HttpContantsForeign.VERIFY_ORDER), params,
      new MyAsyncResponseHandler()
      {
          public void onStart()
          {
            CMBILogManager.printEventLog(mActivity, "0", "110053", "");
            mValidating = true;
          }

          public void onSuccess(int statusCode, String content)
          {
            CMBILogManager.printEventLog(mActivity, "0", "120053", "");

            log.d("validatePayment:content=" + content);

            // Every completed response uses up one attempt, even when the body is not a success.
            mRetryCount += 1;
            mValidating = false;

            if (!TextUtils.isEmpty(content))
              try
              {
                JSONObject o = new JSONObject(content);

                // Only a JSON body whose message is exactly "success" counts. An empty body,
                // invalid JSON or any other message leaves mValidated false, so the next tick
                // tries again while attempts remain.
                if ((o.has("message")) && (o.getString("message").equals("success")))
                {
                  mValidated = true;

                  // Cancelling here stops later ticks, so the failure branch of the timer is not
                  // reached by its normal schedule after a success. The result with code 100 is
                  // reported directly from this callback.
                  mTimer.cancel();
                  CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getPayResult(100, uid, orderId, item));

                  Message msg = mHandler.obtainMessage();
                  // The value 1 is VALIDATE_SUCCESS, which makes mHandler show the success toast.
                  msg.what = 1;
                  msg.obj = item.getGoods_name();
                  mHandler.sendMessage(msg);
                }
              }
              catch (Exception e)
              {
                log.e(e);
              }
            else
              log.e("content is null");
          }

          // A transport failure also uses up one attempt and clears mValidating, so the next tick
          // may send again.
          public void onFailure(Throwable error, String content)
          {
            CMBILogManager.printEventLog(mActivity, "0", "120053", "");

            log.e("validatePayment:error=" + content);
            mValidating = false;
            mRetryCount += 1;
          }

          public void onRetry()
          {
            log.d("onRetry");
          }
      });
  }


  /**
   * Same request and response handling as validateOrderForeign, posted to the gateway
   * GOOGLE_VERIFY_ORDER URL.
   */
  private void validateOrderGoogle(final String uid, final GoodsItem item, String orderId) {
    log.d("validateOrder");

    if (mValidating) {
      return;
    }

    if (item.getGoods_price() == null) {
      log.e("good_price is null");
      return;
    }

    String price = String.valueOf(item.getGoods_price());
    String receipt = getReceipt(item.getGoods_register_id(), orderId, price);

    MyHttpClient mHttpClient = new MyHttpClient(mActivity);
    Map<String, String> params = new HashMap<String, String>();
    params.put("account_id", uid);
    params.put("user_id", uid);
    params.put("goods_register_id", item.getGoods_register_id());
    params.put("receipt", receipt);
    
    mHttpClient.post(HttpContants.getGatewayURL(mActivity, HttpContants.GOOGLE_VERIFY_ORDER), params,
      new MyAsyncResponseHandler()
      {
          public void onStart()
          {
            CMBILogManager.printEventLog(mActivity, "0", "110053", "");
            mValidating = true;
          }

          public void onSuccess(int statusCode, String content)
          {
            CMBILogManager.printEventLog(mActivity, "0", "120053", "");

            log.d("validatePayment:content=" + content);

            mRetryCount += 1;
            mValidating = false;

            if (!TextUtils.isEmpty(content))
              try
              {
                JSONObject o = new JSONObject(content);

                if ((o.has("message")) && (o.getString("message").equals("success")))
                {
                  mValidated = true;

                  mTimer.cancel();
                  CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getPayResult(100, uid, orderId, item));

                  Message msg = mHandler.obtainMessage();
                  msg.what = 1;
                  msg.obj = item.getGoods_name();
                  mHandler.sendMessage(msg);
                }
              }
              catch (Exception e)
              {
                log.e(e);
              }
            else
              log.e("content is null");
          }

          public void onFailure(Throwable error, String content)
          {
            CMBILogManager.printEventLog(mActivity, "0", "120053", "");

            log.e("validatePayment:error=" + content);
            mValidating = false;
            mRetryCount += 1;
          }

          public void onRetry()
          {
            log.d("onRetry");
          }
      });
  }

  /**
   * Same request and response handling as validateOrderForeign, posted to the gateway VERIFY_ORDER
   * URL.
   */
  private void validateOrder(final String uid, final GoodsItem item, String orderId) {
    log.d("validateOrder");

    if (mValidating) {
      return;
    }

    if (item.getGoods_price() == null) {
      log.e("good_price is null");
      return;
    }

    String price = String.valueOf(item.getGoods_price());
    String receipt = getReceipt(item.getGoods_register_id(), orderId, price);

    MyHttpClient mHttpClient = new MyHttpClient(mActivity);
    Map<String, String> params = new HashMap<String, String>();
    params.put("account_id", uid);
    params.put("user_id", uid);
    params.put("goods_register_id", item.getGoods_register_id());
    params.put("receipt", receipt);
    
    mHttpClient.post(HttpContants.getGatewayURL(mActivity, HttpContants.VERIFY_ORDER), params,
      new MyAsyncResponseHandler()
      {
          public void onStart()
          {
            CMBILogManager.printEventLog(mActivity, "0", "110053", "");
            mValidating = true;
          }

          public void onSuccess(int statusCode, String content)
          {
            CMBILogManager.printEventLog(mActivity, "0", "120053", "");

            log.d("validatePayment:content=" + content);

            mRetryCount += 1;
            mValidating = false;

            if (!TextUtils.isEmpty(content))
              try
              {
                JSONObject o = new JSONObject(content);

                if ((o.has("message")) && (o.getString("message").equals("success")))
                {
                  mValidated = true;

                  mTimer.cancel();
                  CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getPayResult(100, uid, orderId, item));

                  Message msg = mHandler.obtainMessage();
                  msg.what = 1;
                  msg.obj = item.getGoods_name();
                  mHandler.sendMessage(msg);
                }
              }
              catch (Exception e)
              {
                log.e(e);
              }
            else
              log.e("content is null");
          }

          public void onFailure(Throwable error, String content)
          {
            CMBILogManager.printEventLog(mActivity, "0", "120053", "");

            log.e("validatePayment:error=" + content);
            mValidating = false;
            mRetryCount += 1;
          }

          public void onRetry()
          {
            log.d("onRetry");
          }
      });
  }

  /**
   * Builds a JSON object with orderId, goodsPrice and goodsRegisterId, then Base64-encodes its
   * text in the platform default charset. For example, order "A1", price "6" and register ID "g"
   * encode the text {"orderId":"A1","goodsPrice":"6","goodsRegisterId":"g"} (key order as
   * JSONObject emits it). Returns null if building or encoding throws.
   */
  private String getReceipt(String goodsRegistID, String orderID, String price) {
    String result = null;
    try {
      JSONObject data = new JSONObject();
      data.put("orderId", orderID);
      data.put("goodsPrice", price);
      data.put("goodsRegisterId", goodsRegistID);
      result = Base64.encode(data.toString().getBytes());
    }
    catch (Exception e) {
      log.e(e);
    }
    return result;
  }

  /**
   * Checks the parameters required to start a payment.
   */
public boolean checkNesessaryParam(Bundle bundle, Context mContext) {
	  
	  boolean re = true;
	  
	  // uid, role_id and group_id must be non-empty; they are checked in that order, and the first
	  // one missing decides the logged message and the false result.
	  String uid = bundle.getString("uid");
	  
	  String group_id = bundle.getString("group_id");
	  String roleid = bundle.getString("role_id");
	  if (TextUtils.isEmpty(uid)) {
		  log.e("payment,uid is null");
	      re = false;
	      return re; 
	  }else if (TextUtils.isEmpty(roleid)) {
		  log.e("roleid is null");
	      return false;
	  }else if (TextUtils.isEmpty(group_id)){
		  log.e("group_id is null");
	      re = false;
	      return re;
	  }
	  // The role ID is stored on the shared account before the checks that follow, so it is kept
	  // even when a later check returns false.
	  MBILogManager.mAccount.setRoleid(roleid);
	  
	  // Bundle.getInt gives 0 when the key is absent, so a missing pay_method_type takes the else
	  // branch unless PAY_WAY is 0.
	  if(bundle.getInt("pay_method_type")==CYMGProtocolConfig.PAY_WAY){
	   String goods_id = bundle.getString("goods_id");
	   String goods_register_id = bundle.getString("goods_regist_id");
	   String goods_number = bundle.getString("goods_num");
	   String goods_price = bundle.getString("goods_price");
	   String goods_name = bundle.getString("goods_name");
	   
	   // Goods fields only need to be non-null here; an empty string passes, unlike the
	   // TextUtils.isEmpty checks above.
	   if(goods_id==null){
		   log.e("goods_id is null");
		   return false;
	   }else if(goods_register_id==null){
		   log.e("goods_regist_id is null");
		   return false;
	   }else if(goods_number==null){
		   log.e("goods_number is null");
		   return false;
	   }else if(goods_price==null){
		   log.e("goods_price is null");
		   return false;
	   }else if(goods_name==null){
		   log.e("goods_name is null");
		   return false;
	   }
	  }else{
	   String token = bundle.getString("token");
	   String app_name = bundle.getString("app_name");
	   String pushInfo = bundle.getString("pushInfo");
	   String lv = bundle.getString("level");
	   // token and app_name are required only when the channel ID from the manifest metadata
	   // equals the string resource mgp_channel_360; for any other channel they may be null.
	   if (token == null && mContext.getString(ResourcesUtil.getString("mgp_channel_360"))
			   .equals(MetaDataValueUtils.getChannelID(mContext))) {
		   log.e("payment,token is null");
		   re = false;
		   return re;
	   }
	   if (app_name == null&& mContext.getString(ResourcesUtil.getString("mgp_channel_360"))
			   .equals(MetaDataValueUtils.getChannelID(mContext))) {
		   log.e("payment,appName is null");
		   re = false;
		   return re;
	   }
	   // pushInfo is required for every non-PAY_WAY payment, whatever the channel.
	   if (pushInfo == null) {
		   log.e("payment,pushInfo is null");
		   re = false;
		   return re;
	   }
	   // Level is optional and updates the shared account only when non-empty.
	   if (!TextUtils.isEmpty(lv)) { 
		   MBILogManager.mAccount.setLevel(lv);
	   }
	  }
	  return re;
  }

  /**
   * Checks that the payment theme images listed in the properties file can be decoded from assets.
   */
  public boolean checkNesessaryImg(Activity activity)
  {
    // The saved orientation picks which of the two sets of three image keys is checked.
    boolean isLandScape = SettingSPUtil.getLandScape(activity) == CYMGProtocolConfig.LANDSCAPE;

    Properties prop = new Properties();
    try {
      InputStream in = activity.getAssets().open(IMG_PRO);
      prop.load(in);
      in.close();

      if (!isLandScape)
      {
        // The && chain stops at the first image that fails, so at most one error callback is made
        // per call.
        boolean bitmapsOk = checkImg(prop, "payment_top_img", activity)
            && checkImg(prop, "payment_close_btn_img", activity)
            && checkImg(prop, "payment_record_btn_img", activity);

        if (!bitmapsOk)
          return false;
      }
      else
      {
        boolean bitmapsOk = checkImg(prop, "payment_top_img_land", activity)
            && checkImg(prop, "payment_close_btn_img_land", activity)
            && checkImg(prop, "payment_record_btn_img_land", activity);
        if (!bitmapsOk)
          return false;
      }
    }
    catch (Exception e)
    {
      log.e(e);
      // A missing or unreadable properties file ends here: false is returned with only a log entry
      // and no error callback.
      return false;
    }

    return true;
  }

  /**
   * Returns true only when the named asset decodes to a bitmap. An empty key value reports
   * CODE_EMPTY_PRO_KEY, and an image that fails to decode or open reports CODE_EMPTY_FILE, each
   * through the callback helper.
   */
  public boolean checkImg(Properties prop, String key, Activity activity) {
    try {
      String imgName = prop.getProperty(key, null);

      if ((imgName == null) || (TextUtils.isEmpty(imgName))) {
        CYMGCallbackHelper.callbackResult(getFileErrorJson(key, CYMGPrompt.CODE_EMPTY_PRO_KEY));
      }
      else {
        InputStream inputStream = activity.getAssets().open(imgName);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        inputStream.close();
        if (bitmap != null) {
          // The bitmap is only a check that the file decodes, so it is recycled at once.
          bitmap.recycle();
          return true;
        }
        CYMGCallbackHelper.callbackResult(getFileErrorJson(key, CYMGPrompt.CODE_EMPTY_FILE));
      }
    }
    catch (Exception e) {
      log.e(e);
      CYMGCallbackHelper.callbackResult(getFileErrorJson(key, CYMGPrompt.CODE_EMPTY_FILE));
    }
    return false;
  }

  /**
   * The message names the property key, not the file name, for both codes; any other error code
   * gets only error_no. Returns null if building the JSON throws.
   */
  private String getFileErrorJson(String imgKey, int error_no) {
    try {
      JSONObject ejson = new JSONObject();

      ejson.put("error_no", error_no);
      switch (error_no)
      {
      case CYMGPrompt.CODE_EMPTY_PRO_KEY:
        ejson.put("msg", "no value for " + imgKey + " in payment_theme.properties");
        break;
      case CYMGPrompt.CODE_EMPTY_FILE:
        ejson.put("msg", "no file named " + imgKey + " in assets");
      }

      return ejson.toString();
    } catch (Exception e) {
      log.e(e);
    }
    return null;
  }

  /**
   * Builds a result with CODE_EMPTY_PARAM and the message "<key> is null"; returns null if
   * building the JSON throws.
   */
  private String getErrorJson(String key) {
    String result = null;
    try {
      JSONObject ejson = new JSONObject();
      ejson.put("error_no", CYMGPrompt.CODE_EMPTY_PARAM);
      ejson.put("msg", key + " is null");
      result = ejson.toString();
    }
    catch (Exception e) {
      log.e(e);
    }
    return result;
  }

  /**
   * String key names grouped for callers; nothing in this class reads them.
   */
  public static class PARAM
  {
    public static final String ORDER_ID = "orderID";

    /** UserID*/
    public static final String UID = "uid";

    /** product ID*/
    public static final String GOODS_REGIST_ID = "goodsRegistID";

    /**product  price */
    public static final String PRICE = "price";
  }
}
