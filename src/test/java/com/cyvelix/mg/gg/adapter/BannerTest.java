/*
 * Runs banners end to end. The example activity or a stored config starts a core, the adapter
 * fetches an ad through the test server, and the test inspects the HTML loaded into the banner
 * WebView. Assertions count the requests the server saw for ads, display events and clicks, so a
 * missing or duplicate tracking hit fails a test. Several tests give the server one odd answer or
 * a delay to force a move to the next ration.
 */
package com.cyvelix.mg.gg.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvelix.mg.gg.AdTestBase;
import com.cyvelix.mg.gg.adapter.api.APIAdapter;
import com.cyvelix.mg.gg.av.GgWebView;
import com.cyvelix.mg.gg.controller.GgCore;
import com.cyvelix.mg.gg.example.ExampleActivity;
import com.cyvelix.mg.gg.example.ExampleRunner;
import com.cyvelix.mg.gg.itl.GgCoreListener;
import com.cyvelix.mg.gg.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Banners through the core: the platform's API (66) and the network's API (115). */
public class BannerTest extends AdTestBase {
	private ExampleActivity example() {
		return Robolectric.buildActivity(ExampleActivity.class).setup().get();
	}

	private String bannerHtml(ViewGroup layout) throws Exception {
		// The banner is the container's first child once an adapter has added it. The shadow
		// returns the HTML passed to loadDataWithBaseURL.
		WebView banner = waitFor(() -> (WebView) layout.getChildAt(0));
		return shadowOf(banner).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void exampleShowsApiBannerAfterRationWithoutClass() throws Exception {
		ExampleActivity example = example();
		assertTrue(bannerHtml(example.bannerLayout).contains("Ad 1 for com.cyvelix.mg.gg (320x50)"));
		assertEquals(1, stub.requests("/ad.mh").size());
		waitFor(() -> stub.requests("/Event.mh?type=1&appid=" + ExampleActivity.APP_ID).isEmpty() ? null : true);
		// The display event ends with the sid of the ad that was shown.
		assertTrue(stub.requests("/Event.mh?type=1").get(0).endsWith("&sid=sid1"));
	}

	@Test
	public void tapOpensBrowserAndCountsClickOnce() throws Exception {
		ExampleActivity example = example();
		WebView banner = waitFor(() -> (WebView) example.bannerLayout.getChildAt(0));
		ExampleRunner.tapBanner(banner);
		Intent started = shadowOf(example).getNextStartedActivity();
		assertEquals(GgWebView.class.getName(), started.getComponent().getClassName());
		GgWebView browser = Robolectric.buildActivity(GgWebView.class, started).setup().get();
		ExampleRunner.finishPage(browser);
		// Two page-finished callbacks on the same browser must still yield one display event and
		// one click request.
		ExampleRunner.finishPage(browser);
		waitFor(() -> stub.requests("/Event.mh?type=2").isEmpty() ? null : true);
		waitFor(() -> stub.requests("/Click.mh?appid=" + ExampleActivity.APP_ID + "&nid=s4&type=66").isEmpty() ? null : true);
		// The pause gives late duplicate requests time to reach the server before counting.
		Thread.sleep(300);
		assertEquals(1, stub.requests("/Event.mh?type=2").size());
		assertEquals(1, stub.requests("/Click.mh?appid=" + ExampleActivity.APP_ID + "&nid=s4").size());
	}

	@Test
	public void apiRequestTimeOutFailsOverToNextRation() throws Exception {
		GgAdapter.TIMEOUT_TIME = -7500; // APIAdapter waits TIMEOUT_TIME + 8000 ms
		// With the timeout at -7500 the adapter waits -7500 + 8000 = 500 ms. The first answer is
		// delayed 1500 ms, so it times out and the second ration's ad ("Ad 2") is shown.
		stub.delayNext("/ad.mh", 1500);
		storeConfig("timeout", 2, ration("slow", 66, "") + "," + ration("next", 66, ""));
		start("timeout", 2, container);
		assertTrue(bannerHtml(container).contains("Ad 2 for"));
		assertEquals(2, stub.requests("/ad.mh").size());
	}

	@Test
	public void apiAdapterFailsForOtherAdTypeAndForAnswerThatIsNotJson() throws Exception {
		List<String> results = new ArrayList<String>();
		// Ad type 6 is not a banner, so handle reports failure without making a request.
		APIAdapter adapter = new APIAdapter(new GgCore(activity, "fullscreen", 6, null), new Ration());
		adapter.adsMogoCoreListener = new GgCoreListener() {
			public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
				results.add("success");
			}

			public void requestAdFail(ViewGroup view) {
				results.add("fail");
			}
		};
		adapter.handle();
		assertEquals("[fail]", results.toString());

		// The first ad request gets HTML instead of JSON. The core moves to the second ration,
		// which makes the second of the two ad requests.
		stub.answerNext("/ad.mh", "<html>busy</html>");
		storeConfig("notjson", 2, ration("broken", 66, "") + "," + ration("next", 66, ""));
		start("notjson", 2, container);
		assertTrue(bannerHtml(container).contains("Ad 1 for"));
		assertEquals(2, stub.requests("/ad.mh").size());
	}

	@Test
	public void networkBannerShowsAndHitsEachDisplayCountOnce() throws Exception {
		storeConfig("network", 2, ration("bj", 115, "bj-app"));
		start("network", 2, container);
		assertTrue(bannerHtml(container).contains("Network ad 1 for bj-app"));
		// The network answer lists two display-count URLs, n=0 and n=1, and each must be requested
		// exactly once.
		waitFor(() -> stub.requests("/impression").size() == 2 ? true : null);
		Thread.sleep(300);
		assertEquals(1, stub.requests("/impression?id=1&n=0").size());
		assertEquals(1, stub.requests("/impression?id=1&n=1").size());
	}

	@Test
	public void networkAdWithoutDisplayCountsSucceedsWithoutCounting() throws Exception {
		// This answer has no display-count URLs, so showing the ad triggers no impression request.
		stub.answerNext("/ad", "{\"ad\":{\"text\":\"plain\",\"click_url\":\"http://api.beijingmobile.example/c\"}}");
		storeConfig("network", 2, ration("bj", 115, "bj-app"));
		start("network", 2, container);
		assertTrue(bannerHtml(container).contains("plain"));
		Thread.sleep(300);
		assertEquals(0, stub.requests("/impression").size());
	}

	@Test
	public void networkAnswerThatIsNotJsonFailsOver() throws Exception {
		stub.answerNext("/ad", "no ad today");
		storeConfig("network", 2, ration("bj", 115, "bj-app") + "," + ration("api", 66, ""));
		start("network", 2, container);
		assertTrue(bannerHtml(container).contains("Ad 1 for"));
		// The network's ad URL is asked once before the core falls over to the type 66 ration.
		assertEquals(1, stub.requests("api.beijingmobile.example/ad?appid=bj-app").size());
	}
}
