/*
 * Carries a config's timestamp, which the next config request sends back to the server.
 */
package com.cyvelix.mg.gg.model.obj;

/**
 * 配置的附加信息
 */
public class Extra {
	public String timestamp = "";
}
