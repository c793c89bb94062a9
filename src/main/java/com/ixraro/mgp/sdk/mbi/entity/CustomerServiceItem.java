/*
 * Holds one customer-service ticket: creation time and content as strings, and an int status that
 * stays 0 when never set, the same value the class comment gives an unanswered ticket.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 工单 (create_date格式 yyyy-MM-dd HH:mm:ss; order_status 0未回复, 2已回复)
 */
public class CustomerServiceItem {

	private String create_date;
	private String order_content;
	private int order_status;

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getOrder_content() {
		return order_content;
	}

	public void setOrder_content(String order_content) {
		this.order_content = order_content;
	}

	public int getOrder_status() {
		return order_status;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}
}
