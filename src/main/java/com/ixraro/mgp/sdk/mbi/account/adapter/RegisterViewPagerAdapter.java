/*
 * Supplies the register pager's pages and keeps a handle on the fragment each page really shows.
 * The constructor fixes the page count by comparing a channel string resource with the channel ID
 * from metadata; a match gives one page. getItem creates each fragment at most once per adapter.
 * instantiateItem then overwrites that slot with whatever FragmentManager returns, which after a
 * state restore can be an instance getItem never made.
 */
package com.ixraro.mgp.sdk.mbi.account.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixraro.mgp.sdk.mbi.account.ui.CYMGRegistForTelFragment;
import com.ixraro.mgp.sdk.mbi.account.ui.CYMGRegistOnekeyFragment;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * 注册页: 0 一键注册, 1 手机号注册 (谷歌渠道只有一键注册). getItem返回页面正在使用的实例.
 */
public class RegisterViewPagerAdapter extends FragmentPagerAdapter {

	private final Fragment[] mPages = new Fragment[2];
	private final int mCount;

	public RegisterViewPagerAdapter(Activity activity, FragmentManager fm) {
		super(fm);
		String google = activity.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
		// equals is called on the resource string, so a null channel ID counts as no match and
		// gives two pages.
		mCount = google.equals(MetaDataValueUtils.getChannelID(activity)) ? 1 : 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Position is 0 or 1; with a count of 1, position 1 is never asked for.
		if (mPages[position] == null) {
			mPages[position] = position == 0 ? new CYMGRegistOnekeyFragment() : new CYMGRegistForTelFragment();
		}
		return mPages[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 恢复的页面由FragmentManager给出, 记下它
		Fragment page = (Fragment) super.instantiateItem(container, position);
		mPages[position] = page;
		return page;
	}

	@Override
	public int getCount() {
		return mCount;
	}
}
