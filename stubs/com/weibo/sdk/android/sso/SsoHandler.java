// Stand-in for the Sina Weibo SDK's single sign-on handler (sign-in service, not rebuilt): only held as a type.
package com.weibo.sdk.android.sso;

public class SsoHandler {
}
