package com.ixraro.mgp.sdk.mbi.cts.ui;

/**
 * 在线客服(IM): 反馈页面的"在线客服"入口. 会话在客服网站的H5页面里进行,
 * 页面、签名参数、返回与关闭都与CYMGCustomServiceH5Fragment相同.
 */
public class CYMGCustomServiceIMFragment extends CYMGCustomServiceH5Fragment {

}
