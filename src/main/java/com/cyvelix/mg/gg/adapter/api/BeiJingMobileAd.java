/*
 * Fields of one ad object from the 115 platform's response; each string falls back to empty when
 * absent.
 */
package com.cyvelix.mg.gg.adapter.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 115平台的广告数据
 */
final class BeiJingMobileAd {
	String imgUrl;
	String text;
	String clickUrl;
	private List<String> displayCount = new ArrayList<String>();

	/**
	 * @param ad 返回的"ad"对象
	 */
	BeiJingMobileAd(JSONObject ad) {
		imgUrl = ad.optString("img_url");
		text = ad.optString("text");
		clickUrl = ad.optString("click_url");
		JSONArray urls = ad.optJSONArray("display_count");
		// A missing or non-array display_count leaves the list empty; optString turns each entry
		// into a URL string.
		for (int i = 0; urls != null && i < urls.length(); i++) {
			displayCount.add(urls.optString(i));
		}
	}

	List<String> getDisplay_count() {
		return displayCount;
	}
}
