package com.cyvelix.mg.gg.util;

/**
 * 全局状态
 */
public final class GgUtil {
	/**
	 * 最近一次是否从ROM读到配置
	 */
	public static boolean romLoaded = false;

	/**
	 * 开屏广告是否在等待中
	 */
	public static boolean splashPending = false;
}
