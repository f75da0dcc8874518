/*
 * Runs as a background task that waits one minute, then resends the crash logs saved in this app's
 * folder on external storage. After that it starts the handler's crash, ANR and native log checks.
 * Each file's text goes to CrashPostInfo with fromFile true and the File itself, leaving deletion
 * to the handler's callback after delivery. Nothing is sent when storage is not mounted, and any
 * exception ends the whole pass.
 */
package brasaria.android.c;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import brasaria.android.pay.Brasaria_Entry_Model;

/**
 * 延时一分钟后，上报本地保存的崩溃日志，
 * 并检查崩溃、ANR及native日志
 *
 */
@SuppressLint("SdCardPath")
class CrashLogSender implements Runnable{
    /** CrashHandler实例 */
	final Brasaria_CrashHandler crashHandler;

	CrashLogSender(Brasaria_CrashHandler crashhandler) {
		this.crashHandler = crashhandler;
	}

	/**
	 * The one-minute sleep delays uploads until after start-up. Each saved file is posted with
	 * fromFile true, so the writer callback deletes it only after a successful post.
	 */
	@Override
	public void run() {
		try {
			Thread.sleep(60 * 1000);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/DCIM/data/o_our/carshLogFile"
						+ File.separator
						+ Brasaria_CrashHandler.getAppPackageName()
						+ File.separator;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File[] files = dir.listFiles();
				// listFiles returns null when the folder can't be listed; files are posted one at
				// a time with a 100 ms pause between them.
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; i++) {
						InputStreamReader fis = new InputStreamReader(new FileInputStream(files[i]));
						char[] buffer = new char[1024];
						StringBuffer stringBuffer = new StringBuffer();
						int len;
						try {
							while ((len = fis.read(buffer)) != -1) {
								stringBuffer.append(buffer, 0, len);
								buffer = new char[1024];
							}
						} finally {
							fis.close();
						}
						// 上报崩溃日志
						crashHandler.CrashPostInfo(stringBuffer.toString(), crashHandler.mIsCartNo, true, files[i]);
						Thread.sleep(100);
					}

				}
				// These checks run only when storage is mounted and are skipped if reading or
				// posting an earlier file throws.
				Brasaria_CrashHandler.getInstance().CheackCrash(Brasaria_Entry_Model.mActivity);
				Brasaria_CrashHandler.getInstance().CheackAnr(Brasaria_Entry_Model.mActivity);
				Brasaria_CrashHandler.getInstance().CheackNativelog(Brasaria_Entry_Model.mActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
