/*
 * Binds customer-service tickets to rows of the query list. Each row shows the ticket's content,
 * its date and a reply status. The status wording comes from the filter menu's string array, so it
 * matches the menu entries. Recycled rows are reused, but their views are looked up again on every
 * bind.
 */
package com.ixraro.mgp.sdk.mbi.cts.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.cts.ui.CYMGWordOrderQueryFragment;
import com.ixraro.mgp.sdk.mbi.entity.CustomerServiceItem;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.List;

/**
 * 工单查询列表: 每行显示问题内容、提交时间和回复状态(文字取自筛选菜单mgp_feedback_query_filter)
 */
public class WordOrderListAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<CustomerServiceItem> mList;

	public WordOrderListAdapter(Activity activity, List<CustomerServiceItem> list) {
		mActivity = activity;
		mList = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered.
			convertView = mActivity.getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_feedback_query_list_item"), parent, false);
		}
		// Any status other than HAD_REPLY, including unknown values, shows the not-replied label.
		CustomerServiceItem item = mList.get(position);
		// The array is read on every bind and needs at least three entries, since indexes 1 and 2
		// are used.
		String[] states = mActivity.getResources().getStringArray(ResourcesUtil.getArray("mgp_feedback_query_filter"));
		((TextView) convertView.findViewById(ResourcesUtil.getId("mgp_feedback_query_item_content_tv"))).setText(item.getOrder_content());
		((TextView) convertView.findViewById(ResourcesUtil.getId("mgp_feedback_query_item_date_tv"))).setText(item.getCreate_date());
		// 筛选菜单: 0全部, 1已回复, 2未回复
		((TextView) convertView.findViewById(ResourcesUtil.getId("mgp_feedback_query_item_state_tv")))
				.setText(item.getOrder_status() == CYMGWordOrderQueryFragment.HAD_REPLY ? states[1] : states[2]);
		return convertView;
	}
}
