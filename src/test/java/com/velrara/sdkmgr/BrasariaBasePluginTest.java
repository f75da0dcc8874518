/*
 * Tests BrasariaBasePlugin, the bridge between the game and the publisher's SDK. Each test starts
 * from GameRun.startAndInit, then calls the plugin's static entry points or plays SDK callbacks
 * through the listener fields of the Brasaria_Entry singleton. Results are read back from two
 * logs: the messages sent to Unity and the calls made to the SDK. The assertions check substrings
 * and counts of those logs, so they check the exact text of each logged call, including the order
 * of its arguments. setUp clears the log after init, so start-up calls are not counted.
 */
package com.velrara.sdkmgr;

import static com.velrara.sdkmgr.GameRun.sdk;
import static com.velrara.sdkmgr.GameRun.sdkCalls;
import static com.velrara.sdkmgr.GameRun.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.bindphone.Brasaria_BindPhone_Entry;
import brasaria.android.opservice.Brasaria_OpService_Entry;

@RunWith(RobolectricTestRunner.class)
public class BrasariaBasePluginTest {
	/**
	 * Role fields shared by several tests' JSON; it has no braces, so it can be spliced into
	 * larger objects.
	 */
	private static final String ROLE = "\"serverName\":\"S1\",\"serverId\":\"1\",\"roleId\":\"r9\",\"lv\":\"12\"";
	private Activity act;

	@Before
	public void setUp() throws Exception {
		act = GameRun.startAndInit();
		ShadowLog.clear();
	}

	/**
	 * Splits on the quoted text, so brackets match literally, and the -1 limit keeps trailing
	 * empty pieces, so a match at the very end still counts. For example, "a,b," split on ","
	 * gives 3 pieces, so 2 matches.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/**
	 * Builds the extra JSON the login listener receives; loginType decides whether the login also
	 * counts as a registration.
	 */
	private static String extra(String loginType) throws Exception {
		return new JSONObject().put("userId", "u1").put("userName", "n1").put("loginType", loginType).toString();
	}

	@Test
	public void initSucceedsOnceAndTracksTheIdsAsSuperProperties() throws Exception {
		// startAndInit has already run Init, so the flag is cleared to watch one fresh Init
		// followed by a repeated call.
		BrasariaBasePlugin.isInit = false;
		BrasariaBasePlugin.Init(act);
		BrasariaBasePlugin.Init(act);

		assertTrue(BrasariaBasePlugin.isInit);
		// Two Init calls give a single SDK init, because the second call sees isInit already set.
		assertEquals(1, count(sdkCalls(), "Brasaria_Init[1, 3.4.0, ]"));
		assertTrue(sdkCalls().contains("Brasaria_getServiceCode"));
		assertTrue(sdkCalls().contains("track[BrasariaSDKInit, {\"sdk_service_id\":\"10340\","
				+ "\"sdk_channel_id\":\"20001\",\"sdk_channel_name\":\"brasaria_android\"}]"));
	}

	@Test
	public void loginSendsTheGuestToUnityAndRegistersItOnlyTheFirstTime() throws Exception {
		// Two logins: only the first logs speedyRegister, as both a registration and a login, and
		// the second logs speedyLogin. Each login sends one LoginFunc message to Unity and one
		// LOGIN_GAME call to the SDK.
		BrasariaBasePlugin.Login(act);
		BrasariaBasePlugin.Login(act);

		List<String> unity = unity();
		assertEquals(2, unity.size());
		String message = unity.get(0);
		assertTrue(message.startsWith("SdkMgr.LoginFunc("));
		// The message is "SdkMgr.LoginFunc(" + JSON + ")", so removing the prefix and the last
		// character leaves the JSON.
		JSONObject login = new JSONObject(message.substring("SdkMgr.LoginFunc(".length(), message.length() - 1));
		assertFalse(login.getString("sid").isEmpty());
		assertEquals("brasaria", login.getString("strPlatName"));
		assertEquals("zhzr", login.getString("strAppId"));
		String calls = sdkCalls();
		assertEquals(1, count(calls, "[registration, {method=speedyRegister"));
		assertEquals(1, count(calls, "[login, {method=speedyRegister"));
		assertEquals(1, count(calls, "[login, {method=speedyLogin"));
		assertEquals(2, count(calls, "Brasaria_Channel_Spreads[LOGIN_GAME"));
		assertEquals(2, count(calls, "actId=SDKLogin"));
	}

