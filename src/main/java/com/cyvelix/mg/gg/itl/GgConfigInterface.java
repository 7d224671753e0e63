/*
 * Lets adapters and config sources reach a core's Activity, its Scheduler for delayed work, and
 * its GgConfigCenter.
 */
package com.cyvelix.mg.gg.itl;

import android.app.Activity;

import com.cyvelix.mg.gg.controller.adsmogoconfigsource.GgConfigCenter;
import com.cyvelix.mg.gg.util.Scheduler;

import java.lang.ref.WeakReference;

/**
 * 适配器与配置源访问核心的接口
 */
public interface GgConfigInterface {
	WeakReference<Activity> getActivityReference();

	Scheduler getScheduler();

	GgConfigCenter getGgConfigCenter();
}
