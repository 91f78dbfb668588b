package com.zenvoza.usdk.bridge;

/**
 * 渠道的Application插件，在assets/application_plugin.cfg中配置
 */
public interface ISDKApplication {

	/**
	 * @param pluginStr application_plugin.cfg的全部内容
	 */
	void onApplicationPluginCreate(String pluginStr);
}
