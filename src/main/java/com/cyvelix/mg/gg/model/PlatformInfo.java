/*
 * Holds, for one platform type, the adapter class names for each ad kind and int capability flags.
 */
package com.cyvelix.mg.gg.model;

/**
 * 广告平台对应的适配器类名与能力
 */
public class PlatformInfo {
	public int mType;
	/**
	 * Class names default to "", which GgUtilToolTest expects for an unknown type such as -1.
	 */
	public String mApiAdapterClass = "";
	public String mAdapterClass = "";
	public int isImg;
	public String itlApiAdapterClass = "";
	public String itlAdapterClass = "";
	public int uiApiAdapter;
	public String uiApiAdapterClass = "";
	public String uiAdapterClass = "";
	public int isJsonSupported;
	public int isVideo;
	public int isSplashSupported;
	public String spApiAdapterClass = "";
	public String spAdapterClass = "";
}
