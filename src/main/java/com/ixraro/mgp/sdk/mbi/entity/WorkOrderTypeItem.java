/*
 * Holds one ticket category as an id and a display name, both strings, so the id is kept as text
 * and not as a number.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 工单类型
 */
public class WorkOrderTypeItem {

	private String order_type_id;
	private String order_type_name;

	public String getOrder_type_id() {
		return order_type_id;
	}

	public void setOrder_type_id(String order_type_id) {
		this.order_type_id = order_type_id;
	}

	public String getOrder_type_name() {
		return order_type_name;
	}

	public void setOrder_type_name(String order_type_name) {
		this.order_type_name = order_type_name;
	}
}
