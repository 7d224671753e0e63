/*
 * Downloads the APK named in the start intent to external storage, then opens the system installer
 * on the saved file. It sends up to three tracking requests along the way: before the download,
 * after it succeeds, and after the installer is launched. Each start command gets its own thread.
 * When the download ends, whether it succeeded or failed, that thread stops the service for its
 * start ID.
 */
package com.cyvelix.mg.gg.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.cyvelix.mg.gg.util.GgHttp;
import com.cyvelix.mg.gg.util.GgUtilTool;
import com.cyvelix.mg.gg.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载广告的APK并打开安装界面
 */
public class UpdateService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// GgHttp blocks on network I/O, so the download runs off the main thread.
		// stopSelf(startId) leaves the service running if a later start has arrived meanwhile.
		new Thread() {
			@Override
			public void run() {
				download(intent);
				stopSelf(startId);
			}
		}.start();
		// Not sticky: if the process is killed, the system does not restart it to redo the
		// download.
		return START_NOT_STICKY;
	}

	private void download(Intent intent) {
		String link = intent.getStringExtra("mogo_link");
		// The file name comes from encrypting the link, so the same link always maps to the same
		// file and a repeat download overwrites it.
		File file = new File(Environment.getExternalStorageDirectory(), GgUtilTool.encrypt(link) + ".apk");
		// rurl goes out before any bytes are fetched. An IOException returns early, so durl and
		// iurl are only hit after a successful download.
		track(intent.getStringExtra("rurl"));
		try {
			GgHttp.copy(GgHttp.open(link), new FileOutputStream(file));
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "download fail:" + intent.getStringExtra("mogo_title"), e);
			return;
		}
		track(intent.getStringExtra("durl"));
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the activity is started from a Service context rather than an
		// Activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
		track(intent.getStringExtra("iurl"));
	}

	/**
	 * 只请求给出的统计地址
	 */
	private static void track(String url) {
		if (!TextUtils.isEmpty(url)) {
			GgHttp.get(url);
		}
	}
}
