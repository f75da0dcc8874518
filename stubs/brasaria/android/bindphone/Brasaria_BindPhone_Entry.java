// Stand-in for the publisher's SDK: phone binding. Each call is logged and its listener kept in
// mCallBack, where a run answers it as the SDK's server would.
package brasaria.android.bindphone;

import android.app.Activity;
import android.util.Log;

public class Brasaria_BindPhone_Entry {
	public interface Brasaria_BindphoneCallBackListener {
		void callback(String result);
	}

	private static Brasaria_BindPhone_Entry mInstance;
	public Brasaria_BindphoneCallBackListener mCallBack;

	public static Brasaria_BindPhone_Entry getInstance() {
		if (mInstance == null) {
			mInstance = new Brasaria_BindPhone_Entry();
		}
		return mInstance;
	}

	public void isBindPhone(Activity act, Brasaria_BindphoneCallBackListener callBack) {
		Log.d("Brasaria", "isBindPhone");
		mCallBack = callBack;
	}

	public void getVerifyCode(Activity act, String phoneNum, Brasaria_BindphoneCallBackListener callBack) {
		Log.d("Brasaria", "getVerifyCode[" + phoneNum + "]");
		mCallBack = callBack;
	}

	public void collectUserPhoneNumber(Activity act, String phoneNum, String code,
			Brasaria_BindphoneCallBackListener callBack) {
		Log.d("Brasaria", "collectUserPhoneNumber[" + phoneNum + ", " + code + "]");
		mCallBack = callBack;
	}
}
