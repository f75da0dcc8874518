/*
 * Runs a background service that polls a notification feed and posts local notifications from it.
 * Open stores the feed URL and starts the service, and onCreate starts one ServiceThread per
 * process. Every four minutes that thread calls GetNetPushInfo, which parses the feed into
 * NetNotification entries, stores them in NetPushPlugin's list, saves them and schedules them with
 * SetPush. When a scheduled alarm restarts the service with EXTRA_MSG_ID, onStartCommand looks up
 * that entry and shows it through SendMessage.
 */
package com.velrara.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.velrara.tool.HttpUtils;
import com.velrara.tool.TMUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONObject;

public class NetPushService extends Service {
	/**
	 * Set in onCreate and never cleared here, so Open2 starts the service only while no polling
	 * thread exists in the process.
	 */
	public static ServiceThread _serviceThread;
	/**
	 * Incremented for each posted notification, so each one gets its own id and none replaces an
	 * earlier one.
	 */
	public static int _notificationId = 0;
	public static String _url = "";
	public static String _channel = "TM";
	public static String _mainClass = "";
	public static String _lastMsgId = "0";
	public static String _version = "*";

	public static Intent _intent = null;
	// the message that an alarm of NetPushPlugin.SetPush asks to show
	public static final String EXTRA_MSG_ID = "msgId";
	public static void Open(Activity activity,String url)
	{
		// The URL must be stored before the service starts, because the polling thread reads _url
		// on each pass.
		_url = url;
		Open2(activity);
	}
	public static void Open2(Context activity)
	{
		if(_serviceThread == null)
		{
			_intent = new Intent(activity, NetPushService.class);
			activity.startService(_intent);	
		}
	}
	
