/*
 * Schedules daily repeating alarms that start NFService, and records the request codes of those
 * alarms and of shown notifications in NFData so they can be cancelled later. registerNotification
 * builds an alarm from a JSON object and appends its Id to the ALARM_ID_TAG list, while
 * NFSend.show appends notification ids through addNotifyID. onStartUp and the activity's onResume
 * call clearAllNotify and clearAllAlarm, which cancel each recorded id and reset that list to the
 * empty string. A separate '|'-joined table of JSON entries is kept under ALARM_TBL_TAG by
 * registerTbl and clearTbl, and registerAlarm sets a ten-second repeating alarm with its own
 * action.
 */
package com.zenlanor.mrd.df;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NFImp {
	
	private static final String TAG =  NFImp.class.getName();
	/**
	 * Expects string fields Id, Title, Content, DateHour and DateMin; Id, DateHour and DateMin
	 * must parse as ints. A missing field throws JSONException, which is caught and printed, so
	 * nothing is scheduled. A non-numeric value throws NumberFormatException, which is not caught.
	 */
	public static void registerNotification(Activity act, String  paramJson){//内部注册闹钟时间
		//注册每日重复的闹钟，并保存闹钟的ID值
		Log.v(TAG, "registerNotification:"+paramJson);
		JSONObject json;
		try {
			json = new JSONObject(paramJson);
			Intent iNotifyService = new Intent(act, NFService.class);
			Bundle bundle = new Bundle();
			
			bundle.putString("Id", json.getString("Id"));
			bundle.putString("Title", json.getString("Title"));
			bundle.putString("Content", json.getString("Content"));
			iNotifyService.putExtras(bundle);
			
			// The Id doubles as the PendingIntent request code. Registering the same Id again
			// therefore matches the earlier PendingIntent, FLAG_UPDATE_CURRENT refreshes its
			// extras, and setRepeating replaces the old alarm instead of adding a second one.
			int pid = Integer.parseInt(json.getString("Id"));
			PendingIntent piNotifyService = PendingIntent.getService(act, pid, iNotifyService,
					PendingIntent.FLAG_UPDATE_CURRENT);
			//计算今天指定时刻的触发时间
			Calendar calendar=Calendar.getInstance();
			// Only hour and minute are set; seconds and milliseconds keep the values of the
			// current time.
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(json.getString("DateHour")));
			calendar.set(Calendar.MINUTE, Integer.parseInt(json.getString("DateMin")));
			long triggerMills = calendar.getTimeInMillis();
			long curMills = System.currentTimeMillis();
			// Example: at 20:00 with DateHour 8 and DateMin 30, 08:30 today has already passed.
			// The first trigger moves to 08:30 tomorrow and then repeats every INTERVAL_DAY.
			if (triggerMills<curMills){ //如果比现在的小，
				triggerMills += AlarmManager.INTERVAL_DAY;
			}
			//触发时间小于现在，则设定为再加一天后触发	
			AlarmManager alarmManager = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerMills, AlarmManager.INTERVAL_DAY, piNotifyService);
			Log.v(TAG, "alarmManager.setRepeating:pid="+pid);
			
			// Recorded so that clearAllAlarm can rebuild an equal PendingIntent with this request
			// code and cancel it.
			addAlarmID(act, pid); //添加到ID列表中去
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void onStartUp(Activity act){//app启动接口
		//清空游戏生成的通知和闹钟
		clearAllNotify(act);
		clearAllAlarm(act);
	}
	//未实现，不做任何处理
	public static void addAlarmTbl(Activity act, String paramJson){
		
	}
	/**
	 * Appends id to the '&'-joined ALARM_ID_TAG list unless it is already present. For example,
	 * "3&5" plus 9 becomes "3&5&9", and an empty list plus 9 becomes "9".
	 */
	public static void addAlarmID(Activity act,int id){
		Log.v(TAG, "addAlarmID");
		NFData.openByActivity(act);
		int[] alarmidlst =  NFData.getPushIntArray(NFData.ALARM_ID_TAG);
		boolean bisin = false;
		if (alarmidlst != null){
			for (int i=0; i<alarmidlst.length; i++){
				if (alarmidlst[i] == id) bisin = true;
			}
		}
		if (!bisin){
			if (alarmidlst == null){
				NFData.savePushInfo(NFData.ALARM_ID_TAG, String.valueOf(id));
			}else{
				String alarminfo = NFData.getPushInfo(NFData.ALARM_ID_TAG);
				alarminfo += "&";
				alarminfo += String.valueOf(id);
				NFData.savePushInfo(NFData.ALARM_ID_TAG, alarminfo);
			}
		}
	}
	/**
	 * Mirrors addAlarmID for the NOTIFY_ID_TAG list. It opens the store through a Service because
	 * its caller, NFSend.show, holds a Service rather than an Activity.
	 */
	public static void addNotifyID(Service svr, int id){
		Log.v(TAG, "addNotifyID");
		NFData.openByService(svr);
		int[] nfidlst =  NFData.getPushIntArray(NFData.NOTIFY_ID_TAG);
		boolean bisin = false;
		if (nfidlst != null){
			for (int i=0; i<nfidlst.length; i++){
				if (nfidlst[i] == id) bisin = true;
			}
		}
		if (!bisin){
			if (nfidlst == null){
				NFData.savePushInfo(NFData.NOTIFY_ID_TAG, String.valueOf(id));
			}else{
				String nfinfo = NFData.getPushInfo(NFData.NOTIFY_ID_TAG);
				nfinfo += "&";
				nfinfo += String.valueOf(id);
				NFData.savePushInfo(NFData.NOTIFY_ID_TAG, nfinfo);
			}
		}
	}
	public static void clearAllAlarm(Activity act){
		Log.v(TAG, "clearAllAlarm");
		NFData.openByActivity(act);
		int[] alarmidlst =  NFData.getPushIntArray(NFData.ALARM_ID_TAG);
		if (alarmidlst != null){
			for (int i=0; i<alarmidlst.length; i++){
				// Cancelling matches on component and request code and ignores extras. A fresh
				// intent with the stored id therefore finds the alarm set by registerNotification.
				Intent iNotifyService = new Intent(act, NFService.class);
				PendingIntent piNotifyService = PendingIntent.getService(act, alarmidlst[i], iNotifyService,
						PendingIntent.FLAG_UPDATE_CURRENT);
				
				AlarmManager alarmManager = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(piNotifyService);
				Log.v(TAG, "alarmManager.cancel alarmidlst[i]="+alarmidlst[i]);
			}
		}
		// Resetting the list to "" makes the next getPushIntArray return null, so the next
		// addAlarmID starts a new list.
		NFData.savePushInfo(NFData.ALARM_ID_TAG, ""); //清空闹钟ID列表
	}
	/**
	 * Marks each entry named in the '|'-joined ALARM_TBL_TAG list as EMPTY, then sets the list
	 * itself to EMPTY. The entry keys remain in the store.
	 */
	public static void clearTbl(Activity act){
		Log.v(TAG, "clearTbl");
		NFData.openByActivity(act);
		String strIDs = NFData.getPushInfo(NFData.ALARM_TBL_TAG);
		if (strIDs != null && !strIDs.equals("") && !strIDs.equals(NFData.ALARM_TBL_EMPTY)){
			// '|' is a regex metacharacter, so it is escaped for split.
			String[] strlst = strIDs.split("\\|");
			for (int i=0; i<strlst.length; i++){
				NFData.savePushInfo(NFData.ALARM_TBL_ITEM_TAG+strlst[i], NFData.ALARM_TBL_EMPTY);
			}
		}
		NFData.savePushInfo(NFData.ALARM_TBL_TAG, NFData.ALARM_TBL_EMPTY); //清空表的内容
	}
	public static void registerTbl(Activity act, String  paramJson){
		//首先将参数的ID读取到，然后根据ID存储Tbl的列表信息
		Log.v(TAG, "registerTbl ="+paramJson);
		if (paramJson != null && paramJson != ""){
			JSONObject json;
			try {
				json = new JSONObject(paramJson);
				String strid = json.getString("Id");
				NFData.openByActivity(act);
				String strIDs = NFData.getPushInfo(NFData.ALARM_TBL_TAG);
				// Only the EMPTY marker written by clearTbl starts a fresh list. Any other value,
				// including the "" returned for a key never written, has "|" and the id appended
				// to it.
				if (NFData.ALARM_TBL_EMPTY.equals(strIDs)){
					 NFData.savePushInfo(NFData.ALARM_TBL_TAG, strid);
				}else{
					strIDs += "|";
					strIDs += strid;
					NFData.savePushInfo(NFData.ALARM_TBL_TAG, strIDs);
				}
				// getPushInfo returns "" rather than null for a missing key, so this check passes.
				// The JSON is then stored under ALARM_TBL_ITEM_TAG plus the id, overwriting any
				// earlier entry.
				String strItem = NFData.getPushInfo(NFData.ALARM_TBL_ITEM_TAG+strid);
				if (strItem!=null){
					NFData.savePushInfo(NFData.ALARM_TBL_ITEM_TAG+strid, paramJson);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public static void clearAllNotify(Activity act){//清空所有由游戏生成的通知
		Log.v(TAG, "clearAllNotify");
		NFData.openByActivity(act);
		int[] nfidlst =  NFData.getPushIntArray(NFData.NOTIFY_ID_TAG);
		if (nfidlst != null){
			for (int i=0; i<nfidlst.length; i++){
				NotificationManager nm = (NotificationManager)act.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(nfidlst[i]);
				Log.v(TAG, "nm.cancel nfidlst[i]="+nfidlst[i]);
			}
		}
		NFData.savePushInfo(NFData.NOTIFY_ID_TAG, ""); //清空通知的ID列表 
	}
	/**
	 * Cancels the previous heartbeat and sets a new RTC_WAKEUP repeating alarm that starts now.
	 * Because the PendingIntent matches on action and request code, repeated calls keep a single
	 * heartbeat alarm.
	 */
	public static void registerAlarm(Activity act){
		//每10秒重复启动一次通知服务
		Log.v(TAG, "registerAlarm");
		// Its own action keeps this PendingIntent apart from an Id 0 notification alarm.
		Intent iHeartBeatService = new Intent(act, NFService.class); 
		iHeartBeatService.setAction("HeartBeat");
		PendingIntent piHeartBeatService  = PendingIntent.getService(act, 0,
				iHeartBeatService, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(piHeartBeatService);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 10*1000, piHeartBeatService); //设置闹钟
	}
}
