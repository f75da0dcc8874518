/*
 * Checks under Robolectric that the running application is a TmskApplication and that its start-up
 * made the Brasaria_CrashHandler singleton the default uncaught-exception handler, with the
 * package name recorded. It then checks that the package's launch intent targets TmskMainActivity
 * and that GameRun.start() returns the activity UnityPlayer holds as current.
 */
package com.velrara.sdkmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brasaria.android.c.Brasaria_CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class TmskApplicationTest {
	@Test
	public void theAppInstallsTheCrashHandlerAndLaunchesTheGame() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof TmskApplication);
		assertSame(Brasaria_CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertEquals("com.brasaria.zhzr", Brasaria_CrashHandler.getAppPackageName());

		// The package manager builds this intent from the launcher entry that the manifest
		// declares for this package.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brasaria.zhzr");
		assertEquals(TmskMainActivity.class.getName(), launch.getComponent().getClassName());
		Activity act = GameRun.start();
		assertSame(act, UnityPlayer.currentActivity);
	}
}
