/*
 * Lets an adapter report to the core whether its ad request succeeded or failed.
 */
package com.cyvelix.mg.gg.itl;

import android.view.ViewGroup;

/**
 * 适配器通知核心请求结果
 */
public interface GgCoreListener {
	void requestAdSuccess(ViewGroup view, int type, int width, int height);

	void requestAdFail(ViewGroup view);
}
