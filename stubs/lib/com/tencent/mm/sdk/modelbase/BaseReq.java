package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (not served): a request sent to the WeChat app through
 * {@link com.tencent.mm.sdk.openapi.IWXAPI#sendReq(BaseReq)}.
 */
public abstract class BaseReq {
}
