/*
 * Holds one list row's root view and looks up its date, amount and state text views by resource
 * name on first use, caching each so later row binding skips the search. setView must be called
 * before any getter, since every lookup goes through mView.
 */
package com.ixraro.mgp.sdk.mbi.cts.viewcache;

import android.view.View;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * 异常交易 --> 之前的未完成订单Cache
 */
public class AbnormalOrderListViewCache {
    private View mView;
    private TextView mDateTV;
    private TextView mAmountTV;
    private TextView mStateTV;

    public void setView(View view) {
        mView = view;
    }

    public TextView getDateTV() {
        // A lookup that finds nothing returns null, which is not cached, so the search runs again
        // on the next call.
        if(null == mDateTV) {
            mDateTV = (TextView)mView.findViewById(
                        ResourcesUtil.getId("mgp_onlineserver_custom_dialog_list_item_date_TextView"));
        }

        return mDateTV;
    }

    public TextView getAmountTV() {
        if(null == mAmountTV) {
            mAmountTV = (TextView)mView.findViewById(
                        ResourcesUtil.getId("mgp_onlineserver_custom_dialog_list_item_amount_TextView"));
        }

        return mAmountTV;
    }

    public TextView getStateTV() {
        if(null == mStateTV) {
            mStateTV = (TextView)mView.findViewById(
                        ResourcesUtil.getId("mgp_onlineserver_custom_dialog_list_item_state_TextView"));
        }

        return mStateTV;
    }
}
