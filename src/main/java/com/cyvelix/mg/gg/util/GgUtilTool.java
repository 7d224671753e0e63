/*
 * Keeps a per-app, per-device mark holding the last hour seen (as yyMMddHH) and reports whether a
 * new day or hour has started since then; it also maps numeric platform IDs to adapter class names
 * and offers hashing, WebView, download, asset, JSON and APK helpers. The mark is stored twice: as
 * a SharedPreferences string and as the name of one empty file in a folder on external storage.
 * resolveMarkState reads the preferences copy first and falls back to resolveMarkFile only when it
 * is empty. Both routes write any new mark through saveMarkFile, so the two copies end up
 * matching. The remaining helpers are independent and share no state.
 */
package com.cyvelix.mg.gg.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.cyvelix.mg.gg.controller.service.UpdateService;
import com.cyvelix.mg.gg.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GgUtilTool {

	static {
		new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/.Syztem/");
	}

	/**
	 * Returns 1 when there is no usable earlier mark or the clock has gone back, 2 when the day
	 * has changed, 3 when the same day has reached a later hour, and 0 otherwise. In cases 1, 2
	 * and 3 the mark is rewritten with the current stamp. Because the method is static
	 * synchronized, calls serialize on the class lock, so two threads cannot interleave their
	 * read, compare and write of the same mark here.
	 */
	public synchronized static int resolveMarkState(Context ctx,String md5) {
		int state = 1;
		// The preferences file name joins the package name, the caller's md5 argument and the
		// MAC-derived ID with its colons removed. Each such combination therefore gets its own
		// mark, and the same string names the folder on external storage.
		final String pkgMd5 = GetUserInfo.getPackageName(ctx)+md5+GetUserInfo.getIDByMAC(ctx).replaceAll(":", "");
		SharedPreferences sharedPrefs = ctx.getSharedPreferences(pkgMd5, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = sharedPrefs.edit();
		String mark = sharedPrefs.getString("mark", "");
		// Empty preferences (first run, or cleared app data) hand off to the external-storage
		// copy, which may still hold an earlier mark.
		if(TextUtils.isEmpty(mark)){
			state = resolveMarkFile(pkgMd5,mEditor);
		}else{
			// The stored mark is a prefix, the literal separator, then an eight-digit stamp.
			// markString[0] is reused unchanged in every rewrite, so only the stamp part ever
			// moves forward.
			String markString[] = mark.split("Delimiter");
			// The stamp minus its last two digits is the day part (yyMMdd) and the last two are
			// the hour. An eight-digit stamp stays below Integer.MAX_VALUE, so parseInt cannot
			// overflow.
			int savedDay = Integer.parseInt(markString[1].substring(0, markString[1].length()-2));
			int savedHour = Integer.parseInt(markString[1].substring(markString[1].length()-2, markString[1].length()));
			String currentTime = currentHourStamp();
			int currentDay = Integer.parseInt(currentTime.substring(0,currentTime.length()-2));
			int currentHour = Integer.parseInt(currentTime.substring(currentTime.length()-2, currentTime.length()));
			// A current day numerically below the saved one means the clock is behind the stored
			// stamp. The mark is reset to now and state stays 1, so no new day or hour is
			// reported.
			if(currentDay < savedDay){
				String mStr = markString[0]+"Delimiter"+currentTime;
				mEditor.putString("mark", mStr);
				mEditor.commit(); 
				saveMarkFile(pkgMd5, mStr);
			}else {
				// Any later day returns 2 whatever the hours are. For example, a saved hour of 23
				// and a current hour of 01 on the following day still yields 2, not 3.
				if(currentDay>savedDay){
					String mStr = markString[0]+"Delimiter"+currentTime;
					mEditor.putString("mark", mStr);
					mEditor.commit(); 
					saveMarkFile(pkgMd5, mStr);
					state = 2;
				}else {
					
					// On the same day, a saved hour of 09 and a current hour of 11 give 3 and
					// store the new stamp. Calling again within hour 11 then reaches the final
					// branch and returns 0.
					if(currentHour>savedHour ){
						String mStr = markString[0]+"Delimiter"+currentTime;
						mEditor.putString("mark", mStr);
						mEditor.commit(); 
						saveMarkFile(pkgMd5, mStr);
						state = 3;
					}else {
						// State 0 covers an identical stamp and also a saved hour later than now
						// on the same day. Only the identical case rewrites the file, which puts
						// the backup file back if it was removed while preferences still held the
						// mark.
						if(Integer.parseInt(markString[1]) == Integer.parseInt(currentTime) ){
							saveMarkFile(pkgMd5, mark);
						}
						state = 0;
					}
				}
			}
		}
		return state;
	}
	/**
	 * Rebuilds the mark from external storage when preferences are empty, and always leaves a mark
	 * in preferences before returning. It returns 1 whenever a fresh mark had to be created.
	 * Otherwise it applies the same day and hour comparison as resolveMarkState to the single file
	 * found, and can return 2, 3 or 0.
	 */
	private static int resolveMarkFile(String pkgMd5,SharedPreferences.Editor mEditor){
		int state = 1;
		
		String sdcard = GetUserInfo.getSDcardPath();
		// Without an external storage path nothing is read or written on disk. Only a fresh
		// preferences mark is stored, and state 1 is returned.
		if(!TextUtils.isEmpty(sdcard)){
			String rootDir_str = sdcard+"/MOGO_AUDIANCE";
			File f = new File(rootDir_str);
			if(!f.exists()){
				f.mkdir();
				
				String sub_str = rootDir_str+"/"+pkgMd5;
				File subFileContainer = new File(sub_str);
				subFileContainer.mkdir();
				
				// The file stays empty because its name carries the whole mark, as pkgMd5, the
				// separator and the stamp, e.g. a name ending in "Delimiter" followed by eight
				// digits.
				File file = new File(sub_str+"/"+pkgMd5+"Delimiter"+currentHourStamp());
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mEditor.putString("mark", pkgMd5+"Delimiter"+currentHourStamp());
				mEditor.commit(); 
				
			}else{//存在根目录拉。。。
				
				
				String sub_str = rootDir_str+"/"+pkgMd5;
				File subFileContainer = new File(sub_str);
				// A root folder without this key's subfolder is treated like a first run: the
				// subfolder and file are created, the mark is stored and state stays 1.
				if(!subFileContainer.exists()){
					subFileContainer.mkdir();

					File file = new File(sub_str+"/"+pkgMd5+"Delimiter"+currentHourStamp());
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mEditor.putString("mark", pkgMd5+"Delimiter"+currentHourStamp());
					mEditor.commit(); 

				}else{
					File subFile[] = subFileContainer.listFiles();
					// An empty subfolder gives no mark to compare, so a fresh one is written to
					// both preferences and disk and state stays 1.
					if(subFile.length == 0 ){
						String mStr = pkgMd5+"Delimiter"+currentHourStamp();
						mEditor.putString("mark", mStr);
						mEditor.commit(); 
						saveMarkFile(pkgMd5, mStr);
						
					}else {
						
						// Several files make the mark ambiguous, so they are replaced by one fresh
						// mark. saveMarkFile empties the folder first, leaving exactly one file.
						if(subFile.length > 1){
							String mStr = pkgMd5+"Delimiter"+currentHourStamp();
							mEditor.putString("mark", mStr);
							mEditor.commit(); 
							saveMarkFile(pkgMd5, mStr);
						}else {
							// With exactly one file, its name is parsed as a mark just like the
							// preferences string.
							String mark = subFile[0].getName();
							String markString[] = mark.split("Delimiter");
							int savedDay = Integer.parseInt(markString[1].substring(0, markString[1].length()-2));
							int savedHour = Integer.parseInt(markString[1].substring(markString[1].length()-2, markString[1].length()));
							String currentTime = currentHourStamp();
							int currentDay = Integer.parseInt(currentTime.substring(0,currentTime.length()-2));
							int currentHour = Integer.parseInt(currentTime.substring(currentTime.length()-2, currentTime.length()));
							if(currentDay < savedDay){
								String mStr = markString[0]+"Delimiter"+currentTime;
								mEditor.putString("mark", mStr);
								mEditor.commit(); 
								saveMarkFile(pkgMd5, mStr);
							}else {
								if(currentDay>savedDay){
									String mStr = markString[0]+"Delimiter"+currentTime;
									mEditor.putString("mark", mStr);
									mEditor.commit(); 
									saveMarkFile(pkgMd5, mStr);
									state = 2;
									
								}else {
									if(currentHour>savedHour ){
										String mStr = markString[0]+"Delimiter"+currentTime;
										mEditor.putString("mark", mStr);
										mEditor.commit(); 
										saveMarkFile(pkgMd5, mStr);
										state = 3;
									}else {
										// Same day and the saved hour not before now: unlike
										// resolveMarkState, this copies the file's mark into
										// preferences rather than rewriting the file.
										mEditor.putString("mark", mark);
										mEditor.commit(); 
										state = 0;
									}
								}
							}
						}
					}
				}
			}
		}else{//手机没有SDCard
			mEditor.putString("mark", pkgMd5+"Delimiter"+currentHourStamp());
			mEditor.commit(); 

		}
		return state;
	}
	/**
	 * Builds a descriptor for a platform ID by filling PlatformInfo fields with adapter class
	 * names and flags. The class names are plain strings, so the compiler does not check them
	 * against real classes. Fields a case does not assign keep whatever defaults PlatformInfo
	 * gives them. For example, many cases never set isJsonSupported, and case 92 never sets mType.
	 */
	public static PlatformInfo getPlatformInfo(int platformId) {
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + platformId);
		PlatformInfo pi = new PlatformInfo();

		// ID 2000 is tested before the switch and gets an entry with both an API banner and an API
		// interstitial adapter.
		if (platformId == 2000) {
			pi.mType = 1;
			pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.GgS2sAdapter";
			pi.mAdapterClass = "";
			pi.isImg = 1;
			pi.itlApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.GgItlAdapter";
			pi.itlAdapterClass = "";
			pi.isJsonSupported = 1;
		} else {
			// In the cases shown, mType 0 leaves mApiAdapterClass empty, mType 1 sets only
			// mApiAdapterClass, mType 2 sets one or both of the two banner classes, and mType 3
			// sets neither.
			switch (platformId) {
			case 1:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GoogleServiceAdMobAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
				pi.isJsonSupported = 1;
				break;
			case 6:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MillennialAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MillennialInterstitialAdapter";
				pi.isJsonSupported = 0;
				break;
			case 7:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GreystripeAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GreystripeInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			// These five IDs share one entry. Where uiApiAdapter or isSplashSupported is 1, the
			// matching API class is filled and the SDK class is left empty.
			case 9:
			case 27:
			case 45:
			case 48:
			case 54:
				pi.mType = 1;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.PublicCustomAdapter";
				pi.mAdapterClass = "";
				pi.isImg = 1;
				pi.itlApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.PublicCustomInterstitialAdapter";
				pi.itlAdapterClass = ""; 
				pi.uiApiAdapter = 1;
				pi.uiApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.PublicCustomInterstitialAdapter";
				pi.uiAdapterClass = "";
				pi.isJsonSupported = 1;
				pi.isVideo = 1;
				pi.isSplashSupported = 1;
				pi.spApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.PublicCustomAdapter";
				pi.spAdapterClass = "";
				break;
			case 12:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MdotMAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 18:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.InmobiSdkAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.InmobiInterstitialSdkAdapter";
				pi.isJsonSupported = 1;
				break;
			case 20:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.ZestAdzAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			// Here uiApiAdapter and isSplashSupported are 0 and the SDK-side class names are
			// filled instead. Every case in this table that sets one of these flags to 0 follows
			// the same pairing.
			case 21:
				pi.mType = 2;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.AXdXCXhXiXnXaApiAdapter";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdChinaAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdChinaInterstitalAdapter";
				pi.uiApiAdapter = 0;
				pi.uiApiAdapterClass = "";
				pi.uiAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdChinaInterstitalAdapter";
				pi.isSplashSupported = 0;
				pi.spApiAdapterClass = "";
				pi.spAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdChinaSplashAdapter";
				pi.isJsonSupported = 1;
				pi.isVideo = 1;
				break;
			case 22:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.WiyunAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 23:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.WoobooAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.WoobooInterstitialAdapter";
				pi.isJsonSupported = 0;
				break;
			case 24:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.YoumiAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.YoumiInterstitialAdapter";
				pi.isJsonSupported = 0;
				break;
			case 26:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.SmartMADAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.SmartMADInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 28:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdTouchAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 29:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.DomobAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.DomobInterstitialAdapter";
				pi.isJsonSupported = 1;
				pi.isSplashSupported = 0;
				pi.spApiAdapterClass = "";
				pi.spAdapterClass = "com.cyvelix.mg.gg.adp.sdk.DomobSplashAdapter";
				break;
			case 30:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.VponCNAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.VponCNInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 31:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MobiSageAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MobiSageInterstitialAdapter";
				pi.isJsonSupported = 1;
				pi.isSplashSupported = 0;
				pi.spApiAdapterClass = "";
				pi.spAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MobiSageSplashAdapter";
				break;
			case 32:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AirAdAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 33:
				pi.mType = 2;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.AXdXwXoApiAdapter";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdwoAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdwoInterstitialAdapter";
				pi.isJsonSupported = 1;
				pi.isSplashSupported = 0;
				pi.spApiAdapterClass = "";
				pi.spAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdwoSplashAdapter";
				break;
			case 34:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.LSenseAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.LSenseInterstitialAdapter";
				pi.isJsonSupported = 0;
				break;
			case 35:
				pi.mType = 1;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.SXmXaXaXtXoAdapter";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 36:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AppMediaAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 39:
				pi.mType = 1;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.AnMobAPIAdapter";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				pi.isJsonSupported = 0;
				break;
			case 40:
				pi.mType = 2;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.IZPAdAdapter";
				pi.isImg = 1;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				pi.isJsonSupported = 1;
				break;
			case 44:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.BaiduJsonAdapter";
				pi.isImg = 2;
				pi.itlApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.BaiDuInterstitialApiAdapter";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.BaiduInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 46:
				pi.mType = 1;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.LXmXMXoXbAPIAdapter";
				pi.mAdapterClass = "";
				pi.isImg = 1;
				pi.itlApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
				pi.itlAdapterClass = "";
				pi.isJsonSupported = 1;
				break;
			case 47:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.ZhidianAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 50:
				pi.mType = 2;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.FXrXaXcXtXaXlAdapter";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.FractalSDKAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.FractalInterstitialSDKAdapter";
				pi.isJsonSupported = 0;
				break;
			case 53:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MobWINAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 56:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.WeiQianAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.WeiQianInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 57:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdAderInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 59:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AllYesAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 60:
				pi.mType = 2;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.AXdXuXuAdapter";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdAduuAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdAduuInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 62:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.UmengWWWAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 63:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MidiAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 66:
				pi.mType = 1;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adapter.api.APIAdapter";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 67:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.JuDianAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 69:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MomarkAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 70:
				pi.mType = 1;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.AXdXfXoXnXiXcAdapter";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 74:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.ChartboostInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 75:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GuoMengAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GuoMengInterstitialAdapter";
				pi.isJsonSupported = 0;
				break;
			case 77:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.YJFAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.YJFInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 79:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.PunchBoxAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.PunchBoxInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 80:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.PingCooAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.PingCooInterstitialAdapter";
				pi.isJsonSupported = 0;
				break;
			case 81:
				pi.mType = 3;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "";
				pi.isImg = 3;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				pi.isJsonSupported = 1;
				break;
			case 82:
				pi.mType = 3;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "";
				pi.isImg = 3;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				pi.isJsonSupported = 1;
				break;
			case 83:
				pi.mType = 3;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "";
				pi.isImg = 3;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				pi.isJsonSupported = 1;
				break;
			case 85:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.LomarkAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.LomarkInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 88:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MixInterstitialAdapter";
				pi.isJsonSupported = 0;
				break;
			case 89:
				pi.mType = 2;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.LeadboltAdapter";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			case 90:
				pi.mType = 2;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.MobFoxBannerApiAdapter";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MobFoxBannerAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.MobFoxInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 91:
				pi.mType = 2;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.MojivaAdapter";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				break;
			// This entry sets only the ui* fields and isVideo, leaving every banner, interstitial
			// and splash field at its default.
			case 92:
				pi.uiApiAdapter = 0;
				pi.uiApiAdapterClass = "";
				pi.uiAdapterClass = "com.cyvelix.mg.gg.adp.sdk.VungleVideoAdapter";
				pi.isVideo = 0;
				break;
			case 95:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.HaoBaiAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "";
				pi.isJsonSupported = 0;
				break;
			case 99:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdarriveAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdarriveInterstitialAdapter";
				pi.isJsonSupported = 1;
				pi.isSplashSupported = 0;
				pi.spApiAdapterClass = "";
				pi.spAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdarriveSplashAdapter";
				break;
			case 104:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.OtomodAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.OtomodInterstitialAdapter";
				pi.isJsonSupported = 0;
				pi.isSplashSupported = 0;
				pi.spApiAdapterClass = "";
				pi.spAdapterClass = "com.cyvelix.mg.gg.adp.sdk.OtomodSplashAdapter";
				break;
			// Only the type and the two banner class fields are set here.
			case 106:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.IiSenseAdapter";
				break;
			case 107:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GuangDianTongAdapter";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GuangDianTongInterstitialAdapter";
				pi.isJsonSupported = 1;
				pi.isSplashSupported = 0;
				pi.spApiAdapterClass = "";
				pi.spAdapterClass = "com.cyvelix.mg.gg.adp.sdk.GuangDianTongSplashAdapter";
				break;
			case 108:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdsameAdapter";
				pi.isSplashSupported = 0;
				pi.spApiAdapterClass = "";
				pi.spAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdsameSplashAdapter";
				break;
			case 114:
				pi.mType = 0;
				pi.mApiAdapterClass = "";
				pi.mAdapterClass = "";
				pi.isImg = 0;
				pi.itlApiAdapterClass = "";
				pi.itlAdapterClass = "com.cyvelix.mg.gg.adp.sdk.AdWalkerInterstitialAdapter";
				pi.isJsonSupported = 1;
				break;
			case 115:
				pi.mType = 2;
				pi.mApiAdapterClass = "com.cyvelix.mg.gg.adapter.api.BeiJingMobileApiAdapter";
				pi.mAdapterClass = "com.cyvelix.mg.gg.adp.sdk.BeiJingMoblieAdAdapter";
				pi.isImg = 1;
				pi.itlApiAdapterClass = "com.cyvelix.mg.gg.adp.a2.BeiJingMobileInterstitialApiAdapter";
				pi.itlAdapterClass = "";
				pi.isJsonSupported = 1;
				break;
			// An unknown ID still returns a fresh PlatformInfo rather than null, holding only
			// default field values.
			default:
				break;
			}
		}

		return pi;
	}
	 /**
	  * Formats the device's current time as yyMMddHH, eight digits, using the default time zone.
	  * Each call builds its own SimpleDateFormat, which also avoids sharing that non-thread-safe
	  * class between callers.
	  */
	 private static String currentHourStamp(){
		
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHH");
		return format.format(new Date());
	}
	 
	 
	 /**
	  * Returns the lower-case hex MD5 of the UTF-8 bytes of message, always 32 characters long. It
	  * returns null if MD5 or UTF-8 is unavailable, and a null message throws from getBytes.
	  */
	 public static String md5Hex(String message) {
			MessageDigest md;
			try {
				md = MessageDigest.getInstance("MD5");
				md.reset();
				md.update(message.getBytes("UTF-8"));
			} catch (NoSuchAlgorithmException e) {
				return null;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			byte[] md5 = md.digest();
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < md5.length; i++) {
				// Masking with 0xFF turns a signed byte into 0–255 before conversion. A byte of 10
				// gives "a", which is padded to "0a"; a byte of -1 gives 255, which becomes "ff".
				if (Integer.toHexString(0xFF & md5[i]).length() == 1) {
					hexValue.append("0").append(Integer.toHexString(0xFF & md5[i]));
				} else {
					hexValue.append(Integer.toHexString(0xFF & md5[i]));
				}
			}
			return hexValue.toString();
	 }
	 
	 /**
	  * Hides a WebView's on-screen zoom buttons. The NewApi lint warning is suppressed because the
	  * only newer call runs behind the SDK_INT check.
	  */
	 @SuppressLint("NewApi")
	public static void disableZoomControls(WebSettings settings,WebView webview) {
		 boolean hidenSuccess=false;
	        if( Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
	        	settings.setDisplayZoomControls(false); 
	        	hidenSuccess=true;
	        }
	        // On releases below HONEYCOMB, reflection replaces WebView's private zoom-buttons
	        // controller with a new one whose controls are set to GONE. A missing field or a
	        // refused access is only logged, and the buttons then remain visible.
	        if(!hidenSuccess){
				try {
					Field field = WebView.class.getDeclaredField("mZoomButtonsController"); 
					field.setAccessible(true);
					ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
							webview); 
					mZoomButtonsController.getZoomControls().setVisibility(View.GONE); 
					try { 
					     field.set(webview, mZoomButtonsController); 
					     } catch (IllegalArgumentException e) {
					      e.printStackTrace(); 
					      } catch (IllegalAccessException e) {
					       e.printStackTrace(); 
					       }
				} catch (SecurityException e) {
					e.printStackTrace();
				}catch(NoSuchFieldException e){
					e.printStackTrace();
				}

	        }
	        
	 }
	 // 递归删除
	 private static void deleteRecursively(File file) {
		 // Deletes every descendant. The directory passed in is emptied but not removed itself,
		 // because only children are deleted after their recursion.
		 if (file.isDirectory()) {
             for (File subFile : file.listFiles()) {
                 deleteRecursively(subFile);
                 
                 subFile.delete();
             }
         } else { //如果是文件，直接删除
             file.delete();
         }
	 }
	 /**
	  * Makes the external-storage copy of the mark a single empty file named by mark, inside the
	  * folder named by pkgMd5. It creates the root and key folders when they are missing. File
	  * creation errors are logged, not thrown.
	  */
	 private static void saveMarkFile(String pkgMd5,String mark){
		 String sub_str = GetUserInfo.getSDcardPath()+"/MOGO_AUDIANCE";
		 File file = new File(sub_str);
		 if(!file.exists()){
			 file.mkdir();
		 }
		 String sub_str1 = sub_str+"/"+pkgMd5;
		 File file_container = new File(sub_str1);
		 if(!file_container.exists()){
			 file_container.mkdir();
			 File subfile = new File(sub_str1+"/"+mark);
			 try {
				subfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }else{
			 // An existing key folder is emptied first, so older mark files never sit next to the
			 // new one. The mkdir that follows finds the folder still present.
			 deleteRecursively(file_container);
			 file_container.mkdir();
			 File subfile = new File(sub_str1+"/"+mark);
			 try {
				subfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		 }
	 }
	 /**
	  * Starts a download by sending an Intent to UpdateService. A null context returns silently. A
	  * null or empty url shows an error toast instead, and otherwise a start toast is shown; both
	  * toasts quote the title.
	  */
	 public static void startDownload(String url,String title ,Context mContext,String mPkgInfo,String iUrl,String rUrl,String dUrl){
			if(mContext==null){
				return;
			}
			if(url==null||url.equals("")){
				Toast.makeText(mContext,
						"\"" + title + "\""
						+ "下载地址存在异常", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Toast.makeText(mContext,
					"\"" + title + "\""
					+ "开始下载", Toast.LENGTH_SHORT).show();
			Intent downloadIntent = new Intent(mContext,UpdateService.class);
			downloadIntent.putExtra("mogo_title",title);
			downloadIntent.putExtra("mogo_link",url);
			// The four extra values are added together, and only when at least one of them is
			// non-empty. The empty ones are then sent as null or empty extras.
			if(!TextUtils.isEmpty(dUrl)||!TextUtils.isEmpty(iUrl)||!TextUtils.isEmpty(rUrl)||!TextUtils.isEmpty(mPkgInfo)){
				downloadIntent.putExtra("durl", dUrl);
				downloadIntent.putExtra("iurl", iUrl);
				downloadIntent.putExtra("rurl", rUrl);
				downloadIntent.putExtra("pkg", mPkgInfo);
			}
			mContext.startService(downloadIntent);
	 }
	 /**
	  * Returns an open stream for an asset path, or null after logging if it cannot be opened. The
	  * caller must close a non-null stream.
	  */
	 public static InputStream openAsset(Context mContext, String filePath)
	 {
		 InputStream is = null;
		 AssetManager am = mContext.getResources().getAssets();
		 try
		 {
			 is = am.open(filePath);
		 }
		 catch (IOException e)
		 {
			 e.printStackTrace();
			 L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
		 }
		 return is;

	 }
	 /**
	  * Returns true only when json parses as a JSON object with a top-level "rts" key. Any parse
	  * failure, including null input, yields false.
	  */
	 public static boolean hasRtsKey(String json){
		 JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if(jsonObject.has("rts"))
			{
				return true;
			}
		} catch (Exception e) {
		}
		 return false;
	 }  
	 /**
	  * Returns the lower-case hex MD5 of data's bytes in the platform default charset, or "" for
	  * null or empty input or when MD5 is unavailable. One fixed input is not hashed; it is
	  * doubled and padded to 32 characters, the same length as a hashed result.
	  */
	 public static String convertToHex(String data) {
			try {
				if (!TextUtils.isEmpty(data)) {
					if (data.equals("000000000000000")) {
						return data + data + "00";
					}
					final byte[] bytes = data.getBytes();
					final MessageDigest algorithm = MessageDigest.getInstance("MD5");
					final byte[] md5 = algorithm.digest(bytes);
					final StringBuffer hexString = new StringBuffer();
					for (int i = 0; i < md5.length; i++) {
						int b = md5[i];
						// Adding 256 lifts a negative byte into 0–255. For example, -16 becomes
						// 240 and is written "f0", while 5 stays 5 and is padded to "05".
						if (b < 0) {
							b += 256;
						}
						if (b < 16) {
							hexString.append("0");
						}
						hexString.append(Integer.toHexString(b));
					}
					return hexString.toString();
				}
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return "";
		}
	 /**
	  * downloadType and TAG are ignored. The four extra values are passed as null, so
	  * startDownload adds only the title and link extras.
	  */
	 public static void downloadAPK(int downloadType, String TAG, String url,
				String name, Context mContext) {
			startDownload(url, name, mContext, null, null, null, null);
	 }
	 
	 /**
	  * Hashes the string's default-charset bytes with MD5 and writes each 4-bit half of every byte
	  * as one character from the local 16-character table. The result is 32 characters long but
	  * not standard hex, and it is null if MD5 is unavailable.
	  */
	 public static String encrypt(String paramFilePath){
			String s = null ;
			byte[] input = paramFilePath.getBytes() ;
			char HEX_DIGITS[] = {'9','0','6','e','d','c','1','b','3','8','7','2','a','5','f','4'} ;
			try {
				MessageDigest mdInst = MessageDigest.getInstance("MD5");
				mdInst.update(input);
				byte[] md = mdInst.digest();
				char str[] = new char[2 * md.length];
				int k = 0;
				for(int i=0;i<16;i++){
					byte byte0 = md[i];
					// The unsigned shift binds tighter than the mask, so the high half is taken
					// first. A byte of -1 widens to all ones, and the shift and mask give index 15
					// for both halves.
					str[k++] = HEX_DIGITS[byte0>>>4 & 0xf];
					str[k++] = HEX_DIGITS[byte0 & 0xf];
				}
				s = new String(str);
			} catch (NoSuchAlgorithmException e) {
				return null;
			}
			
			return s ;
		}
	 
	
	 /**
	  * Reads the package name from an APK file at the given path without installing it. It returns
	  * null when the archive cannot be parsed.
	  */
	 public static String getApkPackageName(Context context, String paramsString) {
		 PackageInfo info = context.getPackageManager().getPackageArchiveInfo(paramsString, PackageManager.GET_ACTIVITIES);
			if (info == null) {
				return null;
			}
			return info.applicationInfo.packageName;
	 }
}
