/*
 * Feeds a ListView of recharge records from a list of OrderItem, one row per item showing the
 * creation date, goods price and status message. Each row is inflated once from
 * mgp_charge_recorder_item. Its three TextViews are kept in a ViewHolder set as the row's tag, so
 * recycled rows skip the findViewById lookups.
 */
package com.ixraro.mgp.sdk.mbi.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.entity.OrderItem;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.List;

/**
 * 充值记录列表适配器: 每行显示下单时间、金额与订单状态
 */
public class OrderAdapter extends BaseAdapter {

	private Activity mActivity;
	/**
	 * Held by reference from the constructor, so the caller's later changes to this list are what
	 * getCount and getView read.
	 */
	private List<OrderItem> mData;

	public OrderAdapter(Activity activity, List<OrderItem> data) {
		mActivity = activity;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever items are inserted or removed.
		return position;
	}

	static class ViewHolder {
		TextView dateTv;
		TextView priceTv;
		TextView statusTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(ResourcesUtil.getLayout("mgp_charge_recorder_item"),
					parent, false);
			holder = new ViewHolder();
			holder.dateTv = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_item_date_tv"));
			holder.priceTv = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_item_price_tv"));
			holder.statusTv = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_item_status_tv"));
			convertView.setTag(holder);
		} else {
			// Safe only because every row this adapter inflates gets a ViewHolder tag in the
			// branch above.
			holder = (ViewHolder) convertView.getTag();
		}
		OrderItem item = mData.get(position);
		holder.dateTv.setText(item.getCreate_date());
		holder.priceTv.setText(item.getGoods_price());
		holder.statusTv.setText(item.getOrder_status_msg());
		return convertView;
	}
}
