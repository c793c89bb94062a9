package com.ixraro.mgp.sdk.mbi.cts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ixraro.mgp.sdk.mbi.cts.ui.CYMGCustomerServiceActivity;
import com.zenlanor.mrd.twmj.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testutil.CyouGatewayTestBase;
import testutil.Wait;

/** Starts the customer-service screen as the Cyou channel does, against the stand-in gateway. */
public abstract class CustomerServiceTestBase extends CyouGatewayTestBase {

	/** Deadline for answers of the stand-in server (the machine may be busy). */
	protected static final long WAIT = 30000;

	/**
	 * Set by open(); the helpers below need it.
	 */
	protected Activity activity;

	/** The bundle checkCTSParams requires, started the way CYMGCyouImpl.doCustomerService starts it. */
	protected Activity open() {
		Bundle b = new Bundle();
		b.putString("uid", "u1");
		b.putString("serverName", "S1");
		b.putString("serverId", "1");
		b.putString("roleName", "hero");
		b.putString("roleId", "r9");
		b.putString("roleGrade", "30");
		b.putString("vipGrade", "2");
		Intent i = new Intent(app, CYMGCustomerServiceActivity.class);
		i.putExtras(b);
		// setup() runs create, start and resume, so the views can be looked up at once.
		activity = Robolectric.buildActivity(CYMGCustomerServiceActivity.class, i).setup().get();
		return activity;
	}

	protected <T extends View> T view(int id) {
		// Runs posted work (fragment changes, callbacks) first; without it the lookup can miss a
		// view that isn't added yet.
		ShadowLooper.idleMainLooper();
		return activity.findViewById(id);
	}

	protected Fragment fragment(String tag) {
		ShadowLooper.idleMainLooper();
		// The same idle step, so pending fragment transactions have been committed.
		return ((CYMGCustomerServiceActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Opens the question dialog, waits for the types and picks the one at {@code index}. */
	protected void chooseQuestion(int index) {
		view(R.id.mgp_onlineserver_feedback_1_03_question_TextView).performClick();
		RadioGroup group = shownDialogWith(R.id.mgp_onlineserver_question_dialog_RadioGroup).findViewById(R.id.mgp_onlineserver_question_dialog_RadioGroup);
		// The question types load asynchronously; tests use indexes 0 to 4.
		Wait.until(() -> group.getChildCount() == 5, WAIT);
		group.getChildAt(index).performClick();
	}

	/** The newest showing dialog holding the view {@code id}, or null. */
	protected static Dialog shownDialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest first; dialogs still in the shown list but already dismissed are skipped.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The data rows of a drop-down list (without its header and footer). */
	@SuppressWarnings("unchecked")
	protected static <T> List<T> rows(ListView list) {
		// The cast needs the list to have a header or footer; the rows skip both, so indexes are
		// data indexes.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		List<T> rows = new ArrayList<T>();
		for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
			rows.add((T) adapter.getWrappedAdapter().getItem(i));
		}
		return rows;
	}
}
