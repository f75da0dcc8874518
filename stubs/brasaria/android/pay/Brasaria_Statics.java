// Stand-in for the publisher's SDK: its version and the device values that it shares with the crash header.
package brasaria.android.pay;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class Brasaria_Statics {
	public static final String SDKVER = "stub-1.0";
	/** Filled by the SDK once it has read its own APK; this stand-in never reads it. */
	public static HashMap<String, String> mMapPhoneInfo;

	public static String base64encode(String value) {
		if (value == null) {
			return "";
		}
		return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String GetHeaderCpuInfo() {
		return Build.SUPPORTED_ABIS[0] + "|" + Runtime.getRuntime().availableProcessors();
	}
}
