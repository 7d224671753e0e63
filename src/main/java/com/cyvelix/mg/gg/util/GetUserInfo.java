/*
 * Static helpers that read device and app identifiers from Android system services. Most pass the
 * value through orEmpty, so a null from the platform becomes "". The MAC, IMEI and IMSI readers
 * also catch any exception, such as a missing permission, and return "".
 */
package com.cyvelix.mg.gg.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备与应用信息；设备不提供的字段返回""
 */
public final class GetUserInfo {
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Wi-Fi的MAC地址，保留冒号
	 */
	public static String getIDByMAC(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return orEmpty(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "getIDByMAC error:" + e);
			return "";
		}
	}

	public static String getSDcardPath() {
		// A path is returned only while external storage is mounted; otherwise the result is "".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return "";
	}

	public static String getIMEI(Context context) {
		try {
			return orEmpty(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			return orEmpty(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 运营商代码(MCC+MNC)
	 */
	public static String getNetworkOperator(Context context) {
		// No try here: an exception from the telephony service reaches the caller, and only a null
		// value becomes "".
		return orEmpty(telephony(context).getNetworkOperator());
	}

	/**
	 * 当前网络类型，如WIFI、MOBILE
	 */
	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the result is "" rather than a type name.
		return info == null ? "" : orEmpty(info.getTypeName());
	}

	public static String getAndroidId(Context context) {
		return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Maps null to "" so that callers can concatenate or compare results without null checks.
	 */
	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
