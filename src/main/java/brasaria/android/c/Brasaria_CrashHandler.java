package brasaria.android.c;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brasaria.zhzr.BuildConfig;
import com.velrara.tool.HttpUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The default uncaught-exception handler: posts each crash, with Brasaria_CrashInfo's header, to
 * crash_url of brasaria.cfg, then hands it on to the handler that was there before. A report that
 * cannot be posted is saved by CrashLogWriter and sent again by CrashLogSender.
 */
public class Brasaria_CrashHandler implements Thread.UncaughtExceptionHandler {

	/** sent tells whether crashInfo was delivered; fromFile, that it was read from file. */
	public interface CrashCallBack {
		void CallBack(boolean sent, String crashInfo, boolean fromFile, File file);
	}

	private static final String TAG = "CrashHandler";
	private static final Brasaria_CrashHandler mInstance = new Brasaria_CrashHandler();
	private static String mPackageName = "";

	final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
	/** True when the device has no SIM card; each report carries it as the header isCartNo. */
	boolean mIsCartNo;
	String mServiceId;
	String mChannelId;
	String mDeviceGroupId;
	String mLocaleId;
	private String mCrashUrl;
	private Context mContext;
	private CrashCallBack mCallBack;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static Brasaria_CrashHandler getInstance() {
		return mInstance;
	}

	public static String getAppPackageName() {
		return mPackageName;
	}

	/**
	 * Reads the ids and crash_url of brasaria.cfg. The first call also installs the handler and
	 * starts CrashLogSender.
	 */
	public void init(Context context) {
		mContext = context;
		mPackageName = context.getPackageName();
		Brasaria_CrashInfo info = Brasaria_CrashInfo.getInstance(context);
		mServiceId = info.get_cfg_value("service_id");
		mChannelId = info.get_cfg_value("channel_id");
		mDeviceGroupId = info.get_cfg_value("device_group_id");
		mLocaleId = info.get_cfg_value("locale_id");
		mCrashUrl = info.get_cfg_value("crash_url");
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mIsCartNo = tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
		if (mCallBack != null) {
			return;
		}
		mCallBack = new CrashLogWriter(this);
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		Thread sender = new Thread(new CrashLogSender(this), "CrashLogSender");
		sender.setDaemon(true);
		sender.start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		final String crashInfo = report(Log.getStackTraceString(ex));
		// posted from a thread of its own, as the crashing one may be the UI thread
		Thread post = new Thread(new Runnable() {
			@Override
			public void run() {
				CrashPostInfo(crashInfo, mIsCartNo, false, null);
			}
		});
		post.start();
		try {
			post.join(20 * 1000);
		} catch (InterruptedException e) {
			Log.e(TAG, "crash post interrupted", e);
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/** The app's and the device's details, one key=value a line, then the trace. */
	String report(String trace) {
		Brasaria_CrashInfo info = Brasaria_CrashInfo.getInstance(mContext);
		return "time=" + format.format(new Date()) + "\npackageName=" + mPackageName
				+ "\nversionName=" + info.getGameVersion() + "\nversionCode=" + BuildConfig.VERSION_CODE
				+ "\nmodel=" + info.getPhoneModel() + "\nbrand=" + info.getPhoneBrand()
				+ "\nandroidVersion=" + info.getAndroidVersion() + "\nfirmwareOS=" + info.getFirmwareOS()
				+ "\n\n" + trace;
	}

	/** POSTs crashInfo with the device header to crash_url, then tells the CrashCallBack. */
	public void CrashPostInfo(String crashInfo, boolean isCartNo, boolean fromFile, File file) {
		boolean sent = false;
		try {
			HashMap<String, String> header = Brasaria_CrashInfo.getInstance(mContext).getHeader();
			header.put("isCartNo", isCartNo ? "1" : "0");
			sent = HttpUtils.Post(mCrashUrl, crashInfo, header) != null;
		} catch (Exception e) {
			Log.e(TAG, "crash post error", e);
		}
		Log.i(TAG, "crash report sent=" + sent);
		mCallBack.CallBack(sent, crashInfo, fromFile, file);
	}

	public void CheackCrash(Context context) {
		postExits(context, ApplicationExitInfo.REASON_CRASH, "crash");
	}

	public void CheackAnr(Context context) {
		postExits(context, ApplicationExitInfo.REASON_ANR, "anr");
	}

	public void CheackNativelog(Context context) {
		postExits(context, ApplicationExitInfo.REASON_CRASH_NATIVE, "native");
	}

	/** Posts each exit of the app for reason that the system recorded since the last check (API 30 and up). */
	private void postExits(Context context, int reason, String kind) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			return;
		}
		if (context == null) {
			context = mContext;
		}
		SharedPreferences sp = context.getSharedPreferences("brasaria_crash", Context.MODE_PRIVATE);
		long last = sp.getLong(kind, 0);
		long newest = last;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ApplicationExitInfo exit : am.getHistoricalProcessExitReasons(null, 0, 0)) {
			if (exit.getReason() == reason && exit.getTimestamp() > last) {
				CrashPostInfo(report(kind + ": " + exit), mIsCartNo, false, null);
				newest = Math.max(newest, exit.getTimestamp());
			}
		}
		sp.edit().putLong(kind, newest).commit();
	}
}
