/*
 * Tests BrasariaSpecialPlugin through its own entry points and through the spreads callback that
 * the SDK uses to return results. setUp keeps that callback, so tests can play results by code
 * directly. Tests then check the SDK calls, Unity messages, toasts and stored preferences these
 * results produce. MONEY is a shared template for recharge-total replies; its status and reset are
 * filled per case.
 */
package com.velrara.sdkmgr;

import static com.velrara.sdkmgr.GameRun.sdk;
import static com.velrara.sdkmgr.GameRun.sdkCalls;
import static com.velrara.sdkmgr.GameRun.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.callback.Brasaria_SpreadsCallBack;

@RunWith(RobolectricTestRunner.class)
public class BrasariaSpecialPluginTest {
	/**
	 * amount 12345 is in fen; the tests expect 123, its whole yuan, to be stored and sent to
	 * setHistoricalTreasure, while Unity gets 12345.
	 */
	private static final String MONEY = "{\"common\":{\"status\":\"%s\",\"reset\":\"%s\"},\"options\":{\"amount\":\"12345\"}}";
	private Activity act;
	private Brasaria_SpreadsCallBack spreads;

	@Before
	public void setUp() throws Exception {
		act = GameRun.startAndInit();
		// Read after startAndInit, whose Init call set the callback on the SDK.
		spreads = sdk(act).mSpreadsCallBack;
		ShadowLog.clear();
	}

	@Test
	public void initStartsAnalyticsAndRoutesEverySpreadsResult() {
		// Init runs again after startAndInit, and the log was cleared, so only this call's output
		// is checked.
		BrasariaSpecialPlugin.Init(act);
		assertTrue(sdkCalls().contains("track[OpenApp"));
		assertTrue(sdkCalls().contains("Brasaria_SetSpreadsCallBack[]"));

		// Result "2" for PhotoShare toasts a cancel message and sends nothing to Unity.
		spreads.Brasaria_Spreads("PhotoShare", "2");
		assertEquals("分享失敗 用戶取消", ShadowToast.getTextOfLatestToast());
		spreads.Brasaria_Spreads("FB_GetFriendList", "[f1]");
		spreads.Brasaria_Spreads("FB_GetFriendList_invitable", "[f2]");
		spreads.Brasaria_Spreads("FB_GetFriendList_next", "[f3]");
		// An empty friend list toasts a failure and is not passed on, so only three
		// GetFBFriendList messages reach Unity.
		spreads.Brasaria_Spreads("FB_GetFriendList_previous", "");
		assertEquals("好友獲取失敗", ShadowToast.getTextOfLatestToast());
		// Of results 1 and 0, only one reaches Unity, as FBInviteSuccess.
		spreads.Brasaria_Spreads("Friend_Invitation", "1");
		spreads.Brasaria_Spreads("Friend_Invitation", "0");
		assertEquals("邀請成功", ShadowToast.getTextOfLatestToast());
		// Codes 50000, 70000 and share go to IconOpenFunc, PhoneVerifyFunc and IsKFShowFunc, with
		// the values given in the expected list below.
		spreads.Brasaria_Spreads("50000", "1", "0");
		spreads.Brasaria_Spreads("70000", "1");
		spreads.Brasaria_Spreads("share", "0");

		assertEquals(Arrays.asList("SdkMgr.GetFBFriendList([f1])", "SdkMgr.GetFBFriendList([f2])",
				"SdkMgr.GetFBFriendList([f3])", "SdkMgr.FBInviteSuccess()", "SdkMgr.IconOpenFunc(1)",
				"SdkMgr.PhoneVerifyFunc(0)", "SdkMgr.IsKFShowFunc(1)"), unity());
	}

	@Test
	public void facebookAndPhotoSharesGoToTheSdk() {
		BrasariaSpecialPlugin.FBShare("t", "x", "http://u");
		BrasariaSpecialPlugin.PhotoShare("/sdcard/p.png");

		assertTrue(sdkCalls().contains("Brasaria_Channel_Spreads[share, [t, x, http://u]]"));
		assertTrue(sdkCalls().contains("Brasaria_Channel_Spreads[PhotoShare, [/sdcard/p.png]]"));
	}

