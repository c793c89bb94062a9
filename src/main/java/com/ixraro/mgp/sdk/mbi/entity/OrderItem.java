/*
 * Holds one purchase record for display: date, price and status message, all as strings. Unlike
 * GoodsItem, the price here is text rather than a Double, and the status is a message rather than
 * a code.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 订单记录
 */
public class OrderItem {

	private String create_date;
	private String goods_price;
	private String order_status_msg;

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getOrder_status_msg() {
		return order_status_msg;
	}

	public void setOrder_status_msg(String order_status_msg) {
		this.order_status_msg = order_status_msg;
	}
}
