/*
 * Holds a goods list and renders it as a JSON array string.
 */
package com.ixraro.mgp.sdk.mbi.entity;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.utils.JSONUtil;

import java.util.List;

/**
 * 商品列表
 */
public class GoodsList {

	private List<GoodsItem> data;

	public List<GoodsItem> getData() {
		return data;
	}

	public void setData(List<GoodsItem> data) {
		this.data = data;
	}

	/**
	 * 商品列表的JSON数组文本, 出错时为"[]"
	 */
	public String toJsonString() {
		try {
			if (data != null) {
				return JSONUtil.getMapper().writeValueAsString(data);
			}
		} catch (Exception e) {
			CYLog.getInstance().e(e);
		}
		// A null list and a failed write, which is logged, both end here, so callers get a
		// parseable empty array instead of null.
		return "[]";
	}
}
