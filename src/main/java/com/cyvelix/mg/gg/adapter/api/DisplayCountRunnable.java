/*
 * Finishes a request for BeiJingMobileApiAdapter. If the adapter's ad info has a non-empty
 * display-count list, it starts an ImpressionThread for it. In every case it then reports success
 * with the adapter's view.
 */
package com.cyvelix.mg.gg.adapter.api;

/**
 * 显示次数线程
 */
final class DisplayCountRunnable implements Runnable {

	/**
	 * BeiJingMobileApiAdapter的对象
	 */
	private BeiJingMobileApiAdapter adapter;
	
	/**
	 * 构造函数，传入BeiJingMobileApiAdapter的对象
	 * @param adapter BeiJingMobileApiAdapter的对象
	 */
	DisplayCountRunnable(BeiJingMobileApiAdapter adapter){
		this.adapter = adapter;
	}
	
	/**
	 * 多线程函数
	 * 展现事件统计
	 * 通知回调函数
	 */
	@Override
	public final void run(){
		if(adapter.adInfo != null){
			if(adapter.adInfo.getDisplay_count().size() > 0) {
				(new ImpressionThread(adapter, adapter.adInfo.getDisplay_count())).start();
			}
		}

		// Success is reported even when there is no ad info or the display-count list is empty.
		adapter.finishRequest(true, adapter.adView);
	}
}
