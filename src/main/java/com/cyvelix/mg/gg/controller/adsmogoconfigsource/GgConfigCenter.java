/*
 * Identifies an ad slot by app id, ad type and country code and owns its config queue; the static
 * configCache is shared by all slots.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个广告位的配置信息
 */
public class GgConfigCenter {
	/**
	 * 所有广告位共用的内存缓存，键为appId + adType + countryCode
	 */
	public static Map<String, GgConfigData> configCache = new ConcurrentHashMap<String, GgConfigData>();

	/**
	 * 队头为当前配置
	 */
	public GgConfigDataList adsMogoConfigDataList = new GgConfigDataList();

	private String appid;
	private int adType;
	private String countryCode;

	/**
	 * The values do not change after construction; GgCore passes the default locale's country.
	 */
	public GgConfigCenter(String appid, int adType, String countryCode) {
		this.appid = appid;
		this.adType = adType;
		this.countryCode = countryCode;
	}

	public String getAppid() {
		return appid;
	}

	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		return countryCode;
	}
}
