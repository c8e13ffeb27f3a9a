// Stand-in for the Tencent Weibo SDK's OAuth 1 client (sign-in service, not rebuilt): it cannot sign in.
package com.tencent.weibo.oauthv1;

import com.tencent.weibo.utils.QHttpClient;

public class OAuthV1Client {
	private static QHttpClient qHttpClient = new QHttpClient();

	public static QHttpClient getQHttpClient() {
		return qHttpClient;
	}

	public static void setQHttpClient(QHttpClient client) {
		qHttpClient = client;
	}

	public static OAuthV1 requestToken(OAuthV1 oAuth) throws Exception {
		throw new Exception("cannot sign in");
	}

	public static OAuthV1 accessToken(OAuthV1 oAuth) throws Exception {
		throw new Exception("cannot sign in");
	}
}
