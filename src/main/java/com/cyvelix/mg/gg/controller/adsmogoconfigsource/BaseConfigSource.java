/*
 * One link in a chain of config sources; each source holds the slot's config interface.
 */
package com.cyvelix.mg.gg.controller.adsmogoconfigsource;

import com.cyvelix.mg.gg.itl.GgConfigInterface;

/**
 * 配置源链中的一环；没有结果时交给nextSource
 */
public abstract class BaseConfigSource {
	protected GgConfigInterface adsMogoConfigInterface;

	/**
	 * GgCore sets this field directly after creating the sources.
	 */
	public BaseConfigSource nextSource;

	public BaseConfigSource(GgConfigInterface adsMogoConfigInterface) {
		this.adsMogoConfigInterface = adsMogoConfigInterface;
	}

	public abstract void refreshConfig();
}
