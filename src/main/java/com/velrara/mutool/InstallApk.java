/*
 * Starts installation of a downloaded APK from a Unity activity. On Android 8.0 and later,
 * InstallApk first checks whether this app may request package installs. Without that permission
 * it shows a dialog that opens the unknown-sources setting. The path kept in mApkPath then lets
 * onActivityResult, which the host activity has to forward, retry the install. InstallApkProcess
 * builds and sends the ACTION_VIEW install intent.
 */
package com.velrara.mutool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class InstallApk {
	public static final String TAG = "TMSKAZ";
	public static String mApkPath = "";
	/**
	 * Returns false only when the permission is missing on 8.0 or later. An empty path still
	 * returns true, because InstallApkProcess just logs it and returns.
	 */
	public static boolean InstallApk(String apkPath){
		boolean ret = true;
		Log.d(TAG,"Install Apk apkPath:" + apkPath);
		mApkPath = apkPath;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0系统适配
			boolean haveInstallPermission = UnityPlayer.currentActivity.getPackageManager().canRequestPackageInstalls();
			Log.d(TAG,"haveInstallPermission=" + haveInstallPermission);
			ret = haveInstallPermission;
			if (!haveInstallPermission) {
				permissionDialog();
			}else{
				InstallApkProcess(apkPath);
			}
		}else{
			InstallApkProcess(apkPath);
		}
		return ret;
	}
	
	public static void permissionDialog(){
		Log.d(TAG,"permissionDialog is success");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity)
						.setTitle("Update")
						.setMessage("Update Content")
						.setPositiveButton("Determine", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Uri packageURI = Uri.parse("package:"+UnityPlayer.currentActivity.getPackageName());
								Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
								// This request code is the one onActivityResult matches in order
								// to resume the install.
								UnityPlayer.currentActivity.startActivityForResult(intent,20200520);//注意这个是8.0新API
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							// Cancel does nothing, so the install waits until InstallApk is called
							// again.
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						}).create();
				alertDialog.show();
			}
		});
	}

	public static void InstallApkProcess(String apkPath){
		Log.d(TAG,"InstallApkProcess is Log");
		if (TextUtils.isEmpty(apkPath)) {
			Log.d(TAG,"Install Apk apkPath is null");
			return;
		}
		File apkFile = new File(apkPath);
		final Intent install = new Intent(Intent.ACTION_VIEW);
		//通过FileProvider创建一个content类型的Uri
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//内容提供者Url规则，7.0或以上
			String contentProviderName = UnityPlayer.currentActivity.getPackageName()+".ApolloFileprovider";

			// getUriForFile throws unless a FileProvider with this authority is declared and its
			// paths cover the APK's location. The read grant lets the installer open the content
			// Uri.
			uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, contentProviderName, apkFile);
			//申请临时访问权限
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(uri,"application/vnd.android.package-archive");
		} else {
			uri = Uri.fromFile(apkFile);
			install.setDataAndType(uri,"application/vnd.android.package-archive");
		}
		//执行意图进行安装
		UnityPlayer.currentActivity.startActivity(install);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(TAG,"Result apkPath start");
		// resultCode is not checked, so the install intent is sent whether or not the user turned
		// the permission on.
		if(requestCode == 20200520){
			Log.d(TAG,"Activity Result apkPath:" + mApkPath);
			InstallApkProcess(mApkPath);
			//在此可进行是否有安装权限返回值的处理
			Log.d(TAG,"install permission is callback");
		}
		Log.d(TAG,"Result apkPath end");
	}
}
