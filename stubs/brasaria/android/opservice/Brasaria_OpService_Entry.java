// Stand-in for the publisher's SDK: customer service. Calls are logged; the new-reply callback is
// kept in mCallBack, where a run answers it as the SDK's server would.
package brasaria.android.opservice;

import android.util.Log;

public class Brasaria_OpService_Entry {
	public interface BrasariaOpServiceCallBack {
		void Brasaria_OpServiceResult(int enumStatus);
	}

	private static Brasaria_OpService_Entry mInstance;
	public BrasariaOpServiceCallBack mCallBack;

	public static Brasaria_OpService_Entry getInstance() {
		if (mInstance == null) {
			mInstance = new Brasaria_OpService_Entry();
		}
		return mInstance;
	}

	public void EnterServiceQuestion() {
		Log.d("Brasaria", "EnterServiceQuestion");
	}

	public void GetNewReplyInfo(BrasariaOpServiceCallBack callBack) {
		Log.d("Brasaria", "GetNewReplyInfo");
		mCallBack = callBack;
	}
}
