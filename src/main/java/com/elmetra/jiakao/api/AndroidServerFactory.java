/*
 * Builds server URLs from the jiakao.server system property, falling back to a fixed local address
 * when it is unset.
 */
package com.elmetra.jiakao.api;

/**
 * 服务器地址: 系统属性 jiakao.server, 默认本机的替代服务器
 */
public class AndroidServerFactory {

	public static String getBaseUrl() {
		return System.getProperty("jiakao.server", "http://localhost:8765/");
	}

	/** 相对的文件名按服务器地址补全 */
	public static String getUrl(String name) {
		return name.startsWith("http://") || name.startsWith("https://") ? name : getBaseUrl() + name;
	}
}
