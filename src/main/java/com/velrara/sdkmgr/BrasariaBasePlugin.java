/*
 * Connects a Unity game to the Brasaria SDK. Init registers a single listener with the SDK. Its
 * callbacks parse the login data, keep the session token and user id in static fields, report
 * analytics events and notify Unity through UnitySendMessage. Login, Logout and ReLogin pass no
 * callback of their own, so their results reach this class only through that listener. Pay and the
 * logging methods parse a JSON string from Unity into SDK arguments or event maps and post the
 * call to the activity's UI thread. Phone binding and gift exchange take their own callbacks and
 * answer Unity with "1"/"0" or pipe-joined strings.
 */
package com.velrara.sdkmgr;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.bindphone.Brasaria_BindPhone_Entry;
import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_GiftExchangeCallBack;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.opservice.Brasaria_OpService_Entry;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.servicecode.entry.Brasaria_ServiceCode_Entry;
import brasaria.tools.android.thinkinganalytics.Brasaria_ThinkingAnalytics_Entry;

/**
 * Static bridge between the Unity game and the Brasaria SDK. Calls that take an activity post their
 * SDK work to its UI thread, and results go back through UnityPlayer.UnitySendMessage to the
 * object and method names kept in TmskConfig.
 */
public class BrasariaBasePlugin {

	/**
	 * Static and shared by every activity. Once it is true, Init returns at once, whichever
	 * activity is passed later.
	 */
	static boolean isInit = false;

	private static final String TAG = "QJS";
	/**
	 * Holds the sid from the most recent login or account switch. It goes to Unity as "sid" and
	 * stays set after a logout.
	 */
	private static String Brasaria_Token = "";
	/**
	 * The userId from the login extra JSON, which is passed to the register and login analytics
	 * logs.
	 */
	private static String Brasaria_UID = "";
	private static String Brasaria_UNAME = "";

	// 游戏的客户端版本号  游戏的自定义Assert版本号
	private static final String gameVer = "1.0.0";
	private static final String gameResVer = "0001";

	// 初始化sdk
	public static void Init(final Activity act) {
		Log.d("qjs", "qjs init sdk");
		// isInit turns true only inside Brasaria_InitSuccess. A call made while init is still
		// pending, or after Brasaria_InitFail, starts init again.
		if (isInit) {
			return;
		}
		// SDK init runs on the activity's UI thread. The listener built below is where this class
		// handles every login, logout, account switch and exit event, not only the init result.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Brasaria_Entry.getInstance(act).Brasaria_Init("1", TmskConfig.GetVersion(act), "", new Brasaria_CallBackListener() {

							@Override
							public void Brasaria_SwitchingAccount(boolean iscallback, String sid, String extra) {
								Log.d(TAG, "Log is SwitchingAccount ");
								// When iscallback is false the switch does nothing here, and Unity
								// gets neither a logout nor a login message.
								if (iscallback) {
									try {
										// The logout message is sent before the extra JSON is
										// parsed. If parsing then fails, Unity has dropped the old
										// account but gets no login message for the new one.
										UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,
												TmskConfig._unityLoginOutFunc, "");

										String strPlat = TmskConfig.GetPlatName();
										String strAppId= TmskConfig.GetGameId();

										// 用户的游戏渠道ID
										Brasaria_Token = sid;

										JSONObject obj = new JSONObject(extra);
										// 用户的openid
										Brasaria_UID = obj.getString("userId");
										// 用户名
										Brasaria_UNAME = obj.getString("userName");
										// 注册类型
										String type = obj.getString("loginType");

										// A first login right after registration matches one of
										// these five loginType values. It is logged as a
										// registration and then also as a login below.
										if (type.equals("speedyRegister")
												|| type.equals("commonRegister")
												|| type.equals("phoneRegister")
												|| type.equals("thirdHiddenRegister")
												|| type.equals("phoneVerifyCodeRegister"))
										{
											AnalysisEvent.RegisterLog(Brasaria_UID, type);
										}
										// 上报登录日志
										AnalysisEvent.LoginLog(Brasaria_UID, type);

										// 调用unity方法传递参数
										JSONObject result = new JSONObject();
										// Unity receives only sid, platform name and game id.
										// userId and userName stay in this class.
										result.put("sid", Brasaria_Token);
										result.put("strPlatName", strPlat);
										result.put("strAppId", strAppId);
										UnityPlayer.UnitySendMessage(
												TmskConfig._BackUnityObject,
												TmskConfig._unityLoginFunc,
												result.toString());

										// These two analytics calls run only after Unity has been
										// sent the login message, so they are skipped when any
										// earlier step throws.
										AnalysisEvent.SendGameInfoLog("SDKLogin", "SDK登陆成功");
										// 上报开始登陆游戏日志
										AnalysisEvent.LoginGame();
									} catch (Exception e) {
										Log.d(TAG, "SwitchingAccount  error "
												+ Log.getStackTraceString(e));
									}
								}
							}

