package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (not served): the WeChat app's answer to a request, handed to
 * {@link com.tencent.mm.sdk.openapi.IWXAPIEventHandler#onResp(BaseResp)}.
 */
public abstract class BaseResp {

	/**
	 * Only three of the SDK's codes; the real ErrCode also has ERR_AUTH_DENIED (-4).
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
}
