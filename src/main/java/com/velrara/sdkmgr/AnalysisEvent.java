/*
 * Builds analytics payloads from game-side calls and hands each one to Brasaria_Entry, which is
 * fetched fresh from UnityPlayer.currentActivity on every call. Registration and login send a
 * two-field map. The two purchase methods parse a JSON string from the caller and turn paymoney
 * into a price string a hundred times larger. PurchaseLog sends the result as a "purchase"
 * analytics log, and HYPurchaseLog sends it as a "HUANYU_PurchaseLog" channel spread. Custom
 * events go through Brasaria_SendGameInfoLog with the fixed ids "1003" and "role-act", and the
 * milestone methods send bare spread names.
 */
package com.velrara.sdkmgr;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry;

/**
 * Static entry points that forward game analytics events to Brasaria_Entry, always through
 * UnityPlayer.currentActivity; the class holds no state besides the log tag.
 */
public class AnalysisEvent {

    /**
     * This tag is shared by every Log.d in this class, and BrasariaSpecialPlugin uses the same
     * value, so one logcat filter shows both classes' traces.
     */
    private static final String TAG="QJS";
	/**
	 * 注册事件(第一次创建角色)
	 */
	public static void RegisterLog(String useid,String method){
		
		// Both values go in unchanged, so a null id or method is sent as a null map value, which
		// HashMap allows.
		final  HashMap<String, Object> logmap = new HashMap<String, Object>();
		logmap.put("userId",useid);
		logmap.put("method",method);
		
		// The map is sent under the event name "registration"; LoginLog builds an identical map
		// and sends it as "login".
		Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_SendAnalyticsInfoLog("registration",
														logmap);
																
	}

	/**
	 * 登录事件
	 */
	public static void LoginLog(String useid,String method){
		
		final  HashMap<String, Object> logmap = new HashMap<String, Object>();
		logmap.put("userId",useid);
		logmap.put("method",method);
		
		Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_SendAnalyticsInfoLog("login",
																					logmap);
														
	}
	
