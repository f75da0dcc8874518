/*
 * Tests the network push service under Robolectric. A stub HTTP server serves a message list
 * written into a temporary folder. The service reads the list into NetPushPlugin._Notificationlist
 * and the preferences, and arms alarms for the due messages. Each alarm's saved intent is handed
 * back to onStartCommand to post a notification. Before each test, setUp resets the static push
 * state, because statics outlive a test in one JVM. The tests drive the service thread by
 * interrupting it and polling _lastMsgId, and they stand in for a process restart by clearing
 * those statics between reads.
 */
package com.velrara.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.velrara.sdkmgr.GameRun;
import com.velrara.sdkmgr.TmskMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetPushServiceTest {
	/**
	 * Milliseconds in one minute; it is used for the offsets given to at() and for the alarm-time
	 * checks.
	 */
	private static final long MINUTE = 60 * 1000;
	/**
	 * Each test gets a fresh folder, and the stub server serves files from its root, so serve()
	 * writes push.txt there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private Activity act;

	/**
	 * newProcess runs first, so the activity started next sees the push statics as a fresh process
	 * would have them.
	 */
	@Before
	public void setUp() throws Exception {
		newProcess();
		act = GameRun.start();
		// Port 0 lets the system pick a free port; serve() reads the real port back through
		// getAddress().
		server = StubServer.start(0, folder.getRoot());
	}

	@After
	public void tearDown() {
		// A delay of zero stops the server at once, without waiting for open exchanges to end.
		server.stop(0);
	}

	/** The push state of a new process: what a real process end clears; a thread left over only sleeps. */
	private static void newProcess() {
		// Each static goes back to its fresh-process value. _lastMsgId returns to "0" so that
		// waitForRead can see a later read by the change in its value.
		NetPushPlugin._Notificationlist.clear();
		NetPushPlugin._context = null;
		NetPushService._serviceThread = null;
		NetPushService._url = "";
		NetPushService._lastMsgId = "0";
		UnityPlayer.currentActivity = null;
	}

	/**
	 * Uses the plugin's own TIME_FORMAT so that start and end parse the same way the service reads
	 * them; at(-MINUTE), for example, is one minute ago.
	 */
	private static String at(long offset) {
		return new SimpleDateFormat(NetPushPlugin.TIME_FORMAT).format(System.currentTimeMillis() + offset);
	}

	/**
	 * Calling it again overwrites push.txt, so the same URL then serves a new list, as the first
	 * test does with 201.
	 */
	private String serve(String list) throws Exception {
		Files.write(new File(folder.getRoot(), "push.txt").toPath(), list.getBytes("UTF-8"));
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/push.txt";
	}

	/** Cuts the service thread's wait short and waits until it has read the list up to lastId. */
	private static void readAgain(String lastId) throws Exception {
		// Resetting to "0" first keeps waitForRead from passing on the value left by the previous
		// read, even when the new list ends at the same id, as in the "102" case.
		NetPushService._lastMsgId = "0";
		((Thread) NetPushService._serviceThread).interrupt();
		waitForRead(lastId);
	}

	private static void waitForRead(String lastId) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds. After that, the assertion fails and
		// shows the last id seen.
		for (int i = 0; i < 100 && !lastId.equals(NetPushService._lastMsgId); i++) {
			Thread.sleep(100);
		}
		assertEquals(lastId, NetPushService._lastMsgId);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE));
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Fires the next alarm: the service started by its intent shows the message. */
	private void fire(NetPushService service) {
		// The alarm is never fired by the AlarmManager; its saved intent goes straight to
		// onStartCommand, so the test decides when each showing happens.
		service.onStartCommand(nextAlarm(), 0, 2);
	}

	private Intent nextAlarm() {
		// Robolectric's getNextScheduledAlarm takes the alarm off the shadow's list, while
		// peekNextScheduledAlarm leaves it there. The saved intent carries the message id under
		// EXTRA_MSG_ID.
		return shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
	}

	@Test
	public void openShowsADueMessageAtMostCountTimesAcrossReadsOfTheListAndProcesses() throws Exception {
		// Message 101 started a minute ago, ends in an hour and repeats every 60 s at most twice.
		// Message 102 ended a day ago, so it is stored but never armed.
		String url = serve("id=101\ntitle=Event\nmsg=Come back\nstart=" + at(-MINUTE) + "\nend=" + at(60 * MINUTE)
				+ "\ninterval=60\ncount=2\n\nid=102\ntitle=Old\nmsg=Gone\nstart=" + at(-25 * 60 * MINUTE) + "\nend="
				+ at(-24 * 60 * MINUTE) + "\ninterval=60\ncount=5\n");
		// Open only asks for the service. Its intent is taken from the shadow application and the
		// service is built by hand from it.
		NetPushService.Open(act, url);

		Intent started = shadowOf(act.getApplication()).getNextStartedService();
		assertEquals(NetPushService.class.getName(), started.getComponent().getClassName());
		NetPushService service = Robolectric.buildService(NetPushService.class, started).create().get();
		// The read counts as done once _lastMsgId reaches 102, the second id in the list, even
		// though 102 has expired.
		waitForRead("102");
		assertEquals(2, NetPushPlugin._Notificationlist.size());
		assertTrue(act.getSharedPreferences("netpush", 0).contains("101"));
		assertTrue(act.getSharedPreferences("netpush", 0).contains("102"));
		assertEquals("102", act.getSharedPreferences("lastpushid", 0).getString("lastid", ""));
		// Only 101 is due, so exactly one alarm is armed.
		assertEquals(1, alarms().getScheduledAlarms().size());

		// Taken before the showing, so the re-armed alarm, one 60 s interval later, must trigger
		// at least a minute after it.
		long shownAt = System.currentTimeMillis();
		fire(service);
		Notification shown = notifications().get(0);
		assertEquals("Event", shadowOf(shown).getContentTitle());
		assertEquals("Come back", shadowOf(shown).getContentText());
		assertEquals(TmskMainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(alarms().peekNextScheduledAlarm().getTriggerAtMs() >= shownAt + MINUTE);
		// The second showing uses up count 2, so nothing is armed again.
		fire(service);
		assertEquals(2, notifications().size());
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// reading the same list again arms nothing: 101 has had its count
		readAgain("102");
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		// Same URL with new content: 201 becomes the last id in place of 102.
		serve("id=201\ntitle=New\nmsg=Gift\nstart=" + at(-MINUTE) + "\nend=" + at(60 * MINUTE)
				+ "\ninterval=60\ncount=2\n");
		readAgain("201");
		// The statics are cleared after the read, so the showing below can only come from what the
		// service saved, not from the in-memory list.
		newProcess();

		// the alarm starts the service in a new process, which shows 201 from the saved messages
		Robolectric.buildService(NetPushService.class, nextAlarm()).create().startCommand(0, 1);
		// Two showings of 101 plus this first showing of 201.
		assertEquals(3, notifications().size());
		assertEquals("New", shadowOf(notifications().get(2)).getContentTitle());
		// With count 2, message 201 is armed again, and the new alarm's intent carries its id.
		assertEquals("201", nextAlarm().getStringExtra(NetPushService.EXTRA_MSG_ID));
	}

	@Test
	public void theParserSkipsBlankLinesAndBlocksWithoutIdAndTheScheduleKeepsToEndAndCount() throws Exception {
		NetPushPlugin._context = act.getApplicationContext(); // as onCreate does, without the thread
		// The list starts with a blank line and a block that has no id. Message 10 has a blank
		// line before its fields, 11 has no interval or count, 12 starts after its end, and 13 has
		// count 0.
		NetPushService._url = serve("\ntitle=orphan\nmsg=no id\n\nid=10\n\ntitle=A\nmsg=first\nstart=" + at(-MINUTE)
				+ "\nend=" + at(60 * MINUTE) + "\ninterval=30\ncount=3\nid=11\ntitle=B\nmsg=once\nstart="
				+ at(-MINUTE) + "\nend=" + at(60 * MINUTE) + "\nid=12\ntitle=C\nmsg=late\nstart=" + at(120 * MINUTE)
				+ "\nend=" + at(60 * MINUTE) + "\nid=13\ntitle=D\nmsg=none\nstart=" + at(-MINUTE) + "\nend="
				+ at(60 * MINUTE) + "\ncount=0\n");
		// Built but not created, so no service thread starts; GetNetPushInfo then reads once on
		// the test thread.
		NetPushService service = Robolectric.buildService(NetPushService.class).get();
		service.GetNetPushInfo();

		// Ids 10 to 13 are stored; the block without an id is not.
		assertEquals(4, NetPushPlugin._Notificationlist.size());
		NetNotification first = NetPushPlugin._Notificationlist.get("10");
		assertEquals("A", first._title);
		// The interval is given in seconds and stored in milliseconds: 30 becomes 30 * 1000.
		assertEquals(30 * 1000, first._interval);
		assertEquals(3, first._count);
		assertNotNull(NetPushPlugin._Notificationlist.get("11"));
		// 12 starts after its end and 13 has no showing left: neither is armed
		assertEquals(2, alarms().getScheduledAlarms().size());

		// Fires both armed alarms, those for 10 and 11, in the order the shadow holds them.
		fire(service);
		fire(service);
		// 11 has no interval: it shows once; 10 is armed again
		assertEquals(2, notifications().size());
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals("10", nextAlarm().getStringExtra(NetPushService.EXTRA_MSG_ID));
	}
}