	@Test
	public void switchAndLogoutSendTheLogoutThenTheNewLogin() {
		// ReLogin and Logout are each expected to send a logout and then a new login to Unity,
		// four messages in all.
		BrasariaBasePlugin.ReLogin(act);
		BrasariaBasePlugin.Logout(act);

		List<String> unity = unity();
		assertEquals(4, unity.size());
		assertEquals("SdkMgr.LoginOutFunc()", unity.get(0));
		assertTrue(unity.get(1).startsWith("SdkMgr.LoginFunc({\"sid\""));
		assertEquals("SdkMgr.LoginOutFunc()", unity.get(2));
		assertTrue(unity.get(3).startsWith("SdkMgr.LoginFunc({\"sid\""));
		assertTrue(sdkCalls().contains("Brasaria_Login[]"));
	}

	@Test
	public void onlyTheFiveRegisterTypesCountAsRegistration() throws Exception {
		// Five register types and two login types; the switch below adds a sixth registration.
		// Every call logs a login, so there are 7 + 1 = 8 logins and 5 + 1 = 6 registrations.
		List<String> types = Arrays.asList("speedyRegister", "commonRegister", "phoneRegister",
				"thirdHiddenRegister", "phoneVerifyCodeRegister", "speedyLogin", "thirdLogin");
		for (String type : types) {
			sdk(act).mListener.Brasaria_LoginSuccess("s", extra(type));
		}
		sdk(act).mListener.Brasaria_SwitchingAccount(true, "s", extra("commonRegister"));

		String calls = sdkCalls();
		assertEquals(6, count(calls, "[registration,"));
		assertEquals(8, count(calls, "[login,"));
		assertFalse(calls.contains("[registration, {method=speedyLogin"));
		assertFalse(calls.contains("[registration, {method=thirdLogin"));
	}

	@Test
	public void anIgnoredSwitchOrABadExtraSendsNoLogin() throws Exception {
		// A switch answered with false, and an extra lacking userName and loginType, send nothing
		// to Unity.
		sdk(act).mListener.Brasaria_SwitchingAccount(false, "s", extra("speedyLogin"));
		sdk(act).mListener.Brasaria_LoginSuccess("s", "{\"userId\":\"u1\"}");
		assertTrue(unity().isEmpty());

		// An accepted switch with empty JSON still sends the logout, but no login follows and none
		// is logged.
		sdk(act).mListener.Brasaria_SwitchingAccount(true, "s", "{}");
		assertEquals(Arrays.asList("SdkMgr.LoginOutFunc()"), unity());
		assertFalse(sdkCalls().contains("[login,"));
	}

	/**
	 * goodId and itemId together pick the goods name, "more" adds optional fields such as vip, and
	 * ROLE supplies the level passed to pay.
	 */
	private static String order(String goodId, String itemId, String more) {
		return "{\"goodId\":\"" + goodId + "\",\"itemId\":\"" + itemId + "\",\"paymoney\":6,\"CallbackUrl\":\"http://cb\","
				+ "\"orderId\":\"o1\",\"goodName\":\"g\",\"currency\":\"gold\",\"roleName\":\"Ann\"," + ROLE + more + "}";
	}

	@Test
	public void aWeekCardIsPaidInFenAndComesBackUnpaidWithoutPurchaseLogs() {
		// goodId 9 with itemId 4 is expected to be named as the week card, with paymoney 6 sent as
		// 600, in fen.
		BrasariaBasePlugin.pay(act, order("9", "4", ",\"vip\":\"3\""));

		assertTrue(sdkCalls().contains("Brasaria_Pay[9, 600, 1, 周卡, 1, 周卡, http://cb, o1, 12, 3]"));
		// With no success callback played, the second QJS line is expected to report a failed
		// payment, and no purchase log is sent.
		assertTrue(ShadowLog.getLogsForTag("QJS").get(1).msg.startsWith("Ourpalm_PaymentFail"));
		assertFalse(sdkCalls().contains("purchase"));
		assertFalse(sdkCalls().contains("HUANYU_PurchaseLog"));
	}

