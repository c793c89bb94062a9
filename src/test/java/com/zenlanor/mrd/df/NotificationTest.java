/*
 * Checks the game's local notifications as Unity schedules them: registerNotify, sent through
 * Host.call, sets a daily AlarmManager alarm, firing that alarm starts NFService, which posts the
 * notification, and clearNotify removes both. Each test gets its own host activity from a field
 * initializer, so Unity's message list starts empty, and its timer is cancelled after the test.
 * The id lists that NFData stores are read back to check that each id is held once.
 */
package com.zenlanor.mrd.df;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	/**
	 * JUnit builds a new instance for each test method, so this launch runs once per test.
	 */
	private final UnityPlayerNativeActivity act = Host.launch().get();
	private final AlarmManager alarms = act.getSystemService(AlarmManager.class);
	private final NotificationManager notifications = act.getSystemService(NotificationManager.class);

	@After
	public void tearDown() throws Exception {
		// The activity's Timer would otherwise keep running after the test ends.
		Host.stopTimer(act);
	}

	/** registerNotify as Unity sends it. */
	private void register(int id, int hour) {
		// Id and hour go as JSON strings and the minute is always 30, so register(7, 8) asks for a
		// daily notification at 08:30.
		Host.call("registerNotify", "{\"Id\":\"" + id + "\",\"Title\":\"Energy\",\"Content\":\"Full\","
				+ "\"DateHour\":\"" + hour + "\",\"DateMin\":\"30\"}");
	}

	private void fire(ScheduledAlarm alarm) {
		shadowOf(alarms).fireAlarm(alarm);
		// The test fires the alarm, but no service runs on its own here, so it takes the recorded
		// intent and runs NFService with one startCommand.
		Intent started = shadowOf(act.getApplication()).getNextStartedService();
		Robolectric.buildService(NFService.class, started).create().startCommand(0, 1);
	}

	private int[] ids(String tag) {
		// The store is opened through the activity before it is read.
		NFData.openByActivity(act);
		int[] ids = NFData.getPushIntArray(tag);
		// Sorted, so the order the ids were stored in does not matter to the array comparison.
		Arrays.sort(ids);
		return ids;
	}

	@Test
	public void dailyAlarmStartsServiceThatPostsNotificationAndClearCancelsBoth() {
		register(7, 8);
		ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		// The trigger time must lie ahead, so an 08:30 that has already passed today moves to
		// tomorrow.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		fire(alarm);
		// The notification is posted under the registration id.
		Notification posted = shadowOf(notifications).getNotification(7);
		assertEquals("Energy", posted.extras.getString(Notification.EXTRA_TITLE));

		Host.call("clearNotify", "");
		assertEquals(0, shadowOf(notifications).size());
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void idListsHoldEachIdOnce() {
		register(7, 8);
		register(9, 20);
		// Registering id 7 again, now at 09:30, replaces its entry: the list stays {7, 9} with two
		// alarms.
		register(7, 9);
		assertArrayEquals(new int[] { 7, 9 }, ids(NFData.ALARM_ID_TAG));
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		// Each alarm fires twice, yet each id is still posted and stored only once.
		for (int i = 0; i < 2; i++) {
			for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
				fire(alarm);
			}
		}
		assertArrayEquals(new int[] { 7, 9 }, ids(NFData.NOTIFY_ID_TAG));
		assertEquals(2, shadowOf(notifications).size());
	}
}
