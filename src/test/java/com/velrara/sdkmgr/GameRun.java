package com.velrara.sdkmgr;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import brasaria.android.pay.Brasaria_Entry;

/** Starts the game as Android does, in the bridge's state of a new process, and reads what it sent. */
public class GameRun {
	public static Activity start() throws Exception {
		BrasariaBasePlugin.isInit = false;
		Field sp = PrefUtils.class.getDeclaredField("sp");
		sp.setAccessible(true);
		sp.set(null, null);
		return Robolectric.buildActivity(TmskMainActivity.class).setup().get();
	}

	/** Starts the game and calls the bridge's start-up as the game's scripts do. */
	public static Activity startAndInit() throws Exception {
		Activity act = start();
		BrasariaSpecialPlugin.Init(act);
		BrasariaBasePlugin.Init(act);
		return act;
	}

	public static Brasaria_Entry sdk(Activity act) {
		return Brasaria_Entry.getInstance(act);
	}

	/** What reached Unity, one "Object.Method(message)" an entry. */
	public static List<String> unity() {
		return messages("Unity");
	}

	/** The calls that reached the publisher's SDK, joined by new lines. */
	public static String sdkCalls() {
		return String.join("\n", messages("Brasaria"));
	}

	public static List<String> messages(String tag) {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			list.add(item.msg);
		}
		return list;
	}
}
