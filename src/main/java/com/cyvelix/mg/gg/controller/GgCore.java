/*
 * Drives one ad slot. start runs on the scheduler, loads config through a chain of sources, then
 * walks the config's rations in order. It builds each adapter by reflection and runs its handle on
 * the main thread. A failed request moves to the next ration; a banner success swaps the returned
 * view into the container, and an interstitial success stores the current adapter until
 * showInterstitialAd takes it. readyInterstitial is reached from scheduler, timer and UI threads
 * and is only touched under this object's lock. Each click is counted with a request on the
 * scheduler whose response is ignored.
 */
package com.cyvelix.mg.gg.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyvelix.mg.gg.adapter.GgAdapter;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.BaseConfigSource;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigCenter;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigData;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.OfflineConfigSource;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.a.RamConfigSource;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.a.RomConfigSource;
import com.cyvelix.mg.gg.controller.adsmogoconfigsource.a.ServiceConfigSource;
import com.cyvelix.mg.gg.itl.GgConfigInterface;
import com.cyvelix.mg.gg.itl.GgCoreListener;
import com.cyvelix.mg.gg.model.PlatformInfo;
import com.cyvelix.mg.gg.model.obj.Ration;
import com.cyvelix.mg.gg.util.GgHttp;
import com.cyvelix.mg.gg.util.GgUtil;
import com.cyvelix.mg.gg.util.GgUtilTool;
import com.cyvelix.mg.gg.util.L;
import com.cyvelix.mg.gg.util.Scheduler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告核心：加载配置，按顺序轮换广告平台的适配器
 */
public class GgCore implements GgConfigInterface, GgCoreListener {
	/**
	 * 点击统计
	 */
	static String clickUrlFormat = "http://api.adsmogo.net/Click.mh?appid=%s&nid=%s&type=%s&adtype=%s";

	private WeakReference<Activity> activityReference;
	/**
	 * Background executor for config loading, failover and click reports.
	 */
	private Scheduler scheduler = new Scheduler();
	private GgConfigCenter configCenter;
	private ViewGroup container;
	/**
	 * Main-thread handler: adapters' handle calls and banner view changes are posted here.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private List<Ration> rations;
	/**
	 * Always the index of the next ration to try; nextRation advances it before creating each
	 * adapter, so each ration is tried once per start.
	 */
	private int rationIndex;

	/**
	 * 已加载、尚未展示的插屏广告
	 */
	private GgAdapter readyInterstitial;

	/**
	 * 正在请求的适配器
	 */
	private GgAdapter currentAdapter;

	/**
	 * @param adType 2横幅，6全屏，32开屏
	 * @param container 展示横幅的ViewGroup
	 */
	public GgCore(Activity activity, String appId, int adType, ViewGroup container) {
		this.activityReference = new WeakReference<Activity>(activity);
		// The default locale's country is taken once at construction and is part of the key that
		// selects stored config.
		this.configCenter = new GgConfigCenter(appId, adType, Locale.getDefault().getCountry());
		this.container = container;
	}

	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public GgConfigCenter getGgConfigCenter() {
		return configCenter;
	}

	public void start() {
		scheduler.schedule(new Runnable() {
			public void run() {
				loadConfig();
				// The list is read right after loadConfig returns, so only config a source added
				// during that call is seen; with none, no ad is requested.
				GgConfigData configData = configCenter.adsMogoConfigDataList.getCurConfigData();
				if (configData == null) {
					L.e("AdsMOGO SDK", "no config");
					return;
				}
				rations = configData.getRations();
				rationIndex = 0;
				nextRation();
			}
		}, 0, TimeUnit.SECONDS);
	}

	/**
	 * 依次从内存、ROM、服务器、内置文件加载配置
	 */
	private void loadConfig() {
		if (configCenter.getAdType() == 32) {
			// Splash slots set the global GgUtil.splashPending flag before loading.
			GgUtil.splashPending = true;
		}
		BaseConfigSource ram = new RamConfigSource(this);
		BaseConfigSource rom = new RomConfigSource(this);
		BaseConfigSource service = new ServiceConfigSource(this);
		// Order is memory, then stored preferences, then server, then the offline source.
		ram.nextSource = rom;
		rom.nextSource = service;
		service.nextSource = new OfflineConfigSource(this);
		ram.refreshConfig();
	}

	private void nextRation() {
		// Adapters that cannot be created are skipped; when the list runs out only a warning is
		// logged and the slot stays empty.
		while (rationIndex < rations.size()) {
			final GgAdapter adapter = createAdapter(rations.get(rationIndex++));
			if (adapter != null) {
				currentAdapter = adapter;
				// nextRation itself runs on the scheduler, while the adapter's handle runs on the
				// main thread.
				handler.post(new Runnable() {
					public void run() {
						adapter.handle();
					}
				});
				return;
			}
		}
		L.w("AdsMOGO SDK", "all rations failed");
	}

