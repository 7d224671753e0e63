package com.cyvelix.mg.gg.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvelix.mg.gg.av.GgWebView;
import com.cyvelix.mg.gg.stubs.AdServerStub;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example app under Robolectric against the stand-in servers: the banner shows, is
 * tapped and its page opens in GgWebView; then the full-screen ad is shown once.
 * Run it with: mvn test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
	@Test
	public void run() throws Exception {
		AdServerStub stub = new AdServerStub();
		// Must come before the activity is built, because onCreate starts both GgCore instances.
		stub.useAsProxy();
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// The banner is added on the main looper; getChildAt(0) is null until then, which keeps
		// waitFor waiting.
		WebView banner = waitFor(() -> (WebView) activity.bannerLayout.getChildAt(0));
		String link = tapBanner(banner);
		System.out.println("Layout shows " + banner.getClass().getSimpleName() + " "
				+ banner.getLayoutParams().width + "x" + banner.getLayoutParams().height + ": "
				+ shadowOf(banner).getLastLoadDataWithBaseURL().data);

		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("Tap started " + started.getComponent().getClassName() + " for " + link);
		finishPage(Robolectric.buildActivity(GgWebView.class, started).setup().get());
		// Event type 2 is a click report, which is sent after the in-app page has finished
		// loading.
		waitFor(() -> stub.requests("/Event.mh?type=2").isEmpty() ? null : true);

		// The adapter records "request" only once its request has run; showing earlier would do
		// nothing.
		waitFor(() -> ExampleInterstitialAdapter.EVENTS.isEmpty() ? null : true);
		activity.showInterstitial();
		// Two click counts are expected in all; the second marks that the interstitial's click has
		// been reported.
		waitFor(() -> stub.requests("/Click.mh").size() == 2 ? true : null);
		System.out.println("Interstitial: " + ExampleInterstitialAdapter.EVENTS);
		System.out.println("Stand-in received:");
		for (String request : stub.requests("")) {
			System.out.println("  " + request);
		}
		stub.stop();
	}

	/** Taps the banner's link as a person would, and returns the link. */
	public static String tapBanner(WebView banner) {
		// The first href in the loaded HTML is the banner's link; if there is none, group(1)
		// throws and the run fails.
		Matcher href = Pattern.compile("href=\"([^\"]*)\"").matcher(shadowOf(banner).getLastLoadDataWithBaseURL().data);
		href.find();
		// Calling the client directly is what a tap on the link leads to in a real WebView.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, href.group(1));
		return href.group(1);
	}

	/** Lets the page of the in-app browser finish loading. */
	public static void finishPage(GgWebView browser) {
		// GgWebView makes its WebView the content view, so it is the first child of
		// android.R.id.content.
		ViewGroup content = browser.findViewById(android.R.id.content);
		WebView page = (WebView) content.getChildAt(0);
		// The page never finishes loading on its own here; GgWebView hands the click to its
		// adapter in onPageFinished.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
	}

	/** Runs the main looper until the value is there, for ten seconds at most. */
	public static <T> T waitFor(Callable<T> value) throws Exception {
		// 1000 rounds with a 10 ms sleep give about ten seconds, plus the time spent idling.
		for (int i = 0; i < 1000; i++) {
			// Runs what was posted to the main looper, such as GgCore's handler posts; background
			// threads go on by themselves and are only polled.
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.call();
			if (result != null) {
				return result;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
