/*
 * Mutable holder that ConfigDataStore.parseConfig fills in place.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource;

import com.cyvelix.mg.gg.model.obj.Extra;
import com.cyvelix.mg.gg.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

/**
 * 一段配置：附加信息与按顺序轮换的广告平台
 */
public class GgConfigData {
	private Extra extra = new Extra();
	/**
	 * Keeps the order of the "rations" array, which GgCore tries from first to last; the getter
	 * returns the live list.
	 */
	private List<Ration> rations = new ArrayList<Ration>();

	public Extra getExtra() {
		return extra;
	}

	public List<Ration> getRations() {
		return rations;
	}
}
