package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 工单 (create_date格式 yyyy-MM-dd HH:mm:ss)
 */
public class CustomerServiceItem {

	private String create_date;

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
