/*
 * Follows an APK download from GgUtilTool.startDownload through UpdateService. It checks the start
 * toast, the service intent, the saved file, the installer intent and the order of tracking
 * requests. The service is driven by hand with start ID 1. Its download runs on a separate thread,
 * so checks wait for the last tracking request first.
 */
package com.cyvelix.mg.gg.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.cyvelix.mg.gg.AdTestBase;
import com.cyvelix.mg.gg.example.ExampleRunner;
import com.cyvelix.mg.gg.util.GgUtilTool;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** GgUtilTool.startDownload and downloadAPK through UpdateService. */
public class DownloadTest extends AdTestBase {
	private static final String APK = "http://api.adsmogo.net/apk/game.apk";

	@Test
	public void serviceSavesFileOpensInstallerAndTracksEachUrlOnce() throws Exception {
		GgUtilTool.startDownload(APK, "Game", activity, "com.game", "http://t.example/i", "http://t.example/r",
				"http://t.example/d");
		assertEquals("\"Game\"开始下载", ShadowToast.getTextOfLatestToast());
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		// Flags 0 and start ID 1, which the service thread later passes to stopSelf.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);

		// iurl is requested last, after the installer is started, so the file and install intent
		// are in place once it appears.
		waitFor(() -> stub.requests("t.example/i").isEmpty() ? null : true);
		File file = new File(Environment.getExternalStorageDirectory(), GgUtilTool.encrypt(APK) + ".apk");
		// The server's body for the APK link is a ZIP archive containing a game.apk entry.
		try (ZipFile zip = new ZipFile(file)) {
			assertTrue(zip.getEntry("game.apk") != null);
		}
		// The service starts the installer through the application context, so the intent is
		// recorded on the application.
		Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getPath(), install.getData().getPath());
		// startDownload takes the URLs as i, r, d, yet the service hits them as r before the
		// download, d after it, then i.
		assertEquals("[t.example/r?, t.example/d?, t.example/i?]", stub.requests("t.example/").toString());
	}

	@Test
	public void emptyLinkOnlyShowsErrorToast() {
		// An empty link shows only the error toast and starts no service.
		GgUtilTool.startDownload("", "Game", activity, null, null, null, null);
		assertEquals("\"Game\"下载地址存在异常", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void tapOnDownloadAdStartsServiceWithApkLink() throws Exception {
		stub.answerNext("/ad.mh", "{\"sid\":\"d1\",\"ad_text\":\"Game\",\"link_url\":\"http://api.adsmogo.net/game\","
				+ "\"apk\":\"" + APK + "\",\"link_type\":2}");
		storeConfig("download", 2, ration("api", 66, ""));
		start("download", 2, container);
		ExampleRunner.tapBanner(waitFor(() -> (WebView) container.getChildAt(0)));
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(APK, intent.getStringExtra("mogo_link"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The click event is still sent for a download ad.
		waitFor(() -> stub.requests("/Event.mh?type=2&appid=download").isEmpty() ? null : true);
	}
}
