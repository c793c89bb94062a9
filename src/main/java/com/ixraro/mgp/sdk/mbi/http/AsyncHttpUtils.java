/*
 * Sends signed GET and POST requests through one static AsyncHttpClient shared by every caller,
 * set up once in the static block with a ten-second timeout and a ResponderKeepingThreadPool. Each
 * request method logs the url and params. It then calls signParams, which computes a gateway
 * signature over the params' string form and sets it, along with app, channel and debug headers,
 * on the shared client. Only after that is the request sent. Since these headers live on the
 * client, each call replaces the previous values, so signing has to come before the send.
 */
package com.ixraro.mgp.sdk.mbi.http;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;
import com.ixraro.mgp.sdk.mbi.utils.SignUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AsyncHttpUtils {
    private static CYLog log = CYLog.getInstance();
    private static AsyncHttpClient client = new AsyncHttpClient();
    
    static {
        // The timeout is in milliseconds, so 10000 means ten seconds.
        client.setTimeout(10000);
        client.setThreadPool(new ResponderKeepingThreadPool());
    }
    
    /**
     * get 执行某个url 
     */
    public static void get(Context context, String url, AsyncHttpResponseHandler res){
        // Cancels requests still running for this context, allowing them to be interrupted, before
        // the new request starts.
        client.cancelRequests(context, true);
        client.get(url, res);
    }
    
    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler res) {
        log.d("url:"+url);   
        log.d("params:"+params.toString());
        signParams(context, params.toString());
        client.cancelRequests(context, true);
        client.get(url, params, res);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler res) {
        log.d("url:"+url);
        log.d("params:"+params.toString());
        signParams(context, params.toString());
        client.cancelRequests(context, true);
        client.post(url, params,res);
    }

    public static void post(Context context, String url, JSONObject params, AsyncHttpResponseHandler res) {
        log.d("url:" + url);   
        log.d("params:" + params.toString());
        signParams(context, params.toString());
        client.cancelRequests(context, true);
        // If UTF-8 encoding fails, se stays null and the post goes out with a null entity.
        StringEntity se = null;
        try {
            se = new StringEntity(params.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.e(e);
        }
        client.post(context, url, se, "application/json;charset=UTF-8", res);
    }
    
    public static AsyncHttpClient getClient(){
    	return client;
    }
    
    /**
     * Headers are set on the shared static client rather than on one request, so these values stay
     * in place until the next signParams call overwrites them.
     */
    private static void signParams(Context context,String params) {
    	String sign = null;
    	try {
			sign = SignUtils.createGatewaySign(context,params);
		} catch (Exception e) {
			log.e(e);
		}
    	// If createGatewaySign throws, sign stays null and that null is what gets set as the sign
    	// header.
    	client.addHeader("sign", sign);
    	
    	String appKey = MetaDataValueUtils.getAppKey(context);
		String channelId = MetaDataValueUtils.getChannelID(context);
    	Integer tag = 123456;

		// 中间件统计渠道信息
		String mediaChannelID = MetaDataValueUtils.getCMBIChannelID(context);
		
		client.addHeader("debug", String.valueOf(SettingSPUtil.getDebug(context)));
		client.addHeader("app_key", appKey);
		client.addHeader("channel_id", channelId);
		client.addHeader("tag",String.valueOf(tag));
		client.addHeader("clientVersion", "1.0");
		client.addHeader("media_channel_id", mediaChannelID);
    }
}
