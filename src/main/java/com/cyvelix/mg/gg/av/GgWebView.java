/*
 * In-app browser: loads the intent's "link" extra in a WebView. When a page finishes, it takes the
 * adapter stored in SendClickSingleton under the "sendClickSingleton" extra and calls its
 * onPageComplete.
 */
package com.cyvelix.mg.gg.av;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvelix.mg.gg.adapter.GgAdapter;
import com.cyvelix.mg.gg.controller.SendClickSingleton;
import com.cyvelix.mg.gg.util.GgUtilTool;

/**
 * 内置浏览器；页面加载完成后通知点击所属的适配器一次
 */
public class GgWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String key = getIntent().getStringExtra("sendClickSingleton");
		WebView webView = new WebView(this);
		GgUtilTool.disableZoomControls(webView.getSettings(), webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				SendClickSingleton.init();
				// init first ensures the map exists; remove rather than get means only the first
				// finished page notifies the adapter, even when redirects finish more pages.
				GgAdapter adapter = key == null ? null : SendClickSingleton.getAdapters().remove(key);
				if (adapter != null) {
					adapter.onPageComplete();
				}
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("link"));
	}
}
