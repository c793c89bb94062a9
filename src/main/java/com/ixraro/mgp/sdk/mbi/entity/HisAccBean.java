/*
 * Records one previously used account name with its token and a long timestamp that is 0 until
 * set. The accessors keep the field's m prefix in their names, as in getmAcc.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 历史登录账号
 */
public class HisAccBean {

	private String mAcc;
	private String mToken;
	private long mTimeStamp;

	public String getmAcc() {
		return mAcc;
	}

	public void setmAcc(String mAcc) {
		this.mAcc = mAcc;
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public long getmTimeStamp() {
		return mTimeStamp;
	}

	public void setmTimeStamp(long mTimeStamp) {
		this.mTimeStamp = mTimeStamp;
	}
}
