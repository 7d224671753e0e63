/*
 * Base for ad network adapters: holds the ration being served, weak references to the config
 * interface and the core, and two timers. startTimer schedules a RequestTimeoutTask after the
 * given delay. The stale timer starts when an interstitial request succeeds and, unless
 * showInterstitialAd cancels it first, drops the loaded ad through the core after thirty minutes.
 * setGgCore has to run before results can reach the core, since until then the core reference and
 * listener are null and the send methods do nothing.
 */
package com.cyvelix.mg.gg.adapter;

import com.cyvelix.mg.gg.controller.GgCore;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.itl.GgCoreListener;
import com.cyvelix.mg.gg.model.obj.Ration;
import com.cyvelix.mg.gg.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * 所有广告平台适配器的基类
 */
public abstract class GgAdapter {
	/**
	 * 请求超时时间(毫秒)
	 */
	public static int TIMEOUT_TIME = 15000;

	/**
	 * 插屏广告加载后的有效时间(毫秒)
	 */
	static final int STALE_DATED_TIME = 30 * 60 * 1000;

	/**
	 * Held weakly so the adapter does not keep the config owner alive; get() may return null.
	 */
	protected WeakReference<GgConfigInterface> adsMogoConfigInterfaceReference;

	protected WeakReference<GgCore> adsMogoCoreReference;

	/**
	 * Strong reference to the core; the send methods clear it after the first result, so each
	 * request reports success or failure at most once.
	 */
	protected GgCoreListener adsMogoCoreListener;

	private Ration ration;

	/**
	 * java.util.Timer runs its task on its own background thread, so timeouts arrive off the UI
	 * thread.
	 */
	private Timer requestTimer = null;

	private Timer staleDatedTimer = null;

	public GgAdapter(GgConfigInterface config, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference<GgConfigInterface>(config);
		this.ration = ration;
	}

	public Ration getRation() {
		return ration;
	}

	/**
	 * 由核心调用，设置核心的引用与监听
	 */
	public void setGgCore(GgCore core) {
		adsMogoCoreReference = new WeakReference<GgCore>(core);
		adsMogoCoreListener = core;
	}

	public abstract void handle();

	public abstract void finish();

	public abstract Ration click();

	public void clearCache() {
		shoutdownTimer();
		shutdownStaleDatedTimer();
	}

	/**
	 * 内置浏览器页面加载完成
	 */
	public void onPageComplete() {
	}

	protected void startTimer(int time) {
		// Cancelling any earlier timer first keeps at most one timeout pending per adapter.
		shoutdownTimer();
		requestTimer = new Timer();
		requestTimer.schedule(new RequestTimeoutTask(this), time);
	}

	protected void shoutdownTimer() {
		if (requestTimer != null) {
			requestTimer.cancel();
			requestTimer = null;
		}
	}

	public void requestTimeOut() {
		shoutdownTimer();
	}

	protected void startFullTimer() {
		// TIMEOUT_TIME is read at call time, so changing the static affects only later requests.
		startTimer(TIMEOUT_TIME);
	}

	private void shutdownStaleDatedTimer() {
		if (staleDatedTimer != null) {
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}

	private GgCore getCore() {
		return adsMogoCoreReference == null ? null : adsMogoCoreReference.get();
	}

	/**
	 * 通知核心插屏广告的请求结果；成功后开始过期计时
	 */
	protected void sendInterstitialRequestResult(boolean ok) {
		shoutdownTimer();
		GgCoreListener listener = adsMogoCoreListener;
		if (listener == null) {
			return;
		}
		// Clearing the listener before notifying turns a late timeout or a second result into a
		// no-op.
		adsMogoCoreListener = null;
		if (ok) {
			shutdownStaleDatedTimer();
			staleDatedTimer = new Timer();
			// STALE_DATED_TIME is 30 * 60 * 1000 = 1,800,000 ms.
			staleDatedTimer.schedule(new StaleDatedTimeOutTask(this), STALE_DATED_TIME);
			// Interstitials report a null view, which GgCore takes as a loaded interstitial rather
			// than a banner; width and height 0 are not used.
			listener.requestAdSuccess(null, ration.type, 0, 0);
		} else {
			listener.requestAdFail(null);
		}
	}

	/**
	 * 加载的插屏广告已过期
	 */
	void onStaleDatedTimeOut() {
		L.d("AdsMOGO SDK", "interstitial stale dated:" + ration.name);
		shutdownStaleDatedTimer();
		GgCore core = getCore();
		if (core != null) {
			core.dropInterstitial(this);
		}
	}

	public void showInterstitialAd() {
		// Showing cancels expiry, so a displayed ad is not dropped; overrides that skip super keep
		// the expiry timer running.
		shutdownStaleDatedTimer();
	}

	protected void sendInterstitialShowSucceed() {
		GgCore core = getCore();
		if (core != null) {
			core.onInterstitialShown(this);
		}
	}

	protected void sendInterstitialClickCount() {
		GgCore core = getCore();
		if (core != null) {
			core.countClick(ration);
		}
	}

	protected void sendInterstitialCloseed(boolean flag) {
		L.d("AdsMOGO SDK", "interstitial closed:" + ration.name + " " + flag);
		GgCore core = getCore();
		if (core != null) {
			// Closing and expiry both go through GgCore.dropInterstitial, which also calls
			// clearCache on this adapter; the flag is only logged.
			core.dropInterstitial(this);
		}
	}
}
