package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (not served): the WeChat app's answer to a {@link PayReq}.
 */
public class PayResp extends BaseResp {
	public String prepayId;
}