							@Override
							public void Brasaria_LogoutSuccess() {
								Log.d(TAG, "Log is Logout Success");
								UnityPlayer.UnitySendMessage(
										TmskConfig._BackUnityObject,
										TmskConfig._unityLoginOutFunc, "");
								// After a logout the SDK login screen is opened again at once. A
								// failed logout only logs its code.
								Login(act);
							}

							@Override
							public void Brasaria_LogoutFail(int errcode) {
								Log.d(TAG, "Logout Fail code = " + errcode);
							}

							@Override
							public void Brasaria_LoginSuccess(String sid,String extra) {
								Log.d(TAG, "Log is LoginSuccess");

								try {
									String strPlat = TmskConfig.GetPlatName();
									String strAppId= TmskConfig.GetGameId();
									// 用户的游戏渠道ID
									Brasaria_Token = sid;

									// The three getString calls throw JSONException when a key is
									// missing. The catch then only logs, and Unity is never told
									// the login succeeded.
									JSONObject obj = new JSONObject(extra);
									// 用户的openid
									Brasaria_UID = obj.getString("userId");
									// 用户名
									Brasaria_UNAME = obj.getString("userName");
									// 注册类型
									String type = obj.getString("loginType");
									if (type.equals("speedyRegister") || type.equals("commonRegister")
											|| type.equals("phoneRegister") || type.equals("thirdHiddenRegister")
											|| type.equals("phoneVerifyCodeRegister"))
									{
										AnalysisEvent.RegisterLog(Brasaria_UID,type);
									}

									// 上报登录日志
									AnalysisEvent.LoginLog(Brasaria_UID,type);

									// 调用unity方法传递参数
									JSONObject result = new JSONObject();
									result.put("sid", Brasaria_Token);
									result.put("strPlatName", strPlat);
									result.put("strAppId", strAppId);

									Log.d(TAG, "LoginSuccess  platName = " + strPlat + ", appId = " + strAppId);
									UnityPlayer.UnitySendMessage(
											TmskConfig._BackUnityObject,
											TmskConfig._unityLoginFunc,
											result.toString());
									AnalysisEvent.SendGameInfoLog("SDKLogin", "SDK登陆成功");
									// 上报开始登陆游戏日志
									AnalysisEvent.LoginGame();
								} catch (JSONException e) {
									Log.d(TAG, "LoginSuccess  error "
											+ Log.getStackTraceString(e));
								}
							}

							@Override
							public void Brasaria_LoginFail(int errcode) {
								// A failed login is only logged. No message goes to Unity, so the
								// game side has to handle the missing reply on its own.
								Log.d(TAG, "Login Fail code = " + errcode);
							}

