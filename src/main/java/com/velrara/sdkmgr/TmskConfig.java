package com.velrara.sdkmgr;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.velrara.tool.TMUtils;

import brasaria.android.c.Brasaria_CrashInfo;

/**
 * The Unity game object and the methods on it that receive the SDK's results, and the app's
 * version, channel name and game id.
 */
public class TmskConfig {
	public static final String _BackUnityObject = "SdkMgr";
	public static final String _unityLoginFunc = "LoginFunc";
	public static final String _unityLoginOutFunc = "LoginOutFunc";
	public static final String _unityEnableInterfaceFunc = "EnableInterfaceFunc";
	public static final String _unityGiftExchangeFunc = "GiftExchangeFunc";
	public static final String _unityIsBindPhone = "IsBindPhone";
	public static final String _unityGetVerifyCode = "GetVerifyCode";
	public static final String _unityIscollectUserPhoneNumber = "IscollectUserPhoneNumber";
	public static final String _unityGetFBFriendList = "GetFBFriendList";
	public static final String _unityFBInviteSuccess = "FBInviteSuccess";
	public static final String _unityIconOpenFunc = "IconOpenFunc";
	public static final String _unityPhoneVerifyFunc = "PhoneVerifyFunc";
	public static final String _unityTotalMoneyFunc = "TotalMoneyFunc";
	public static final String _unityIsKFShowFunc = "IsKFShowFunc";
	public static final String _unityIsWXShareFunc = "IsWXShareFunc";

	// 游戏的版本名
	public static String GetVersion(Activity act) {
		return Brasaria_CrashInfo.getInstance(act).getGameVersion();
	}

	// 渠道名, the manifest's meta-data tmsk_sdkname
	public static String GetPlatName() {
		return TMUtils.GetAppMetaValue(UnityPlayer.currentActivity, "tmsk_sdkname");
	}

	// 游戏id, the manifest's meta-data tmsk_gameid
	public static String GetGameId() {
		return TMUtils.GetAppMetaValue(UnityPlayer.currentActivity, "tmsk_gameid");
	}
}
