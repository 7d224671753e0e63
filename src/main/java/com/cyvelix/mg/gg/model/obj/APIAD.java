/*
 * Bean for one ad returned by the ad API: text, image, link, APK link, ad type and link type.
 */
package com.cyvelix.mg.gg.model.obj;

/**
 * API广告数据
 */
public class APIAD {
	/**
	 * Public field with only a setter, unlike the other fields, which have getters.
	 */
	public String sid;
	private String adText;
	private String adImg;
	private String linkUrl;
	private String apk;
	private int adType;
	/**
	 * DownloadTest gives link_type 2 with an apk value, and a tap then starts the download service
	 * instead of opening a page.
	 */
	private int linkType;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getAdText() {
		return adText;
	}

	public void setAdText(String adText) {
		this.adText = adText;
	}

	public String getAdImg() {
		return adImg;
	}

	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getApk() {
		return apk;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}
}
