/*
 * Robolectric tests of Brasaria_CrashHandler against a local stub HTTP server. An uncaught
 * exception on a background thread is posted with the device header; a post made while no server
 * runs is saved to external storage and later resent by CrashLogSender with the recorded process
 * exits; repeated exit checks post only exits newer than the stored timestamp. Each request the
 * stub receives is read back from its "posts" folder.
 */
package brasaria.android.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.velrara.sdkmgr.GameRun;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_CrashHandlerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		// the sender that this JVM's first app start began would otherwise wake inside these tests
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("CrashLogSender")) {
				// Interrupting and then joining waits until that thread has really ended, so it
				// cannot post or delete saved logs during a test.
				thread.interrupt();
				thread.join();
			}
		}
		app = RuntimeEnvironment.getApplication();
		// With storage mounted, a failed report can be written under the external storage
		// directory that savedLogs reads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A fixed ANDROID_ID gives the deviceandroidid header a known value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d2c3b4a596877");
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** The stub server at crash_url of brasaria.cfg. */
	private void startServer() throws Exception {
		server = StubServer.start(18765, folder.getRoot());
	}

	private List<String> posts() throws Exception {
		List<String> posts = new ArrayList<String>();
		// listFiles gives null when no post has arrived yet, which here means an empty list.
		File[] files = new File(folder.getRoot(), "posts").listFiles();
		if (files != null) {
			for (File file : files) {
				posts.add(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			}
		}
		return posts;
	}

	private static File[] savedLogs() {
		// Returns null when no log was ever saved, which the first test asserts.
		return new File(Environment.getExternalStorageDirectory(), "DCIM/data/o_our/carshLogFile/com.brasaria.zhzr")
				.listFiles();
	}

	/**
	 * The exception reaches the default uncaught-exception handler on that thread, and join
	 * returns only after the handler, which waits up to 20 seconds for its post, has finished.
	 */
	private static void crash() throws Exception {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom in the game");
			}
		});
		thread.start();
		thread.join();
	}

	private static void recordExit(int reason, long timestamp) {
		ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE));
		am.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder().setReason(reason)
				.setTimestamp(timestamp).setDescription("exit " + reason).build());
	}

	@Test
	public void anUncaughtExceptionIsPostedWithTheDeviceHeader() throws Exception {
		startServer();
		// The handler is already the default when the test begins, so the test does not call init.
		assertSame(Brasaria_CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

		crash();

		List<String> posts = posts();
		assertEquals(1, posts.size());
		// Lowercasing lets the header checks ignore how header names were capitalised; the stored
		// request starts with its path.
		String post = posts.get(0).toLowerCase();
		assertTrue(post.startsWith("/crash\n"));
		for (String header : new String[] {"oua: 0|", "version: stub-1.0|3.4.0|0", "oservice: 10340",
				"ochannel: 20001", "device: ", "devicegroupid: 1", "deviceandroidid: 5f1d2c3b4a596877", "iscartno: "}) {
			assertTrue(header, post.contains("\n" + header));
		}
		assertTrue(posts.get(0).contains("\nversionCode=340\n"));
		assertTrue(posts.get(0).contains("java.lang.IllegalStateException: boom in the game"));
		// A delivered report leaves nothing saved.
		assertEquals(null, savedLogs());
	}

	@Test
	public void aFailedPostIsSavedAndTheSenderResendsItAndTheRecordedExits() throws Exception {
		// No server is running yet, so this post fails and the report is written to a file
		// instead.
		crash();
		File[] saved = savedLogs();
		assertEquals(1, saved.length);
		assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").contains("boom in the game"));

		startServer();
		GameRun.startAndInit();
		recordExit(ApplicationExitInfo.REASON_CRASH, 1000);
		recordExit(ApplicationExitInfo.REASON_ANR, 1000);
		recordExit(ApplicationExitInfo.REASON_CRASH_NATIVE, 1000);
		// A user-requested exit matches none of the three checks, so it must not be posted.
		recordExit(ApplicationExitInfo.REASON_USER_REQUESTED, 1000);
		// run is called on the test thread rather than started, so its posts are done when the
		// assertions run.
		new CrashLogSender(Brasaria_CrashHandler.getInstance()).run();

		assertFalse(saved[0].exists());
		String posts = String.join("\n", posts());
		// 4 posts: the resent log plus one each for the crash, ANR and native exits.
		assertEquals(4, posts().size());
		assertTrue(posts.contains("boom in the game"));
		assertTrue(posts.contains("crash: ApplicationExitInfo"));
		assertTrue(posts.contains("anr: ApplicationExitInfo"));
		assertTrue(posts.contains("native: ApplicationExitInfo"));
	}

	@Test
	public void eachCheckPostsOnlyTheExitsSinceTheLastOne() throws Exception {
		startServer();
		recordExit(ApplicationExitInfo.REASON_CRASH, 1000);
		// The first check posts the exit at 1000 and stores 1000; the second finds nothing newer;
		// a null context falls back to the handler's own.
		Brasaria_CrashHandler.getInstance().CheackCrash(null);
		Brasaria_CrashHandler.getInstance().CheackCrash(null);
		recordExit(ApplicationExitInfo.REASON_CRASH, 2000);
		// Only the exit at 2000 is newer than the stored 1000; CheackAnr then finds no ANR exit,
		// so the total is 2.
		Brasaria_CrashHandler.getInstance().CheackCrash(null);
		Brasaria_CrashHandler.getInstance().CheackAnr(null);

		assertEquals(2, posts().size());
	}
}
