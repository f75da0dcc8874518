/*
 * Reads and writes int, boolean and string values in one private SharedPreferences file named
 * "tmsk". Each method opens that file lazily from the context it receives and caches it in sp, so
 * later calls reuse it whatever context they pass. Writes use commit, which finishes writing
 * before it returns.
 */
package com.velrara.sdkmgr;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
	
	/**
	 * This field is set by whichever method runs first and is never cleared, so the first context
	 * passed fixes the handle for the life of the process.
	 */
	private static SharedPreferences sp;
	private static final String PREF_NAME = "tmsk";
	
	public static void putInt(Context context, String key, int value) {
		if (sp == null) {
			sp = context .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putInt(key, value).commit();
	}
	
	public static int getInt(Context context, String key, int defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		return sp.getInt(key, defValue);
	}
	
	
	public static void putBoolean(Context context, String key, boolean value) {
		if (sp == null) {
			sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putBoolean(key, value).commit();
	}
	
	public static boolean getBoolean(Context context, String key,boolean defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		return sp.getBoolean(key, defValue);
		
	}
	
	public static void putString(Context context, String key, String value) {
		if (sp == null) {
			sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		return sp.getString(key, defValue);
	}
}
