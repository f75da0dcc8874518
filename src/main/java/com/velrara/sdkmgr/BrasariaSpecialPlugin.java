/*
 * Bridges Unity calls to Brasaria SDK features: FB sharing and friend lists, customer-service web
 * pages, WeiXin and Sina Weibo sharing, and spend queries. It also routes the SDK's answers back
 * to Unity. Init must run first: on the UI thread it starts the thinking analytics SDK and
 * registers one spreads callback. That callback dispatches each result by method id, either to a
 * Toast or to UnitySendMessage targets named in TmskConfig. Most requests post to the UI thread
 * and call Brasaria_Channel_Spreads. The "60000" result stores the spend total under "money" in
 * PrefUtils, and the VIP and question pages later read it back as charge.
 */
package com.velrara.sdkmgr;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.share.Brasaria_Share_Callback;
import brasaria.tools.android.thinkinganalytics.Brasaria_ThinkingAnalytics_Entry;

public class BrasariaSpecialPlugin {
	
	/**
	 * This field is non-final but holds the same "QJS" value as AnalysisEvent's tag, so both
	 * classes' traces share one filter.
	 */
	private static String TAG="QJS";
	
	/**
	 * thinking分析sdk初始化
	 * @param act
	 */
	public static void InitThinkingsdk(Activity act) {
		
		// Any exception here, including one from init itself, is logged under the tag "Tmsk"
		// rather than TAG. It does not stop Init from registering the spreads callback.
		try	{
							
			// init must come before the getThinkingAnalyticsSDK calls below; the auto-track modes
			// 1, 4 and 5 are passed as given.
			Brasaria_ThinkingAnalytics_Entry.init(act);
			//开启自动采集事件
			Brasaria_ThinkingAnalytics_Entry.getThinkingAnalyticsSDK().enableAutoTrack(1);
			Brasaria_ThinkingAnalytics_Entry.getThinkingAnalyticsSDK().enableAutoTrack(4);
			Brasaria_ThinkingAnalytics_Entry.getThinkingAnalyticsSDK().enableAutoTrack(5);
			// An "OpenApp" event is tracked on every run, so calling Init twice records it twice.
			Brasaria_ThinkingAnalytics_Entry.getThinkingAnalyticsSDK().track("OpenApp");
			
		}catch (Exception e) {
			Log.d("Tmsk", "BrasariaBasePlugin init error");
		}
		
	}
	
