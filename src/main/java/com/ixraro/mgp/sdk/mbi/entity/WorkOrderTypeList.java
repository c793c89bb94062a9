/*
 * Wraps the ticket categories in one data list that is null until set.
 */
package com.ixraro.mgp.sdk.mbi.entity;

import java.util.List;

/**
 * 工单类型列表
 */
public class WorkOrderTypeList {

	private List<WorkOrderTypeItem> data;

	public List<WorkOrderTypeItem> getData() {
		return data;
	}

	public void setData(List<WorkOrderTypeItem> data) {
		this.data = data;
	}
}
