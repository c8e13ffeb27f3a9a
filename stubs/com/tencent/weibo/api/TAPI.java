// Stand-in for the Tencent Weibo SDK's posting API (sign-in service, not rebuilt): never signed in, so a post reports failure.
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

public class TAPI {
	private static final String NOT_SIGNED_IN = "{\"errcode\":1,\"ret\":1,\"msg\":\"not signed in\"}";

	public TAPI(String version) {
	}

	public String add(OAuthV1 oAuth, String format, String content, String clientip) {
		return NOT_SIGNED_IN;
	}

	public String addPic(OAuthV1 oAuth, String format, String content, String clientip, String picpath) {
		return NOT_SIGNED_IN;
	}

	public void shutdownConnection() {
	}
}
