/*
 * Shows recharge-center entries from a list of RechargeCenterItem objects, each row having an
 * image, a type name and an info text. The adapter uses the classic ViewHolder pattern: the three
 * child views are looked up once per inflated row, kept in a holder stored as the view's tag, and
 * refilled from the item at the current position on every call.
 */
package com.ixraro.mgp.sdk.mbi.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.entity.RechargeCenterItem;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.List;

/**
 * 
 * 只需要新建一个RechargeCenterItem类，批量生成这些对象，然后放入集合，传入这个适配器，就好了
 * 
 */
public class RechargeCenterAdapter extends BaseAdapter {

	private Context mContext;
	private List<RechargeCenterItem> mList;
	private LayoutInflater mInflater;

	public RechargeCenterAdapter(Context context, List<RechargeCenterItem> list) {
		this.mContext = context;
		this.mList = list;
		// The inflater is taken once from the context and reused for every new row.
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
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

	/**
	 * Holds the three child views of a single row so that recycled rows skip findViewById.
	 */
	static class ViewHolder {

		ImageView charge_item_iv;

		TextView charge_item_type_name_tv;

		TextView charge_item_type_info_tv;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Layout and view ids are resolved by name through ResourcesUtil, so they must exist under
		// exactly these names in the host resources.
		if (convertView == null) {
			convertView = mInflater.inflate(
					ResourcesUtil.getLayout("mgp_pament_recharge_center_listitem"), null);
			holder = new ViewHolder();

			holder.charge_item_iv = (ImageView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_item_iv"));
			holder.charge_item_type_name_tv = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_item_type_name"));
			holder.charge_item_type_info_tv = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_charge_item_type_info"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RechargeCenterItem item = mList.get(position);

		// The item's image id is set as the view's background, not its image source.
		holder.charge_item_iv.setBackgroundResource(item.getImageId());
		holder.charge_item_type_name_tv.setText(item.getChagrgeType());
		holder.charge_item_type_info_tv.setText(item.getChargeInfo());

		return convertView;
	}

}
