/*
 * Keeps screen orientation and debug flags in one private shared preferences file named "setting",
 * with matching setters and getters for each key.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSPUtil {
    /**
     * Every method opens this same file, so the two keys share storage and must stay distinct.
     */
    private final static String SETTING = "setting";

    /**
     * 设置横竖屏标记
     * @param context
     * @param v 横竖屏
     * @return
     */
    public static boolean setIsLandScape(Context context, int v){
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("isLandscape", v);
        // commit writes synchronously and returns whether the write succeeded, which the setter
        // passes back to the caller.
        return editor.commit();
    }
    
    public static int getLandScape(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // Returns 0 when no orientation has ever been saved.
        return sp.getInt("isLandscape", 0);
    }
	
	public static boolean setDebug(Context context, boolean flag){
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isDebug", flag);
        return editor.commit();
    }

    public static boolean getDebug(Context context){
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // Defaults to false, so debug toasts in MyToast stay hidden until setDebug(context, true)
        // has been called.
        return sp.getBoolean("isDebug", false);
    }

	
}
