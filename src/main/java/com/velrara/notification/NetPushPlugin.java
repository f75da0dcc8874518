package com.velrara.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;
import com.velrara.tool.TMUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The push messages read by NetPushService, kept in SharedPreferences, and the alarms that show
 * them.
 */
public class NetPushPlugin {
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static HashMap<String, NetNotification> _Notificationlist = new HashMap<String, NetNotification>();

	/** Keeps every message in the preferences "netpush", as JSON under its id. */
	public static void save() {
		SharedPreferences.Editor editor = UnityPlayer.currentActivity
				.getSharedPreferences("netpush", Context.MODE_PRIVATE).edit().clear();
		try {
			for (NetNotification n : _Notificationlist.values()) {
				JSONObject json = new JSONObject();
				json.put("title", n._title).put("msg", n._content).put("start", n._startTime).put("end", n._endTime)
						.put("interval", n._interval).put("count", n._count).put("mode", n._mode);
				editor.putString(n._msgId, json.toString());
			}
		} catch (Exception e) {
			TMUtils.Log("push save error=" + e);
		}
		editor.commit();
	}

	public static void SaveLastMsgId(Context context, String id) {
		context.getSharedPreferences("lastpushid", Context.MODE_PRIVATE).edit().putString("lastid", id).commit();
	}

	/**
	 * Arms the alarm that has NetPushService show the message at its start time, or at once when
	 * that has passed; nothing when no showing is left or its end time comes first.
	 */
	public static void SetPush(NetNotification n) {
		Context context = UnityPlayer.currentActivity;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);
			long start = formatter.parse(n._startTime).getTime();
			if (n._count <= 0 || Math.max(start, System.currentTimeMillis()) > formatter.parse(n._endTime).getTime()) {
				TMUtils.Log("push " + n._msgId + " is over");
				return;
			}
			Intent intent = new Intent(context, NetPushService.class).putExtra(NetPushService.EXTRA_MSG_ID, n._msgId);
			PendingIntent pending = PendingIntent.getService(context, n._msgId.hashCode(), intent, 0);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, start, pending);
		} catch (Exception e) {
			TMUtils.Log("push " + n._msgId + " time error=" + e);
		}
	}
}
