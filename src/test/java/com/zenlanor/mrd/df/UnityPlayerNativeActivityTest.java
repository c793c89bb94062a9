/*
 * Drives the game's host activity under Robolectric through its launch, lifecycle, exit dialog,
 * permission results and activity results. The checks read the calls the platform makes on its
 * channel, recorded by Host.watchChannel after doInitSDK, and the messages that reach Unity. Each
 * test sets act, and tearDown removes that activity's float view and cancels its voice timer.
 */
package com.zenlanor.mrd.df;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.axia.AxVoice;
import com.calrolia.game.window.view.EfunFloatingBtn;
import com.talnora.tc.EfunTestSupport;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.entrance.EfunPlatform;
import com.unity3d.player.UnityPlayer;
import com.zenlanor.mrd.df.chatVoice.VoiceMessageCallback;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

	@Rule
	public TemporaryFolder cache = new TemporaryFolder();

	/**
	 * Each test sets this before anything else, because tearDown uses it.
	 */
	private UnityPlayerNativeActivity act;

	@After
	public void tearDown() throws Exception {
		EfunPlatform.getInstance().efunDestroyFloatView(act);
		Host.stopTimer(act);
	}

	@Test
	public void launchSetsUpTheGameAndLifecycleReachesPlatform() throws Exception {
		// An earlier run left a daily alarm and a posted notification.
		Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
		// A plain Activity registers id 7 at 08:00 and NFService posts it, so a leftover alarm and
		// notification exist before the host launches; the checks after launch show that both are
		// gone.
		NFImp.registerNotification(earlier, "{\"Id\":\"7\",\"Title\":\"Energy\",\"Content\":\"Full\",\"DateHour\":\"8\",\"DateMin\":\"0\"}");
		Robolectric.buildService(NFService.class, new Intent(earlier, NFService.class).putExtra("Id", "7")
				.putExtra("Title", "Energy").putExtra("Content", "Full")).create().startCommand(0, 1);
		AxVoice.init(cache.getRoot().getPath(), "http://voice.invalid/upload");

		ActivityController<UnityPlayerNativeActivity> controller = Host.launch();
		act = controller.get();
		assertTrue(act.isResumed());
		// The content view's first child must be the UnityPlayer.
		assertTrue(((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
		assertEquals(0, shadowOf(act.getSystemService(NotificationManager.class)).size());
		assertNull(shadowOf(act.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
		// PaymentSDK and its SDKAgent answer Unity; the timer hands voice events on.
		Host.call("getDeviceInfo", "{\"actionSign\":\"s\"}");
		// Host.reply takes the last getDeviceInfo answer; its device id must not be empty.
		assertFalse(Host.reply("getDeviceInfo").getString("deviceid").isEmpty());
		AxVoice.completeRecord(AxVoice.beginRecord(), false);
		// The record event only sits in AxVoice's queue until the activity's timer dispatches it,
		// so the test waits up to 3 s for OnCompleteRecord.
		Wait.until(() -> !Host.gameRoot("OnCompleteRecord").isEmpty(), 3000);

		Host.call("doInitSDK", "");
		// watchChannel fails unless doInitSDK has already given the platform a channel.
		List<Host.ChannelCall> calls = Host.watchChannel();
		controller.pause().resume().stop().destroy();
		// Pause, resume and destroy are each followed by a float-window call, carrying codes
		// 20004, 20003 and 20005, while stop has none.
		assertEquals(Arrays.asList("doPause", "doFloatWindow 20004", "doResume", "doFloatWindow 20003",
				"doStop", "doDestroy", "doFloatWindow 20005"), Host.names(calls));
		// The ended activity's timer hands on no more voice events.
		AxVoice.completeRecord(AxVoice.beginRecord(), false);
		// Leaves a running timer time to dispatch; the count staying at 1 shows that the destroyed
		// activity's timer no longer hands events on.
		Thread.sleep(300);
		assertEquals(1, Host.gameRoot("OnCompleteRecord").size());
		// Drains the event left in AxVoice's static queue, running it on this thread against a
		// bare callback.
		AxVoice.dispatchMessage(new VoiceMessageCallback());
	}

	@Test
	public void appExitAsksBeforeFinishing() {
		act = Host.launch().get();
		Host.call("doAppExit", "");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("確定離開遊戲嗎？", shadowOf(dialog).getMessage());
		// The dialog alone does not finish the activity; only its positive button does, once the
		// looper runs what the click posted.
		assertFalse(act.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(act.isFinishing());
	}

	@Test
	public void deniedStorageOrPhonePermissionShowsDialogThatExits() {
		act = Host.launch().get();
		// Request code 13 with every permission granted shows no dialog.
		act.onRequestPermissionsResult(13, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// One denial among the results is enough for the exit dialog.
		act.onRequestPermissionsResult(13, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE }, new int[] { PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_DENIED });
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(act.isFinishing());
	}

	@Test
	public void callCenterBillingDataAndActivityResultReachExtApi() throws Exception {
		act = Host.launch().get();
		Host.call("doInitSDK", "");
		List<Host.ChannelCall> calls = Host.watchChannel();
		Host.call("showEfunCallCenter", "{\"groupId\":\"s1\",\"roleName\":\"Hero\",\"roleId\":\"r1\","
				+ "\"serverName\":\"East\",\"mUID\":\"u1\",\"level\":\"12\"}");
		Host.call("sendBilingdata", "{\"accountId\":\"u1\",\"roleId\":\"r1\",\"serverId\":\"s1\","
				+ "\"roleLevel\":\"12\",\"roleName\":\"Hero\"}");
		// Request code 2 and result code 10000, with no data intent.
		act.onActivityResult(2, 10000, null);

		// The calls happen in order, so 20011 comes from the call center, 20002 from the billing
		// data and 10001 from the activity result.
		assertEquals(Arrays.asList("doExtCommomAPI 20011", "doExtCommomAPI 20002", "doExtCommomAPI 10001"),
				Host.names(calls));
		// The channel opened customer service for the role and showed its float button.
		EfunCustomerServiceBean role = (EfunCustomerServiceBean) shadowOf(act).getNextStartedActivity()
				.getSerializableExtra("EfunCustomerServiceBean");
		assertEquals("u1", role.getEfunUserId());
		assertEquals("s1", role.getEfunServerCode());
		assertEquals("12", role.getEfunViplvl());
		assertNotNull(EfunTestSupport.window(EfunFloatingBtn.class));
		// The third recorded call carries the activity result's codes in its bundle.
		assertEquals(2, calls.get(2).bundle.getInt("requestCode"));
		assertEquals(10000, calls.get(2).bundle.getInt("resultCode"));
		// The toast is the channel's answer to result code 10000.
		assertEquals("fb分享成功", ShadowToast.getTextOfLatestToast());
	}
}
