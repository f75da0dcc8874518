// Stand-in for the publisher's SDK: its analytics. Events are logged with the super properties
// that go with them; before init there is no analytics instance.
package brasaria.tools.android.thinkinganalytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Brasaria_ThinkingAnalytics_Entry {
	private static ThinkingAnalyticsSDK mSdk;

	public static class ThinkingAnalyticsSDK {
		private JSONObject mSuperProperties = new JSONObject();

		public void enableAutoTrack(int type) {
			Log.d("Brasaria", "enableAutoTrack[" + type + "]");
		}

		public void setSuperProperties(JSONObject properties) {
			mSuperProperties = properties;
		}

		public void track(String event) {
			Log.d("Brasaria", "track[" + event + ", " + mSuperProperties + "]");
		}
	}

	public static void init(Context context) {
		if (mSdk == null) {
			mSdk = new ThinkingAnalyticsSDK();
		}
	}

	public static ThinkingAnalyticsSDK getThinkingAnalyticsSDK() {
		return mSdk;
	}
}