	@Test
	public void aPaidOrderSendsBothPurchaseLogs() {
		BrasariaBasePlugin.pay(act, order("9", "4", ",\"vip\":\"3\""));
		// The success callback for order o1 is what sends both purchase logs.
		sdk(act).mPaymentCallBack.Brasaria_PaymentSuccess(0, "paid", "o1");

		String calls = sdkCalls();
		assertTrue(calls.contains("Brasaria_SendAnalyticsInfoLog[purchase, {"));
		assertTrue(calls.contains("content_id=9"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[HUANYU_PurchaseLog, {"));
		assertTrue(calls.contains("OrderID=o1"));
	}

	@Test
	public void goodsAreNamedByGoodIdAndBizIdWithRechargeAndDailyFallbacks() {
		// goodId 4 gives different goods for itemIds 3 and 5. itemId 0 falls back to the recharge
		// name with a count of 60. notfen keeps paymoney at 6 rather than 600. The last order has
		// no vip.
		BrasariaBasePlugin.pay(act, order("4", "3", ",\"vip\":\"3\""));
		BrasariaBasePlugin.pay(act, order("4", "5", ",\"vip\":\"3\""));
		BrasariaBasePlugin.pay(act, order("9", "0", ",\"vip\":\"3\""));
		BrasariaBasePlugin.pay(act, order("9", "7", ",\"vip\":\"3\",\"notfen\":1"));
		BrasariaBasePlugin.pay(act, order("1", "1", ""));

		String calls = sdkCalls();
		assertTrue(calls.contains("Brasaria_Pay[4, 600, 1, 雷泽晶石礼包, 1, 雷泽晶石礼包,"));
		assertTrue(calls.contains("Brasaria_Pay[4, 600, 1, 月卡(亚龙特权), 1, 月卡(亚龙特权),"));
		assertTrue(calls.contains("Brasaria_Pay[9, 600, 1, 金钻, 60, 充值,"));
		assertTrue(calls.contains("Brasaria_Pay[9, 6, 1, 6元每日直购礼包, 1, 直购, http://cb, o1, 12, 3]"));
		// without vip the level read before it is dropped too
		assertTrue(calls.contains("Brasaria_Pay[1, 600, 1, 卓越晶石礼包, 1, 卓越晶石礼包, http://cb, o1, , ]"));
	}

	@Test
	public void setGameInfoReportsByTypeAndSkipsAnEmptyRoleName() {
		// Left open at roleName, so each call can end it with a name or with an empty string.
		String role = "{" + ROLE + ",\"vipLevel\":\"2\",\"roleCTime\":\"100\",\"roleName\":";
		BrasariaBasePlugin.SetGameInfo(act, role + "\"Ann\"}", 1);
		BrasariaBasePlugin.SetGameInfo(act, role + "\"Ann\"}", 2);
		BrasariaBasePlugin.SetGameInfo(act, role + "\"Ann\"}", 3);
		BrasariaBasePlugin.SetGameInfo(act, role + "\"\"}", 1);

		String calls = sdkCalls();
		// Type 1 adds CREATE_ROLE and type 2 adds ENTER_SERVER, once each. Three of the four calls
		// reach SetGameInfo and SelectRole; the one skipped is the call with the empty name.
		assertEquals(1, count(calls, "Brasaria_Channel_Spreads[CREATE_ROLE"));
		assertEquals(1, count(calls, "Brasaria_Channel_Spreads[ENTER_SERVER"));
		assertTrue(calls.contains("Brasaria_SetGameInfo[1, S1, 1, Ann, r9, 12, 2]"));
		assertTrue(calls.contains("Brasaria_SetGameInfo[3, S1, 1, Ann, r9, 12, 2]"));
		assertEquals(3, count(calls, "Brasaria_SetGameInfo["));
		assertEquals(3, count(calls, "actId=SelectRole"));
	}

	@Test
	public void levelUpPurchaseOfPropsAndCheckpointAreLogged() {
		BrasariaBasePlugin.UserUpLevelCallBack(act, "{" + ROLE + ",\"roleName\":\"Ann\",\"roleCTime\":\"100\"}");
		BrasariaBasePlugin.GameCurrencyBuyProps(act, "{" + ROLE + ",\"roleName\":\"Ann\",\"BuyType\":\"1\","
				+ "\"TargetID\":\"7\",\"TargetName\":\"sword\",\"TargetNum\":\"2\",\"CostAmount\":\"50\"}");
		// A second buy with no purchase fields adds no HUANYU_BuyGamePropsLog, so the count stays
		// at 1.
		BrasariaBasePlugin.GameCurrencyBuyProps(act, "{" + ROLE + ",\"roleName\":\"Ann\"}");
		BrasariaBasePlugin.GuanQiaCheckPoint(act, "{" + ROLE + ",\"roleName\":\"Ann\"}");

		String calls = sdkCalls();
		assertTrue(calls.contains("Brasaria_Channel_Spreads[ROLE_LEVEL_UP, {"));
		assertTrue(calls.contains("roleCTime=100"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[HUANYU_LevelUpLog, {"));
		assertEquals(1, count(calls, "Brasaria_Channel_Spreads[HUANYU_BuyGamePropsLog, {"));
		// The currency is expected as the game's named currency, and CostAmount passes through
		// unchanged.
		assertTrue(calls.contains("Currency=金钻"));
		assertTrue(calls.contains("CostAmount=50"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[HUANYU_TaskLog, {"));
	}

	@Test
	public void userCenterOpensAndQuitFinishesTheGame() {
		BrasariaBasePlugin.ShowUserCenter(act, "");
		// Quit is expected to finish the activity and kill the process; ShadowProcess only records
		// the kill, so the test JVM keeps running.
		BrasariaBasePlugin.OnAppQuit(act);

		assertTrue(sdkCalls().contains("Brasaria_GoCenter[]"));
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void enableInterfaceFlagsGoToUnity() {
		BrasariaBasePlugin.GetEnableInterface();

		// The flags reach Unity as one JSON message, with share as the only one set to "0".
		assertEquals(Arrays.asList("SdkMgr.EnableInterfaceFunc({\"userCenter\":\"1\",\"switchAccount\":\"1\","
				+ "\"logout\":\"1\",\"share\":\"0\"})"), unity());
	}

	@Test
	public void customerServiceToastsOnlyANewReply() {
		BrasariaBasePlugin.EnterServiceQuestion();
		BrasariaBasePlugin.GetNewReplyInfo();
		// Result 1 shows no toast; only result 0, a new reply, shows one.
		Brasaria_OpService_Entry.getInstance().mCallBack.Brasaria_OpServiceResult(1);
		assertNull(ShadowToast.getLatestToast());

		Brasaria_OpService_Entry.getInstance().mCallBack.Brasaria_OpServiceResult(0);
		assertEquals("您在客服提的问题有回复了，请查看", ShadowToast.getTextOfLatestToast());
		assertTrue(sdkCalls().contains("EnterServiceQuestion"));
	}

	@Test
	public void giftExchangeAnswersGoToUnity() {
		BrasariaBasePlugin.GiftExchange(act, "GIFT1", "http://gift", "ext");
		sdk(act).mGiftExchangeCallBack.Brasaria_Success("GIFT1", "ext");
		sdk(act).mGiftExchangeCallBack.Brasaria_Fail(3);

		assertTrue(sdkCalls().contains("Brasaria_GiftExchange[GIFT1, http://gift, ext]"));
		assertEquals(Arrays.asList("SdkMgr.GiftExchangeFunc(success|GIFT1|ext)", "SdkMgr.GiftExchangeFunc(fail|3)"), unity());
	}

	@Test
	public void channelIdsComeFromTheSdk() {
		assertEquals("10340", BrasariaBasePlugin.GetServiceId(act));
		assertEquals("10340-20001", BrasariaBasePlugin.GetServiceCode(act));
		assertEquals("20001", BrasariaBasePlugin.GetChannelId(act));
	}

	@Test
	public void phoneBindingRepliesGoToUnity() {
		// One callback answers isBindPhone, getVerifyCode and collectUserPhoneNumber; which Unity
		// method it reports to follows the last of these calls made.
		Brasaria_BindPhone_Entry bind = Brasaria_BindPhone_Entry.getInstance();
		BrasariaBasePlugin.isBindPhone(act);
		// data is a JSON string nested inside the reply; its isCollected values 1 and 0 reach
		// Unity unchanged.
		bind.mCallBack.callback("{\"status\":\"1\",\"data\":\"{\\\"isCollected\\\":\\\"1\\\"}\"}");
		bind.mCallBack.callback("{\"status\":\"1\",\"data\":\"{\\\"isCollected\\\":\\\"0\\\"}\"}");
		// A failed status toasts its errorDesc, and an empty reply sends nothing; neither reaches
		// Unity.
		bind.mCallBack.callback("{\"status\":\"0\",\"errorCode\":\"9\",\"errorDesc\":\"busy\"}");
		bind.mCallBack.callback("");
		assertEquals(Arrays.asList("SdkMgr.IsBindPhone(1)", "SdkMgr.IsBindPhone(0)"), unity());
		assertEquals("busy", ShadowToast.getTextOfLatestToast());

		// Clears the log, so the Unity list checked below holds only the replies that follow.
		ShadowLog.clear();
		BrasariaBasePlugin.getVerifyCode(act, "13800000000");
		bind.mCallBack.callback("{\"status\":\"1\"}");
		assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
		bind.mCallBack.callback("{\"status\":\"0\",\"errorCode\":\"9\",\"errorDesc\":\"bad number\"}");
		BrasariaBasePlugin.collectUserPhoneNumber(act, "13800000000", "1234");
		bind.mCallBack.callback("{\"status\":\"1\"}");
		// Status 2 is handled as a failure too: Unity gets 0 and errorDesc is toasted.
		bind.mCallBack.callback("{\"status\":\"2\",\"errorCode\":\"9\",\"errorDesc\":\"bad code\"}");

		assertEquals(Arrays.asList("SdkMgr.GetVerifyCode(1)", "SdkMgr.GetVerifyCode(0)",
				"SdkMgr.IscollectUserPhoneNumber(1)", "SdkMgr.IscollectUserPhoneNumber(0)"), unity());
		assertEquals("bad code", ShadowToast.getTextOfLatestToast());
		assertTrue(sdkCalls().contains("collectUserPhoneNumber[13800000000, 1234]"));
	}
}
