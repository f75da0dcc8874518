/*
 * Checks that AnalysisEvent's static logging calls reach the SDK, by searching the joined SDK call
 * log from GameRun.sdkCalls() for expected substrings. setUp starts the game afresh and clears the
 * shadow log. The second test feeds JSON that lacks most fields.
 */
package com.velrara.sdkmgr;

import static com.velrara.sdkmgr.GameRun.sdkCalls;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalysisEventTest {
	@Before
	public void setUp() throws Exception {
		GameRun.start();
		// Clears the start-up output, so the contains() checks see only this test's calls.
		ShadowLog.clear();
	}

	@Test
	public void eventsReachTheSdk() {
		AnalysisEvent.RegisterLog("u1", "phoneRegister");
		AnalysisEvent.LoginLog("u1", "speedyLogin");
		AnalysisEvent.PurchaseLog("{\"goodName\":\"g\",\"goodId\":\"9\",\"currency\":\"gold\",\"paymoney\":6}");
		AnalysisEvent.HYPurchaseLog("{\"serverName\":\"S1\",\"serverId\":\"1\",\"roleId\":\"r9\",\"lv\":\"12\","
				+ "\"roleName\":\"Ann\",\"goodId\":\"9\",\"goodName\":\"g\",\"paymoney\":30,\"orderId\":\"o1\"}");
		AnalysisEvent.SendGameInfoLog("a1", "act", "done");
		AnalysisEvent.LoadResource();
		AnalysisEvent.LoginGame();
		AnalysisEvent.SelectServer();

		String calls = sdkCalls();
		assertTrue(calls.contains("Brasaria_SendAnalyticsInfoLog[registration, {method=phoneRegister, userId=u1}]"));
		assertTrue(calls.contains("Brasaria_SendAnalyticsInfoLog[login, {method=speedyLogin, userId=u1}]"));
		assertTrue(calls.contains("content_type=gold"));
		// paymoney 6 in the purchase JSON is expected as price=600, a factor of 100, in line with
		// the HY log turning 30 into Price=3000.
		assertTrue(calls.contains("price=600"));
		assertTrue(calls.contains("currency=CNY"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[HUANYU_PurchaseLog, {"));
		assertTrue(calls.contains("Price=3000"));
		// The action log is expected to carry 1003 and to prefix the action name with "role-".
		assertTrue(calls.contains("Brasaria_SendGameInfoLog[1003, role-act, {actId=a1"));
		assertTrue(calls.contains("detail=done"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[LOAD_RESOURCE, []]"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[LOGIN_GAME, []]"));
		assertTrue(calls.contains("Brasaria_Channel_Spreads[SELECT_SERVER, []]"));
	}

	@Test
	public void aBrokenPurchaseIsStillLoggedButNotTheHYOne() {
		// Only goodName is given. The purchase log still goes out, with an empty price, while the
		// HY log, given only serverName, is not sent.
		AnalysisEvent.PurchaseLog("{\"goodName\":\"g\"}");
		AnalysisEvent.HYPurchaseLog("{\"serverName\":\"S1\"}");

		assertTrue(sdkCalls().contains("content_name=g"));
		assertTrue(sdkCalls().contains("price=,"));
		assertFalse(sdkCalls().contains("HUANYU_PurchaseLog"));
	}
}
