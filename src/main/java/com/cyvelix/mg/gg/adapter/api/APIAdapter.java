/*
 * Requests and serves a banner ad over HTTP. handle gathers the activity, scheduler and config
 * center from the weakly held config and rejects any ad type other than 2. It then starts a
 * request timer and schedules a RequestTask given this adapter. finishRequest stops the timer and
 * reports success or failure once to the core listener. It then clears the listener, so later
 * calls report nothing. Clicks open the link in an in-app web view registered with
 * SendClickSingleton, or in the system browser if that fails. reportClick counts each click and
 * sends one click event per adapter.
 */
package com.cyvelix.mg.gg.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvelix.mg.gg.adapter.GgAdapter;
import com.cyvelix.mg.gg.av.GgWebView;
import com.cyvelix.mg.gg.controller.GgCore;
import com.cyvelix.mg.gg.controller.SendClickSingleton;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigCenter;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.model.obj.APIAD;
import com.cyvelix.mg.gg.model.obj.Ration;
import com.cyvelix.mg.gg.util.GgScreenCalc;
import com.cyvelix.mg.gg.util.L;
import com.cyvelix.mg.gg.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends GgAdapter {
/**
 * 展示横幅广告的WebView
 */
WebView webView;

/**
 * Set in handle from the config's weak activity reference. finishRequest reports nothing while it
 * is null or finishing.
 */
Activity activity;

/**
 * 存储广告数据(sid、链接等)
 */
APIAD adData;

/**
 * 存储sessionId
 */
String sessionId;

/**
 * 版本号
 */
String version = "1.0.1";

/**
 * GgConfigCenter对象，存储配置信息
 */
GgConfigCenter configCenter;

/**
 * GgConfigInterface对象，接口对象
 */
GgConfigInterface configInterface;

/**
 * Shared by all instances and overwritten on each handle with the default user-agent string of a
 * fresh WebView.
 */
static String userAgent = "";

/**
 * A single-thread scheduled pool shared by all instances; reportClick queues its click event
 * report here.
 */
public static final ScheduledExecutorService executor =
		Executors.newScheduledThreadPool(1);

/**
 * Screen density, used to turn the 320 by 50 banner size into pixels.
 */
double density;

/**
 * 横幅宽度，高度
 */
double bannerWidth;
double bannerHeight;

/**
 * 用于获取UserAgent的临时WebView
 */
private static WebView userAgentView;

/**
 * 请求广告的url格式
 */
static String adUrlFormat = "http://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";

/**
 * API广告展示、点击事件统计
 */
static String eventUrlFormat = "http://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";

/**
 * Makes sure the click event is sent at most once per adapter, while the core click count still
 * runs on every call.
 */
private boolean clicked = false;

public APIAdapter(GgConfigInterface config, Ration ration) {
	super(config, ration);
}

@Override
public void clearCache() {
	// The view is cleared and dropped, so a later handle builds a new one.
	if (webView != null){
		webView.clearView();
		webView = null;
	}
}

@Override
public Ration click() {
	return null;
}

@Override
public void finish() {
	L.d("AdsMOGO SDK","API Finished");
	// Dropping the listener means any later finishRequest returns early and reports nothing.
	adsMogoCoreListener = null;
}


@Override
public void handle() {
	// Each early return below leaves the request unreported: no timer has started yet and no
	// listener is called.
	this.configInterface = adsMogoConfigInterfaceReference.get();
	if(configInterface == null) {
		return;
	}
	WeakReference<Activity> activityReference = this.configInterface.getActivityReference();
	if(activityReference == null) {
		return;
	}
	this.activity = activityReference.get();
	if(this.activity == null) {
		return;
	}
	
	Scheduler scheduler = configInterface.getScheduler();
	if (scheduler == null) {
		return;
	}
	configCenter = configInterface.getGgConfigCenter();
	if (configCenter == null) {
		return;
	}

	// 只支持广告类型2
	if (configCenter.getAdType() != 2) {
		L.e("AdsMOGO SDK","nonsupport type");
		// Unsupported types fail at once, before the request timer is started.
		finishRequest(false,null);
		return;
	}
	
	// The request timer gets 8000 milliseconds on top of the base TIMEOUT_TIME.
	startTimer(TIMEOUT_TIME + 8000);
	
	//初始化操作
	density = GgScreenCalc.getDensity(activity);
	// 320 by 50 units are converted to pixels using the current density. The results are also the
	// size passed to the listener on success.
	bannerHeight = GgScreenCalc.convertToScreenPixels(50, density);
	bannerWidth = GgScreenCalc.convertToScreenPixels(320, density);
	configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
	
	// A temporary WebView is created only to read the default user-agent string, and is released
	// straight after.
	userAgentView = new WebView(activity);
	userAgent = activity == null ? "" : userAgentView.getSettings().getUserAgentString();
	userAgentView = null;
	
	// The request runs on the config's scheduler with no delay; a true return from schedule is
	// treated as a failed request.
	if (scheduler.schedule(new RequestTask(this,this, this.getRation()), 0, TimeUnit.SECONDS)) {
		this.finishRequest(false,null);
	}
}

/**
 * 优先用内置浏览器打开点击链接，失败时交给系统浏览器
 */
void openClickLink(Context context, String link) {
	// The adapter is stored in SendClickSingleton under its toString key, and that key goes into
	// the bundle as sendClickSingleton.
	SendClickSingleton.init();
	String key = this.toString();
	try {
		SendClickSingleton.getAdapters().put(key, this);
		Intent intent = new Intent(context, GgWebView.class);
		Bundle bundle = new Bundle();
		bundle.putString("link", link);
		bundle.putString("sendClickSingleton", key);
		intent.putExtras(bundle);
		context.startActivity(intent);
	} catch (Exception e) {
		// If the in-app web view cannot start, the registration is undone and the link goes to the
		// system ACTION_VIEW handler. The click is then reported right away.
		SendClickSingleton.getAdapters().remove(key);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(link));
		context.startActivity(intent);
		reportClick();
	}
}

