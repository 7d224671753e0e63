/*
 * Converts dip to pixels with the display density. The fraction is truncated: at density 1.5, 33
 * dip gives 49.5, which becomes 49.
 */
package com.cyvelix.mg.gg.util;

import android.app.Activity;

/**
 * 屏幕尺寸换算
 */
public final class GgScreenCalc {
	public static double getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}

	public static int convertToScreenPixels(int dip, double density) {
		return (int) (dip * density);
	}
}
