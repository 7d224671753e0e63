/*
 * Tests interstitials from app-supplied adapter classes. Each ration's key JSON names ModeAdapter,
 * which the core loads, and its APPID-1 value picks how the adapter answers. ModeAdapter and
 * ExampleInterstitialAdapter append to static event lists that are cleared before each test.
 * Assertions compare whole lists, fixing both the order of calls and the absence of extra ones.
 * Time-out tasks are run by hand instead of waiting for their delays.
 */
package com.cyvelix.mg.gg.adapter;

import static org.junit.Assert.assertEquals;

import com.cyvelix.mg.gg.AdTestBase;
import com.cyvelix.mg.gg.controller.GgCore;
import com.cyvelix.mg.gg.example.ExampleActivity;
import com.cyvelix.mg.gg.example.ExampleInterstitialAdapter;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.model.obj.Ration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** An app's own interstitial network (types 81 to 83) through GgCore with ad type 6. */
public class CustomInterstitialTest extends AdTestBase {
	/** Answers the request as its APPID-1 says: "ok", "fail" or "silent". */
	public static class ModeAdapter extends GgInterstitialCustomEventPlatformAdapter {
		/**
		 * A synchronized list, because adapter calls may come from a thread other than the test's.
		 */
		static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Volatile so the test thread sees the most recently constructed adapter, which the
		 * time-out tasks are given.
		 */
		static volatile ModeAdapter last;

		public ModeAdapter(GgConfigInterface config, Ration ration) {
			super(config, ration);
			last = this;
		}

		@Override
		public void startRequestInterstitialAd() {
			EVENTS.add("request " + getAPPID_1());
			// "silent" reports neither success nor failure, so the core must rely on its timeout
			// to move on.
			if (getAPPID_1().equals("fail")) {
				notifyAdsmogoAdRequestAdFail();
			} else if (getAPPID_1().equals("ok")) {
				notifyAdsmogoAdRequestAdSuccess();
			}
		}

		@Override
		public void startShowInterstitialAd() {
			EVENTS.add("show");
			notifyAdsmogoAdShowSuccess();
		}

		@Override
		public void onFinishClearCache() {
			EVENTS.add("cleared");
		}
	}

	private static String custom(String mode) {
		// For example, custom("ok") gives a type 81 ration named "ok" whose key is
		// {"class":"<ModeAdapter name>","APPID-1":"ok"}.
		return ration(mode, 81, "{\"class\":\"" + ModeAdapter.class.getName() + "\",\"APPID-1\":\"" + mode + "\"}");
	}

	@Before
	public void clearEvents() {
		ModeAdapter.EVENTS.clear();
		ExampleInterstitialAdapter.EVENTS.clear();
	}

	private GgCore startReady(String rations) throws Exception {
		storeConfig("itl", 6, rations);
		GgCore core = start("itl", 6, null);
		// Returns once an adapter has reported a ready ad.
		waitFor(() -> ModeAdapter.EVENTS.contains("request ok") ? true : null);
		return core;
	}

	@Test
	public void exampleAdIsShownClickedOnceAndClosed() throws Exception {
		ExampleActivity example = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		List<String> events = ExampleInterstitialAdapter.EVENTS;
		waitFor(() -> events.isEmpty() ? null : true);
		example.showInterstitial();
		// The second call adds no event, because the one ready ad has already been shown, closed
		// and cleared.
		example.showInterstitial();
		assertEquals("[request demo-1/demo-2, show server fullscreen_en custom, click, close, cleared]",
				events.toString());
		waitFor(() -> stub.requests("/Click.mh?appid=" + ExampleActivity.APP_ID + "&nid=s6&type=81&adtype=6")
				.isEmpty() ? null : true);
		Thread.sleep(300);
		assertEquals(1, stub.requests("/Click.mh").size());
	}

	@Test
	public void failedAndTimedOutRequestsMoveOn() throws Exception {
		// 300 ms lets the silent ration time out quickly, so the "ok" ration is reached.
		GgAdapter.TIMEOUT_TIME = 300;
		GgCore core = startReady(custom("fail") + "," + custom("silent") + "," + custom("ok"));
		core.showInterstitialAd();
		assertEquals("[request fail, request silent, request ok, show]", ModeAdapter.EVENTS.toString());
	}

	@Test
	public void shownAdNeverClosedIsClosedByCloseTimeOut() throws Exception {
		GgCore core = startReady(custom("ok"));
		core.showInterstitialAd();
		// Running the close timeout clears the shown ad, so the next showInterstitialAd finds
		// nothing to show.
		new CloseTimeOutTask(ModeAdapter.last).run();
		core.showInterstitialAd();
		assertEquals("[request ok, show, cleared]", ModeAdapter.EVENTS.toString());
	}

	@Test
	public void readyAdNeverShownExpires() throws Exception {
		GgCore core = startReady(custom("ok"));
		// Expiry before any show clears the ready ad, so showInterstitialAd shows nothing.
		new StaleDatedTimeOutTask(ModeAdapter.last).run();
		core.showInterstitialAd();
		assertEquals("[request ok, cleared]", ModeAdapter.EVENTS.toString());
	}
}
