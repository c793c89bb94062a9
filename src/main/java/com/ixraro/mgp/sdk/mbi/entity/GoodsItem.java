/*
 * Describes one purchasable item as a Serializable bean, so it can be written to Java object
 * streams. UPayResultEvent carries it and GoodsList holds lists of it. All fields are strings
 * except the price.
 */
package com.ixraro.mgp.sdk.mbi.entity;

import java.io.Serializable;

/**
 * 商品
 */
public class GoodsItem implements Serializable {

	/**
	 * Fixed serialization version; changing it makes copies serialized before the change fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String goods_id;
	private String goods_register_id;
	private String goods_number;
	private String goods_name;
	/**
	 * Boxed Double, so the price can be null when absent, unlike the String price kept by
	 * OrderItem.
	 */
	private Double goods_price;
	private String goods_describe;
	private String goods_icon;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_register_id() {
		return goods_register_id;
	}

	public void setGoods_register_id(String goods_register_id) {
		this.goods_register_id = goods_register_id;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public Double getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(Double goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_describe() {
		return goods_describe;
	}

	public void setGoods_describe(String goods_describe) {
		this.goods_describe = goods_describe;
	}

	public String getGoods_icon() {
		return goods_icon;
	}

	public void setGoods_icon(String goods_icon) {
		this.goods_icon = goods_icon;
	}
}