	@Test
	public void friendListsAndOneInvitationPerFriend() {
		BrasariaSpecialPlugin.FBPlayGameFriend(act);
		BrasariaSpecialPlugin.UnFBPlayGameFriend(act);
		BrasariaSpecialPlugin.FB_GetFriendList_previous(act);
		BrasariaSpecialPlugin.FB_GetFriendList_next(act);
		// "11,22" is split, so one Friend_Invitation goes out per friend id, each carrying the
		// inviter's name in its text.
		BrasariaSpecialPlugin.InviteFBFriend(act, "Ann", "11,22");

		String calls = sdkCalls();
		assertTrue(calls.contains("Brasaria_Channel_Spreads[FB_GetFriendList, []]"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[FB_GetFriendList_invitable, []]"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[FB_GetFriendList_previous, []]"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[FB_GetFriendList_next, []]"));
		assertTrue(calls.contains("Friend_Invitation, [邀請, Ann與百萬玩家"));
		assertTrue(calls.contains("正式邀您參戰！, 11]]"));
		assertTrue(calls.contains("正式邀您參戰！, 22]]"));
	}

	@Test
	public void totalRechargeIsStoredInYuanAndSentToUnityInFen() {
		BrasariaSpecialPlugin.GetTotalMoney(act);
		// The reply is sent after GETPAYMONEY asks the SDK for the total. With status 0 and reset
		// 21000, it is stored as 123 and sent to Unity as 12345.
		spreads.Brasaria_Spreads("60000", String.format(MONEY, "0", "21000"));

		assertTrue(sdkCalls().contains("Brasaria_Channel_Spreads[GETPAYMONEY, []]"));
		assertTrue(sdkCalls().contains("Brasaria_Channel_Spreads[setHistoricalTreasure, [123]]"));
		assertEquals("123", PrefUtils.getString(act, "money", ""));
		assertEquals(Arrays.asList("SdkMgr.TotalMoneyFunc(12345)"), unity());
	}

	@Test
	public void totalRechargeIsIgnoredUnlessStatus0AndReset21000() {
		// Status 1, reset 20000 and text that is not JSON are each refused: nothing is stored and
		// nothing is sent.
		spreads.Brasaria_Spreads("60000", String.format(MONEY, "1", "21000"));
		spreads.Brasaria_Spreads("60000", String.format(MONEY, "0", "20000"));
		spreads.Brasaria_Spreads("60000", "not json");

		assertTrue(unity().isEmpty());
		assertEquals("", PrefUtils.getString(act, "money", ""));
	}

	@Test
	public void servicePagesSendTheStoredRecharge() {
		// The first page opens before any total has arrived, so its charge is empty; the later
		// pages carry the stored 123.
		BrasariaSpecialPlugin.OpenSVIPage(act);
		spreads.Brasaria_Spreads("60000", String.format(MONEY, "0", "21000"));
		BrasariaSpecialPlugin.OpenSVIPage(act);
		BrasariaSpecialPlugin.AskQuestionPage(act, "3", "Ann");
		BrasariaSpecialPlugin.OpenQQSession(act, "3", "Ann", "12");
		BrasariaSpecialPlugin.OpenCSPage(act);

		// Only the WEBUS calls are kept, one for each of the five page calls.
		List<String> webus = GameRun.messages("Brasaria");
		webus.removeIf(call -> !call.startsWith("Brasaria_Channel_Spreads[WEBUS"));
		assertEquals(5, webus.size());
		assertTrue(webus.get(0).contains("charge=,"));
		assertTrue(webus.get(1).contains("charge=123,"));
		assertTrue(webus.get(1).contains("webusAction=showSVIPPage"));
		assertTrue(webus.get(2).contains("charge=123,"));
		assertTrue(webus.get(2).contains("webusAction=showQuesPage"));
		assertTrue(webus.get(2).contains("username=Ann"));
		assertTrue(webus.get(3).contains("webusAction=showChatView"));
		assertTrue(webus.get(3).contains("userlevel=12"));
		assertTrue(webus.get(4).contains("webusAction=showChatPage"));
	}

	@Test
	public void pushTagsAreLogged() {
		BrasariaSpecialPlugin.XGSingleTag(act, "a");
		BrasariaSpecialPlugin.XGMultiTag(act, "a");
		BrasariaSpecialPlugin.XGUnSingleTag(act, "a");
		BrasariaSpecialPlugin.XGUnMultiTag(act, "a");
		BrasariaSpecialPlugin.XGAddMultiTag(act, "a");

		// The tag calls only write log lines; the expected text, including its double spaces, must
		// match exactly.
		assertEquals(Arrays.asList("set Single tag is called log", "set  Multi tag is called log",
				"delete Single tag is called log", "delete Multi tag is called log", "Add  Multi tag is called log"),
				GameRun.messages("QJS"));
	}

	@Test
	public void weiboAndWeChatSharesWithWeChatResultsToUnity() {
		BrasariaSpecialPlugin.SinaWeiBoShare(act, "/p.png");
		sdk(act).mShareCallback.Brasaria_Success();
		// The second argument, 1, 2 or 0, is expected as share type 2, 3 or 0, SinaWeiBoShare as
		// type 4, and no call uses type 1.
		BrasariaSpecialPlugin.WeiXinShare(act, "/p.png", 1);
		sdk(act).mShareCallback.Brasaria_Success();
		BrasariaSpecialPlugin.WeiXinShare(act, "/p.png", 2);
		sdk(act).mShareCallback.Brasaria_Fail(5);
		BrasariaSpecialPlugin.WeiXinShare(act, "/p.png", 0);

		String calls = sdkCalls();
		assertTrue(calls.contains("Brasaria_SendShare[4, /p.png]"));
		assertTrue(calls.contains("Brasaria_SendShare[2, /p.png]"));
		assertTrue(calls.contains("Brasaria_SendShare[3, /p.png]"));
		assertTrue(calls.contains("Brasaria_SendShare[0, /p.png]"));
		// The three share callbacks give only two Unity messages, 0 and then 1.
		assertEquals(Arrays.asList("SdkMgr.IsWXShareFunc(0)", "SdkMgr.IsWXShareFunc(1)"), unity());
		assertFalse(calls.contains("Brasaria_SendShare[1,"));
	}
}
