package com.zenlanor.mrd.df;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the daily alarms NFImp sets: posts the notification named by the extras Id, Title and
 * Content through NFSend. A start without an Id (the heartbeat alarm) posts nothing.
 */
public class NFService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String id = intent == null ? null : intent.getStringExtra("Id");
		if (id != null) {
			// Id must be a decimal string; anything else throws NumberFormatException.
			NFSend.show(this, Integer.parseInt(id), intent.getStringExtra("Title"), intent.getStringExtra("Content"));
		}
		// Stopping by startId leaves the service running if a newer start has arrived.
		stopSelf(startId);
		// A killed service is not restarted; only the next alarm starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