	private GgAdapter createAdapter(Ration ration) {
		PlatformInfo info = GgUtilTool.getPlatformInfo(ration.type);
		String[] classNames;
		// For full-screen slots, mType 3 marks a custom network whose adapter class is named in
		// the ration key; otherwise the API adapter class is tried before the SDK adapter class.
		// Example: key {"class":"com.example.MyAdapter"} tries only that class.
		if (configCenter.getAdType() == 6) {
			classNames = info.mType == 3 ? new String[] { getCustomClass(ration) }
					: new String[] { info.itlApiAdapterClass, info.itlAdapterClass };
		} else if (configCenter.getAdType() == 32) {
			classNames = new String[] { info.spApiAdapterClass, info.spAdapterClass };
		} else {
			classNames = new String[] { info.mApiAdapterClass, info.mAdapterClass };
		}
		// Empty names are skipped; a missing class or one without a (GgConfigInterface, Ration)
		// constructor is logged, and the next name is tried.
		for (String className : classNames) {
			if (TextUtils.isEmpty(className)) {
				continue;
			}
			try {
				GgAdapter adapter = (GgAdapter) Class.forName(className)
						.getConstructor(GgConfigInterface.class, Ration.class).newInstance(this, ration);
				// setGgCore gives the adapter this core as its listener; without it no result
				// reaches the core.
				adapter.setGgCore(this);
				return adapter;
			} catch (Exception e) {
				L.d("AdsMOGO SDK", "no adapter " + className + " for type " + ration.type);
			}
		}
		return null;
	}

	/**
	 * 自定义平台的适配器类名在key的"class"中
	 */
	private static String getCustomClass(Ration ration) {
		try {
			return new JSONObject(ration.key).getString("class");
		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "custom ration without class:" + ration.name);
			// The empty name makes createAdapter skip this ration.
			return "";
		}
	}

	public void requestAdSuccess(final ViewGroup view, int type, final int width, final int height) {
		L.i("AdsMOGO SDK", "request ad success, type:" + type);
		// A null view marks an interstitial: the adapter currently requesting becomes the ready
		// one, replacing any earlier ready adapter.
		if (view == null) {
			synchronized (this) {
				readyInterstitial = currentAdapter;
			}
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				// Replaces any previous banner, using the adapter's size in pixels.
				container.removeAllViews();
				container.addView(view, new ViewGroup.LayoutParams(width, height));
			}
		});
	}

	public void requestAdFail(ViewGroup view) {
		// Failover is queued on the scheduler, so nextRation always runs there, even when the
		// failure comes from a timer or the UI thread.
		scheduler.schedule(new Runnable() {
			public void run() {
				nextRation();
			}
		}, 0, TimeUnit.SECONDS);
	}

	/**
	 * 展示已加载的插屏广告；没有时不做任何事
	 */
	public void showInterstitialAd() {
		GgAdapter adapter;
		// Taking and clearing the slot under the lock means a second call sees null and shows
		// nothing.
		synchronized (this) {
			adapter = readyInterstitial;
			readyInterstitial = null;
		}
		if (adapter != null) {
			// Showing happens outside the lock, on the caller's thread.
			adapter.showInterstitialAd();
		}
	}

	public void onInterstitialShown(GgAdapter adapter) {
		L.i("AdsMOGO SDK", "interstitial shown:" + adapter.getRation().name);
	}

	/**
	 * 插屏广告过期或关闭
	 */
	public void dropInterstitial(GgAdapter adapter) {
		synchronized (this) {
			// The slot is cleared only while it still holds this adapter, so dropping an older ad
			// does not discard a newer ready one.
			if (readyInterstitial == adapter) {
				readyInterstitial = null;
			}
		}
		// clearCache runs even when the adapter was already taken for showing.
		adapter.clearCache();
	}

	/**
	 * 在后台线程向服务器统计一次点击
	 */
	public void countClick(final Ration ration) {
		scheduler.schedule(new Runnable() {
			public void run() {
				// Example: appid A, nid 7, type 81 and adType 6 give
				// Click.mh?appid=A&nid=7&type=81&adtype=6; the response is ignored.
				GgHttp.get(String.format(clickUrlFormat, configCenter.getAppid(), ration.nid, ration.type,
						configCenter.getAdType()));
			}
		}, 0, TimeUnit.SECONDS);
	}
}
