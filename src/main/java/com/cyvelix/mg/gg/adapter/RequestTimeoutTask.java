/*
 * Timer task that, when it fires, calls requestTimeOut on the adapter it was built with, on the
 * Timer's thread.
 */
package com.cyvelix.mg.gg.adapter;

import java.util.TimerTask;

/**
 * 请求广告超时任务
 */
final class RequestTimeoutTask extends TimerTask {
	/**
	* GgAdapter
	*/
	private GgAdapter adapter;
	
	/**
	 * 构造函数
	 * @param adapter GgAdapter
	 */
	RequestTimeoutTask(GgAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * 多线程运行函数，调用GgAdapter的功能
	 */
	@Override
	public final void run(){
		adapter.requestTimeOut();
	}
}
