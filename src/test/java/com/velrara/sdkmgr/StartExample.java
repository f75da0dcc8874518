package com.velrara.sdkmgr;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example: Android starts the app (TmskApplication, then the launcher activity), and
 * the game's scripts call the bridge as they do at start-up. Prints what reaches Unity and the
 * publisher's SDK. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		Robolectric.buildActivity(TmskMainActivity.class).setup();

		BrasariaSpecialPlugin.Init(UnityPlayer.currentActivity);
		BrasariaBasePlugin.Init(UnityPlayer.currentActivity);
		BrasariaBasePlugin.Login(UnityPlayer.currentActivity);

		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("Unity") || item.tag.equals("Brasaria") || item.tag.equals("QJS")) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
	}
}
