/*
 * Fires when a shown interstitial has not been reported closed in time, and closes it on the
 * adapter's behalf.
 */
package com.cyvelix.mg.gg.adapter;

import com.cyvelix.mg.gg.util.L;

import java.util.TimerTask;

/**
 * 关闭超时任务
 */
final class CloseTimeOutTask extends TimerTask {
	/**
	* GgInterstitialCustomEventPlatformAdapter
	*/
	private GgInterstitialCustomEventPlatformAdapter adapter;
	
	/**
	 * 构造函数
	 * @param adapter GgInterstitialCustomEventPlatformAdapter
	 */
	CloseTimeOutTask(GgInterstitialCustomEventPlatformAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * 多线程运行函数，调用GgInterstitialCustomEventPlatformAdapter的功能
	 */
	@Override
	public final void run(){
		L.d("AdsMOGO SDK", "GgInterstitialCustomEventPlatform colseedTimeOut");
		// The timer is released first, so the close sent on the next line leaves no pending timer
		// behind.
		adapter.shutdownCloseTimer();
		adapter.sendInterstitialCloseed(false);
	}
}
