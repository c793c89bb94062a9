/*
 * Checks that ResourcesUtil, once init has a context, turns layout, id and string names into the
 * same ids the generated R class holds. It also checks that widgets built from those names find
 * their views and texts.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.zenlanor.mrd.twmj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesUtilTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Runs before every lookup below and gives ResourcesUtil the fresh activity to resolve
		// names against.
		ResourcesUtil.init(activity);
	}

	@Test
	public void looksUpResourcesByNameInTheAppPackage() {
		assertEquals(R.layout.mgp_common_title, ResourcesUtil.getLayout("mgp_common_title"));
		assertEquals(R.id.mgp_title_tv, ResourcesUtil.getId("mgp_title_tv"));
		assertEquals("刷新", activity.getString(ResourcesUtil.getString("mgp_refresh")));
		// An unknown name yields 0 rather than an exception.
		assertEquals(0, ResourcesUtil.getString("no_such_string"));
	}

	@Test
	public void sharedWidgetsBuildFromTheirNamedResources() {
		NetErrorView error = new NetErrorView(activity);
		assertEquals(R.id.mgp_net_error_refresh_btn_id, error.getRefreshBtnId());
		assertEquals("刷新", error.getRefreshBtn().getText().toString());

		// With a null attribute set the list is built as from code rather than from a layout, and
		// it still inflates its pull-down tips text.
		MGPDropDownListView list = new MGPDropDownListView(activity, null);
		TextView tips = (TextView) list.findViewById(R.id.pull_fresh_tipstv);
		assertNotNull(tips);
		assertEquals("下拉可以刷新", tips.getText().toString());
	}
}
