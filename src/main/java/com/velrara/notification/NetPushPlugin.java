package com.velrara.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrara.tool.TMUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The push messages read by NetPushService, kept in SharedPreferences with the showings of each,
 * and the alarms that show them.
 */
public class NetPushPlugin {
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static HashMap<String, NetNotification> _Notificationlist = new HashMap<String, NetNotification>();
	// the service's application context, set in NetPushService.onCreate
	public static Context _context;

	/** Keeps every message in the preferences "netpush", as JSON under its id. */
	public static void save() {
		SharedPreferences.Editor editor = _context.getSharedPreferences("netpush", Context.MODE_PRIVATE).edit().clear();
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

	/** The message with this id: the one in memory, else the one that save() kept, else null. */
	public static NetNotification Find(String id) {
		NetNotification n = _Notificationlist.get(id);
		if (n != null)
			return n;
		String saved = _context.getSharedPreferences("netpush", Context.MODE_PRIVATE).getString(id, null);
		if (saved == null)
			return null;
		try {
			JSONObject json = new JSONObject(saved);
			n = new NetNotification();
			n._msgId = id;
			n._title = json.getString("title");
			n._content = json.getString("msg");
			n._startTime = json.getString("start");
			n._endTime = json.getString("end");
			n._interval = json.getLong("interval");
			n._count = json.getInt("count");
			n._mode = json.getInt("mode");
			return n;
		} catch (Exception e) {
			TMUtils.Log("push " + id + " load error=" + e);
			return null;
		}
	}

	/** Records a showing of the message, at this time, in the preferences "netpushshown". */
	public static void Shown(NetNotification n) {
		SharedPreferences shown = _context.getSharedPreferences("netpushshown", Context.MODE_PRIVATE);
		shown.edit().putInt(n._msgId + "_count", shown.getInt(n._msgId + "_count", 0) + 1)
				.putLong(n._msgId + "_last", System.currentTimeMillis()).commit();
	}

	/**
	 * Arms the alarm that has NetPushService show the message: at its start time the first time,
	 * else one interval after its last showing (at once when that has passed); nothing once count
	 * showings are done, after one showing without an interval, or when its end time comes first.
	 */
	public static void SetPush(NetNotification n) {
		try {
			SharedPreferences shown = _context.getSharedPreferences("netpushshown", Context.MODE_PRIVATE);
			int times = shown.getInt(n._msgId + "_count", 0);
			SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);
			long start = times == 0 ? formatter.parse(n._startTime).getTime()
					: shown.getLong(n._msgId + "_last", 0) + n._interval;
			if (times >= n._count || (times > 0 && n._interval <= 0)
					|| Math.max(start, System.currentTimeMillis()) > formatter.parse(n._endTime).getTime()) {
				TMUtils.Log("push " + n._msgId + " is over");
				return;
			}
			Intent intent = new Intent(_context, NetPushService.class).putExtra(NetPushService.EXTRA_MSG_ID, n._msgId);
			PendingIntent pending = PendingIntent.getService(_context, n._msgId.hashCode(), intent, 0);
			((AlarmManager) _context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, start, pending);
		} catch (Exception e) {
			TMUtils.Log("push " + n._msgId + " time error=" + e);
		}
	}
}
