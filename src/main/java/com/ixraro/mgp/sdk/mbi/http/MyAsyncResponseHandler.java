package com.ixraro.mgp.sdk.mbi.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * MyHttpClient的回调. 回调在创建本对象的线程(需有Looper)上执行;
 * 失败时onFailure(int, Throwable, String)默认转到onFailure(Throwable, String)
 */
public class MyAsyncResponseHandler extends AsyncHttpResponseHandler {
}
