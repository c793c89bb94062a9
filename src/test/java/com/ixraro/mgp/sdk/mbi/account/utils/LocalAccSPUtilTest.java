/*
 * Checks the history order and size limit of LocalAccSPUtil: newest first, a repeated login moves
 * its entry to the top, and past MAX_COUNT the oldest entry is dropped. initSp is called again
 * before reading, so the list comes from storage.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.entity.HisAccBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalAccSPUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static HisAccBean bean(String acc) {
		HisAccBean bean = new HisAccBean();
		bean.setmAcc(acc);
		bean.setmToken("t-" + acc);
		bean.setmTimeStamp(System.currentTimeMillis());
		return bean;
	}

	@Test
	public void newestFirstReloginMovesToTopAndOldestDropsPastTheLimit() {
		LocalAccSPUtil util = LocalAccSPUtil.getInstance();
		util.initSp(context);
		for (int i = 1; i <= LocalAccSPUtil.MAX_COUNT; i++) {
			util.login(bean("user" + i));
		}
		// Worked with a limit of 10, which the names user11 and user3 fit: user1 moves to the top
		// above user10, then user11 pushes out user2, the oldest left, so user3 ends up last.
		util.login(bean("user1"));
		util.login(bean("user11"));

		util.initSp(context);
		List<HisAccBean> all = util.getAll();
		assertEquals(LocalAccSPUtil.MAX_COUNT, all.size());
		assertEquals("user11", all.get(0).getmAcc());
		assertEquals("user1", all.get(1).getmAcc());
		assertEquals("user3", all.get(all.size() - 1).getmAcc());
	}
}
