/*
 * One entry in a config's rations list, naming a platform type and its settings.
 */
package com.cyvelix.mg.gg.model.obj;

/**
 * 配置中的一个广告平台
 */
public class Ration {
	/**
	 * 配置中的ID
	 */
	public String nid = "";

	/**
	 * 平台类型，见GgUtilTool.getPlatformInfo
	 */
	public int type;

	public String name = "";

	/**
	 * 平台的设置，自定义平台为JSON
	 */
	public String key = "";
}
