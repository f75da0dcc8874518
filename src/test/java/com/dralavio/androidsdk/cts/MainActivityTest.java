/*
 * Robolectric tests of MainActivity's device checks: it scans installed apps for requested
 * permissions on its unsafe list, logs locale values, and checks RECORD_AUDIO in two ways. Each
 * test reads what was logged through GameRun.messages, by log tag, and compares the lines.
 */
package com.dralavio.androidsdk.cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.Menu;

import com.velrara.sdkmgr.GameRun;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Registers a fake package with Robolectric's package manager under the given label,
	 * application flags and requested permissions.
	 */
	private static void install(String packageName, String label, int flags, String... permissions) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		info.requestedPermissions = permissions;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void theScreenLogsTheLanguagesAndEachUnsafePermissionOfThirdPartyApps() throws Exception {
		// Cheat asks for two listed permissions and INTERNET, Notes only INTERNET, and Input is a
		// system app, so only Cheat should be reported.
		install("com.example.cheat", "Cheat", 0, "android.permission.INJECT_EVENTS",
				"android.permission.WRITE_SECURE_SETTINGS", "android.permission.INTERNET");
		install("com.example.notes", "Notes", 0, "android.permission.INTERNET");
		install("com.example.input", "Input", ApplicationInfo.FLAG_SYSTEM, "android.permission.INJECT_EVENTS");

		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		List<String> apps = GameRun.messages("app");
		// The scan finishes off the main thread, so the test polls every 100 ms, up to 100 times
		// (about 10 seconds), until the last "app" line starts with "sb=".
		for (int i = 0; i < 100 && !apps.get(apps.size() - 1).startsWith("sb="); i++) {
			Thread.sleep(100);
			apps = GameRun.messages("app");
		}

		// Cheat appears twice, joined by "*", once for each listed permission it requests.
		assertEquals("sb=com.example.cheat-Cheat*com.example.cheat-Cheat", apps.get(apps.size() - 1));
		List<String> languages = GameRun.messages("DNYMU2");
		// language1 comes from the activity configuration's locale, and language4 below from
		// Locale.getDefault.
		assertEquals("language1======" + act.getResources().getConfiguration().locale.getLanguage(), languages.get(0));
		assertEquals("language4======" + Locale.getDefault(), languages.get(3));
		assertNotNull(act.getActionBar());
		Menu menu = new RoboMenu(act);
		assertTrue(act.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
	}

	@Test
	public void permissionNamesMatchTheUnsafeListBySubstring() {
		// The test matches permissions by substring, so a bare name and a full android.permission
		// name both count, while SYSTEM_ALERT_WINDOW matches no entry.
		assertTrue(MainActivity.IsUnsafePermission("SYSTEM_OVERLAY_WINDOW"));
		assertTrue(MainActivity.IsUnsafePermission("android.permission.WRITE_SECURE_SETTINGS"));
		assertFalse(MainActivity.IsUnsafePermission("android.permission.SYSTEM_ALERT_WINDOW"));
	}

	@Test
	public void theRecordAudioChecksLogItsState() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppOpsManager ops = (AppOpsManager) act.getSystemService(Context.APP_OPS_SERVICE);

		// As installed, both checks log true.
		act.CheckPermission1(act);
		act.CheckPermission2(act);
		// the app as installed without it, and with its app-op ignored
		shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).requestedPermissions =
				new String[0];
		// With no requested permissions and the RECORD_AUDIO app-op ignored, both checks log
		// false.
		ops.setMode(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), act.getPackageName(), AppOpsManager.MODE_IGNORED);
		act.CheckPermission1(act);
		act.CheckPermission2(act);

		// The four TEST lines in call order: both checks before the change, then both after.
		assertEquals(Arrays.asList("permission =====true", "permission1111 =====true", "permission =====false",
				"permission1111 =====false"), GameRun.messages("TEST"));
	}
}