							@Override
							public void Brasaria_InitSuccess() {
								// The flag is set first, so an exception in the analytics block
								// below cannot leave init looking unfinished.
								isInit = true;
								//加密
								Brasaria_ServiceCode_Entry.getInstance(act).Brasaria_getServiceCode("");
								try {
									JSONObject jsonObject = new JSONObject();
									// Service id, channel id and channel name are set as analytics
									// super properties. The analytics SDK adds these to events
									// tracked afterwards, starting with BrasariaSDKInit.
									jsonObject.put("sdk_service_id", Brasaria_Entry.getInstance(act).getServiceId());
									jsonObject.put("sdk_channel_id", Brasaria_Entry.getInstance(act).getChannelId());
									jsonObject.put("sdk_channel_name", Brasaria_Entry.getInstance(act).getChannelName());
									Brasaria_ThinkingAnalytics_Entry.getThinkingAnalyticsSDK().setSuperProperties(jsonObject);
									Brasaria_ThinkingAnalytics_Entry.getThinkingAnalyticsSDK().track("BrasariaSDKInit");
								}catch (Exception e){
									Log.d(TAG, "Brasaria_Init error"+e.getMessage());
								}
							}

							@Override
							public void Brasaria_InitFail(int errcode) {
								// A failed init leaves isInit false, so the next Init call
								// registers a new listener and tries again.
								Log.d(TAG, "Init Fail code = " + errcode);
							}

							@Override
							public void Brasaria_ExitGame() {
								// finish() is followed by killing the whole process. Nothing after
								// this line runs, and Unity gets no quit message.
								act.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}

