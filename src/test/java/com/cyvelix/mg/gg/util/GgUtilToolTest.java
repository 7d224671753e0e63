/*
 * Unit tests for GgUtilTool helpers. They cover the hourly mark state kept in SharedPreferences
 * and in a file under the SD card, platform-info lookup, digests, asset and APK reading, and
 * WebView zoom settings. setUp moves the default time zone so local time is noon. Marks for the
 * previous hour then fall on the same day, and marks for the previous day fall on yesterday.
 */
package com.cyvelix.mg.gg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;

import com.cyvelix.mg.gg.adapter.GgAdapter;
import com.cyvelix.mg.gg.example.ExampleActivity;
import com.cyvelix.mg.gg.model.PlatformInfo;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GgUtilToolTest {
	private static final String MD5 = "m";
	private Activity activity;
	private String pkgMd5;

	@Before
	public void setUp() {
		// Local time at noon, so that an earlier hour of the same day exists.
		SimpleDateFormat utcHour = new SimpleDateFormat("H");
		utcHour.setTimeZone(TimeZone.getTimeZone("UTC"));
		// At 15:xx UTC the offset is 12 - 15 = -3, so the zone is GMT-3 and local time is 12:xx;
		// at 00:xx UTC it becomes GMT+12.
		int offset = 12 - Integer.parseInt(utcHour.format(new Date()));
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With a MAC of "", this is just the package name plus "m". It names both the preferences
		// file and the mark folder.
		pkgMd5 = activity.getPackageName() + MD5 + GetUserInfo.getIDByMAC(activity).replaceAll(":", "");
	}

	private static String stamp(long agoMillis) {
		// Hour stamp such as 24031512 (yyMMddHH); a mark is pkgMd5 + "Delimiter" + stamp.
		return new SimpleDateFormat("yyMMddHH").format(new Date(System.currentTimeMillis() - agoMillis));
	}

	private SharedPreferences prefs() {
		return activity.getSharedPreferences(pkgMd5, 0);
	}

	private String[] markFiles() {
		return new File(GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE/" + pkgMd5).list();
	}

	@Test
	public void resolveMarkStateFollowsTheStoredHour() {
		// No mark yet gives 1 and stores the current hour's mark; a second call within the same
		// hour gives 0.
		assertEquals(1, GgUtilTool.resolveMarkState(activity, MD5));
		String mark = prefs().getString("mark", "");
		assertEquals(pkgMd5 + "Delimiter" + stamp(0), mark);
		assertEquals(0, GgUtilTool.resolveMarkState(activity, MD5));
		assertEquals(mark, markFiles()[0]);

		prefs().edit().putString("mark", pkgMd5 + "Delimiter" + stamp(3600 * 1000)).commit();
		// A mark from the previous hour of the same day gives 3; one from the previous day gives
		// 2.
		assertEquals(3, GgUtilTool.resolveMarkState(activity, MD5));
		prefs().edit().putString("mark", pkgMd5 + "Delimiter" + stamp(24 * 3600 * 1000)).commit();
		assertEquals(2, GgUtilTool.resolveMarkState(activity, MD5));
		// Each resolve rewrites the stored mark to the current hour, and the folder keeps only one
		// file, named after that mark.
		assertEquals(mark, prefs().getString("mark", ""));
		assertEquals(1, markFiles().length);
		assertEquals(mark, markFiles()[0]);
	}

	@Test
	public void resolveMarkStateRecoversMarkFromFile() throws Exception {
		File dir = new File(GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE/" + pkgMd5);
		dir.mkdirs();
		String old = pkgMd5 + "Delimiter" + stamp(3600 * 1000);
		new File(dir, old).createNewFile();
		// With no preference set, the previous-hour file name is read as the mark, giving 3. Both
		// copies are then rewritten to now.
		assertEquals(3, GgUtilTool.resolveMarkState(activity, MD5));
		assertEquals(pkgMd5 + "Delimiter" + stamp(0), prefs().getString("mark", ""));
		assertEquals(pkgMd5 + "Delimiter" + stamp(0), markFiles()[0]);
	}

	@Test
	public void platformInfoNamesLoadableAdapters() throws Exception {
		PlatformInfo api = GgUtilTool.getPlatformInfo(66);
		PlatformInfo network = GgUtilTool.getPlatformInfo(115);
		assertTrue(GgAdapter.class.isAssignableFrom(Class.forName(api.mApiAdapterClass)));
		assertTrue(GgAdapter.class.isAssignableFrom(Class.forName(network.mApiAdapterClass)));
		assertEquals(3, GgUtilTool.getPlatformInfo(81).mType);
		// An unknown type returns an empty class name rather than null.
		assertEquals("", GgUtilTool.getPlatformInfo(-1).mApiAdapterClass);
	}

	@Test
	public void digestsAndKeys() {
		// md5Hex and convertToHex give the same 32-hex-digit result for "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", GgUtilTool.md5Hex("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", GgUtilTool.convertToHex("abc"));
		assertEquals("00000000000000000000000000000000", GgUtilTool.convertToHex("000000000000000"));
		assertEquals("", GgUtilTool.convertToHex(""));
		assertEquals("b7a43469d14836c92dda2b693a03590f", GgUtilTool.encrypt("http://x/a.apk"));
		assertTrue(GgUtilTool.hasRtsKey("{\"rts\":1}"));
		assertFalse(GgUtilTool.hasRtsKey("{\"rt\":1}"));
		// Only a JSON object with an "rts" key counts; plain text containing rts and null both
		// give false.
		assertFalse(GgUtilTool.hasRtsKey("rts"));
		assertFalse(GgUtilTool.hasRtsKey(null));
	}

	@Test
	public void assetsArchivesAndWebViews() throws Exception {
		try (InputStream in = GgUtilTool.openAsset(activity, ExampleActivity.APP_ID + ".config")) {
			assertTrue(in.read() != -1);
		}
		// A missing asset yields null rather than an exception.
		assertNull(GgUtilTool.openAsset(activity, "missing.config"));
		assertEquals("com.cyvelix.mg.gg", GgUtilTool.getApkPackageName(activity, "target/resources.ap_"));
		// A file that is not an APK archive yields null.
		assertNull(GgUtilTool.getApkPackageName(activity, "pom.xml"));
		WebView webView = new WebView(activity);
		// Zoom controls are enabled first, so the assertion shows that disableZoomControls
		// switched them off.
		webView.getSettings().setDisplayZoomControls(true);
		GgUtilTool.disableZoomControls(webView.getSettings(), webView);
		assertFalse(webView.getSettings().getDisplayZoomControls());
	}
}
