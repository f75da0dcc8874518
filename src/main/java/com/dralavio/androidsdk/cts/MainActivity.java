/*
 * Logs the current language four ways, then, on a background thread, finds installed non-system
 * apps that request a permission containing any name in _UnsafePermission. Matching apps are
 * printed and joined into one log line as "package-label" pairs separated by "*". Two helpers
 * check RECORD_AUDIO, one through the PackageManager grant and one through the app-ops mode;
 * onCreate calls neither.
 */
package com.dralavio.androidsdk.cts;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Menu;

import com.hy.zhzr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {
	
	/**
	 * Matched with contains, so a full name such as "android.permission.WRITE_SECURE_SETTINGS"
	 * counts as a match.
	 */
	static String[] _UnsafePermission = {"WRITE_SECURE_SETTINGS","SYSTEM_OVERLAY_WINDOW","INJECT_EVENTS"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Log.d("DNYMU2","language1======"+GetLocalLanguage());
		Log.d("DNYMU2","language2======"+GetLocalLanguage2());
		Log.d("DNYMU2","language3======"+GetLocalLanguage3());
		Log.d("DNYMU2","language4======"+GetLocalLanguage4());
		ShowListOfNoSystemApps();
	}
	public void ShowListOfNoSystemApps(){
		// Keeps the scan over all packages and their labels off the UI thread; results go only to
		// the log.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<AppInfo> appList = new ArrayList<AppInfo>(); // 用来存储获取的应用信息数据
					PackageManager pm = getPackageManager(); // 获得应用管理器
					StringBuilder sb = new StringBuilder();
					List<PackageInfo> packages = pm.getInstalledPackages(0);
					for (int i = 0; i < packages.size(); i++) {
						PackageInfo packageInfo = packages.get(i);
						AppInfo tmpInfo = new AppInfo();
						tmpInfo.appName = packageInfo.applicationInfo.loadLabel(
								getPackageManager()).toString();
						tmpInfo.packageName = packageInfo.packageName;
						// 只有是第三方应用才可以
						if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
							PackageInfo packageinfo = getPackageManager()
									.getPackageInfo(packageInfo.packageName,
											PackageManager.GET_PERMISSIONS);
							String[] requestedPermissions = packageinfo.requestedPermissions;
							Log.v("app", "requestedPermissions："+requestedPermissions);
							if (requestedPermissions!=null) {
								for (int j = 0; j < requestedPermissions.length; j++) {
									// An app is added once for each matching permission, so an app
									// requesting two listed permissions appears twice in the
									// output.
									if (IsUnsafePermission(requestedPermissions[j])) appList.add(tmpInfo);
								}
							}
						}
					}
					for (int i = 0; i < appList.size(); i++) {
						AppInfo tmpInfo = appList.get(i);
						tmpInfo.print();
						sb.append(tmpInfo.packageName+"-"+tmpInfo.appName+"*");
					}
					// 去掉末尾的分隔符
					if (sb.length() > 0) {
						// Drops the trailing separator, turning "a.b-A*c.d-C*" into "a.b-A*c.d-C";
						// with no matches the builder stays empty.
						sb.deleteCharAt(sb.length()-1);
					}
					Log.v("app", "sb="+sb.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Returns true at the first listed name found inside the permission string.
	 */
	static Boolean IsUnsafePermission(String permission){
		for (int i = 0; i < _UnsafePermission.length; i++){
			if (permission.contains(_UnsafePermission[i])){
				return true;
			}
		}
		return false;
	}
	
	public void CheckPermission1(Activity mActivity){
		boolean hasRecordAudioPermission = mActivity.getPackageManager().checkPermission(
                "android.permission.RECORD_AUDIO",mActivity.getPackageName()) ==  PackageManager.PERMISSION_GRANTED;
		Log.d("TEST","permission =====" + hasRecordAudioPermission);
	}
	
	public void CheckPermission2(Activity mActivity){
		AppOpsManager aom = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);  
		// checkOpNoThrow returns a mode instead of throwing, and only MODE_ALLOWED is logged as
		// true.
		int PermissionResult = aom.checkOpNoThrow(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), mActivity.getPackageName());  
		Log.d("TEST","permission1111 =====" + (PermissionResult == AppOpsManager.MODE_ALLOWED));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * Reads the locale of the resource configuration rather than the JVM default locale.
	 */
	public String GetLocalLanguage(){
		return getResources().getConfiguration().locale.getLanguage();
	}
	
	public String GetLocalLanguage2(){
		return Locale.getDefault().getLanguage();
	}
	
	public String GetLocalLanguage3(){
		Locale locale = Locale.getDefault();		
		// For a default locale of en_US this gives "en_US", while GetLocalLanguage2 gives "en".
		return locale.getLanguage()+"_"+locale.getCountry();
	}
	
	public String GetLocalLanguage4(){
		// Locale.toString also adds a variant when one is set, so it can differ from
		// GetLocalLanguage3's result.
		return Locale.getDefault().toString();
	}
	
	
	
}
