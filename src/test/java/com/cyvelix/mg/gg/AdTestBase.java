/*
 * Base class for Robolectric tests of the ad core. Each test gets a fresh AdServerStub used as
 * HTTP proxy, a set-up Activity and a FrameLayout container. Static state shared by cores (the
 * config cache, the splash flag and the adapter timeout) is reset before each test, because tests
 * change it. Helpers build ration JSON, store a config as an earlier run would, start a GgCore,
 * and poll for a value.
 */
package com.cyvelix.mg.gg;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvelix.mg.gg.adapter.ConfigDataStore;
import com.cyvelix.mg.gg.adapter.GgAdapter;
import com.cyvelix.mg.gg.controller.GgCore;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigCenter;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigData;
import com.cyvelix.mg.gg.example.ExampleRunner;
import com.cyvelix.mg.gg.stubs.AdServerStub;
import com.cyvelix.mg.gg.util.GgUtil;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the stand-in servers and an Activity, and clears the state that cores share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
	protected AdServerStub stub;
	protected Activity activity;
	protected FrameLayout container;

	@Before
	public void startStub() throws Exception {
		// US locale makes the core's country "US", matching the country storeConfig writes and the
		// country=US that tests expect in requests.
		Locale.setDefault(Locale.US);
		GgConfigCenter.configCache.clear();
		GgUtil.splashPending = false;
		// Restored because tests such as apiRequestTimeOutFailsOverToNextRation lower it.
		GgAdapter.TIMEOUT_TIME = 15000;
		stub = new AdServerStub();
		stub.useAsProxy();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** Stores a config section of the given rations for the app, as an earlier run would have. */
	protected void storeConfig(String appId, int adType, String rations) {
		// adType + "" gives the string key ConfigDataStore expects. The stored timestamp "1" is
		// what the server is later asked with.
		ConfigDataStore.saveConfig(activity, appId, adType + "", "US",
				"{\"extra\":{\"timestamp\":\"1\"},\"rations\":[" + rations + "]}");
	}

	protected static String ration(String nid, int type, String key) {
		// JSONObject.quote escapes the key, so JSON settings can be embedded as a string. For
		// example, ration("a", 66, "") gives {"nid":"a","type":66,"name":"a","key":""}.
		return "{\"nid\":\"" + nid + "\",\"type\":" + type + ",\"name\":\"" + nid + "\",\"key\":" + JSONObject.quote(key) + "}";
	}

	protected GgCore start(String appId, int adType, ViewGroup container) {
		GgCore core = new GgCore(activity, appId, adType, container);
		core.start();
		return core;
	}

	protected static GgConfigData waitForConfig(GgCore core) throws Exception {
		// Tests return null from such callables to mean "not yet" and keep waiting.
		return ExampleRunner.waitFor(() -> core.getGgConfigCenter().adsMogoConfigDataList.getCurConfigData());
	}

	protected <T> T waitFor(java.util.concurrent.Callable<T> value) throws Exception {
		return ExampleRunner.waitFor(value);
	}
}
