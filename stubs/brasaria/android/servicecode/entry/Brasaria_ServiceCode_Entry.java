// Stand-in for the publisher's SDK: the channel's service code, service_code of assets/brasaria.cfg.
package brasaria.android.servicecode.entry;

import android.app.Activity;
import android.util.Log;

import brasaria.android.pay.Brasaria_Entry;

public class Brasaria_ServiceCode_Entry {
	private static Brasaria_ServiceCode_Entry mInstance;
	private Activity mActivity;

	public static Brasaria_ServiceCode_Entry getInstance(Activity act) {
		if (mInstance == null) {
			mInstance = new Brasaria_ServiceCode_Entry();
		}
		mInstance.mActivity = act;
		return mInstance;
	}

	public String Brasaria_getServiceCode(String extra) {
		String code = Brasaria_Entry.cfg(mActivity, "service_code");
		Log.d(Brasaria_Entry.TAG, "Brasaria_getServiceCode[" + extra + "] = " + code);
		return code;
	}
}
