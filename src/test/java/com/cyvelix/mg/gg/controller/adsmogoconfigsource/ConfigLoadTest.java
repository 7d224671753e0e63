/*
 * Checks where a core's config comes from. The first load comes from the server. The next comes
 * from the in-memory configCache, keyed by app ID + ad type + country (for example APP + "2US"). A
 * stored ConfigDataStore copy is used first, and the server is then asked with that copy's
 * timestamp. The bundled asset is used when the server is unreachable. Where two configs get
 * loaded, peek(true) and peek(false) show their order, and that order differs for banners and
 * splash.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvelix.mg.gg.AdTestBase;
import com.cyvelix.mg.gg.adapter.ConfigDataStore;
import com.cyvelix.mg.gg.controller.GgCore;
import com.cyvelix.mg.gg.example.ExampleActivity;
import com.cyvelix.mg.gg.util.GgUtil;

import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;

public class ConfigLoadTest extends AdTestBase {
	private static final String APP = ExampleActivity.APP_ID;

	private String firstRationName(GgCore core) throws Exception {
		return waitForConfig(core).getRations().get(0).name;
	}

	@Test
	public void firstLoadTakesServerConfigStoresAndCachesIt() throws Exception {
		GgCore core = start(APP, 2, container);
		assertEquals("server banner_en sdk", firstRationName(core));
		assertEquals(1, stub.requests("/config.mh").size());
		// Nothing is stored, so the timestamp parameter is sent empty.
		assertTrue(stub.requests("/config.mh").get(0).endsWith("&adtype=2&country=US&timestamp="));
		assertNotNull(ConfigDataStore.loadConfig(activity, APP, "2", "US"));
		// The current config is the very object placed in the cache.
		assertSame(core.getGgConfigCenter().adsMogoConfigDataList.getCurConfigData(),
				GgConfigCenter.configCache.get(APP + 2 + "US"));
	}

	private static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.TimerThread is not public, so the thread is matched by class name.
			if (t.getClass().getName().equals("java.util.TimerThread")) {
				timers.add(t);
			}
		}
		return timers;
	}

	@Test
	public void bannerLoadLeavesNoTimerThreadBehind() throws Exception {
		Set<Thread> before = timerThreads();
		waitForConfig(start(APP, 2, container));
		// Passes once every Timer thread alive now already existed before the load.
		waitFor(() -> before.containsAll(timerThreads()) ? true : null);
	}

	@Test
	public void nextLoadIsServedFromMemory() throws Exception {
		waitForConfig(start(APP, 2, container));
		GgConfigData first = GgConfigCenter.configCache.get(APP + 2 + "US");
		GgCore second = start(APP, 2, container);
		assertSame(first, waitForConfig(second));
		Thread.sleep(300);
		// Still one config request, from the first core; the second core is served from memory
		// only.
		assertEquals(1, stub.requests("/config.mh").size());
		assertEquals(1, second.getGgConfigCenter().adsMogoConfigDataList.size());
	}

	@Test
	public void storedConfigIsUsedThenServerIsAskedWithItsTimestamp() throws Exception {
		storeConfig(APP, 2, ration("stored", 66, ""));
		GgConfigDataList list = start(APP, 2, container).getGgConfigCenter().adsMogoConfigDataList;
		waitFor(() -> list.size() == 2 ? true : null);
		assertTrue(GgUtil.romLoaded);
		assertEquals(1, stub.requests("/config.mh").size());
		// The stored config's timestamp "1" is sent to the server.
		assertTrue(stub.requests("/config.mh").get(0).endsWith("&timestamp=1"));
		assertEquals("server banner_en sdk", list.peek(true).getRations().get(0).name);
		assertEquals("stored", list.peek(false).getRations().get(0).name);
	}

	@Test
	public void unreachableServerFallsBackToBundledFile() throws Exception {
		// Binding port 0 takes a free port, and closing it leaves nothing listening there, so
		// every proxied request fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		String[][] cases = { { "US", "2", "bundled banner_en api" }, { "CN", "2", "bundled banner_cn api" },
				{ "US", "6", "bundled fullscreen_en custom" }, { "CN", "6", "bundled fullscreen_cn custom" } };
		for (String[] c : cases) {
			// Language xx leaves only the country to choose the bundled file: US selects the _en
			// configs and CN the _cn ones.
			Locale.setDefault(new Locale("xx", c[0]));
			GgConfigCenter.configCache.clear();
			GgCore core = start(APP, Integer.parseInt(c[1]), container);
			assertEquals(c[2], firstRationName(core));
			// The bundled config is also stored for that app, ad type and country.
			waitFor(() -> ConfigDataStore.loadConfig(activity, APP, c[1], c[0]));
		}
	}

	@Test
	public void splashAsksWithZeroAndServerConfigWaitsBehindStoredOne() throws Exception {
		storeConfig(APP, 32, ration("stored splash", 66, ""));
		GgCore core = start(APP, 32, null);
		assertEquals("stored splash", firstRationName(core));
		GgConfigDataList list = core.getGgConfigCenter().adsMogoConfigDataList;
		waitFor(() -> list.size() == 2 ? true : null);
		// Splash sends timestamp 0 even though a stored config with timestamp 1 exists.
		assertTrue(stub.requests("/config.mh").get(0).endsWith("&adtype=32&country=US&timestamp=0"));
		// Unlike the banner case, the stored config stays ahead and the server config waits behind
		// it.
		assertEquals("stored splash", list.peek(true).getRations().get(0).name);
		assertEquals("server banner_en sdk", list.peek(false).getRations().get(0).name);
		// The splash wait flag must end cleared.
		waitFor(() -> GgUtil.splashPending ? null : true);
	}
}