	public String GetVersion()
	{
		PackageManager pm = getPackageManager();
		PackageInfo pinfo = null;
		try {
			pinfo = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pinfo.versionName;
	}
	public String GetChannel()
	{
		return TMUtils.GetAppMetaValue(this, "tmsk_sdkname");
	}
	
	public String GetClassName()
	{
		return TMUtils.GetAppMetaValue(this, "tmsk_mainclass");
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before the thread starts, so NetPushPlugin has a context when the thread first saves
		// and schedules entries.
		NetPushPlugin._context = getApplicationContext();
		if(_serviceThread == null)
		{
			_serviceThread = new ServiceThread();
			_serviceThread.start();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent, which a START_STICKY restart can deliver, posts nothing. Otherwise the
		// entry that Find returns for EXTRA_MSG_ID is shown, marked shown and passed back to
		// SetPush.
		NetNotification n = intent == null ? null : NetPushPlugin.Find(intent.getStringExtra(EXTRA_MSG_ID));
		if(n != null)
		{
			SendMessage(n._title, n._content, n._msgId);
			NetPushPlugin.Shown(n);
			NetPushPlugin.SetPush(n);
		}
		return Service.START_STICKY;
	}	
	
	private class ServiceThread extends Thread
	{
		int counter=0;
		Boolean test = true;
		public int _msgId = 0;
		@Override
		public void run()
		{
			// Loops for the life of the process: one feed pass, then a four minute sleep
			// (60*1000*4 = 240000 ms). An interrupted sleep is logged and the loop goes on.
			// counter wraps to 0 past 9999999 and only feeds the log.
			while(true){
				counter++;
				if(counter>9999999){
					counter=0;
				}
				if(test)
				{
					TMUtils.Log("set push" + counter);
					GetNetPushInfo();
				}
				else
				{
					TMUtils.Log("net push=" + counter);
					String version = GetVersion();
					if(version.isEmpty())
						version = "*";
					String channel = GetChannel();
					String device = Build.MODEL;
					JSONObject post=new JSONObject();
					while(true)
					{
						try
						{
							Thread.sleep(10*1000);
						}
						catch(Exception e)
						{
							TMUtils.Log("sleep2 error");
							e.printStackTrace();
						}
						try {
							post.put("message_id", _lastMsgId);
							post.put("game", "CQ");
							post.put("version", version);
							post.put("channel", channel);
							post.put("area", "land");
							post.put("platform", "Android");
							post.put("device", device);
						}catch(Exception ea)
						{
							ea.printStackTrace();
							break;
						}
						TMUtils.Log("request=http://203.0.113.3/pullMessage.aspx&");
						String ret = HttpUtils.Post("http://203.0.113.3/pullMessage.aspx", post.toString());
						TMUtils.Log("ret=" + ret);
						try
						{
							JSONObject json = new JSONObject(ret);
							if(json.has("message"))
							{
								TMUtils.Log("message=" + json.getString("message"));
								JSONObject mess = new JSONObject(json.getString("message"));
								String messageID = mess.getString("messageID");
								String startTime = mess.getString("startTime");
								String expireTime = mess.getString("expireTime");
								long interval = mess.getLong("interval");
								String content = mess.getString("messageText");

								NetNotification notification = new NetNotification();
								notification._content = content;
								notification._endTime = expireTime;
								notification._interval = interval;
								notification._mode = 1;
								notification._msgId = messageID;
								notification._startTime = startTime;

								notification._title = mess.getString("title");
								NetPushPlugin._Notificationlist.put(messageID, notification);
								NetPushPlugin.save();
								NetPushPlugin.SetPush(notification);
								TMUtils.Log("111111111111");
								_lastMsgId = mess.getString("messageID");
								NetPushPlugin.SaveLastMsgId(getApplicationContext(), _lastMsgId);
								if("1".equals(json.getString("last_one")))
								{
									TMUtils.Log("get net push over");
									break;
								}
							}
							else
							{
								break;
							}
						}catch(Exception ea)
						{
							ea.printStackTrace();
							break;
						}
					}
				}
				try
				{
					Thread.sleep(60*1000*4);	
				}
				catch(Exception e)
				{
					TMUtils.Log("sleep error");
					e.printStackTrace();
				}				
			}
			
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}	
	
	public void SendMessage(String title,String content,String data)
	{
		try
		{
			// The launcher class name is read once from the tmsk_mainclass meta-data and cached in
			// the static field. If Class.forName fails, the exception is caught and no
			// notification is posted.
			if(_mainClass.isEmpty())
				_mainClass = GetClassName();
			Class _class = Class.forName(_mainClass);
			Intent _intentStart = new Intent(Intent.ACTION_MAIN);
			_intentStart.addCategory(Intent.CATEGORY_LAUNCHER);
			_intentStart.setClass(getApplicationContext(), _class);
			// NEW_TASK is needed to start an activity from a service context, and
			// RESET_TASK_IF_NEEDED brings the app's existing task forward when the notification is
			// tapped.
			_intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			String packageName = getApplicationContext().getPackageName();
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The icon is looked up by the drawable name app_icon. This Notification only carries
			// the default sound and timestamp into the builder and is replaced by builder.build().
			Notification notification = new Notification(getApplicationContext().getResources().getIdentifier("app_icon", "drawable", packageName) , "123123", System.currentTimeMillis());
			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			builder.setSmallIcon(getApplicationContext().getResources().getIdentifier("app_icon", "drawable", packageName));
			builder.setAutoCancel(true);
			notification.defaults = Notification.DEFAULT_SOUND;
			PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, _intentStart, 0);
			builder.setContentTitle(title).setContentText(content).setContentIntent(contentIntent).setTicker(notification.tickerText);
			builder.setWhen(notification.when).setDefaults(notification.defaults);
			notification = builder.build();		
			notificationManager.notify(_notificationId++, notification);
		}
		catch(Exception ex)
		{
			TMUtils.Log("sendmessage error=" + ex.toString());
			ex.printStackTrace();
		}
	}
	
	public String GetNetPushInfo()
	{
		String ret = "";
		try
		{
			Calendar now = Calendar.getInstance();
			
			// V is a ten-digit year, month, day and hour stamp, with MONTH shifted by 1 because
			// Calendar counts months from 0, so the requested URL changes once an hour.
			String v = String.format("%04d%02d%02d%02d", now.get(Calendar.YEAR),now.get(Calendar.MONTH) + 1,now.get(Calendar.DAY_OF_MONTH),now.get(Calendar.HOUR_OF_DAY));
			TMUtils.Log("url=" + _url + "?V=" + v);
			URL _urlweb =new URL(_url + "?V=" + v);
			InputStream is=_urlweb.openStream();
			InputStreamReader isr=new InputStreamReader(is,"utf8");
			BufferedReader br=new BufferedReader(isr);
			
			String line = br.readLine();
			String[] temp;
			NetNotification notification = null;
			while(line!=null)
			{
				TMUtils.Log("line=" + line);
				if(line.isEmpty())
				{
					TMUtils.Log("line0=" + line);
					line = br.readLine();
					continue;
				}
				temp = line.split("=");
				TMUtils.Log("temp length=" + temp.length + " temp[0]=" + temp[0]);
				// Each entry begins with an id=value line. Other lines before the first id,
				// including a bare id=, are logged and skipped.
				if(temp.length > 1 && temp[0].equals("id"))
				{
					notification = new NetNotification();
					notification._msgId = temp[1];
					line = br.readLine();
					// Reads key=value lines into the entry until the next id line or the end of
					// the stream. Breaking on an id line leaves line holding it, so the outer loop
					// starts the next entry from that same line. Lines without = are skipped, and
					// because of split, msg=a=b keeps only a.
					while(line != null)
					{
						if(line.isEmpty())
						{
							line = br.readLine();
							TMUtils.Log("1line=" + line);
							continue;
						}
						temp = line.split("=");
						if(temp[0].equals("id"))
						{
							break;
						}
						if(temp.length < 2)
						{
							line = br.readLine();
							continue;
						}
						// interval is given in seconds and stored in milliseconds, so interval=60
						// becomes 60000. A non-number here or in count throws, which drops this
						// entry and ends the pass, while entries already stored stay.
						if(temp[0].equals("title"))
							notification._title = temp[1];
						else if(temp[0].equals("msg"))
							notification._content = temp[1];
						else if(temp[0].equals("start"))
							notification._startTime = temp[1];
						else if(temp[0].equals("end"))
							notification._endTime = temp[1];
						else if(temp[0].equals("interval"))
							notification._interval = Long.parseLong(temp[1]) * 1000;
						else if(temp[0].equals("count"))
							notification._count = Integer.parseInt(temp[1]);
						line = br.readLine();
						TMUtils.Log("2line=" + line + " count=" + notification._count);
					}	
					
					// Entries are keyed by id, so a repeated id replaces the earlier entry. Each
					// finished entry is saved and scheduled at once and becomes _lastMsgId, so
					// after a pass _lastMsgId holds the last id in the feed.
					NetPushPlugin._Notificationlist.put(notification._msgId, notification);
					NetPushPlugin.save();
					NetPushPlugin.SetPush(notification);
					
					TMUtils.Log("messageid=" + notification._msgId);
					_lastMsgId = notification._msgId;
					NetPushPlugin.SaveLastMsgId(getApplicationContext(), _lastMsgId);
				}
				else
				{
					
					TMUtils.Log("line3:" + line);
					line = br.readLine();
					TMUtils.Log("line3-1:" + line);
				}
			}
			br.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
}
