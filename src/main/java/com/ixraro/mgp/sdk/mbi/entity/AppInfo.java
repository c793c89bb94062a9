/*
 * Holds an app name and a version name as plain strings, both null until set, with no checks or
 * other logic.
 */
package com.ixraro.mgp.sdk.mbi.entity;

/**
 * 应用名和版本名
 */
public class AppInfo {

	private String appName;
	private String versionName;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
