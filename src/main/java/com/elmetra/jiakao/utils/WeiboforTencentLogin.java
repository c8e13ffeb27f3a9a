/*
 * Starts Tencent Weibo OAuth 1.0 sign-in for an activity. Weiboloin builds an OAuthV1 object from
 * the callback and the consumer credentials, and replaces the SDK's shared HTTP client. It then
 * either loads the saved OAuth state, or requests a request token and launches the authorize web
 * view with request code 1. In the second case the calling activity receives the result in
 * onActivityResult.
 */
package com.elmetra.jiakao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;
import com.tencent.weibo.utils.QHttpClient;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;
import com.elmetra.jiakao.db.AccessTokenKeeperforTencent;

/**
 * 腾讯登录的Utils类
 * @see 处理有关腾讯授权登录的操作
 *
 */
public class WeiboforTencentLogin {

	private SharedPreferences sharedPreferences;
	private String oauthCallback = "null";//回调页面 如果用户没有设置回调页,则使用"null"作为回调
	private String oauthConsumeKey = "";//应用的appkey
	private String oauthConsumerSecret = "";//应用的appksecret
	public OAuthV1 oAuth;
	private Activity activity;
	
	public WeiboforTencentLogin(Activity activity) {
		this.activity = activity;
	}
	
	public void Weiboloin(){
		sharedPreferences = activity.getSharedPreferences("Tencent", Context.MODE_PRIVATE);
		/** 填写appkey和appsecret */
		oAuth = new OAuthV1(oauthCallback);
		oAuth.setOauthConsumerKey(oauthConsumeKey);
		oAuth.setOauthConsumerSecret(oauthConsumerSecret);
		
		/** 用openSDK */
		OAuthV1Client.getQHttpClient().shutdownConnection();
		OAuthV1Client.setQHttpClient(new QHttpClient());
		
		try {
			String Access_token = sharedPreferences.getString("Access_token", null);
			String Access_secret = sharedPreferences.getString("Access_secret", null);
			
			// A missing time reads as 0, which is always earlier than now, so a token saved
			// without a time counts as expired.
			long time = sharedPreferences.getLong("time", 0);
			
			long currentSeconds = System.currentTimeMillis() / 1000;
			
			if (time-currentSeconds<0) {
				AccessTokenKeeperforTencent.clear(activity);
				Access_token = null;
			}
			
			// If either value is missing, a new request token is fetched. Network or SDK failures
			// are only printed, and oAuth keeps whatever it was last assigned.
			if ((Access_token == null) || (Access_secret == null)) {
				/** 请求未授权的Request Token */
				oAuth = OAuthV1Client.requestToken(oAuth);

				/** 构造请求授权的URL地址，并重定向到授权页面 */
				Intent intent =  new Intent(activity, OAuthV1AuthorizeWebView.class);
				intent.putExtra("oauth", oAuth);
				activity.startActivityForResult(intent, 1);
			} else {
				oAuth = AccessTokenKeeperforTencent.getOauth(activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
