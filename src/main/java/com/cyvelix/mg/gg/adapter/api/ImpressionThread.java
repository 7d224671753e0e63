/*
 * Thread that requests each impression URL of a 115 ad in list order, logging each one with the
 * ration name.
 */
package com.cyvelix.mg.gg.adapter.api;

import com.cyvelix.mg.gg.util.GgHttp;
import com.cyvelix.mg.gg.util.L;

import java.util.List;

/**
 * 请求每个展示统计地址一次
 */
final class ImpressionThread extends Thread {
	private BeiJingMobileApiAdapter adapter;
	private List<String> urls;

	ImpressionThread(BeiJingMobileApiAdapter adapter, List<String> urls) {
		this.adapter = adapter;
		this.urls = urls;
	}

	@Override
	public void run() {
		for (String url : urls) {
			L.d("AdsMOGO SDK", adapter.getRation().name + " display count:" + url);
			// Requests run one after another on this thread, and their responses are discarded.
			GgHttp.get(url);
		}
	}
}
