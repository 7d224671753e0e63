/*
 * Loads an ad configuration bundled as an asset named after the app id plus ".config", picks one
 * section of it and stores the result. refreshConfig checks the interface, activity and config
 * center, then reads the whole asset into a string. It passes that string to
 * parseOfflineConfigurationString, which picks a fullscreen or banner block by ad type and a cn or
 * en variant by country code. The parsed data goes into the shared GgConfigCenter.configCache,
 * into the center's config list and, through ConfigDataStore.saveConfig, into device storage.
 * Unlike the sources in package a, it never calls a next source, even when the asset is missing.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvelix.mg.gg.adapter.ConfigDataStore;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class OfflineConfigSource extends BaseConfigSource {

    public OfflineConfigSource(GgConfigInterface adsMogoConfigInterface) {
        super(adsMogoConfigInterface);
    }

    @Override
    public void refreshConfig() {
        try {
            L.v("AdsMOGO SDK", "read Offline File");
            if(null==adsMogoConfigInterface){
                L.i("AdsMOGO SDK","GgConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
                return;
            }
            
            // The activity is held weakly and may already be collected; its assets are needed to
            // open the file.
            WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
            if(null==weakReference){
                L.e("AdsMOGO SDK","weakReference is null");
                return;
            }
            
            Activity activity = weakReference.get();
            if(null==activity){
                L.e("AdsMOGO SDK", "activity is null");
                return;
            }
            
            GgConfigCenter configCenter = adsMogoConfigInterface.getGgConfigCenter();
            if(null==configCenter){
                L.e("AdsMOGO SDK","configCenter is null");
                return;
            }
            
            String appId = configCenter.getAppid();
            int adType = configCenter.getAdType();
            
            // For appId "abc" the asset opened is "abc.config". A missing asset makes open throw
            // IOException, which is caught below, so nothing is cached or added.
            String  configuration 
            = convertStreamToString(activity.getAssets().open(appId + ".config"));
            parseOfflineConfigurationString(configuration, appId, adType);
        } 
        catch (IOException e) {
            L.v("AdsMOGO SDK", "No Offline File");
        }
    }

    /**
     * 解析数据放到ram里面,或者rom里面
     * @param config String
     */
    private void parseOfflineConfigurationString(String config, String appId, int adType) {
        // Repeats refreshConfig's guards because the activity is needed again for the storage
        // write.
        if(null==adsMogoConfigInterface){
            L.i("AdsMOGO SDK","GgConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
            return;
        }
        
        WeakReference<Activity> weakReference = adsMogoConfigInterface.getActivityReference();
        if(null==weakReference){
            L.e("AdsMOGO SDK","weakReference is null");
            return;
        }
        
        Activity activity = weakReference.get();
        if(null==activity){
            L.e("AdsMOGO SDK", "activity is null");
            return;
        }
        
        GgConfigCenter configCenter = adsMogoConfigInterface.getGgConfigCenter();
        if(null==configCenter){
            L.e("AdsMOGO SDK","configCenter is null");
            return;
        }
        
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
            String countryCode = configCenter.getCountryCode();
            
            // Ad type 6 takes the fullscreen block and every other type takes the banner block.
            // "cn" matches case-insensitively, so "CN" also picks the _cn variant, and any other
            // code picks _en. A missing key makes getJSONObject throw JSONException.
            if(adType==6){
                if (countryCode.equalsIgnoreCase("cn")) {
                    jsonObject = jsonObject.getJSONObject("fullscreen_cn");
                } else{
                    jsonObject = jsonObject.getJSONObject("fullscreen_en");
                }
            }
            else{
                if (countryCode.equalsIgnoreCase("cn")) {
                    jsonObject = jsonObject.getJSONObject("banner_cn");
                } else{
                    jsonObject = jsonObject.getJSONObject("banner_en");
                }
            }

            if (!TextUtils.isEmpty(jsonObject.toString())) {
                GgConfigData configData 
                = ConfigDataStore.parseConfig(jsonObject.toString(),countryCode);
                // parseConfig may return null; then nothing is cached or listed, but the selected
                // JSON is still saved to storage below. The cache key is plain concatenation:
                // appId "abc", adType 6 and country "cn" give "abc6cn", the same key the RAM, ROM
                // and service sources build.
                if (configData != null) {
                    // 保存内存
                    GgConfigCenter.configCache.put(appId + adType + countryCode, configData);
                    configCenter.adsMogoConfigDataList.add(configData);
                }
                // 保存ROM
                ConfigDataStore.saveConfig(activity, appId,
                        adType + "", countryCode, jsonObject.toString());
            }
        } 
        catch (JSONException e) {
            L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
        }
        catch (NullPointerException e) {
            L.e("AdsMOGO SDK", "Unable to parse response from JSON. This may or may not be fatal.", e);
        }
    }

    /**
     * Reads the stream line by line through an 8192-character buffer and appends a newline after
     * each line, so a non-empty result always ends with one. The stream is closed in finally; a
     * read or close failure returns null instead of partial text.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
            return null;
        } 
        finally {
            try {
                is.close();
            }
            catch (IOException e) {
                L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
                return null;
            }
        }
        return sb.toString();
    }

}
