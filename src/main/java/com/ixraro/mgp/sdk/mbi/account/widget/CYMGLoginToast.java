/*
 * Shows a login-success toast: the account name, then a comma and a localized success text, with
 * everything from the comma onward in a configured colour. The toast, its inflated view and its
 * two child views are created on the first call and kept in static fields, so later calls only
 * change the text, position and duration. The logo is swapped when the channel id equals the
 * Google Play channel string. showLongToast is the only public entry.
 */
package com.ixraro.mgp.sdk.mbi.account.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

public class CYMGLoginToast {

    private CYMGLoginToast() {
        
    }
    
    private static TextView mAccountTv;
    private static View mView;
    private static Toast mToast;
    private static ImageView mIvLogo;
    private static CYLog log = CYLog.getInstance();
    /**
     * 创建登陆成功toast，包括logo与账号登陆成功提示
     * 
     * @param context
     */
    private static void getToast(Context context) {
        // The cached toast and view come from the first call's context, and the channel check for
        // the logo runs only once.
        if ( null == mToast ) {
            mToast = new Toast(context);
        }
        if ( null == mView ) {
            mView = LayoutInflater.from(context)
                    .inflate(ResourcesUtil.getLayout("mgp_login_success_custom_toast"), null);
            mAccountTv = (TextView) mView.findViewById(ResourcesUtil.getId("mgp_auto_login_success_account_tv"));
            mIvLogo = (ImageView) mView.findViewById(ResourcesUtil.getId("iv_logo"));
            String currentChannel=MetaDataValueUtils.getChannelID(context);
            String google=context.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
            if(currentChannel.equals(google)){
                mIvLogo.setBackgroundResource(ResourcesUtil.getDrawable("mgp_auto_login_success_google_gameone"));
            }
        }
        mToast.setView(mView);
    }


    /**
     * 显示toast
     * 
     * @param context
     * @param content need to show
     * @param duration
     */
    private static void showToast(Context context, String content, int duration) {
        try {
            getToast(context);
            String accountTvStr = content;
            // 账号过长时截取前13位
            if (!TextUtils.isEmpty(accountTvStr) && accountTvStr.length()>13) {
                accountTvStr = accountTvStr.substring(0, 13);
                accountTvStr = accountTvStr+"...,"+context.getString(ResourcesUtil.getString("mgp_login_success_info"));
                mAccountTv.setText(initSString(context, accountTvStr, ResourcesUtil.getColor("mgp_login_success_info_color")));
            }else {
                content = content+","+context.getString(ResourcesUtil.getString("mgp_login_success_info"));
                mAccountTv.setText(initSString(context, content, ResourcesUtil.getColor("mgp_login_success_info_color")));
            }
            // Placed at the top centre, 60 pixels down, with no horizontal offset.
            mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
            mToast.setDuration(duration);
            mToast.show();
        } catch (Exception e) {
            // Any exception is logged and swallowed, and no toast is shown.
            log.e(e);
        }
    }


    /**
     * 显示长时间toast
     * 
     * @param context
     * @param content need to show
     */
    public static void showLongToast(Context context, String content) {
        // Because the toast and view are cached statically, they are built from the application
        // context, not the caller's activity.
        context = context.getApplicationContext();
        showToast(context, content, Toast.LENGTH_LONG);
    }

    /**
     * 获取从逗号起着色的字符串
     * 
     * @param context
     * @param accountStr
     * @param colorRI
     * @return
     */
    private static SpannableString initSString(Context context, String accountStr,int colorRI) {
        SpannableString sstr = new SpannableString(accountStr);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(colorRI));
        // Colouring starts at the first comma, so an account such as "a,b" is coloured from index
        // 1 and not only from the appended text.
        sstr.setSpan(span, accountStr.indexOf(","), accountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sstr;
    }

}
