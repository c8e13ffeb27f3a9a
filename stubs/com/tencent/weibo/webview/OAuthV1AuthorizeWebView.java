// Stand-in for the Tencent Weibo SDK's authorisation page (sign-in service, not rebuilt): it reports cancel at once.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.os.Bundle;

public class OAuthV1AuthorizeWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
