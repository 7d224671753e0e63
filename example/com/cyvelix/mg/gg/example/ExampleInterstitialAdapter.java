package com.cyvelix.mg.gg.example;

import com.cyvelix.mg.gg.adapter.GgInterstitialCustomEventPlatformAdapter;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.model.obj.Ration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own interstitial network, named under "class" in the key of a ration of type 81 to 83.
 * Its network is simulated: the request succeeds at once, and a shown ad is clicked and closed.
 */
public class ExampleInterstitialAdapter extends GgInterstitialCustomEventPlatformAdapter {
	/** What happened, in order, for the runner to print. */
	public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

	public ExampleInterstitialAdapter(GgConfigInterface config, Ration ration) {
		super(config, ration);
	}

	@Override
	public void startRequestInterstitialAd() {
		EVENTS.add("request " + getAPPID_1() + "/" + getAPPID_2());
		// Reports success without any network call, so the ad is ready as soon as the request
		// runs.
		notifyAdsmogoAdRequestAdSuccess();
	}

	@Override
	public void startShowInterstitialAd() {
		// Each event is added before its notify call, so the list keeps the order in which the
		// core hears of them.
		EVENTS.add("show " + getAdsPlatformName());
		notifyAdsmogoAdShowSuccess();
		EVENTS.add("click");
		notifyAdsmogoAdClicked();
		EVENTS.add("close");
		notifyAdsmogoAdCloseed();
	}

	@Override
	public void onFinishClearCache() {
		// Only records the call; this adapter holds nothing to release.
		EVENTS.add("cleared");
	}
}
