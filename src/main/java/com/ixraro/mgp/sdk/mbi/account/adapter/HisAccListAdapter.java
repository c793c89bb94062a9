/*
 * Shows the recent-account list and turns taps into Handler messages instead of callbacks. Each
 * row shows the account at its position. A tap on the row body sends what 1 with the position
 * under selIndex, and a tap on the delete icon sends what 2 under delIndex. The list is held by
 * reference, so the owner changes it and then refreshes the adapter.
 */
package com.ixraro.mgp.sdk.mbi.account.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.entity.HisAccBean;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.List;

/**
 * 最近登录帐号列表: 点选一行发消息1 (selIndex), 点删除发消息2 (delIndex)
 */
public class HisAccListAdapter extends BaseAdapter {

	private Context mContext;
	private Handler mHandler;
	private List<HisAccBean> mList;

	public HisAccListAdapter(Context context, Handler handler, List<HisAccBean> list) {
		mContext = context;
		mHandler = handler;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so no row is ever requested from it.
		return mList == null ? 0 : mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; a recycled row is rebound
			// below.
			convertView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("mgp_login_history_list_item"), parent, false);
		}
		TextView accTv = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_login_his_acc_tv"));
		accTv.setText(mList.get(position).getmAcc());
		// Listeners are set again on every bind because a recycled row still holds listeners that
		// captured an earlier position.
		convertView.findViewById(ResourcesUtil.getId("mgp_login_his_list_item_ll")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, "selIndex", position);
			}
		});
		convertView.findViewById(ResourcesUtil.getId("mgp_login_his_del_iv")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, "delIndex", position);
			}
		});
		return convertView;
	}

	/**
	 * Puts the position into a fresh data Bundle under the given key; the handler reads it back
	 * with getData().getInt(key).
	 */
	private void send(int what, String key, int position) {
		Message msg = Message.obtain();
		msg.what = what;
		Bundle data = new Bundle();
		data.putInt(key, position);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
}
