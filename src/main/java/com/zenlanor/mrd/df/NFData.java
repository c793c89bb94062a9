/*
 * Keeps one shared SharedPreferences handle in a static field and reads, writes and removes string
 * values under keys prefixed with PUSH_KEY. openByService and openByActivity both open the private
 * preferences file named PUSH_TAG, so every caller reaches the same store. One of the open methods
 * must run before savePushInfo, getPushInfo or deleteInfo; otherwise those methods only log an
 * error, and getPushInfo returns an empty string. Lists of ints are stored as one string joined
 * with '&' and are split back by getPushIntArray.
 */
package com.zenlanor.mrd.df;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.util.Log;

public class NFData {
	private static final String TAG = NFData.class.getName();
	//不要更改的值
	public static final String PUSH_KEY = "DF_PUSH_KEY";
	public static final String PUSH_TAG = "DF_PUSH_TAG";
    //保存的一些参数的key值
    //闹钟的ID
	public static  final String ALARM_ID_TAG = "ALARMID";
	public static  final String ALARM_TBL_TAG = "ALARMTBL";
	public static  final String ALARM_TBL_EMPTY = "EMPTY";
	public static  final String NOTIFY_ID_TAG = "NOTIFYID";	
	public static  final String ALARM_TBL_ITEM_TAG = "ALARMTBLITEM";
	
	
	/**
	 * Static, so the most recent open call applies to every caller; it stays null until some open
	 * method runs.
	 */
	private static SharedPreferences share;
	
	public static void open( SharedPreferences sh){
		Log.v(TAG, "open sh");
		share = sh;
	}
		
	public static void openByService( Service sv){
		Log.v(TAG, "openByService");
		SharedPreferences sh = sv.getSharedPreferences(PUSH_TAG, 0);  
		open(sh);
	}
	
	public static void openByActivity( Activity act){
		Log.v(TAG, "openByService");
		SharedPreferences sh = act.getSharedPreferences(PUSH_TAG, 0);  
		open(sh);
	}
	//如果要存储Int类型数据，请以String的方式来保存，再由接口读取出来之后自行转换为int
	public static void savePushInfo(String key, String value){
		if (share != null){
			Log.v(TAG, "savePushInfo key="+key+" value="+value);
			// commit() writes to disk before returning; its boolean success result is not used
			// here.
			share.edit().putString(PUSH_KEY+key, value).commit();  
		} else Log.e(TAG, "savePushInfo share=null");
	}
	public static String getPushInfo(String key){
		if (share != null){
			Log.v(TAG, "getPushInfo key="+key);
			// A missing key yields the empty string rather than null, and getPushIntArray treats
			// that as no list.
			return share.getString(PUSH_KEY+key, "");
		}
		else{Log.e(TAG, "getPushInfo share=null"); return "";}
	}
	public static int[] getPushIntArray(String key){
		String infolst = getPushInfo(key);
		Log.v(TAG, "infolst="+infolst);
		// An empty string means no list and returns null rather than an empty array. It comes from
		// a missing key, a null handle or a list reset to "".
		if (infolst != null && !infolst.equals("")){
			String[] infoarray = infolst.split("&");
			if (infoarray != null){
				int[] vals = new int[infoarray.length];
				for (int i=0; i<infoarray.length; i++){
					// Example: "12&7" splits to ["12","7"] and gives {12, 7}. An item that is not
					// a decimal int makes Integer.valueOf throw NumberFormatException, which is
					// not caught here.
					vals[i]  = Integer.valueOf(infoarray[i]);
				}
				return vals;
			}		
		}
		return null;
	}
	
	public static void deleteInfo(String key){
		if (share != null){
			Log.v(TAG, "deleteInfo key="+key);
		    SharedPreferences.Editor editor = share.edit();
		    editor.remove(PUSH_KEY+key);
		    editor.commit();
		}
		else Log.e(TAG, "deleteInfo share=null");
	}
	
}
