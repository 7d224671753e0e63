package com.cyvelix.mg.gg.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.mg.gg.controller.GgCore;

/**
 * An app's screen with a banner at the bottom and a full-screen ad that it shows when it wants.
 */
public class ExampleActivity extends Activity {
	/**
	 * The banner and the full-screen ad share this id; each GgCore loads its own config for it.
	 */
	public static final String APP_ID = "e1a2b3c4d5e6f708192a3b4c5d6e7f80";

	public FrameLayout bannerLayout;
	GgCore banner;
	GgCore interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(this);
		content.setText("Example app");
		// Height 0 with weight 1 gives the text all the space left over, which keeps bannerLayout
		// at the bottom.
		layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		bannerLayout = new FrameLayout(this);
		layout.addView(bannerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);

		// Type 2 is a banner, so GgCore needs the layout to put the loaded view into.
		banner = new GgCore(this, APP_ID, 2, bannerLayout);
		banner.start();
		// Type 6 is full-screen: a loaded ad is kept, not added to a layout, so no container is
		// needed.
		interstitial = new GgCore(this, APP_ID, 6, null);
		interstitial.start();
	}

	/** Shows the full-screen ad once it is ready; does nothing before. */
	public void showInterstitial() {
		interstitial.showInterstitialAd();
	}
}
