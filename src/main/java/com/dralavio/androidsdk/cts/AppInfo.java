package com.dralavio.androidsdk.cts;

import android.util.Log;

/** An installed app, by label and package name. */
public class AppInfo {
	public String appName = "";
	public String packageName = "";

	public void print() {
		Log.v("app", "appName=" + appName + ", packageName=" + packageName);
	}
}
