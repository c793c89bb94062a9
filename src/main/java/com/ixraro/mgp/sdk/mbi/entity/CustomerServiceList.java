/*
 * Wraps a list of tickets in a single data field; the list is null until set.
 */
package com.ixraro.mgp.sdk.mbi.entity;

import java.util.List;

/**
 * 工单列表
 */
public class CustomerServiceList {

	private List<CustomerServiceItem> data;

	public List<CustomerServiceItem> getData() {
		return data;
	}

	public void setData(List<CustomerServiceItem> data) {
		this.data = data;
	}
}
