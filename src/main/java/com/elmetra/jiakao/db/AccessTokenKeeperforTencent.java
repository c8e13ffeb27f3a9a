/*
 * Keeps a Tencent Weibo OAuth v1 token and secret, plus an expiry time in seconds, in a private
 * SharedPreferences file. getOauth rebuilds an OAuthV1 from the stored values; with nothing
 * stored, both values are null.
 */
package com.elmetra.jiakao.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * 保存腾讯微博的授权信息, time为过期时间(秒)
 */
public class AccessTokenKeeperforTencent {
	private static final String PREFERENCES_NAME = "Tencent";
	/**
	 * Seven days in seconds: 7*24*60*60 = 604800.
	 */
	private static final long EXPIRES_IN = 7 * 24 * 60 * 60;

	public static void keepAccessToken(Context context, OAuthV1 oAuth) {
		// time is in seconds since the epoch: current millis divided by 1000, plus 604800. Saved
		// at 1,000,000 s, it is 1,604,800. getOauth does not read it.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("Access_token", oAuth.getOauthToken())
				.putString("Access_secret", oAuth.getOauthTokenSecret())
				.putLong("time", System.currentTimeMillis() / 1000 + EXPIRES_IN).commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static OAuthV1 getOauth(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		OAuthV1 oAuth = new OAuthV1("null");
		oAuth.setOauthToken(pref.getString("Access_token", null));
		oAuth.setOauthTokenSecret(pref.getString("Access_secret", null));
		return oAuth;
	}
}
