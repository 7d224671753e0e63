/*
 * Process-wide map from a click key to the adapter that owns that click, read by the in-app
 * browser.
 */
package com.cyvelix.mg.gg.controller;

import com.cyvelix.mg.gg.adapter.GgAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内置浏览器打开的点击链接所属的适配器
 */
public final class SendClickSingleton {
	private static Map<String, GgAdapter> adapters;

	public static synchronized void init() {
		if (adapters == null) {
			adapters = new ConcurrentHashMap<String, GgAdapter>();
		}
	}

	/**
	 * Returns null until init has run, so callers run init first, as GgWebView does.
	 */
	public static Map<String, GgAdapter> getAdapters() {
		return adapters;
	}
}
