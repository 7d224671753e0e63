/*
 * Background request for an API banner: gathers device, network and app details from the activity,
 * fills APIAdapter.adUrlFormat with them and fetches the ad. For a parsed ad it starts a new
 * session id and builds the banner HTML. Then, on the UI thread, it creates the adapter's WebView,
 * reports success with it and queues the impression event of type 1. The task reads and writes
 * adapter fields directly, so the adapter's activity, sizes, version and density must already be
 * set.
 */
package com.cyvelix.mg.gg.adapter.api;

import android.app.Activity;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.cyvelix.mg.gg.model.obj.APIAD;
import com.cyvelix.mg.gg.model.obj.Ration;
import com.cyvelix.mg.gg.util.GetUserInfo;
import com.cyvelix.mg.gg.util.GgHttp;
import com.cyvelix.mg.gg.util.L;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 请求API广告，成功后在UI线程展示横幅
 */
final class RequestTask implements Runnable {
	private APIAdapter adapter;
	private Ration ration;

	RequestTask(APIAdapter adapter, APIAdapter apiAdapter, Ration ration) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		L.d("AdsMOGO SDK", "API request:" + ration.name);
		Activity activity = adapter.activity;
		String cell = "";
		String lac = "";
		try {
			// Cell id and area code stay empty when the cast fails, the location is null or access
			// is refused; any exception is swallowed.
			GsmCellLocation location = (GsmCellLocation) ((TelephonyManager) activity
					.getSystemService(Activity.TELEPHONY_SERVICE)).getCellLocation();
			cell = location.getCid() + "";
			lac = location.getLac() + "";
		} catch (Exception e) {
			L.d("AdsMOGO SDK", "no cell location");
		}
		// The argument order must match the placeholders of APIAdapter.adUrlFormat; sizes are cast
		// to int, and the SD card flag is 1 when a path is known, else 0.
		String url = String.format(APIAdapter.adUrlFormat, encode(adapter.configCenter.getAppid()),
				(int) adapter.bannerWidth, (int) adapter.bannerHeight, encode(GetUserInfo.getIMEI(activity)),
				encode(GetUserInfo.getIDByMAC(activity)), adapter.version, encode(GetUserInfo.getIMSI(activity)),
				encode(GetUserInfo.getNetType(activity)), encode(GetUserInfo.getNetworkOperator(activity)),
				encode(Build.MANUFACTURER), encode(Build.MODEL), encode(Build.VERSION.RELEASE),
				activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels, encode(Locale.getDefault().getLanguage()),
				encode(APIAdapter.userAgent), cell, lac, TextUtils.isEmpty(GetUserInfo.getSDcardPath()) ? 0 : 1,
				adapter.density, encode(GetUserInfo.getPackageName(activity)),
				encode(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString()),
				encode(GetUserInfo.getAndroidId(activity)));
		String json = GgHttp.get(url);
		// A null response reports failure so the core can move to the next ration.
		if (json == null) {
			adapter.finishRequest(false, null);
			return;
		}
		adapter.parseAdJson(json);
		final APIAD ad = adapter.adData;
		// With no ad data the task stops here without calling finishRequest.
		if (ad == null) {
			return;
		}
		// A fresh UUID per ad ties the impression event below to this ad.
		adapter.sessionId = UUID.randomUUID().toString();
		final String html = bannerHtml(ad.getAdImg(), ad.getAdText(), ad.getLinkUrl());
		activity.runOnUiThread(new Runnable() {
			public void run() {
				adapter.createBannerWebView(html);
				// finishRequest receives the WebView just created, so it has to follow
				// createBannerWebView in this same runnable.
				adapter.finishRequest(true, adapter.webView);
				// The impression report goes to the shared executor so the network call stays off
				// the UI thread.
				APIAdapter.executor.schedule(new EventReportTask(adapter, "1", adapter.sessionId, ad.sid), 0,
						TimeUnit.MILLISECONDS);
			}
		});
	}

	/**
	 * 横幅的HTML：有图片时显示图片，否则显示文字，链接到link
	 */
	static String bannerHtml(String img, String text, String link) {
		// Example: with img empty and text "Hi & bye", the body is the link wrapped around "Hi
		// &amp; bye"; with an image, an img filling the banner is used instead.
		String content = TextUtils.isEmpty(img) ? TextUtils.htmlEncode(text) : "<img src=\"" + img
				+ "\" width=\"100%\" height=\"100%\"/>";
		return "<html><body style=\"margin:0\"><a href=\"" + link + "\">" + content + "</a></body></html>";
	}

	static String encode(String value) {
		try {
			// Any failure, including a null value, which URLEncoder rejects, yields an empty
			// string, so a missing identifier becomes an empty parameter.
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
