/*
 * Reads a value from the application's manifest meta-data as text, and writes debug log lines
 * under one shared tag.
 */
package com.velrara.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class TMUtils {
	public static final String TAG = "TMSK";

	/** The application's meta-data value under key, as text; "" when there is none. */
	public static String GetAppMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Meta-data may hold numbers or booleans as well as strings, so toString turns an
			// integer 5 into "5"; no meta-data bundle or no such key falls through to "".
			Object value = info.metaData == null ? null : info.metaData.get(key);
			if (value != null) {
				return value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log(e.toString());
		}
		return "";
	}

	public static void Log(String msg) {
		Log.d(TAG, msg);
	}
}
