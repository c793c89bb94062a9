/*
 * Fills a list of payment methods from a string array and a matching list of logo resource ids,
 * both indexed by list position. Each row is inflated once and its child views are kept in a
 * PaymentViewCache stored as the view's tag.
 */
package com.ixraro.mgp.sdk.mbi.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.pay.viewcache.PaymentViewCache;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
	private CYLog log = CYLog.getInstance();
	private Context mContext;

	private String[] mData;
	private LayoutInflater mInflater;
	private List<Integer> mPics = null;

	public PaymentAdapter(Context context, String[] data, List<Integer> picArr) {
		this.mContext = context;
		this.mData = data;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mPics = picArr;
	}

	@Override
	public int getCount() {
		// The row count comes from the string array alone, so mPics needs at least as many
		// entries.
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentViewCache viewCache;
		if (convertView == null) {
			// The cache goes into the tag so that recycled rows skip looking up their child views
			// again.
			convertView = mInflater.inflate(
					ResourcesUtil.getLayout("mgp_payment_way_item"), null);
			viewCache = new PaymentViewCache(convertView, this.mContext);
			convertView.setTag(viewCache);
		} else {
			viewCache = (PaymentViewCache) convertView.getTag();
		}
		String item = mData[position];
		if (item == null) {
			log.e("item is null");
		} else {
			// Each entry must contain a lowercase 'a'. The text before it is the name and the text
			// after it is the description, so "XaY" shows "X" and "Y". Any further parts are
			// ignored.
			String tempArr[] = item.split("a");
			viewCache.getmNameTV().setText(tempArr[0]);// 显示支付名和描描述信息
			viewCache.getmDescribeTV().setText(tempArr[1]);
			// The logo is taken from mPics at the same position as the text.
			viewCache.getmLogoIV().setImageResource(mPics.get(position));// 显示支付的logo
		}
		return convertView;
	}

}
