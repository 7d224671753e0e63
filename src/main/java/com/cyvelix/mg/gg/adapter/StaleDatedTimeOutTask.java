/*
 * Timer task that, when it runs, calls onStaleDatedTimeOut on its adapter on the Timer's
 * background thread.
 */
package com.cyvelix.mg.gg.adapter;

import java.util.TimerTask;

/**
 * 过期超时任务
 */
final class StaleDatedTimeOutTask extends TimerTask {
	/**
	* GgAdapter
	*/
	private GgAdapter adapter;
	
	StaleDatedTimeOutTask(GgAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public final void run(){
		adapter.onStaleDatedTimeOut();
	}
}
