// Stand-in for the Sina Weibo SDK's authorisation dialog error (sign-in service, not rebuilt).
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
