/*
 * Base adapter for interstitial custom-event platforms. handle starts the base class's full timer
 * and then asks the subclass to request an ad. Subclasses report request success or failure, show,
 * click and close through the protected notify methods, which forward to the base class's send
 * methods. After a successful show, a close timer is scheduled for 90 seconds. If the subclass
 * reports a close first, that timer is cancelled; otherwise CloseTimeOutTask sends the close
 * itself. The closeTimer field is the only state this class holds, and it is shared with that
 * task.
 */
package com.cyvelix.mg.gg.adapter;

import android.app.Activity;

import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.model.obj.Ration;
import com.cyvelix.mg.gg.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

/**
 * InterstitialCustomEventPlatform的AdsMogo的适配器基类
 */
public abstract class GgInterstitialCustomEventPlatformAdapter extends GgAdapter {
	/**
	 * 关闭定时器
	 */
	private Timer closeTimer = null;
	
	/**
	 * 构造函数
	 * @param config GgConfigInterface对象
	 * @param ration 刷新对象
	 */
	public GgInterstitialCustomEventPlatformAdapter(
			GgConfigInterface config, Ration ration) {
		super(config, ration);
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform start,name:"
				+ ration.name);
	}
	
	/**
	 * 获得广告对应的应用程序ID
	 * @param key 广告对应的KEY
	 * @return 返回广告的ID
	 */
	private String getAppIdValue(String key){
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform getAPPID");
		String value = "";
		try {
			// The ration key must be JSON object text whose fields hold the platform IDs; a parse
			// failure or a missing field is caught and logged.
			JSONObject jObject = new JSONObject(this.getRation().key);
			value = jObject.getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"CustomEventPlatform getAPPID error:" + e.getMessage());
		} 
		// Returns an empty string when the key is not valid JSON or lacks the field, so callers
		// should check for empty rather than null.
		return value;
	}
	
	/**
	 * 获得应用程序ID-1
	 * @return 返回应用程序ID-1
	 */
	public String getAPPID_1(){
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform getAPPID_1");
		return this.getAppIdValue("APPID-1");
	}
	
	/**
	 * 获得应用程序ID-2
	 * @return 返回应用程序ID-2
	 */
	public String getAPPID_2(){
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform getAPPID_2");
		return this.getAppIdValue("APPID-2");
	}
	
	/**
	 * 关闭并释放关闭定时器
	 */
	final void shutdownCloseTimer() {
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform shoutdownColseedTimer");
		// The null check means a second call does nothing. This matters because the method runs
		// both before a new timer is scheduled and on both close paths.
		if (closeTimer != null) {
			closeTimer.cancel();
			// Clearing the reference lets a later show create a fresh Timer, since a cancelled
			// java.util.Timer cannot schedule new tasks.
			closeTimer = null;
		}
	}

	/**
	 * 处理广告
	 */
	@Override
	public void handle() {
		this.startFullTimer();
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}
	
	/**
	 * 结束
	 */
	@Override
	public void finish() {
		
	}
	
	/**
	 * 清理缓存
	 */
	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform onFinishClearCache");
		super.clearCache();
		// Subclass cleanup runs only after the base cache has been cleared.
		onFinishClearCache();
	}
	
	/**
	 * 点击
	 * @return null
	 */
	@Override
	public Ration click() {
		return null;
	}
	
	/**
	 * 请求超时
	 */
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + this.getAdsPlatformName() + " time out");
		// A timeout is reported as a failed interstitial request, the same outcome as
		// notifyAdsmogoAdRequestAdFail.
		sendInterstitialRequestResult(false);
	}
	
	/**
	 * 获得对应的广告平台名称
	 * @return 返回对应的广告平台名称
	 */
	protected String getAdsPlatformName(){
		String name = ""; 
		if(getRation() != null){
			name = getRation().name;
		}
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform getAdsPlatformName:" + name);
		return name;
	}
	
	/**
	 * 获得当前页面资源
	 * @return 返回当前页面
	 */
	protected Activity getCurrActivity() {
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform getGgActivity");
        // The config is held weakly and may already be gone. Null is returned in that case, and
        // also when the activity reference is missing or cleared.
        GgConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null)
        {
            return null;
        }
        WeakReference<Activity> activityReference = configInterface.getActivityReference();
        if (activityReference == null)
        {
            return null;
        }
        return activityReference.get();
    }
	
	/**
	 * 释放缓存
	 */
	public abstract void onFinishClearCache();
	
	/**
	 * 开始请求插页广告
	 */
	public abstract void startRequestInterstitialAd();
	
	/**
	 * 开始显示插页广告
	 */
	public abstract void startShowInterstitialAd();
	
	/**
	 * 显示插页广告
	 */
	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform startShowInterstitialAd");
		super.showInterstitialAd();
		// Base handling runs first; only then is the subclass asked to display the ad.
		this.startShowInterstitialAd();
	}
	
	/**
	 * 由子类调用，通知请求广告失败
	 */
	protected void notifyAdsmogoAdRequestAdFail(){
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		sendInterstitialRequestResult(false);
	}
	
	/**
	 * 由子类调用，通知请求广告成功
	 */
	protected void notifyAdsmogoAdRequestAdSuccess(){
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		sendInterstitialRequestResult(true);
	}

	/**
	 * 由子类调用，通知请求广告显示成功
	 */
	protected void notifyAdsmogoAdShowSuccess(){
		sendInterstitialShowSucceed();
		//开始关闭定时任务
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform startColseedTimer");
		// Cancels any timer left over from an earlier show, so at most one close timeout is
		// pending.
		shutdownCloseTimer();
		closeTimer = new Timer();
		// 90 * 1000 milliseconds is 90 seconds. If no close is reported by then, CloseTimeOutTask
		// runs on the Timer's own thread, frees this timer and sends the close.
		closeTimer.schedule(new CloseTimeOutTask(this), 
				90 * 1000);
	}
	
	/**
	 * 由子类调用，通知广告被点击
	 */
	protected void notifyAdsmogoAdClicked(){
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
		sendInterstitialClickCount();
	}
	
	/**
	 * 由子类调用，通知广告被关闭
	 */
	protected void notifyAdsmogoAdCloseed(){
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
		// The pending close timeout is cancelled first, so the task cannot later send a second
		// close.
		shutdownCloseTimer();
		sendInterstitialCloseed(false);
	}
}
