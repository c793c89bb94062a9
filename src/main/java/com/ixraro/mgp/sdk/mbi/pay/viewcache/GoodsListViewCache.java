/*
 * Holds one goods list item's root view and looks up its icon, price and name child views on first
 * request, keeping each one once found. setView must be called before any getter, because each
 * getter searches the stored view. Ids are resolved by resource name through ResourcesUtil.
 */
package com.ixraro.mgp.sdk.mbi.pay.viewcache;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.ui.widget.MarqueeTextView;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * Goods list item view cache
 * 
 */
public class GoodsListViewCache {
    private Context mContext;
    private ImageView goodsIconImg;

    private TextView goodsPriceTv;
    private MarqueeTextView mGoodsNameTV; //商品名称

    private View view;

    public GoodsListViewCache(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Children already found stay cached if a different view is set later. Only children not yet
     * found are searched in the new view.
     */
    public void setView(View view) {
        this.view = view;
    }

    public ImageView getGoodsIconImg() {
        if (goodsIconImg == null) {
            goodsIconImg = (ImageView) view.findViewById(ResourcesUtil.getId("cymg_payment_item_iv"));
        }
        return goodsIconImg;
    }

    public TextView getGoodsPriceTv() {
        if (goodsPriceTv == null) {
            goodsPriceTv = (TextView) view.findViewById(ResourcesUtil.getId("cymg_payment_item_price_tv"));
        }
        return goodsPriceTv;
    }

    public MarqueeTextView getmGoodsNameTV() {
        if (mGoodsNameTV == null) {
            mGoodsNameTV = (MarqueeTextView) view.findViewById(ResourcesUtil.getId("cymg_payment_item_name_tv"));
        }
        return mGoodsNameTV;
    }
}
