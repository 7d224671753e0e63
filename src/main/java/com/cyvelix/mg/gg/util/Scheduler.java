/*
 * Runs delayed tasks one at a time on the single background thread that each Scheduler instance
 * owns.
 */
package com.cyvelix.mg.gg.util;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 后台线程上的延时任务
 */
public final class Scheduler {
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	/**
	 * @return 任务无法安排时返回true
	 */
	public boolean schedule(Runnable task, long delay, TimeUnit unit) {
		try {
			executor.schedule(task, delay, unit);
			return false;
		} catch (RejectedExecutionException e) {
			L.e("AdsMOGO SDK", "Scheduler rejected task", e);
			return true;
		}
	}
}
