// Stand-in for the publisher's SDK's entry point. Every call is logged under the tag
// "Brasaria". Init succeeds; Login signs in one local guest (speedyRegister the first time, then
// speedyLogin); account switch, logout and exit answer their callbacks; Pay answers unpaid. The
// other callbacks, and Pay's, are kept in public fields, where a run answers them as the SDK's
// servers would.
// Ids, channel name and enable-interface flags come from assets/brasaria.cfg.
package brasaria.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.c.Brasaria_CrashInfo;
import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_GiftExchangeCallBack;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.share.Brasaria_Share_Callback;

public class Brasaria_Entry {
	public static final String TAG = "Brasaria";
	private static Brasaria_Entry mInstance;

	public Brasaria_CallBackListener mListener;
	public Brasaria_PaymentCallBack mPaymentCallBack;
	public Brasaria_SpreadsCallBack mSpreadsCallBack;
	public Brasaria_GiftExchangeCallBack mGiftExchangeCallBack;
	public Brasaria_Share_Callback mShareCallback;

	public static Brasaria_Entry getInstance(Activity act) {
		if (act != null) {
			Brasaria_Entry_Model.mActivity = act;
		}
		if (mInstance == null) {
			mInstance = new Brasaria_Entry();
		}
		return mInstance;
	}

	static void log(String call, Object... args) {
		Log.d(TAG, call + Arrays.deepToString(args));
	}

	/** A value of assets/brasaria.cfg, or "" when it has none. */
	public static String cfg(Context context, String key) {
		String value = Brasaria_CrashInfo.getInstance(context).get_cfg_value(key);
		return value == null ? "" : value;
	}

	public void Brasaria_Init(String screen, String gameVer, String gameResVer, Brasaria_CallBackListener listener) {
		log("Brasaria_Init", screen, gameVer, gameResVer);
		mListener = listener;
		log("answers Brasaria_InitSuccess");
		listener.Brasaria_InitSuccess();
	}

	public void Brasaria_Login() {
		log("Brasaria_Login");
		signIn(false);
	}

	public void Brasaria_SwitchAccount() {
		log("Brasaria_SwitchAccount");
		signIn(true);
	}

	/** Signs in the one local guest of this device, registering it the first time. */
	private void signIn(boolean switching) {
		if (mListener == null) {
			return;
		}
		SharedPreferences sp = Brasaria_Entry_Model.mActivity.getSharedPreferences("brasaria_guest", Context.MODE_PRIVATE);
		String userId = sp.getString("userId", null);
		String type = "speedyLogin";
		if (userId == null) {
			userId = UUID.randomUUID().toString().substring(0, 8);
			sp.edit().putString("userId", userId).commit();
			type = "speedyRegister";
		}
		String sid = UUID.randomUUID().toString();
		String extra;
		try {
			extra = new JSONObject().put("userId", userId).put("userName", "guest_" + userId)
					.put("loginType", type).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (switching) {
			mListener.Brasaria_SwitchingAccount(true, sid, extra);
		} else {
			mListener.Brasaria_LoginSuccess(sid, extra);
		}
	}

	public void Brasaria_Logout() {
		log("Brasaria_Logout");
		if (mListener != null) {
			mListener.Brasaria_LogoutSuccess();
		}
	}

	public void Brasaria_ExitGame(boolean showDialog) {
		log("Brasaria_ExitGame", showDialog);
		if (mListener != null) {
			mListener.Brasaria_ExitGame();
		}
	}

	public void Brasaria_Pay(String goodId, String price, String currencyType, String goodName, String goodsCount,
			String orderInfo, String callbackUrl, String orderId, Brasaria_PaymentCallBack callBack,
			String roleLevel, String vipLevel) {
		log("Brasaria_Pay", goodId, price, currencyType, goodName, goodsCount, orderInfo, callbackUrl, orderId,
				roleLevel, vipLevel);
		mPaymentCallBack = callBack;
		log("answers Brasaria_PaymentFail, unpaid", orderId);
		callBack.Brasaria_PaymentFail(1, "unpaid", orderId);
	}

	public void Brasaria_SetGameInfo(int type, String serverName, String serverId, String roleName, String roleId,
			String roleLevel, String vipLevel) {
		log("Brasaria_SetGameInfo", type, serverName, serverId, roleName, roleId, roleLevel, vipLevel);
	}

	public void Brasaria_Channel_Spreads(String methodid, String... values) {
		log("Brasaria_Channel_Spreads", methodid, values);
	}

	public void Brasaria_Channel_Spreads(HashMap<String, Object> map, String event) {
		log("Brasaria_Channel_Spreads", event, map);
	}

	public void Brasaria_SetSpreadsCallBack(Brasaria_SpreadsCallBack callBack) {
		log("Brasaria_SetSpreadsCallBack");
		mSpreadsCallBack = callBack;
	}

	public void Brasaria_SendAnalyticsInfoLog(String event, HashMap<String, Object> map) {
		log("Brasaria_SendAnalyticsInfoLog", event, map);
	}

	public void Brasaria_SendGameInfoLog(String code, String type, HashMap<String, Object> map) {
		log("Brasaria_SendGameInfoLog", code, type, map);
	}

	public void Brasaria_GoCenter() {
		log("Brasaria_GoCenter");
	}

	public String Brasaria_GetEnableInterface() {
		log("Brasaria_GetEnableInterface");
		return cfg(Brasaria_Entry_Model.mActivity, "enable_interface");
	}

	public void Brasaria_GiftExchange(String giftCode, String url, String extendparams,
			Brasaria_GiftExchangeCallBack callBack) {
		log("Brasaria_GiftExchange", giftCode, url, extendparams);
		mGiftExchangeCallBack = callBack;
	}

	public void Brasaria_SendShare(int shareType, Bundle bundle, Brasaria_Share_Callback callback) {
		log("Brasaria_SendShare", shareType, bundle.getString("our_share_imagepath"));
		mShareCallback = callback;
	}

	public String getServiceId() {
		return cfg(Brasaria_Entry_Model.mActivity, "service_id");
	}

	public String getChannelId() {
		return cfg(Brasaria_Entry_Model.mActivity, "channel_id");
	}

	public String getChannelName() {
		return cfg(Brasaria_Entry_Model.mActivity, "channel_name");
	}
}
