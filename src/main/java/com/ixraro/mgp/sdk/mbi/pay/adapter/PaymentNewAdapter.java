/*
 * Backs a payment list whose rows use three layouts, chosen by each PaymentWayItem's payment_id:
 * the normal item layout for any non-empty id other than "empty", a blank layout for "empty", and
 * an activity layout when the id is null or empty. getView inflates a fresh view when there is
 * nothing to recycle. It reuses a recycled view only when the cache class in its tag matches the
 * kind the item needs; otherwise it inflates the correct layout and drops the recycled view. After
 * that, exactly one of the three cache locals is non-null, and it decides which fields are bound.
 * Logos and activity images go through MGPImageLoader with display options shared across rows.
 */
package com.ixraro.mgp.sdk.mbi.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixraro.mgp.sdk.mbi.entity.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.image.MGPImageLoader;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.pay.viewcache.PaymentNewViewActCache;
import com.ixraro.mgp.sdk.mbi.pay.viewcache.PaymentNewViewCache;
import com.ixraro.mgp.sdk.mbi.pay.viewcache.PaymentNewViewEmptyCache;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 支付方式列表适配器：按 payment_id 区分三种布局，
 * 普通支付项、"empty" 空白项，以及 payment_id 为空时的活动项。
 */
public class PaymentNewAdapter extends BaseAdapter {
	private CYLog log = CYLog.getInstance();

	private Context mContext;

	/**
	 * The list is used as given, so later changes to it show after the list is refreshed.
	 */
	private List<PaymentWayItem> mData;

	/**
	 * 加载图片时可选项
	 */
	private DisplayImageOptions options;

	/**
	 * The image options are built once, cache in memory and on disc, and apply no scaling; every
	 * row shares them.
	 */
	public PaymentNewAdapter(Context context, List<PaymentWayItem> data) {
		this.mContext = context;
		this.mData = data;
		/**
		 * 图片加载的设置
		 */
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.NONE).build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The payment_id is read again for each call because a recycled view may come from a row
		// of another kind.
		final PaymentWayItem item = mData.get(position);
		String payment_id = item.getPayment_id();
		PaymentNewViewCache viewCache = null;
		PaymentNewViewEmptyCache emptyViewCache = null;
		PaymentNewViewActCache viewActCache = null;

		// With no view to recycle, the item's kind alone picks the layout and the matching cache
		// that is stored in the tag.
		if (convertView == null) {// null的时候三种情况，所以要用else判断

			/**
			 * 第一种情况：convertView为null，从未加载过item
			 */
			if (!TextUtils.isEmpty(payment_id)
					&& !payment_id.equals("empty")) {
				convertView = LayoutInflater.from(mContext).inflate(
						ResourcesUtil
								.getLayout("mgp_payment_way_item_new"), null);
				viewCache = new PaymentNewViewCache(convertView);
				convertView.setTag(viewCache);
			} else if (!TextUtils.isEmpty(payment_id)
					&& payment_id.equals("empty")) {
				convertView = LayoutInflater.from(mContext).inflate(
						ResourcesUtil
								.getLayout("mgp_payment_way_item_empty"), null);
				emptyViewCache = new PaymentNewViewEmptyCache(convertView);
				convertView.setTag(emptyViewCache);

			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						ResourcesUtil.getLayout("mgp_payment_way_item_act"),
						null);
				viewActCache = new PaymentNewViewActCache(convertView);
				convertView.setTag(viewActCache);
			}

		} else {

			/**
			 * 第二种情况：复用已有的convertView，类型不符时重新加载布局
			 */

			// 获取已经存在的viewCache
			if (convertView.getTag() instanceof PaymentNewViewCache) {
				if (!TextUtils.isEmpty(payment_id)
						&& !payment_id
								.equals("empty")) {
					// The kinds match here, so the existing cache and view are reused as they are.
					viewCache = (PaymentNewViewCache) convertView.getTag();
				} else if (!TextUtils.isEmpty(payment_id)
						&& payment_id
								.equals("empty")) {
					convertView = LayoutInflater.from(mContext).inflate(
							ResourcesUtil
									.getLayout("mgp_payment_way_item_empty"),
							null);
					emptyViewCache = new PaymentNewViewEmptyCache(convertView);
					convertView.setTag(emptyViewCache);
				} else {
					convertView = LayoutInflater.from(mContext).inflate(
							ResourcesUtil
									.getLayout("mgp_payment_way_item_act"),
							null);
					viewActCache = new PaymentNewViewActCache(convertView);
					convertView.setTag(viewActCache);
				}

			} else if (convertView.getTag() instanceof PaymentNewViewEmptyCache) {
				if (!TextUtils.isEmpty(payment_id)
						&& !payment_id
								.equals("empty")) {
					convertView = LayoutInflater.from(mContext).inflate(
							ResourcesUtil
									.getLayout("mgp_payment_way_item_new"),
							null);
					viewCache = new PaymentNewViewCache(convertView);
					convertView.setTag(viewCache);
				} else if (!TextUtils.isEmpty(payment_id)
						&& payment_id
								.equals("empty")) {
					// Empty rows only need the layout, so the reused cache is never bound to data
					// below.
					emptyViewCache = (PaymentNewViewEmptyCache) convertView
							.getTag();

				} else {
					convertView = LayoutInflater.from(mContext).inflate(
							ResourcesUtil
									.getLayout("mgp_payment_way_item_act"),
							null);
					viewActCache = new PaymentNewViewActCache(convertView);
					convertView.setTag(viewActCache);
				}

			} else if (convertView.getTag() instanceof PaymentNewViewActCache) {
				if (!TextUtils.isEmpty(payment_id)
						&& !payment_id
								.equals("empty")) {
					convertView = LayoutInflater.from(mContext).inflate(
							ResourcesUtil
									.getLayout("mgp_payment_way_item_new"),
							null);
					viewCache = new PaymentNewViewCache(convertView);
					convertView.setTag(viewCache);
				} else if (!TextUtils.isEmpty(payment_id)
						&& payment_id
								.equals("empty")) {
					convertView = LayoutInflater.from(mContext).inflate(
							ResourcesUtil
									.getLayout("mgp_payment_way_item_empty"),
							null);
					emptyViewCache = new PaymentNewViewEmptyCache(convertView);
					convertView.setTag(emptyViewCache);

				} else {
					// A null or empty payment_id with an activity-tagged view reuses it directly.
					viewActCache = (PaymentNewViewActCache) convertView
							.getTag();

				}
			}
		}

		// item 与 item 数据的绑定
		if (viewCache != null) {
			viewCache.getmNameTV().setText(item.getPayment_name());// 显示支付名
			MGPImageLoader.getInstance(mContext).displayImage(
					item.getPayment_url(), viewCache.getmLogoIV(), options);
			MGPImageLoader.getInstance(mContext).displayImage(
					item.getActivity_url(), viewCache.getmActIV(), options);

		} else if (viewActCache != null) {
			viewActCache.getmDescribeTitleTV().setText(
					item.getActivity_describe_title());
			viewActCache.getmDescribeTV().setText(item.getActivity_describe());
		}
		return convertView;
	}

}