	/**
	 * 充值事件
	 */
	public static void PurchaseLog(String strdata){

		 // Each field keeps its "" default if parsing stops before reaching it, and the event
		 // below is still sent with those defaults.
		 String goodName="";
	 		 String goodId="";
	 		 String currency="";
	 		 String price="";
	 		
			 try {
					JSONObject jsonData = new JSONObject(strdata);
					goodName= jsonData.getString("goodName");
					goodId=jsonData.getString("goodId");
					currency=jsonData.getString("currency");
					// paymoney is read as an int and multiplied by 100 before being turned into
					// text, so 6 becomes "600". If the value is missing or not numeric, getInt
					// throws and price stays "".
					price=jsonData.getInt("paymoney") * 100+"";
				} catch (JSONException e) {
					// A parse failure is only printed here; unlike HYPurchaseLog, this method
					// still sends the purchase event afterwards.
					e.printStackTrace();
				}
			 
			 
			 
			 
			 final  HashMap<String, Object> logmap = new HashMap<String, Object>();
			 logmap.put("content_name", goodName+"");                    //内容名称，方便统计分析
			 logmap.put("content_id",goodId+"");                      //内容 Id，方便统计分析
			 // The quantity is the Integer 1, whereas HYPurchaseLog sends the string "1".
			 logmap.put("content_num", 1);                                    //购买数量
			 // content_type carries the parsed currency field, while the currency key below is
			 // always the fixed value "CNY".
			 logmap.put("content_type", currency+"");                  //内容类型
			 logmap.put("price",price+"");                          //实际消费时的单价
			 logmap.put("currency","CNY");        //消费时的货币类型
			 logmap.put("payType", "第三方支付");                 //支付类型

			 Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_SendAnalyticsInfoLog("purchase",
					 														 logmap);
		 		
	}
	/**
	 * 充值事件
	 */
	public static void HYPurchaseLog(String strdata){

		 String serverName="";
	 		 String serverId="";
	 		 String roleGuid="";
	 		 String roleLv="";
	 		 String roleName="";
	 		 String goodId="";
	 		 String goodName="";
	 		 String price="";
	 		 String orderId="";
	 		
			 // Unlike PurchaseLog, the map is built and sent inside the try. Any missing key or
			 // bad JSON therefore cancels the whole event and is only logged.
			 try {
					JSONObject jsonData = new JSONObject(strdata);
					serverName= jsonData.getString("serverName");
					serverId=jsonData.getString("serverId");
					roleGuid=jsonData.getString("roleId");
					roleLv=jsonData.getString("lv");
					roleName=jsonData.getString("roleName");
					goodId=jsonData.getString("goodId");
					goodName=jsonData.getString("goodName");
					// This is the same ×100 conversion as PurchaseLog: a paymoney of 30 becomes
					// "3000".
					price=jsonData.getInt("paymoney") * 100+"";
					orderId=jsonData.getString("orderId");

					final  HashMap<String, Object> logmap = new HashMap<String, Object>();
					logmap.put("ServerName", serverName+"");                    //服务器名称
					logmap.put("ServerID",serverId+"");                      //服务器id
					logmap.put("RoleID", roleGuid+"");                        //角色ID
					logmap.put("RoleName", roleName+"");                    //角色名称
					logmap.put("RoleLevel", roleLv);                    //角色级别
					logmap.put("ProductType", "充值");           //购买元素类型
					logmap.put("ProductID",goodId+"");                          //商品ID
					logmap.put("ProductName",goodName+"");                          //商品名称
					logmap.put("ProductNum", "1");                                    //购买数量
					
					logmap.put("PayType", "channel");                 //支付类型
					logmap.put("Currrency","CNY");        //消费时的货币类型
					logmap.put("Price",price+"");                          //实际消费时的单价
					
					logmap.put("OrderID", orderId);                    //交易id
					// The event goes out as a channel spread, with the map first and the name
					// "HUANYU_PurchaseLog" second.
					Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_Channel_Spreads(logmap,"HUANYU_PurchaseLog");
				} catch (JSONException e) {
					Log.d(TAG, "hy log error="+Log.getStackTraceString(e));
				}
		 		
	}
	/**
	 * 自定义事件
	 * actId 事件id
	 * actName 事件名
	 */
	public static void SendGameInfoLog(String actId,String actName){
		
		// The role levels are fixed at "0" and the detail at "begin"; use the three-argument
		// overload to send a different detail.
		Log.d(TAG, "analysis Event actId="+actId+",actName="+actName);
		
		 HashMap<String, Object> logmap = new  HashMap<String, Object>();
		 logmap.put("roleLevel", "0");         
		 logmap.put("roleVipLevel", "0");       
		 logmap.put("actId", actId);         
		 logmap.put("actName", actName);       
		 logmap.put("detail", "begin");          
		 Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_SendGameInfoLog("1003","role-act",logmap);
		
	}
	/**
	 * 自定义事件
	 * actId 事件id
	 * actName 事件名
	 * detail 事件描述
	 */
	public static void SendGameInfoLog(String actId,String actName,String detail){
		
		// This overload is the same as the two-argument one, except that the caller's detail
		// replaces "begin".
		Log.d(TAG, "analysis Event actId="+actId+",actName="+actName+",detail="+detail);
		
		 HashMap<String, Object> logmap = new  HashMap<String, Object>();
		 logmap.put("roleLevel", "0");         
		 logmap.put("roleVipLevel", "0");       
		 logmap.put("actId", actId);         
		 logmap.put("actName", actName);       
		 logmap.put("detail", detail);          
		 Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_SendGameInfoLog("1003","role-act",logmap);
		
	}
	/*
	玩家加载资源完毕
	*/
	public static void LoadResource( ){
		
			try {
				Log.d(TAG,"Log is LOAD_RESOURCE");
				// The catch turns any exception from the spread call into a log line, so the Unity
				// caller never sees it. LoginGame and SelectServer follow the same pattern with
				// their own spread names.
				Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_Channel_Spreads("LOAD_RESOURCE");
			} catch (Exception e) {
				Log.d(TAG, "LOAD_RESOURCE  error "+Log.getStackTraceString(e));
			}
		
	}
	/*
	新手教程完成
	*/
	public static void Tutorial_completeLog( ){
		 
	}
	/**
	 * 登录游戏事件
	 */
	public static void LoginGame( ){
			
			try {
				Log.d(TAG,"Log is LOGIN_GAME");
				Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_Channel_Spreads("LOGIN_GAME");
			} catch (Exception e) {
				Log.d(TAG, "LoginGame  error "+Log.getStackTraceString(e));
			}	
			
	}
	/**
	 * 选择服务器事件
	 */
	public static void SelectServer( ){
			
			try {
				Log.d(TAG,"Log is SELECT_SERVER");
				Brasaria_Entry.getInstance(UnityPlayer.currentActivity).Brasaria_Channel_Spreads("SELECT_SERVER");
			} catch (Exception e) {
				Log.d(TAG, "SELECT_SERVER  error "+Log.getStackTraceString(e));
			}	
			
	}
	
	/**
	 * 等级提升事件
	 */
	public static void LevelUpLog( String level) {
	}
	
	/**
	 * 更新游戏事件
	 */
	public static void UpdateGameLog() {
	}
	
	/**
	 * 进入游戏界面
	 */
	public static void OpenAppLog() {
	}
	
	
	
	/**
	 *道具使用事件
	 */
	public static void TrackPropChangeLog(int changetype, int proptype, String propid, String name, String reason){
	}
}
