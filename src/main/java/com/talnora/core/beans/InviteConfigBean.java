package com.talnora.core.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The Facebook invite's settings from the server: its pages and share text, and where it is open
 * (the switch "isOpen", then the platform, package, lowest version code and user names it is open
 * for; an empty one means any).
 */
public class InviteConfigBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String jumpUrl;
	private final String fbShareContent;
	private final String fbShareUrl;
	private final String fbLikeUrl;
	private final boolean open;
	private final String platform;
	private final String packageName;
	private final String version;
	private final String useNames;

	public InviteConfigBean(JSONObject json) {
		jumpUrl = json.optString("jumpUrl");
		fbShareContent = json.optString("fbShareContent");
		fbShareUrl = json.optString("fbShareUrl");
		fbLikeUrl = json.optString("fbLikeUrl");
		// Only the exact text "1" opens the invite; a missing key or "0" leaves it closed.
		open = "1".equals(json.optString("isOpen"));
		platform = json.optString("platform");
		packageName = json.optString("packageName");
		version = json.optString("version");
		useNames = json.optString("useNames");
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getFbShareContent() {
		return fbShareContent;
	}

	public String getFbShareUrl() {
		return fbShareUrl;
	}

	public String getFbLikeUrl() {
		return fbLikeUrl;
	}

	public boolean isOpen(String platform, String versionCode, String packageName, String useName) {
		// Platform and package compare without case; an empty setting matches any value.
		if (!open || !any(this.platform, platform) || !any(this.packageName, packageName)) {
			return false;
		}
		// useNames is split on commas with no trimming, so "a, b" does not match "b".
		if (!TextUtils.isEmpty(useNames) && !Arrays.asList(useNames.split(",")).contains(useName)) {
			return false;
		}
		try {
			// For example, version "20" with versionCode "21" is open. A null or non-numeric
			// versionCode closes it.
			return TextUtils.isEmpty(version) || Integer.parseInt(versionCode) >= Integer.parseInt(version);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * equalsIgnoreCase(null) is false, so a null value only matches an empty setting.
	 */
	private static boolean any(String configured, String value) {
		return TextUtils.isEmpty(configured) || configured.equalsIgnoreCase(value);
	}
}
