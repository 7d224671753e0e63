/*
 * Banner adapter for platform type 115. handle sizes a 320x50 dp banner, arms the request timeout
 * and queues requestAd on the config interface's scheduler. On a background thread, requestAd
 * parses the ad, then on the UI thread builds a WebView with the banner HTML and posts a
 * DisplayCountRunnable. Failures and timeouts end in finishRequest, which cancels the timer and
 * reports to the core listener once.
 */
package com.cyvelix.mg.gg.adapter.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvelix.mg.gg.adapter.GgAdapter;
import com.cyvelix.mg.gg.controller.GgCore;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.model.obj.Ration;
import com.cyvelix.mg.gg.util.GgHttp;
import com.cyvelix.mg.gg.util.GgScreenCalc;
import com.cyvelix.mg.gg.util.L;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 115平台的API横幅广告
 */
public class BeiJingMobileApiAdapter extends GgAdapter {
	/**
	 * 请求广告的url格式，appid为ration的key
	 */
	static String adUrlFormat = "http://api.beijingmobile.example/ad?appid=%s&width=%s&height=%s";

	BeiJingMobileAd adInfo;

	WebView adView;

	private Activity activity;

	private int bannerWidth;
	private int bannerHeight;

	public BeiJingMobileApiAdapter(GgConfigInterface config, Ration ration) {
		super(config, ration);
	}

	@Override
	public void handle() {
		GgConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null || configInterface.getActivityReference() == null) {
			return;
		}
		activity = configInterface.getActivityReference().get();
		if (activity == null) {
			return;
		}
		double density = GgScreenCalc.getDensity(activity);
		// Example: at density 2.0, 320x50 dp is about 640x100 pixels, depending on GgScreenCalc's
		// rounding.
		bannerWidth = GgScreenCalc.convertToScreenPixels(320, density);
		bannerHeight = GgScreenCalc.convertToScreenPixels(50, density);
		// The timer starts before the request is queued, so a request that hangs is still bounded
		// by TIMEOUT_TIME.
		startTimer(TIMEOUT_TIME);
		Runnable request = new Runnable() {
			public void run() {
				requestAd();
			}
		};
		// A true result from schedule is taken as the request not being queued, so failure is
		// reported at once.
		if (configInterface.getScheduler().schedule(request, 0, TimeUnit.SECONDS)) {
			finishRequest(false, null);
		}
	}

	private void requestAd() {
		// Runs on a scheduler thread; the ration key is URL-encoded as appid, and width and height
		// are the pixel sizes computed in handle.
		String json = GgHttp.get(String.format(adUrlFormat, RequestTask.encode(getRation().key), bannerWidth,
				bannerHeight));
		try {
			// A null response becomes an empty string, so JSONObject throws and it fails the same
			// way as a response without an "ad" object.
			adInfo = new BeiJingMobileAd(new JSONObject(json == null ? "" : json).getJSONObject("ad"));
		} catch (JSONException e) {
			L.w("AdsMOGO SDK", "BeiJingMobile no ad:" + e);
			finishRequest(false, null);
			return;
		}
		// The WebView is built on the UI thread; the display-count runnable is posted after it, so
		// it runs once createAdView has finished.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				createAdView();
			}
		});
		activity.runOnUiThread(new DisplayCountRunnable(this));
	}

	private void createAdView() {
		adView = new WebView(activity);
		adView.setHorizontalScrollBarEnabled(false);
		adView.setVerticalScrollBarEnabled(false);
		adView.loadDataWithBaseURL(null, RequestTask.bannerHtml(adInfo.imgUrl, adInfo.text, adInfo.clickUrl),
				"text/html", "UTF-8", null);
		adView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Opens the link in an external viewer, counts the click through the core, and
				// returns true so the banner stays put.
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				GgCore core = adsMogoCoreReference.get();
				if (core != null) {
					core.countClick(getRation());
				}
				return true;
			}
		});
	}

	void finishRequest(boolean flag, ViewGroup view) {
		shoutdownTimer();
		// Does nothing if the activity is gone or finishing, or a result was already reported;
		// clearing the listener afterwards makes later calls, such as a timeout after a failure,
		// do nothing.
		if (activity == null || activity.isFinishing() || adsMogoCoreListener == null) {
			return;
		}
		if (flag) {
			// Reports type 115 with the pixel size that the core uses for the banner's layout
			// params.
			adsMogoCoreListener.requestAdSuccess(view, 115, bannerWidth, bannerHeight);
		} else {
			adsMogoCoreListener.requestAdFail(view);
		}
		adsMogoCoreListener = null;
	}

	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "BeiJingMobile time out");
		finishRequest(false, null);
	}

	@Override
	public void clearCache() {
		super.clearCache();
		adView = null;
	}

	@Override
	public void finish() {
		// Dropping the listener makes any pending result or timeout report nothing.
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return null;
	}
}
