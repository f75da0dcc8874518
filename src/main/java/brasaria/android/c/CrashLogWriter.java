package brasaria.android.c;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 将崩溃日志写入本地
 *
 */
class CrashLogWriter implements Brasaria_CrashHandler.CrashCallBack{

    /** CrashHandler实例 */
    final Brasaria_CrashHandler crashHandler;

	CrashLogWriter(Brasaria_CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	/**
	 * sent true means the report was delivered, so a log that came from disk (fromFile) is
	 * deleted. Otherwise only a fresh in-memory crash is written, and a failed resend leaves its
	 * file for the next run.
	 */
	@Override
	public void CallBack(boolean sent, String crashInfo, boolean fromFile, File file) {
		if (sent) {
			if (fromFile && file != null)
				file.delete();

		} else if (!fromFile && crashInfo != null) {
			try {
				long timestamp = System.currentTimeMillis();
				String time = crashHandler.format.format(new Date());
				// The millisecond timestamp keeps names distinct when two crashes share the same
				// formatted time.
				String fileName = "crash-" + time + "-" + timestamp + ".log";
				// Nothing is saved if external storage is not mounted.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// This directory must match the one CrashLogSender scans.
					String path = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/DCIM/data/o_our/carshLogFile" + File.separator
							+ Brasaria_CrashHandler.getAppPackageName() + File.separator;
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(path + fileName);
					try {
						fos.write(crashInfo.getBytes());
					} finally {
						fos.close();
					}
					Log.i("CrashHandler", "CrashFilePath = " + path + fileName);
				}
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured while writing file...", e);
			}
		}
	}
}
