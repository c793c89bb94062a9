/*
 * Pairs the purchased GoodsItem with the order id it was placed under; both references are null
 * until set.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 下单成功后发出的支付事件
 */
public class UPayResultEvent {

	private GoodsItem mItem;
	private String mOrderID;

	public GoodsItem getmItem() {
		return mItem;
	}

	public void setmItem(GoodsItem mItem) {
		this.mItem = mItem;
	}

	public String getmOrderID() {
		return mOrderID;
	}

	public void setmOrderID(String mOrderID) {
		this.mOrderID = mOrderID;
	}
}
