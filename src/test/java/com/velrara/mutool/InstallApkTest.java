/*
 * Tests InstallApk's update flow. With install permission the APK is opened at once through the
 * FileProvider's content URI. Without it a dialog leads to the unknown-sources settings screen,
 * whose result starts the install. An empty path, or a result for another request code, starts
 * nothing.
 */
package com.velrara.mutool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.velrara.sdkmgr.GameRun;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallApkTest {
	private Activity act;
	private String apk;

	@Before
	public void setUp() throws Exception {
		act = GameRun.start();
		apk = act.getFilesDir() + "/update/game.apk";
		// FileProvider keeps the roots of the process's first app; each test here has an app of its own
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	private void assertInstalls(Intent install) {
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The URI is the provider's authority, the "files" path name and the APK's path under
		// getFilesDir.
		assertEquals("content://com.brasaria.zhzr.ApolloFileprovider/files/update/game.apk", install.getData().toString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Without the read grant the installer could not open the content URI.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void withThePermissionTheApkIsInstalledThroughTheFileProvider() {
		shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(true);

		assertTrue(InstallApk.InstallApk(apk));
		assertInstalls(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void withoutItTheDialogAsksAndTheSettingsResultInstalls() {
		shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(false);

		// false means the user must grant the permission first; nothing has been started yet.
		assertFalse(InstallApk.InstallApk(apk));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Update", shadowOf(dialog).getTitle().toString());
		assertEquals("Update Content", shadowOf(dialog).getMessage().toString());
		assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that the button click posted.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.IntentForResult settings = shadowOf(act).getNextStartedActivityForResult();
		// onActivityResult acts only on this request code, as the last test shows with code 1.
		assertEquals(20200520, settings.requestCode);
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
		assertEquals("package:com.brasaria.zhzr", settings.intent.getData().toString());
		// The result, handed on to InstallApk.onActivityResult, starts the install that was
		// pending.
		shadowOf(act).receiveResult(settings.intent, Activity.RESULT_OK, null);
		assertInstalls(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void anEmptyPathOrAnotherRequestInstallsNothing() {
		shadowOf(act.getPackageManager()).setCanRequestPackageInstalls(true);
		// An empty path returns true but starts nothing.
		assertTrue(InstallApk.InstallApk(""));
		InstallApk.mApkPath = apk;
		// mApkPath is set, but request code 1 is not the settings request, so nothing starts.
		InstallApk.onActivityResult(1, Activity.RESULT_OK, null);

		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
