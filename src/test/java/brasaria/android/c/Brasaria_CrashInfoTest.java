/*
 * Checks the request header that Brasaria_CrashInfo builds for crash posts and its lookup of
 * brasaria.cfg values, using Robolectric's application with a fixed ANDROID_ID.
 */
package brasaria.android.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_CrashInfoTest {
	@Test
	public void theHeaderCarriesTheDeviceAppAndConfiguredIds() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d2c3b4a596877");
		// The expected udid is the name-based (MD5, version 3) UUID of the ANDROID_ID's UTF-8
		// bytes.
		String udid = UUID.nameUUIDFromBytes("5f1d2c3b4a596877".getBytes("utf8")).toString();

		HashMap<String, String> header = Brasaria_CrashInfo.getInstance(app).getHeader();

		// Only the start is checked: the fixed fields, model, Android release and udid, in that
		// order and joined by "|"; what follows is left open.
		assertTrue(header.get("oUa"), header.get("oUa").startsWith("0|" + Build.MODEL + "|" + Build.VERSION.RELEASE
				+ "|0|" + udid + "|"));
		assertEquals("stub-1.0|3.4.0|0", header.get("version"));
		assertEquals("10340", header.get("oService"));
		assertEquals("20001", header.get("oChannel"));
		assertEquals("1", header.get("deviceGroupId"));
		assertEquals("1", header.get("localeId"));
		assertEquals("game", header.get("gameType"));
		assertEquals("5f1d2c3b4a596877", header.get("deviceAndroidId"));
		// Only the ending of the device value is fixed here.
		assertTrue(header.get("device").endsWith("|0|0"));
		assertEquals("", header.get("apkMd5"));
		assertEquals("0", header.get("actionId"));
	}

	@Test
	public void cfgValuesAreReadFromTheAssetOrNull() {
		Brasaria_CrashInfo info = Brasaria_CrashInfo.getInstance(RuntimeEnvironment.getApplication());

		// Values come from the brasaria.cfg asset bundled with the test app.
		assertEquals("http://127.0.0.1:18765/crash", info.get_cfg_value("crash_url"));
		assertEquals("brasaria_android", info.get_cfg_value("channel_name"));
		// A key that is not in the file gives null, not an empty string.
		assertNull(info.get_cfg_value("no_such_key"));
	}
}
