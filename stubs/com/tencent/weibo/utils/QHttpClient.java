// Stand-in for the Tencent Weibo SDK's HTTP client (sign-in service, not rebuilt): it holds no connection.
package com.tencent.weibo.utils;

public class QHttpClient {

	public void shutdownConnection() {
	}
}
