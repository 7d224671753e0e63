/*
 * Intercepts every link load in an API banner's WebView: download-type ads hand the APK to
 * GgUtilTool.downloadAPK and report the click through the adapter, and any other ad opens the
 * tapped URL through the adapter.
 */
package com.cyvelix.mg.gg.adapter.api;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvelix.mg.gg.model.obj.APIAD;
import com.cyvelix.mg.gg.util.GgUtilTool;

/**
 * 横幅的点击：下载类广告开始下载，其他打开链接
 */
final class BannerWebViewClient extends WebViewClient {
	/**
	 * link_type: 下载
	 */
	static final int LINK_TYPE_DOWNLOAD = 2;

	private APIAdapter adapter;

	BannerWebViewClient(APIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		APIAD ad = adapter.adData;
		// With no adData the tap is handled as a normal link.
		if (ad != null && ad.getLinkType() == LINK_TYPE_DOWNLOAD) {
			GgUtilTool.downloadAPK(ad.getLinkType(), "AdsMOGO SDK", ad.getApk(), ad.getAdText(), view.getContext());
			adapter.reportClick();
		} else {
			adapter.openClickLink(view.getContext(), url);
		}
		// Returning true keeps the banner WebView from navigating away itself.
		return true;
	}
}
