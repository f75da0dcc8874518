/*
 * Gathers device, network and app identity values and joins them into the string map that
 * getHeader returns, which calls most of the other public getters. One lazily created shared
 * instance keeps the context and the telephony and connectivity services fetched in the
 * constructor. Most getters catch their own failures and fall back to an empty string or "0".
 * getHeaderValue turns empty values into "0" so the pipe-joined header fields keep their
 * positions. The device id and MAC lookups try several sources in turn, and a random UUID is
 * stored on external storage so later calls read back the same value.
 */
package brasaria.android.c;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

import brasaria.android.info.GameInfo;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.logs.Logs;

@SuppressLint("DefaultLocale")
public class Brasaria_CrashInfo {
	
	/**
	 * Set by the first getInstance call and kept afterwards, so later calls with another context
	 * still get the services of the first context.
	 */
	private static Brasaria_CrashInfo mBrasaria_CrashInfo;
	
	private Context mContext;
	private TelephonyManager mTelephonyManager;
	private ConnectivityManager mConnectivityManager;

	/**
	 * Fetches the telephony and connectivity services once, so the getters reuse them instead of
	 * looking them up on every call.
	 */
	public Brasaria_CrashInfo(Context context){
		mContext = context;
		mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	 
	/**
	 * Creates the instance only when none exists yet; the context passed on later calls is
	 * ignored.
	 */
	public static Brasaria_CrashInfo getInstance(Context context){
		if(mBrasaria_CrashInfo == null){
			mBrasaria_CrashInfo = new Brasaria_CrashInfo(context);
		}
		return mBrasaria_CrashInfo;
	}
	
	/**
	 * Returns "" without touching the telephony service when the permission check fails; a failing
	 * platform call also yields "".
	 */
	public String getPhoneIMEI(){
		String imei = "";
		
		if(!checkREAD_PHONEPermission()){
			return imei;
		}
		
		try {
			imei = mTelephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			imei = "";
		}
		
		return imei;
		
	}

	/** Android 6.0 及以上需检查 READ_PHONE_STATE 权限 **/
	private boolean checkREAD_PHONEPermission() {
		// getAndroidVersion gives SDK_INT as a string, so it is parsed back here; on API 22 the
		// method returns true without checking, while from API 23 (M) the runtime grant decides.
		int sdkVersion = Integer.parseInt(getAndroidVersion());
		Logs.i("msg","checkREAD_PHONEPermission, sdkVersion == "+ sdkVersion);
		if(sdkVersion >= Build.VERSION_CODES.M){
			return mContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
		}
		return true;
	}
	
	/** 
	 * 1. 权限:<uses-permission android:name="android.permission.ACCESS_WIFI_STATE"></uses-permission>
	 * 2. WifiManager.getConnectionInfo().getMacAddress()
	 * 
	 * **/
	public String getPhoneMAC(){
		// A value is accepted only if it has 17 characters, the length of "aa:bb:cc:dd:ee:ff", and
		// is neither of the two fixed values listed. Otherwise the system-file fallback in
		// getMacAddress is tried, and "" comes back when both sources fail or anything throws.
		String mac = "";
		
		try {
			WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			mac = info.getMacAddress(); 
			Logs.i("msg","info.getMacAddress(), mac == "+mac);
			if(mac != null && mac.length() == 17 
	    			&& !"00:00:00:00:00:00".equals(mac)
	    			&& !"02:00:00:00:00:00".equals(mac)){
	    		return  mac;
	    	}
	    	
	    	mac = this.getMacAddress();
	    	Logs.i("msg","this.getMacAddress(), mac == "+mac);
	    	if(mac != null && mac.length() == 17 
	    			&& !"00:00:00:00:00:00".equals(mac)
	    			&& !"02:00:00:00:00:00".equals(mac)){
	    		return  mac;
	    	}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  "";
	}
	
	public String getPhoneIMSI(){
		// Always empty; no IMSI is ever read.
		return "";
	}

	public String getPhoneNumber() {
		String mPhoneNumber = "";
		
		// Same permission gate as getPhoneIMEI, so an ungranted permission gives "" rather than an
		// exception.
		if(!checkREAD_PHONEPermission()){
			return mPhoneNumber;
		}

		try {
			mPhoneNumber = mTelephonyManager.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
			mPhoneNumber = null;
		}
		
		// A null result (including from a caught exception) and the literal "0" are both
		// normalised to "".
		if(mPhoneNumber == null || "0".equals(mPhoneNumber)){
			mPhoneNumber = "";
		}
		
		return mPhoneNumber;
	}
	
	public String getPhoneUA() {
		
		String ua = "";
		
		try {
			// Builds a throwaway WebView only to read its default user agent string; any exception
			// while building it yields "".
			ua = new WebView(mContext).getSettings().getUserAgentString();
		} catch (Exception e) {
			e.printStackTrace();
			ua="";
		}
		
		return ua;
	}
	
	public String getPhoneBrand() {
		return Build.BRAND;
	}
	
	public String getPhoneModel() {
		return Build.MODEL;
	}
	
	public String getAndroidVersion(){
		return String.valueOf(Build.VERSION.SDK_INT);
	}
	
	public String getFirmwareOS(){
		return Build.VERSION.RELEASE;
	}
	
	public String getSimType(){
		// Starts as "0" and returns to "0" only if the call throws; otherwise whatever operator
		// code the platform gives is returned as is.
		String mSimType = "0";
		
		try {			
			mSimType = mTelephonyManager.getSimOperator();
		} catch (Exception e) {
			e.printStackTrace();
			mSimType = "0";
		}
		
		return mSimType;
		
	}

	/**
	 * Maps the phone type to "2" when there is no telephony radio and "1" for any radio type, with
	 * "0" kept for a failing call; getNetState relies on the "2" case.
	 */
	public String getDeviceType(){
		String mDeviceType = "0";
		
		try {
			int mPhoneType = mTelephonyManager.getPhoneType();
			if(mPhoneType == TelephonyManager.PHONE_TYPE_NONE){
				mDeviceType = "2";
			}else{
				mDeviceType = "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			mDeviceType = "0";
		}
		
		return mDeviceType;
	}
	
	/**
	 * 
	 * 
	 * 返回手机当前网络状态
	 * 
	 * 
	 * @return 0:表示无网络
	 * 
	 * 1:表示wifi网络
	 * 
	 * 2:表示手机卡网络
	 * 
	 * 3:表示wap网络
	 */
	public String getNetState(){
		// Devices without telephony ("2") check only Wi-Fi, so they never report 2 or 3. For
		// example, a phone with Wi-Fi off and mobile data on APN "CMWAP" gives "3", because
		// ApnIsNet finds "wap" in the lowercased name.
		String mNetState = "0";
		
		if(getDeviceType().equals("2")){
			if(WifiNetIsEnable()){
				mNetState = "1";
			}else{
				mNetState = "0";
			}
		}else{
			if(WifiNetIsEnable()){
				mNetState = "1";
			}else{
				if(MobileNetIsEnable()){
					if(ApnIsNet()){
						mNetState = "2";
					}else{
						mNetState = "3";
					}
				}else{
					mNetState = "0";
				}
			}
		}
		
		return mNetState;
	}

	/**
	 * 网络是否可用
	 */
	public boolean NetworkIsAvailable() {
		// Unlike the type-specific checks below, this looks at the currently active network and
		// needs it to be both CONNECTED and available.
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.getState() == NetworkInfo.State.CONNECTED && info.isAvailable());
	}

	/**
	 * 手机移动网络状态
	 */
	public boolean MobileNetIsEnable() {
		// Only the CONNECTED state counts, so connecting, suspended or disconnected mobile data
		// all give false.
		return mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * wifi网络状态
	 */
	public boolean WifiNetIsEnable() {
		// Same rule as MobileNetIsEnable, applied to the Wi-Fi network info.
		return mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
	}
	

	/**
	 * 移动网络是手机卡网还是wap网络
	 */
	public boolean ApnIsNet() {
		// The APN name comes from the mobile network's extra info; a null name or one without
		// "wap" in any letter case counts as a plain data network.
		NetworkInfo mobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String apnName = mobile.getExtraInfo();
		
		if (null != apnName) {
			apnName = apnName.toLowerCase();
		}
		if (apnName == null || apnName.indexOf("wap") < 0) 
		   return true;

		return false;
	}
	
	/**
	 * 随机UUID保存的文件名
	 */
	private static final String RandomUUIDFileName = "UUIDFile";
	
	/**
	 * nameUUIDFromBytes builds a name-based UUID from the MD5 of the input, so the same Android ID
	 * or IMEI always maps to the same UUID string. Only the random-UUID path depends on stored
	 * state.
	 */
	public String getDeviceUdid() {
		String udid = "";
		String androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		try {
			// When the Android ID is missing or equals this fixed value, it is not used. The IMEI is
			// hashed instead, or a stored random UUID is used when the IMEI is null.
			if(androidID == null || "9774d56d682e549c".equals(androidID)){
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceid = tm.getDeviceId();
				if(deviceid != null){
					udid = UUID.nameUUIDFromBytes(
							deviceid.getBytes("utf8")).toString();
				}else{
					udid = getRandomUUID();
				}
			}else{
				udid =  UUID.nameUUIDFromBytes(
						androidID.getBytes("utf8")).toString();
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			udid = "";
		}
		
		return udid;
	}


	/**
	 * A stored value is returned as read. A new random UUID is returned only if it could be saved;
	 * otherwise "" is returned, so an unsaved UUID that the next call would replace is never
	 * handed out.
	 */
	private String getRandomUUID(){
		String udid="";
		byte[] data = GetDataFromSD(RandomUUIDFileName);
		if(null != data){
			udid = new String(data);
		}else{
			UUID mUUID = UUID.randomUUID();
			udid = mUUID.toString();
			if(!SaveDataToSD(udid.getBytes(),RandomUUIDFileName)){
				udid = "";
			}
		}
		return udid;
	}

	// 数据保存到SD卡上
	private boolean SaveDataToSD(byte[] data,String FileName){
		// The file lives under DCIM/data/o_our on external storage, and missing folders are
		// created first. The write replaces any earlier content, and true is returned only after
		// the write and close succeed. An unmounted card gives false without trying.
		boolean isSuc = false;
		
		String SDCardPath = GetSDCardPath();
		
		if(SDCardPath != null){
			
			try{
				String DataFilePath = SDCardPath + "/DCIM/data/o_our/";
				File mDataFilePath = new File(DataFilePath);
				File mDataFile = new File(DataFilePath + FileName);
				FileOutputStream mFileOutputStream ;
				
				if(!mDataFilePath.exists()){  
					Log.i("msg","create DataFilePath");
					mDataFilePath.mkdirs();
				}
				
				if(!mDataFile.exists()){
					Log.i("msg","create DataFilePath/"+FileName);
					mDataFile.createNewFile();
				}
				
				mFileOutputStream = new FileOutputStream(mDataFile);
				try {
					mFileOutputStream.write(data);
				} finally {
					mFileOutputStream.close();
				}
				
				isSuc = true;
				
			}catch(Exception e){
				isSuc = false;
				Log.i("msg","SaveDataToSD is err,e == "+e);

			}
			
		}
		
		return isSuc;
	}
	
	// 从SD卡上获取数据
	private byte[]  GetDataFromSD(String FileName){
		// Reads one byte at a time into memory. A missing file ends in the caught exception and
		// gives null, and an empty file also gives null, so getRandomUUID treats both the same and
		// generates a new UUID.
		byte[] data = null;
		String SDCardPath = GetSDCardPath();
		
		if(SDCardPath != null){
			try{
				ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
				String DataFilePath = SDCardPath + "/DCIM/data/o_our/";
				File mDataFile = new File(DataFilePath + FileName);
				FileInputStream mFileInputStream = new FileInputStream(mDataFile);
				int len=0;
				
				while((len = mFileInputStream.read())!= -1){
					mByteArrayOutputStream.write(len);
				}
				
				if(mByteArrayOutputStream.size() > 0){
					data = mByteArrayOutputStream.toByteArray();
				}
				
				mByteArrayOutputStream.close();
				mFileInputStream.close();
				
			}catch(Exception e){
				Log.i("msg","GetDataFromSD is err,e == "+e);
			}
		}
		
		return data;
	}
	
	//获取SD卡根路径
	private String GetSDCardPath(){
		// Returns null unless external storage is mounted, and swallows any exception, so callers
		// only need a null check.
		String SDCardPath = null;
		
		try{
			
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				SDCardPath = Environment.getExternalStorageDirectory().toString();
			}
		}catch(Exception e){
		}
		
		return SDCardPath;
	}
	
	/**
	 * 
	 * getMacAddress
	 * 
	 * */
	private String getMacAddress() {
	 	// Runs cat on the wlan0 address file and keeps the first line, trimmed. If that gives
	 	// nothing, the eth0 address is read, uppercased and cut to its first 17 characters.
	 	String Mac = null;
		String line = "";

		try {
			// 行模式
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			while (null != line) {
				line = input.readLine();
				if (line != null) {
					Mac = line.trim();
					break;
				}
			}
			input.close();
			pp.destroy();

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i("msg","getMacAddress from wlan0, Exception ex == "+ex);
		}

		if (Mac == null || "".equals(Mac)) {
			try {
				Mac = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (IOException e) {
				e.printStackTrace();
				Mac = null;
			}

		} 

		return Mac;
	}
	
	private String loadFileAsString(String fileName) throws IOException {
		// Reads the whole file in 1024-character chunks and returns it untouched, trailing newline
		// included, which is why the caller trims it by length.
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
		}
		reader.close();
		return fileData.toString();
	}
	
	/**
	 * Hashes the first signing certificate with MD5 and hex-encodes it, giving 32 lowercase
	 * characters from the 16-byte digest; any failure leaves "".
	 */
	public String getSign() {
		String sign = "";
		try {
			Signature[] signs = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			Signature sig = signs[0];
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(sig.toByteArray());
			sign = toHex(messageDigest.digest());						
		} catch (Exception e) {			
			
		}
		return sign;

	}
		
	public String getGameVersion(){
		
		String gameVer="";
		try {
			
			// A null versionName makes trim throw, which the empty catch turns into "".
			gameVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),0).versionName;						
			gameVer = gameVer.trim();
		} catch (Exception e) {
		
		}
		
		return gameVer;
	}
	
	/**
	 * For a Byte argument the %02x format adds 256 to negative values, so byte -1 becomes "ff" and
	 * byte 10 becomes "0a", always two characters per byte.
	 */
	private static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buffer.length; i++) {
			sb.append(String.format("%02x", buffer[i]));
		}
		return sb.toString();
	}
	
	/**
	 * Fields inside "oUa" and "version" are joined with "|" in a fixed order: a leading "0",
	 * model, OS release, an always-empty slot, the udid, the SIM operator, the Base64 phone number
	 * and the brand. Because each value passes through getHeaderValue, the empty slot shows as "0"
	 * and the field count stays fixed.
	 */
	public HashMap<String, String> getHeader() {
		
		HashMap<String, String> map = new HashMap<String, String>();
				
		StringBuffer sb = new StringBuffer();
		
		//$oUA
		sb.append("0").append("|");
		sb.append(getHeaderValue(getPhoneModel())).append("|");
		sb.append(getHeaderValue(getFirmwareOS())).append("|");
		sb.append(getHeaderValue("")).append("|");
		sb.append(getHeaderValue(getDeviceUdid())).append("|");
		sb.append(getHeaderValue(getSimType())).append("|");
		sb.append(getHeaderValue(Brasaria_Statics.base64encode(getPhoneNumber()))).append("|");
		sb.append(getHeaderValue(getPhoneBrand()));
		map.put("oUa", sb.toString());	
				
		sb = new StringBuffer();
		sb.append(getHeaderValue(Brasaria_Statics.SDKVER)).append("|");
		sb.append(getHeaderValue(getGameVersion())).append("|");
		sb.append(getHeaderValue(""));
		map.put("version", sb.toString());
		
		// These ids are read from the crash handler's shared instance, so the handler must already
		// be set up before the header is built.
		map.put("oService",Brasaria_CrashHandler.getInstance().mServiceId);
		map.put("oChannel",Brasaria_CrashHandler.getInstance().mChannelId);
		// The MAC, or "0" when none was found, followed by two fixed "0" fields.
		map.put("device",getHeaderValue(getPhoneMAC())+"|"+"0"+"|"+0);
		
		map.put("oUser","");
		map.put("oToken","");
		map.put("oRole","");
		map.put("oServer","");
		map.put("actionId","0");
		
		//app  game
		map.put("gameType",getHeaderValue(GameInfo.GameType));
		map.put("deviceGroupId",Brasaria_CrashHandler.getInstance().mDeviceGroupId);
		map.put("localeId",Brasaria_CrashHandler.getInstance().mLocaleId);
		
		map.put("deviceIM",getPhoneIMEI()); 
				
		map.put("cpuInfo", Brasaria_Statics.GetHeaderCpuInfo()); 
		map.put("deviceAndroidId", getHeaderValue(getAndroidId()));
		// When the shared phone-info map exists, both values come from it; otherwise apkMd5 stays
		// empty and signKey falls back to this class's own certificate MD5 from getSign.
		if(Brasaria_Statics.mMapPhoneInfo!=null){			
			map.put("apkMd5", getHeaderValue(Brasaria_Statics.base64encode(Brasaria_Statics.mMapPhoneInfo.get("p_info_ApkMD5"))));
			map.put("signKey", getHeaderValue(Brasaria_Statics.base64encode(Brasaria_Statics.mMapPhoneInfo.get("p_info_ApkSignKey"))));			
		}else{			
			map.put("apkMd5", "");
			map.put("signKey", getHeaderValue(Brasaria_Statics.base64encode(Brasaria_CrashInfo.getInstance(mContext).getSign())));
		}
		return map;
	}

	/**
	 * Both null and "" become "0", since TextUtils.isEmpty treats them alike.
	 */
	private static String getHeaderValue(String value){
		if (!TextUtils.isEmpty(value))
			return value;
		else			
			return "0";
	}
	
	/**
	 * Returns "" only if the lookup throws; a null from the platform is passed through, which
	 * getHeader covers with getHeaderValue.
	 */
	public String getAndroidId(){
		String mANDROID_ID="";
		
		try {
			mANDROID_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		
		return mANDROID_ID;
	}
	
	/**
	 * Copies the asset in 64-byte chunks and decodes it as UTF-8. A missing asset or an empty one
	 * both give null.
	 */
	public String getFile_Assets(String fileName) {

		String result = null;

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			InputStream inStream = mContext.getAssets().open(fileName);
			byte[] buffer = new byte[64];

			int len = -1;
			while ((len = inStream.read(buffer)) > -1) {
				baos.write(buffer, 0, len);
			}
			inStream.close();

			if (baos.size() > 0) {
				result = new String(baos.toByteArray(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logs.e("info","getFile_Assets is error, e == "+e);
		}
		return result;
	}
	
	/**
	 * Properties.load reads bytes as ISO-8859-1, so each value is re-encoded to those bytes and
	 * decoded as UTF-8. For example, "é" stored as bytes C3 A9 is first read as two chars and then
	 * turned back into "é". A missing file or key gives null.
	 */
	public String get_cfg_value(String key) {

		String value = null;
		String brasaria_cfg = getFile_Assets("brasaria.cfg");

		if (brasaria_cfg == null) {
			return null;
		}

		Properties prop = new Properties();

		try {
			prop.load(new ByteArrayInputStream(brasaria_cfg.getBytes()));
			value = prop.getProperty(key);

			if (value == null) {
				return null;
			} else {
				value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
			}

		} catch (Exception e) {
			Logs.e("info","get_cfg_value is error, e == "+e);
		}

		return value;
	}
	
	/**
	 * Joins every output line of getprop and lowercases it. "armeabi" is returned only when the
	 * command could not start before the builder was created, while a command that prints nothing
	 * gives "". A non-zero exit code is only printed.
	 */
	public String GetCpuABI() {

		StringBuilder sb = null;

		Runtime run = Runtime.getRuntime();
		Process process = null;
		try {
			process = run.exec("getprop ro.product.cpu.abi");
			InputStream in = process.getInputStream();
			InputStreamReader is = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(is);

			sb = new StringBuilder("");
			String str = null;
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			Log.i("info","CpuABI  == "+ sb);

			if (process.waitFor() != 0) {
				System.err.println("exit value = " + process.exitValue());
			}
			br.close();
			process.destroy();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return (sb != null) ? sb.toString().toLowerCase(Locale.getDefault())
				: "armeabi";
	}
	
}
