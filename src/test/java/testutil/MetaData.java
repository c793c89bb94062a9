package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/** The app's manifest meta-data, as tests change it. */
public final class MetaData {

	/** The Cyou channel's id; the shipped manifest selects the deployed channel instead. */
	public static final String CYOU_CHANNEL = "4001";

	private MetaData() {
	}

	public static Bundle get() {
		Application app = RuntimeEnvironment.getApplication();
		// Edits go into the package manager's own package info, so the app reads them as its
		// manifest meta-data.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	public static void selectCyouChannel() {
		get().putString("CYMG_CHANNEL_ID", CYOU_CHANNEL);
	}
}