							@Override
							public void Brasaria_PayInventorySuccess(
									String errdepict, String Inventory) {
							}
						});
			}
		});
	}


	public static void Login(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "Log is Login ");
				// Brasaria_Login takes no callback. Its outcome arrives as Brasaria_LoginSuccess
				// or Brasaria_LoginFail on the listener given to Brasaria_Init.
				Brasaria_Entry.getInstance(act).Brasaria_Login();
			}
		});
	}

	// 注销账号
	public static void Logout(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "Log is Logout ");
				Brasaria_Entry.getInstance(act).Brasaria_Logout();
			}
		});
	}

	// 账号切换
	public static void ReLogin(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// No callback is passed. The new account arrives through Brasaria_SwitchingAccount
				// on the Init listener, which first sends Unity a logout.
				Brasaria_Entry.getInstance(act).Brasaria_SwitchAccount();
			}
		});
	}

	// 支付
	public static void pay(final Activity act, final String args) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "SDK_PAY args ==========" + args);

				// 商品id
				String goodId = "";
				// 订单金额（人民币 分）
				String paymoney = "";
				// 游戏商品名称
				String goodname = "";
				// 商品数量
				String goodsCount = "";
				// 商品类型id
				String bizId = "";
				// 购买类型
				String orderInfo = "";
				// 金额（元）
				String yuan = "";
				// 回调地址
				String callbackUrl = "";
				// 游戏订单号
				String orderId = "";
				// 玩家等级
				String userLevel = "";
				// VIP等级
				String vipLevel = "";

				try {
					// If parsing stops partway, fields read so far keep their values and the rest
					// stay empty strings. The order still goes to Brasaria_Pay with whatever was
					// read.
					JSONObject obj = new JSONObject(args);
					// 商品id
					goodId = obj.getString("goodId");
					// 是否是分为单位
					boolean isFen = true;
					// notfen is optional. Only the value 1 switches the unit, and a missing key or
					// any other number keeps the yuan-to-fen conversion.
					if (obj.has("notfen") && obj.getInt("notfen") == 1) {
						isFen = false;
					}
					// 金额 单位元，乘以100 得到分
					paymoney = "";
					if (isFen) {
						// In the default case paymoney is given in yuan. For example 6 becomes
						// "600" fen.
						paymoney += obj.getInt("paymoney") * 100;
					} else {
						// With notfen=1 the amount is taken as fen already and passed unchanged.
						// For example 600 stays "600".
						paymoney += obj.getInt("paymoney");
					}

					// 充值时获得的金钻数量
					goodsCount = "" + (isFen ? obj.getInt("paymoney") * 10 : obj.getInt("paymoney") / 10);
					// 商品类型
					bizId = obj.getString("itemId");
					// 金额（元）
					yuan = obj.getString("paymoney");
					// 回调地址
					callbackUrl = obj.getString("CallbackUrl");
					// 游戏订单号
					orderId = obj.getString("orderId");
					// 用户等级，只有VIP等级也读取成功时才保留
					String lv = obj.getString("lv");
					// VIP等级
					vipLevel = obj.getString("vip");
					userLevel = lv;
				} catch (JSONException e) {
					Log.d(TAG, "GO zr zhi fu error info:" + Log.getStackTraceString(e));
				}

				// Set only on the 金钻 recharge path below, where it decides whether the
				// ten-per-yuan goodsCount is kept.
				boolean isRecharge = false;
				// Each known goodId/bizId pair gets a fixed name, used for both goodname and
				// orderInfo. Both strings must match exactly, and the same goodId can name
				// different items. For example, goodId "4" with bizId "3" is 雷泽晶石礼包, but with
				// bizId "5" it is 月卡(亚龙特权).
				if (goodId.equals("9") && bizId.equals("4")) {
					goodname = "周卡";
					orderInfo = "周卡";
				} else if (goodId.equals("1") && bizId.equals("1")) {
					goodname = "卓越晶石礼包";
					orderInfo = "卓越晶石礼包";
				} else if (goodId.equals("3") && bizId.equals("2")) {
					goodname = "雷泽防御礼包";
					orderInfo = "雷泽防御礼包";
				} else if (goodId.equals("4") && bizId.equals("3")) {
					goodname = "雷泽晶石礼包";
					orderInfo = "雷泽晶石礼包";
				} else if (goodId.equals("4") && bizId.equals("5")) {
					goodname = "月卡(亚龙特权)";
					orderInfo = "月卡(亚龙特权)";
				} else if (goodId.equals("5") && bizId.equals("139")) {
					goodname = "雷泽暴击礼包";
					orderInfo = "雷泽暴击礼包";

				} else if (goodId.equals("5") && bizId.equals("140")) {
					goodname = "月卡(巨龙特权)";
					orderInfo = "月卡(巨龙特权)";

				} else if (goodId.equals("11") && bizId.equals("141")) {
					goodname = "月卡(神龙特权)";
					orderInfo = "月卡(神龙特权)";

				} else if (goodId.equals("6") && bizId.equals("142")) {
					goodname = "月卡(128元团购)";
					orderInfo = "月卡(128元团购)";
				} else if (goodId.equals("11") && bizId.equals("170")) {
					goodname = "0元购买绝版暴击足迹";
					orderInfo = "0元购买绝版暴击足迹";
				} else if (goodId.equals("11") && bizId.equals("171")) {
					goodname = "至尊特权";
					orderInfo = "至尊特权";
				} else if (goodId.equals("6") && bizId.equals("172")) {
					goodname = "超值组合包";
					orderInfo = "超值组合包";
				}else {
					if (bizId.equals("0")) {
						goodname = "金钻";
						orderInfo = "充值";
						isRecharge = true;
					} else {
						goodname = yuan + "元每日直购礼包";
						orderInfo = "直购";
					}
				}

				// 除金钻充值外，商品数量固定为1
				if (!isRecharge) {
					// Only the 金钻 recharge keeps its count of ten per yuan.
					goodsCount = "1";
				}

				// The level arguments come after the callback. userLevel and vipLevel are empty
				// strings when parsing stopped before both "lv" and "vip" were read.
				Brasaria_Entry.getInstance(act).Brasaria_Pay(goodId, paymoney,
						"1", goodname, goodsCount, orderInfo, callbackUrl, orderId,
						new Brasaria_PaymentCallBack() {
							@Override
							public void Brasaria_PaymentSuccess(int arg0,
															   String arg1, String arg2) {
								Log.d("QJS", "Ourpalm_PaymentSuccess==========="
										+ arg0 + arg1 + arg2);
								// The success logs receive the raw JSON string from Unity, not the
								// fen amount or name worked out above.
								AnalysisEvent.PurchaseLog(args);

								// 环域日志
								AnalysisEvent.HYPurchaseLog(args);
							}

							@Override
							public void Brasaria_PaymentFail(int arg0,
															String arg1, String arg2) {
								// Payment failures and order success are only logged, and nothing
								// is sent back to Unity.
								Log.d("QJS", "Ourpalm_PaymentFail==========="
										+ arg0 + arg1 + arg2);
							}

							@Override
							public void Brasaria_OrderSuccess(int arg0,
															 String arg1, String arg2) {
								Log.d("QJS", "Ourpalm_OrderSuccess==========="
										+ arg0 + arg1 + arg2);
							}
						},userLevel,vipLevel);
			}
		});

	}

	// 游戏币购买道具日志
	public static void GameCurrencyBuyProps(final Activity act, final String args) {
		// 需要一个context 等于activity
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					Log.d(TAG, "GameCurrencyBuyProps  args ==========" + args);


					String BuyType, TargetID, TargetName, TargetNum, CostAmount;

					// 基本数据
					String ServerName, ServerID;
					String RoleID, RoleName, RoleLevel;


					// All ten keys are required. Any missing key throws JSONException before the
					// map is built, so the purchase log is not sent at all.
					JSONObject obj = new JSONObject(args);
					ServerName = obj.getString("serverName");
					ServerID = obj.getString("serverId");
					RoleID = obj.getString("roleId");
					RoleName = obj.getString("roleName");
					RoleLevel = obj.getString("lv");

					BuyType = obj.getString("BuyType");
					TargetID = obj.getString("TargetID");
					TargetName = obj.getString("TargetName");
					TargetNum = obj.getString("TargetNum");
					CostAmount = obj.getString("CostAmount");


					HashMap<String, Object> map = new HashMap<String, Object>();
					// 区服名称
					map.put("ServerName", ServerName);
					// 区服id
					map.put("ServerID", ServerID);
					// 角色id
					map.put("RoleID", RoleID);
					// 角色名称
					map.put("RoleName", RoleName);
					//角色等级
					map.put("RoleLevel", RoleLevel);

					// 购买类型
					map.put("BuyType", BuyType);
					// 道具id
					map.put("TargetID", TargetID);
					// 道具名称
					map.put("TargetName", TargetName);
					// 数量
					map.put("TargetNum", TargetNum);
					// 是否是虚拟货币
					map.put("IsVirtualCurrency", "true");
					// 虚拟货币名字
					map.put("VirtualCurrencyName", "金钻");
					// 货币
					map.put("Currency", "金钻");
					// 消费数额
					map.put("CostAmount", CostAmount);

					Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(map, "HUANYU_BuyGamePropsLog");


				} catch (JSONException e) {
					Log.d(TAG, "Gcbp info:" + Log.getStackTraceString(e));
				}
			}
		});
	}

	// 关卡 task任务日志
	public static void GuanQiaCheckPoint(final Activity act, final String args) {
		// 需要一个context 等于activity
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					Log.d(TAG, "GuanQiaCheckPoint  args ==========" + args);

					// 基本数据
					String ServerName, ServerID;
					String RoleID, RoleName, RoleLevel;


					// Only the five role fields are read from args. Every task field in the map is
					// a constant string.
					JSONObject obj = new JSONObject(args);
					ServerName = obj.getString("serverName");
					ServerID = obj.getString("serverId");
					RoleID = obj.getString("roleId");
					RoleName = obj.getString("roleName");
					RoleLevel = obj.getString("lv");

					HashMap<String, Object> map = new HashMap<String, Object>();
					// 区服名称
					map.put("ServerName", ServerName);
					// 区服id
					map.put("ServerID", ServerID);
					// 角色id
					map.put("RoleID", RoleID);
					// 角色名称
					map.put("RoleName", RoleName);
					//角色等级
					map.put("RoleLevel", RoleLevel);

					// 任务类型
					map.put("TaskType", "任务");
					// 任务id
					map.put("TaskID", "2345");
					// 任务名称
					map.put("TaskName", "任务1");
					// 任务难度
					map.put("TaskLevel", "中等");
					// 任务描述
					map.put("TaskDesc", "任务1test");


					Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(map, "HUANYU_TaskLog");


				} catch (JSONException e) {
					Log.d(TAG, "Gq task info:" + Log.getStackTraceString(e));
				}
			}
		});
	}


	// 打开中心
	public static void ShowUserCenter(final Activity act, final String args) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Brasaria_Entry.getInstance(act).Brasaria_GoCenter();
			}
		});
	}

	// 角色升级接口
	public static void UserUpLevelCallBack(final Activity act, final String args) {

		// 需要一个context 等于activity
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					Log.d(TAG, "UserUpLevelCallBack args=" + args);

					String roleId, roleName, userLevel, gameAreaId, gameAreaName, roleCTime;


					// All six keys, including "roleCTime", must be present, or neither level-up
					// event is sent.
					JSONObject jsonObject = new JSONObject(args);
					//角色id
					roleId = jsonObject.getString("roleId");
					//角色名
					roleName = jsonObject.getString("roleName");
					//角色等级
					userLevel = jsonObject.getString("lv");
					//角色所在区服id
					gameAreaId = jsonObject.getString("serverId");
					//角色所在区服名称
					gameAreaName = jsonObject.getString("serverName");
					//角色创建时间
					roleCTime = jsonObject.getString("roleCTime");

					// The same values go out twice. This map uses lower-camel keys and includes
					// roleCTime. The second map uses capitalised keys and has no creation time.
					HashMap<String, Object> map = new HashMap<String, Object>();
					// 游戏角色id
					map.put("roleId", roleId);
					// 游戏角色角色名称
					map.put("roleName", roleName);
					//游戏角色等级
					map.put("roleLevel", userLevel);
					// 游戏角色所在区服id
					map.put("serverId", gameAreaId);
					// 游戏角色所在区服名称
					map.put("serverName", gameAreaName);
					// 游戏角色创建时间
					map.put("roleCTime", roleCTime);
					Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(map,
							"ROLE_LEVEL_UP");

					// 环域日志
					HashMap<String, Object> upmap = new HashMap<String, Object>();
					upmap.put("RoleID", roleId);
					upmap.put("RoleName", roleName);
					upmap.put("RoleLevel", userLevel);
					upmap.put("ServerID", gameAreaId);
					upmap.put("ServerName", gameAreaName);
					Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(upmap, "HUANYU_LevelUpLog");

					Log.d(TAG, "Log is ROLE_LEVEL_UP");
				} catch (JSONException e) {
					Log.d(TAG, "UserUpLevelCallBack  error " + Log.getStackTraceString(e));
				}
			}
		});
	}

	public static void SetGameInfo(final Activity act, final String args,
								   final int type) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					Log.d(TAG, "type的值=" + type);
					Log.d(TAG, "SetGameInfo args的值=" + args);

					String serverName, serverId, roleName, roleId, userLevel, vipLevel, roleCTime;

					// The VIP level is read from "vipLevel" here, while pay reads it from "vip". A
					// missing key throws and skips every report in this method.
					JSONObject obj = new JSONObject(args);

					//角色所在区服名称
					serverName = obj.getString("serverName");
					//角色所在区服id
					serverId = obj.getString("serverId");
					//角色名
					roleName = obj.getString("roleName");
					//角色id
					roleId = obj.getString("roleId");
					//角色等级
					userLevel = obj.getString("lv");
					//角色vip等级
					vipLevel = obj.getString("vipLevel");
					//角色创建时间
					roleCTime = obj.getString("roleCTime");

					// A role with an empty name is not reported anywhere, including
					// Brasaria_SetGameInfo, and SelectRole is not logged.
					if (roleName.isEmpty() || roleName == "") {
						return;
					}

					HashMap<String, Object> map = new HashMap<String, Object>();
					// 游戏角色id
					map.put("roleId", roleId);
					// 游戏角色角色名称
					map.put("roleName", roleName);
					//游戏角色等级
					map.put("roleLevel", userLevel);
					// 游戏角色所在区服id
					map.put("serverId", serverId);
					// 游戏角色所在区服名称
					map.put("serverName", serverName);
					// 游戏角色创建时间
					map.put("roleCTime", roleCTime);

					// Type 1 is role creation and type 2 is entering a server. Any other type
					// skips the channel event but still reaches Brasaria_SetGameInfo.
					if (type == 1) {
						Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(
								map, "CREATE_ROLE");
						Log.d(TAG, "Log is CREATE_ROLE");
					} else if (type == 2) {
						Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(
								map, "ENTER_SERVER");
						Log.d(TAG, "Log is ENTER_SERVER");
					}

					// type is passed to the SDK unchanged, after the channel event, and is
					// followed by the SelectRole analytics log.
					Brasaria_Entry.getInstance(act).Brasaria_SetGameInfo(type,
							serverName, serverId, roleName, roleId, userLevel,
							vipLevel);

					AnalysisEvent.SendGameInfoLog("SelectRole", "创建角色或者选择角色");
				} catch (JSONException e) {
					Log.d(TAG, "SetGameInfo  error " + Log.getStackTraceString(e));
				}
			}
		});
	}

	// 退出游戏
	public static void OnAppQuit(final Activity act) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The SDK is asked to exit. The process is ended later, in Brasaria_ExitGame on
				// the Init listener.
				Brasaria_Entry.getInstance(act).Brasaria_ExitGame(true);
			}
		});

	}

	// 获取屏蔽SDK接口参数
	public static void GetEnableInterface() {

		// Runs on the caller's thread and uses UnityPlayer.currentActivity instead of an activity
		// parameter. The SDK's string is passed to Unity without checks.
		String enableInterface = Brasaria_Entry
				.getInstance(UnityPlayer.currentActivity)
				.Brasaria_GetEnableInterface();

		Log.d(TAG, "SDK is EnableInterface enable=" + enableInterface);

		UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,
				TmskConfig._unityEnableInterfaceFunc, enableInterface);

	}

	// 打开客服界面
	public static void EnterServiceQuestion() {

		// No activity is passed and nothing is posted to the UI thread. The SDK entry is reached
		// directly.
		Brasaria_OpService_Entry.getInstance().EnterServiceQuestion();
	}

	// 查询新回复
	public static void GetNewReplyInfo() {

		Brasaria_OpService_Entry.getInstance().GetNewReplyInfo(
				new Brasaria_OpService_Entry.BrasariaOpServiceCallBack() {
					@Override
					public void Brasaria_OpServiceResult(final int enumStatus) {
						// Only status 0 shows the reply toast. Any other status is ignored, and
						// Unity is not told either way.
						if (enumStatus == 0) {
							Toast.makeText(UnityPlayer.currentActivity,
									"您在客服提的问题有回复了，请查看", Toast.LENGTH_SHORT)
									.show();
						}
					}

				});
	}

	// 礼包中心
	public static void GiftExchange(final Activity act, final String giftcode,
									final String url, final String extendparams) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Brasaria_Entry.getInstance(act).Brasaria_GiftExchange(giftcode,
						url, extendparams,
						new Brasaria_GiftExchangeCallBack() {
							@Override
							public void Brasaria_Success(String giftCode,
														String extendparams) {
								// Unity gets a pipe-joined string. For example, code "G1" with
								// extend params "e" gives "success|G1|e", and a failure with code
								// 3 gives "fail|3".
								UnityPlayer.UnitySendMessage(
										TmskConfig._BackUnityObject,
										TmskConfig._unityGiftExchangeFunc,
										"success" + "|" + giftCode + "|"
												+ extendparams);
							}

							@Override
							public void Brasaria_Fail(int code) {

								UnityPlayer.UnitySendMessage(
										TmskConfig._BackUnityObject,
										TmskConfig._unityGiftExchangeFunc,
										"fail" + "|" + code);
							}
						});
			}
		});
	}

	// 获取渠道UID
	public static String GetServiceId(Activity act) {
		// These getters return synchronously on the caller's thread, straight from the SDK
		// instance for this activity.
		return Brasaria_Entry.getInstance(act).getServiceId();
	}

	//渠道加密
	public static String GetServiceCode(Activity act){
		return Brasaria_ServiceCode_Entry.getInstance(act).Brasaria_getServiceCode("");
	}


	//获取渠道ID
	public static String GetChannelId(Activity act){
		return Brasaria_Entry.getInstance(act).getChannelId();
	}


	//用户判断手机号是否已绑定
	public static void isBindPhone(Activity act) {
		Brasaria_BindPhone_Entry.getInstance().isBindPhone(act, new Brasaria_BindPhone_Entry.Brasaria_BindphoneCallBackListener()
		{
			@Override
			public void callback(String result) {

				try {
					// An empty result is only logged, so Unity receives no isBindPhone message in
					// that case.
					if (!TextUtils.isEmpty(result)) {
						JSONObject json = new JSONObject(result);
						// Success is status "1". The "data" field holds a JSON string that is
						// parsed a second time to read isCollected.
						if (json.getString("status").equals("1")) {
							JSONObject data = new JSONObject(json.getString("data"));
							// isCollected  1:已绑定  0：未绑定
							if (data.getString("isCollected").equals("1")) {
								// Only "1" counts as bound. Any other isCollected value sends "0".
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,TmskConfig._unityIsBindPhone, "1");
							}else{
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,TmskConfig._unityIsBindPhone, "0");
							}
						} else {
							// For an error status the user sees errorDesc in a toast, but Unity
							// gets no reply, unlike the verify-code and collect calls below.
							Log.d(TAG, "errorCode ====" + json.getString("errorCode"));
							Toast.makeText(UnityPlayer.currentActivity, json.getString("errorDesc"), Toast.LENGTH_SHORT).show();
						}
					} else {
						Log.i("info", "isBindPhone callback result is null");
					}
				} catch (JSONException e) {
					// Parse errors are only printed, and Unity gets nothing.
					e.printStackTrace();
				}
			}
		});
	}

	//用户获取收集手机验证码接口
	public static void getVerifyCode(Activity act,String phoneNum) {
		Brasaria_BindPhone_Entry.getInstance().getVerifyCode(act, phoneNum, new Brasaria_BindPhone_Entry.Brasaria_BindphoneCallBackListener() {
			@Override
			public void callback(String result) {
				Log.i("info", "getVerifyCode result == " + result);
				try {
					// An empty or non-JSON result throws here; Unity then gets "0".
					JSONObject json = new JSONObject(result);
					// Any status other than "1" shows errorDesc and sends "0". The "1" path sends
					// "1" after its toast.
					if (json.getString("status").equals("1")) {
						Log.d(TAG, "验证码发送成功");
						Toast.makeText(UnityPlayer.currentActivity, "验证码发送成功", Toast.LENGTH_SHORT).show();
						UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,TmskConfig._unityGetVerifyCode, "1");

					} else {
						Log.d(TAG, "验证码发送失败");
						Log.d(TAG, "errorCode ====" + json.getString("errorCode"));
						Toast.makeText(UnityPlayer.currentActivity, json.getString("errorDesc"), Toast.LENGTH_SHORT).show();
						UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,TmskConfig._unityGetVerifyCode, "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,TmskConfig._unityGetVerifyCode, "0");
				}
			}
		});
	}


	//用户收集手机号接口
	public static void collectUserPhoneNumber(Activity act,String phoneNum,String code) {
		Brasaria_BindPhone_Entry.getInstance().collectUserPhoneNumber(act, phoneNum,code ,new Brasaria_BindPhone_Entry.Brasaria_BindphoneCallBackListener() {
			@Override
			public void callback(String result) {
				Log.i("QJS", "collectUserPhoneNumber===" + result);
				try {
					JSONObject json = new JSONObject(result);
					// Follows the same status rule as getVerifyCode. Only status "1" sends "1",
					// and error statuses and JSON errors send "0".
					if (json.getString("status").equals("1")) {
						Log.d(TAG, "收集成功");
						 UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,TmskConfig._unityIscollectUserPhoneNumber, "1");

					} else {
						Log.d(TAG, "收集失败");
						Log.d(TAG, "errorCode ====" + json.getString("errorCode"));
						Toast.makeText(UnityPlayer.currentActivity,json.getString("errorDesc"),Toast.LENGTH_SHORT).show();
						 UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,TmskConfig._unityIscollectUserPhoneNumber, "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject,TmskConfig._unityIscollectUserPhoneNumber, "0");
				}
			}
		});
	}



}
