/*
 * Deque of configs whose head is the one in use: add pushes a config to the front, and enqueue
 * puts one at the back to wait.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 线程安全的配置队列，队头为当前配置
 */
public class GgConfigDataList {
	private final LinkedBlockingDeque<GgConfigData> list = new LinkedBlockingDeque<GgConfigData>();

	/**
	 * 设为当前配置
	 */
	public void add(GgConfigData configData) {
		// The previous head moves to second place instead of being dropped.
		list.addFirst(configData);
	}

	/**
	 * 放到队尾等待
	 */
	public void enqueue(GgConfigData configData) {
		list.addLast(configData);
	}

	public GgConfigData peek(boolean remove) {
		// Both return null when empty; with remove the head is taken off, so the next config
		// becomes current.
		return remove ? list.pollFirst() : list.peekFirst();
	}

	public int size() {
		return list.size();
	}

	public GgConfigData getCurConfigData() {
		return list.peekFirst();
	}
}
