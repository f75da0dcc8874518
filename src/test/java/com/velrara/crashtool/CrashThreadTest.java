/*
 * Tests CrashThread against an in-memory FTP server whose user "crash" has /upload as home. The
 * first test runs CrashThread on its own thread and polls; the second calls run directly with a
 * wrong password.
 */
package com.velrara.crashtool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashThreadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FakeFtpServer ftp;
	private UnixFakeFileSystem files;

	@Before
	public void setUp() {
		ftp = new FakeFtpServer();
		// Port 0 lets the server choose a free port, which the tests read back with
		// getServerControlPort.
		ftp.setServerControlPort(0);
		ftp.addUserAccount(new UserAccount("crash", "secret", "/upload"));
		files = new UnixFakeFileSystem();
		files.add(new DirectoryEntry("/upload"));
		ftp.setFileSystem(files);
		ftp.start();
	}

	@After
	public void tearDown() {
		ftp.stop();
	}

	private File log(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void onlyThisVersionsLogIsUploadedAndEveryLogIsDeleted() throws Exception {
		// Three logs: versionCode 340 is the build under test, 339 is older, and the third has no
		// version line.
		File current = log("a.log", "time=1\nversionCode=340\n\njava.lang.RuntimeException: boom\n");
		File old = log("b.log", "versionCode=339\n");
		File none = log("c.log", "no version\n");

		CrashThread.Start(folder.getRoot().getPath(), "127.0.0.1", ftp.getServerControlPort(), "crash", "secret");
		// Start returns at once, so the test waits up to about 10 seconds, every 100 ms, for all
		// three files to go.
		for (int i = 0; i < 100 && (current.exists() || old.exists() || none.exists()); i++) {
			Thread.sleep(100);
		}

		assertFalse(current.exists() || old.exists() || none.exists());
		// Only the log for the current version reaches the server, yet all three are deleted
		// locally.
		assertTrue(files.exists("/upload/a.log"));
		assertFalse(files.exists("/upload/b.log"));
		assertFalse(files.exists("/upload/c.log"));
	}

	@Test
	public void aFailedUploadKeepsItsLog() throws Exception {
		File current = log("a.log", "versionCode = 340\n");

		// The version code is passed in directly and run works on this thread; with a wrong
		// password the login fails, so the log stays for a later try.
		new CrashThread(340, new File[] {current}, "127.0.0.1", ftp.getServerControlPort(), "crash", "wrong").run();

		assertTrue(current.exists());
		assertFalse(files.exists("/upload/a.log"));
	}
}
