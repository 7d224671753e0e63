/*
 * Fetches a slot's config from the server, passing the timestamp of the config already held; an
 * empty answer is taken as no newer config. A response that parses is saved through
 * ConfigDataStore under the same appId, adType and country key that loadConfig reads, so a later
 * start can find it without the network.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvelix.mg.gg.adapter.ConfigDataStore;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.util.GgHttp;
import com.cyvelix.mg.gg.util.L;

/**
 * 向服务器请求配置，带上当前配置的时间戳
 */
public final class ServiceConfigFetcher {
	static String configUrlFormat = "http://api.adsmogo.net/config.mh?appid=%s&adtype=%s&country=%s&timestamp=%s";

	private GgConfigInterface configInterface;
	private String timestamp;

	public ServiceConfigFetcher(GgConfigInterface configInterface, String timestamp) {
		this.configInterface = configInterface;
		this.timestamp = timestamp;
	}

	/**
	 * @return 没有更新的配置或请求失败时返回null
	 */
	public GgConfigData fetch() {
		GgConfigCenter configCenter = configInterface.getGgConfigCenter();
		// The activity is used only as the Context for SharedPreferences.
		Activity activity = configInterface.getActivityReference().get();
		if (configCenter == null || activity == null) {
			return null;
		}
		String appId = configCenter.getAppid();
		String adType = configCenter.getAdType() + "";
		String countryCode = configCenter.getCountryCode();
		// Parameters are inserted without URL encoding; adType is the number as text, so 6 gives
		// adtype=6.
		String json = GgHttp.get(String.format(configUrlFormat, appId, adType, countryCode, timestamp));
		if (TextUtils.isEmpty(json)) {
			L.i("AdsMOGO SDK", "no newer config from service");
			return null;
		}
		GgConfigData configData = ConfigDataStore.parseConfig(json, countryCode);
		// Only JSON that parses is saved, so a malformed response does not replace a stored
		// config; the result is null in that case too.
		if (configData != null) {
			ConfigDataStore.saveConfig(activity, appId, adType, countryCode, json);
		}
		return configData;
	}
}
