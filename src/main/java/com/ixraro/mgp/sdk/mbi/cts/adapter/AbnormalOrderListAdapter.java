/*
 * Binds orders to the rows of the abnormal-order dialog. A row's three text views are looked up
 * once, when it is inflated, and kept in a view cache stored as the row's tag, so recycled rows
 * skip the lookup. Each bind copies the date, price and status message from the order at that
 * position.
 */
package com.ixraro.mgp.sdk.mbi.cts.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraro.mgp.sdk.mbi.cts.viewcache.AbnormalOrderListViewCache;
import com.ixraro.mgp.sdk.mbi.entity.OrderItem;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.List;

/**
 * 异常订单对话框的列表: 每行显示下单时间、金额、订单状态
 */
public class AbnormalOrderListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<OrderItem> mList;

	public AbnormalOrderListAdapter(Activity activity, List<OrderItem> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbnormalOrderListViewCache cache;
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_onlineserver_custom_dialog_list_item"), parent, false);
			cache = new AbnormalOrderListViewCache();
			cache.setView(convertView);
			convertView.setTag(cache);
		} else {
			// A recycled row brings back the cache stored in its tag when it was first inflated.
			cache = (AbnormalOrderListViewCache) convertView.getTag();
		}
		OrderItem item = mList.get(position);
		cache.getDateTV().setText(item.getCreate_date());
		cache.getAmountTV().setText(item.getGoods_price());
		cache.getStateTV().setText(item.getOrder_status_msg());
		return convertView;
	}
}
