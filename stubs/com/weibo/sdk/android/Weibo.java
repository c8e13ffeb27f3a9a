// Stand-in for the Sina Weibo SDK's entry point (sign-in service, not rebuilt): authorisation always reports cancel.
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {
	public static boolean isWifi = false;
	private static Weibo instance;

	/**
	 * appKey and redirectUrl are ignored in this stub, unlike the SDK, which keeps them for
	 * authorising.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) instance = new Weibo();
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onCancel();
	}
}