/**
 * 解析广告返回的json
 */
void parseAdJson(String json) {
	// Null or empty text fails the request; otherwise adData is replaced with the parsed fields.
	if (TextUtils.isEmpty(json)) {
		L.w("AdsMOGO SDK", "API request Fail at json is null");
		finishRequest(false, null);
	} else {
		try {
			JSONObject object = new JSONObject(json);
			// Missing or unreadable keys become an empty string or 0 through the helpers. So only
			// text that is not a JSON object reaches the failure branch.
			adData = new APIAD();
			adData.setSid(getJsonString(object, "sid"));
			adData.setAdText(getJsonString(object, "ad_text"));
			adData.setAdImg(getJsonString(object, "ad_img"));
			adData.setLinkUrl(getJsonString(object, "link_url"));
			adData.setApk(getJsonString(object, "apk"));
			adData.setAdType(getJsonInt(object, "ad_type"));
			adData.setLinkType(getJsonInt(object, "link_type"));
		} catch (JSONException e) {
			L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
			finishRequest(false, null);
		}
	}
}

void finishRequest(boolean flag,ViewGroup webView) {
	shoutdownTimer();
	// No listener call is made when the activity is gone or finishing, though the timer has
	// already been stopped.
	if (activity == null||this.activity.isFinishing()) {
		return;
	}
	if(adsMogoCoreListener == null)
	{
		return;
	}
	if (!flag) {
		adsMogoCoreListener.requestAdFail(webView);
	} else {
		// On success the listener gets the view, the fixed value 66 and the banner size cast to
		// int. For example, 640.0 becomes 640.
		adsMogoCoreListener.requestAdSuccess(webView,
				66, (int) bannerWidth,
				(int) bannerHeight);
	}
	// Clearing the listener makes the report one-shot. A timeout after success, or a second
	// result, stops at the null check above.
	adsMogoCoreListener = null;
}

/**
 * 创建展示横幅广告的WebView
 */
void createBannerWebView(String html) {
	if (activity != null) {
		L.d("AdsMOGO SDK", "Serving API type: banner");
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// The HTML is loaded with a null base URL as UTF-8 text/html, with JavaScript and
		// script-opened windows enabled.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// BannerWebViewClient receives this adapter, so it can act on the banner's page events.
		webView.setWebViewClient(new BannerWebViewClient(this));
	}
}

@Override
public void onPageComplete() {
	// A completed page is counted through reportClick.
	reportClick();
}

/**
 * Returns 0 when the key is missing or its value cannot be read as an int.
 */
static int getJsonInt(JSONObject json, String key) {
	int value = 0;
	try {
		if (json.has(key)) {
			value = json.getInt(key);
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}

	return value;
}

/**
 * Returns an empty string when the key is missing or its value cannot be read as a string.
 */
private static String getJsonString(JSONObject json, String key) {
	String value = "";
	try {
		if (json.has(key)) {
			value = json.getString(key);
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	return value;
}

public final void reportClick() {
	GgCore core = adsMogoCoreReference.get();
	if (core != null) {
		core.countClick(getRation());
	}
	// The core click count runs on every call, but the type "2" event is queued only on the first.
	if (!clicked) {
		clicked = true;
		executor.schedule(new EventReportTask(this,"2",sessionId,adData.sid), 0, TimeUnit.MILLISECONDS);
	}
}

/**
 * 返回请求广告超时处理
 */
@Override
public void requestTimeOut() {
    L.e("AdsMOGO SDK", "API time out");
	// A timeout reports failure with the current banner view, which may still be null.
	finishRequest(false,webView);
}

}
