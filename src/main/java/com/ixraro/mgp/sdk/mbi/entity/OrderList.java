/*
 * Wraps the order records in one data list, null until set.
 */
package com.ixraro.mgp.sdk.mbi.entity;

import java.util.List;

/**
 * 订单列表
 */
public class OrderList {

	private List<OrderItem> data;

	public List<OrderItem> getData() {
		return data;
	}

	public void setData(List<OrderItem> data) {
		this.data = data;
	}
}
