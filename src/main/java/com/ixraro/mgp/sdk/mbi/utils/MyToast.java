/*
 * Shows long-duration toasts, either always or only while the debug flag persisted by
 * SettingSPUtil is on.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：提供Toast工具类
 */
public class MyToast {

    /**
     * Reads the stored flag on every call; the message is shown with a "Debug:" prefix only when
     * it is true.
     */
    public static void showDebugToast(Context context, String text){
        boolean debugFlag = SettingSPUtil.getDebug(context);
        if (debugFlag){
            Toast.makeText(context, "Debug:"+text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showDebugToast(Context context, int resId){
        boolean debugFlag = SettingSPUtil.getDebug(context);
        if (debugFlag){
            // The integer itself is joined to the prefix, so this shows the numeric resource id,
            // not the resource's text.
            Toast.makeText(context, "Debug:"+resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示Toast 长
     * @param context
     * @param resId
     */
    public static void showToast(Context context, int resId){
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String text){
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
