/*
 * Turns config JSON into GgConfigData and keeps the raw JSON in SharedPreferences so it can be
 * parsed again later. saveConfig and loadConfig build the same key by joining appId, adType and
 * countryCode with no separator, so an entry is found only by loading with the exact same three
 * strings. Both paths share parseConfig, so a stored JSON that no longer parses reads back as
 * null, just like a missing entry.
 */
package com.cyvelix.mg.gg.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigData;
import com.cyvelix.mg.gg.model.obj.Ration;
import com.cyvelix.mg.gg.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析配置，并在SharedPreferences中按appId + adType + countryCode保存
 */
public final class ConfigDataStore {
	private static final String PREFS_NAME = "AdsMOGO_config";

	/**
	 * @return 无法解析时返回null
	 */
	public static GgConfigData parseConfig(String json, String countryCode) {
		try {
			JSONObject object = new JSONObject(json);
			GgConfigData configData = new GgConfigData();
			JSONObject extra = object.optJSONObject("extra");
			if (extra != null) {
				configData.getExtra().timestamp = extra.optString("timestamp");
			}
			// getJSONArray and getInt throw when "rations" or a ration's "type" is missing, which
			// makes the whole parse return null; the other fields fall back to empty strings
			// through optString.
			JSONArray rations = object.getJSONArray("rations");
			for (int i = 0; i < rations.length(); i++) {
				JSONObject item = rations.getJSONObject(i);
				Ration ration = new Ration();
				ration.nid = item.optString("nid");
				ration.type = item.getInt("type");
				ration.name = item.optString("name");
				ration.key = item.optString("key");
				configData.getRations().add(ration);
			}
			return configData;
		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "parseConfig error, country:" + countryCode, e);
			return null;
		}
	}

	public static void saveConfig(Context context, String appId, String adType, String countryCode, String json) {
		// commit writes synchronously on the calling thread.
		prefs(context).edit().putString(appId + adType + countryCode, json).commit();
	}

	/**
	 * @return 没有保存过时返回null
	 */
	public static GgConfigData loadConfig(Context context, String appId, String adType, String countryCode) {
		// Example: appId "a1", adType "6" and country "CN" read the key "a16CN".
		String json = prefs(context).getString(appId + adType + countryCode, null);
		return json == null ? null : parseConfig(json, countryCode);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