	/**
	 * Call this from the game activity before the requests below. The work is posted with
	 * runOnUiThread, so unless the caller is already on the UI thread, Init returns before the
	 * callback is registered.
	 */
	public static void Init(Activity act) {
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				InitThinkingsdk(act);
				
				// Each branch reads values[0] without a length check, so the SDK must supply at
				// least one value, and at least two for "50000". Method ids that match no branch
				// are ignored.
				Brasaria_Entry.getInstance(act).Brasaria_SetSpreadsCallBack(new  Brasaria_SpreadsCallBack() {
					
					@Override
					public void Brasaria_Spreads(String methodid, String... values) {
						if (methodid.equals("PhotoShare")) {

							// "0", "1" and "2" mean success, error and user cancel, as the Toast
							// texts show; any other code shows nothing.
							if (values[0].equals("0")) {
								Toast.makeText(act, "分享成功", Toast.LENGTH_LONG).show();
							} else if (values[0].equals("1")) {
								Toast.makeText(act, "分享失敗 錯誤", Toast.LENGTH_LONG).show();
							} else if (values[0].equals("2")) {
								Toast.makeText(act, "分享失敗 用戶取消", Toast.LENGTH_LONG).show();
							}
					
						}else if (methodid.equals("share")) {

						} 
						else if (methodid.equals("FB_GetFriendList")) {
							// An empty payload means no friend data. Otherwise the raw string goes
							// to _unityGetFBFriendList, the same Unity target used by all four
							// friend-list ids, so Unity cannot tell from the target which request
							// it answers.
							if (values[0].equals("")) {// 沒有數據
								Toast.makeText(act, "好友獲取失敗", Toast.LENGTH_LONG).show();
							} else {
								
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityGetFBFriendList, values[0]);

							}
						}
						 
						else if (methodid.equals("FB_GetFriendList_invitable")) {
							if (values[0].equals("")) {// 沒有數據
								Toast.makeText(act, "好友獲取失敗", Toast.LENGTH_LONG).show();
							} else {
								
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityGetFBFriendList, values[0]);

							}
						} else if (methodid.equals("Friend_Invitation")) {

							if (values[0].equals("0")) {
								Toast.makeText(act, "邀請成功", Toast.LENGTH_LONG).show();
								
								// Only a successful invitation notifies Unity, with an empty
								// message; error and cancel only show a Toast.
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityFBInviteSuccess, "");

							} else if (values[0].equals("1")) {
								Toast.makeText(act, "邀請失敗 錯誤", Toast.LENGTH_LONG).show();
							} else if (values[0].equals("2")) {
								Toast.makeText(act, "邀請失敗 用戶取消", Toast.LENGTH_LONG).show();
							}

						} else if (methodid.equals("FB_GetFriendList_next")) {
							if (values[0].equals("")) {// 沒有數據
								Toast.makeText(act, "好友獲取失敗", Toast.LENGTH_LONG).show();
							} else {
								
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityGetFBFriendList, values[0]);

							}
						} else if (methodid.equals("FB_GetFriendList_previous")) {
							if (values[0].equals("")) {// 沒有數據
								Toast.makeText(act, "好友獲取失敗", Toast.LENGTH_LONG).show();
							} else {
								
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityGetFBFriendList, values[0]);

							}
						}else if(methodid.equals("50000")){
				        	Log.d(TAG, "SetSpread ID :"+methodid);
				        	 // Both values are forwarded as-is: status goes to the icon handler
				        	 // and is_auth to the phone-verify handler.
				        	 String status = values[0];
							 String is_auth = values[1];
							 Log.d(TAG, "status == "+status+", is_auth == "+is_auth);
							
							UnityPlayer.UnitySendMessage(
									TmskConfig._BackUnityObject, TmskConfig._unityIconOpenFunc, status); 
							UnityPlayer.UnitySendMessage(
									TmskConfig._BackUnityObject, TmskConfig._unityPhoneVerifyFunc, is_auth); 
	
			        	
			        	 }
			        else if(methodid.equals("60000")){
                    	//充值总额
				        	try {
				        		String data = values[0];
				        		// The payload must be JSON with common.status, common.reset and
				        		// options.amount; any missing part throws JSONException, which is
				        		// logged.
				        		JSONObject root = new JSONObject(data);		 
							    JSONObject common = root.getJSONObject("common");
							    JSONObject options = root.getJSONObject("options");
							    String status = common.getString("status");  
							    String reset = common.getString("reset");
							    // Only status "0" together with reset "21000" is acted on; every
							    // other combination is dropped without a log.
							    if (status.equals("0") && reset.equals("21000")){
							    	// The amount arrives in cents (分), and the integer division
							    	// below truncates, so "12399" becomes 123.
							    	String moneyStr = options.getString("amount");
									//数据格式金额以分为单位
									long money = Long.parseLong(moneyStr)/100;
									Log.d(TAG, "money=" + money);
									// This whole-unit value is what OpenSVIPage and
									// AskQuestionPage later send as charge, and it is reported
									// back to the SDK as setHistoricalTreasure.
									PrefUtils.putString(act,"money", String.valueOf(money));
									Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("setHistoricalTreasure",money+"");
							    	// Unity receives the original cent string, not the divided
							    	// value.
							    	UnityPlayer.UnitySendMessage(
											TmskConfig._BackUnityObject, TmskConfig._unityTotalMoneyFunc, moneyStr);
							    }
				       		} catch (JSONException e) {
								Log.d(TAG, "SetSpreads  error "+Log.getStackTraceString(e));
							}
				       	 }
			        	 else if(methodid.equals("70000")){
                    	//是否显示客服
				        	try {
				        		// This value is forwarded to Unity without interpretation.
				        		String isShowKF = values[0];
								Log.d(TAG, "isShowKF=" + isShowKF);
					        
								UnityPlayer.UnitySendMessage(
										TmskConfig._BackUnityObject, TmskConfig._unityIsKFShowFunc, isShowKF);
				       		} catch (Exception e) {
								Log.d(TAG, "ShowKF  error "+Log.getStackTraceString(e));
							}
				       	 }
					}
				});
				
				
				
			}
		});
	}
	
	
	/**
	 * FaceBook 分享(暂无返回分享成功失败)
	 * 
	 * @param shareTitle
	 *            分享标题
	 * @param shareText
	 *            分享描述
	 * @param shareUrl
	 *            分享链接
	 */
	public static void FBShare(String shareTitle, String shareText, String shareUrl) {
		// Runs on the calling thread with Brasaria_Entry_Model.mActivity. The result arrives as
		// "share", which the callback ignores.
		Brasaria_Entry.getInstance(Brasaria_Entry_Model.mActivity).Brasaria_Channel_Spreads("share",shareTitle,shareText,shareUrl);
	}
	
	
	
	/**
	 * fb图片分享
	 * @param filepath
	 */
	public static void PhotoShare(String filepath){
		// Like FBShare, this runs on the calling thread with Brasaria_Entry_Model.mActivity. The
		// callback's "PhotoShare" branch turns its result code into a Toast.
		Brasaria_Entry.getInstance(Brasaria_Entry_Model.mActivity).Brasaria_Channel_Spreads("PhotoShare",filepath);
	}
	
	
	
	
	
	/**
	 * 获取游戏好友(已授權)
	 * 
	 * @param act
	 */
	public static void FBPlayGameFriend(Activity act) {
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The callback's "FB_GetFriendList" branch handles this id and passes the list to
				// Unity.
				Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("FB_GetFriendList");
			}
		});
		
	}
	
	/**
	 * 
	 * 获取游戏好友(未授權)
	 * @param act
	 */
	public static  void UnFBPlayGameFriend(Activity act) {
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("FB_GetFriendList_invitable");
			}
		});
		
	}
	
	/**
	 * 邀請好友
	 * 
	 * @param act
	 */
	public static void InviteFBFriend(Activity act, final String name, final String fuids) {
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// fuids 为以逗号分隔的FB好友uid
				String[] fuidArray = fuids.split(",");
				// One invitation request is made per comma-separated uid, so "11,22" makes two
				// calls with the same title and message. An empty fuids still yields one call with
				// an empty uid, because split returns a single empty element.
				for (int i = 0; i < fuidArray.length; i++) {
					Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("Friend_Invitation",
							"邀請", name+"與百萬玩家見證神話永恆的誕生，以神的傲視姿態，正式邀您參戰！", fuidArray[i]);

				}
			}
		});
		
		

	}
	

	/**
	 * 获取FB 前一页好友
	 */
	public static void FB_GetFriendList_previous(Activity act){
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				// Results for both paging requests are handled by the matching callback branches
				// and reach Unity through the same friend-list target.
				Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("FB_GetFriendList_previous");	
			}
		});
		
	}
	/**
	 * 获取FB 后一页好友
	 */
	
	public static void FB_GetFriendList_next(Activity act){
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("FB_GetFriendList_next");
			}
		});
		
	}

	
	
	/**
	 * 获取充值总额
	 */
	public static void GetTotalMoney(Activity act) {
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try	{
					Log.d(TAG,"Log is TotalMoney");
					// This sends the GETPAYMONEY request; any exception is only logged.
					Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads("GETPAYMONEY");
									
				}catch (Exception e) {
					Log.d(TAG, "GetTotalMoney  error :"+Log.getStackTraceString(e));
				}		
			}
		});
		
	}
	
	
	
	//vip界面
	public static void OpenSVIPage(Activity act){
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        // charge is "" until a "60000" callback has stored money. It is read through
		        // UnityPlayer.currentActivity rather than act, which only matters on the first
		        // PrefUtils call, since the preferences handle is then cached.
		        Log.d(TAG, "OpenSVIPage money="+PrefUtils.getString(UnityPlayer.currentActivity, "money", ""));
				HashMap<String, Object> logmap = new HashMap<String, Object>();
			    logmap.put("webusAction", "showSVIPPage");
			    logmap.put("charge",PrefUtils.getString(UnityPlayer.currentActivity, "money", ""));
				// Every WEBUS request passes the map first and the spread name second, with
				// webusAction selecting which page opens.
				Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(logmap, "WEBUS");
			}
		});

        
	}
	/**
	 * 问题界面
	 */
	public static void AskQuestionPage(Activity act,final String  roleVipLv, final String roleName) {
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					 Log.d(TAG, "AskQuestionPage roleVipLv="+roleVipLv+",roleName="+roleName);
			         Log.d(TAG, "AskQuestionPage money="+PrefUtils.getString(UnityPlayer.currentActivity, "money", ""));
		             HashMap<String, Object> logmap = new HashMap<String, Object>();
		             logmap.put("webusAction", "showQuesPage");
		             // Like OpenSVIPage, this sends the stored whole-unit spend, or "" if nothing
		             // has been stored, alongside the caller's VIP level and role name.
		             logmap.put("charge",PrefUtils.getString(UnityPlayer.currentActivity, "money", ""));
		             logmap.put("vip",roleVipLv);
		             logmap.put("username",roleName);
		             Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(logmap, "WEBUS");
					
				} catch (Exception e) {
					Log.d(TAG, "AskQuestionPage  error "+Log.getStackTraceString(e));
				}
				
			}
		});

	}
	
	
	/**
     * qq在线客服
     */
	public static void OpenQQSession(Activity act,final String  roleVipLv, final String roleName,final String roleLv) {
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Log.d(TAG, "OpenQQSession roleVipLv="+roleVipLv+",roleName="+roleName+",roleLv="+roleLv);
					
					  HashMap<String, Object> logmap = new HashMap<String, Object>();
					  logmap.put("webusAction", "showChatView");
					  // Unlike the question page, this sends viewFlag "0" and the role level, and
					  // no charge.
					  logmap.put("viewFlag", "0");
					  logmap.put("vip", roleVipLv);//vip等级
					  logmap.put("username", roleName);
					  logmap.put("userlevel", roleLv);
					  
					  Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(logmap, "WEBUS");
					
				} catch (Exception e) {
					Log.d(TAG, "OpenQQSession  error "+Log.getStackTraceString(e));
				}

			}
		});
	}
	
	public static void OpenCSPage(Activity act) {
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 HashMap<String, Object> logmap = new HashMap<String, Object>();
	             logmap.put("webusAction", "showChatPage");
	             Brasaria_Entry.getInstance(act).Brasaria_Channel_Spreads(logmap, "WEBUS");
			}
		});
	}
	
	public static void XGSingleTag(Activity activity, String tag) {
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Log.d(TAG, "set Single tag is called log");
			}
		});
		
		
	}
	
	public static void XGMultiTag(Activity activity, String tag) {
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Log.d(TAG, "set  Multi tag is called log");
			}
		});
		
		
	}
	
	public static void XGUnSingleTag(Activity activity, String tag) {
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Log.d(TAG, "delete Single tag is called log");
			}
		});
		
		
	}
	
	public static void XGUnMultiTag(Activity activity, String tag) {
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Log.d(TAG, "delete Multi tag is called log");
			}
		});
		
		
	}
	
	public static void XGAddMultiTag(Activity activity, String tag) {
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				 Log.d(TAG, "Add  Multi tag is called log");
			}
		});
		
		
	}

	
	public static void SinaWeiBoShare(final Activity act,final String filepath) {
	
		act.runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			Log.d(TAG, "sina weibo share image Path:"+filepath);
			
			Bundle  bundle = new Bundle();
			bundle.putString("our_share_imagepath", filepath);
			// This uses share type 4 with only an image path; success and failure are logged and
			// Unity is not told.
			Brasaria_Entry.getInstance(act).Brasaria_SendShare(4, bundle, new Brasaria_Share_Callback() {
				
				@Override
				public void Brasaria_Success() {
					Log.d(TAG, "sina weibo share success");
				}
				
				@Override
				public void Brasaria_Fail(int err) {
					Log.d(TAG, "sina weibo share failure code="+err);
				}
			});
		}
	});
		
		
	}
	
	
	/**
	 * 微信图片分享
	 * 
	 * @param act
	 * @param filepath
	 *            文件(图片文件路徑)
	 * @param shareType
	 *            分享类型(0/1/2)
	 */
	public static void WeiXinShare(final Activity act,final String filepath,final int shareType) {

		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Log.d(TAG, "WeiXin share image Path:"+filepath+",shareType="+shareType);
				
				// shareType 1 maps to flag 2 and shareType 2 to flag 3; 0 or any other value keeps
				// flag 0.
				int isFriendFlag = 0;
				switch (shareType) {
				case 1:
					isFriendFlag = 2;
					break;
				case 2:
					isFriendFlag = 3;
					break;
				}
				
				
				Bundle bundle = new Bundle();
				bundle.putString("our_share_flag", "textimage");
				bundle.putString("our_share_imagepath", filepath);
				
				Brasaria_Entry.getInstance(act).Brasaria_SendShare(
						isFriendFlag, bundle, new Brasaria_Share_Callback() {

					@Override
					public void Brasaria_Success() {
						Log.d(TAG, "WeiXin share success");
						// Unity gets "0" on success and "1" on failure through
						// _unityIsWXShareFunc; the failure code itself only goes to the log.
						UnityPlayer.UnitySendMessage(
								TmskConfig._BackUnityObject, TmskConfig._unityIsWXShareFunc, "0"); 
					}
					
					@Override
					public void Brasaria_Fail(int err) {
						Log.d(TAG, "WeiXin share failure code="+err);
						UnityPlayer.UnitySendMessage(
								TmskConfig._BackUnityObject, TmskConfig._unityIsWXShareFunc, "1"); 
					}
				});
				
				
			}
		});
			
		
	}



	
}
