/*
 * Wraps one payment-way item view and finds its logo, name and activity-icon child views by
 * resource name on first request, reusing each afterwards.
 */
package com.ixraro.mgp.sdk.mbi.pay.viewcache;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * Payment way item ViewCache
 * 
 */
public class PaymentNewViewCache {
	
	private ImageView mLogoIV; //支付渠道图标
	private TextView mNameTV; //支付渠道名称
	private ImageView mActIV; //活动图标
	
    private View mView;

    /**
     * The view is fixed at construction, so every cached child belongs to it. A null view makes
     * the first getter call throw.
     */
    public PaymentNewViewCache(View view) {
    	mView=view;
    }

	public ImageView getmLogoIV() {
        if(mLogoIV==null){
        	mLogoIV=(ImageView)mView.findViewById(ResourcesUtil.getId("mgp_payment_way_item_new_logo_iv")) ;
        }
		return mLogoIV;
	}

	public TextView getmNameTV() {
        if(mNameTV==null){
        	mNameTV=(TextView)mView.findViewById(ResourcesUtil.getId("mgp_payment_way_item_new_name_tv")) ;
        }
		return mNameTV;
	}

	public ImageView getmActIV() {
        if(mActIV==null){
        	mActIV=(ImageView)mView.findViewById(ResourcesUtil.getId("mgp_payment_way_item_new_act_iv")) ;
        }
		return mActIV;
	}
    
}
