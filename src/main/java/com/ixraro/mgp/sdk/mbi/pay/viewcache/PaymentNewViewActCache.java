/*
 * Wraps one payment-way activity item view and finds its title and description text views by
 * resource name through ResourcesUtil, caching each once found.
 */
package com.ixraro.mgp.sdk.mbi.pay.viewcache;

import android.view.View;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * Payment way activity item ViewCache
 * 
 */
public class PaymentNewViewActCache {
	
	private TextView mDescribeTitleTV; //活动描述标题
	private TextView mDescribeTV; //活动描述
	
    private View mView;

    public PaymentNewViewActCache(View view) {
    	mView=view;
    }

	public TextView getmDescribeTitleTV() {
        // A lookup that returns null is not cached, so the next call searches again.
        if(mDescribeTitleTV==null){
        	mDescribeTitleTV=(TextView)mView.findViewById(ResourcesUtil.getId("mgp_payment_way_item_act_title_tv")) ;
        }
		return mDescribeTitleTV;
	}

	public TextView getmDescribeTV() {
        if(mDescribeTV==null){
        	mDescribeTV=(TextView)mView.findViewById(ResourcesUtil.getId("mgp_payment_way_item_act_describe_tv")) ;
        }
		return mDescribeTV;
	}
    
}
