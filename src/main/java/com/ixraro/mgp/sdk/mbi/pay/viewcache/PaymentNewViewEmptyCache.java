package com.ixraro.mgp.sdk.mbi.pay.viewcache;

import android.view.View;

/**
 * Empty payment way item ViewCache
 * 
 */
public class PaymentNewViewEmptyCache {
	
    /**
     * The view is held only so an empty item has a cache object of its own.
     */
    private View mView;

    public PaymentNewViewEmptyCache(View view) {
    	mView=view;
    }
}
