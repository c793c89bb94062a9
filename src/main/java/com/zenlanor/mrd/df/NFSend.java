/*
 * Posts a status-bar notification from a service and records its id so the activity can clear it
 * later. show first removes any notification with the same id, then posts one whose tap opens
 * UnityPlayerNativeActivity with the id in the "Id" extra, and finally calls NFImp.addNotifyID. A
 * null service, or a null or empty title or info, posts nothing and only logs an error.
 */
package com.zenlanor.mrd.df;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenlanor.mrd.twmj.R;

public class NFSend {

	private static final String TAG = NFSend.class.getName();
	@SuppressLint("NewApi")
	public static void show(Service sv, int id, String title, String info) {
		if (sv != null &&  info != null && !info.equals("") && title != null && !title.equals("")){
			Log.v(TAG, "id="+id+" "+title+" "+info);
			NotificationManager nm = (NotificationManager)sv.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(id);
			Intent iMainAct = new Intent(sv, UnityPlayerNativeActivity.class);
			Bundle bundle = new Bundle();			
			bundle.putString("Id", String.valueOf(id));
			iMainAct.putExtras(bundle);
			// The id is also the request code, so each id gets its own content intent, and
			// FLAG_UPDATE_CURRENT refreshes that intent's extras.
			PendingIntent pi = PendingIntent.getActivity(sv, id, iMainAct,
					PendingIntent.FLAG_UPDATE_CURRENT);		
			Notification notification = new Notification.Builder(sv)
			.setSmallIcon(R.drawable.app_icon)
			.setContentTitle(title)
			.setContentInfo(info)
			.setContentIntent(pi)
			.setWhen(System.currentTimeMillis()).build();
		    nm.notify(id, notification);
		    Log.v(TAG, "nm.notify id="+id);
		    NFImp.addNotifyID(sv, id); //添加到列表中，以便以后删除
		}else Log.e(TAG, "show bad param");
	    
	}
	
}
