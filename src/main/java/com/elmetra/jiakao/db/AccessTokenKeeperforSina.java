/*
 * Stores, reads and clears a Weibo OAuth2 token and its expiry in a private SharedPreferences
 * file. readAccessToken always builds a new token object; with nothing stored, the token is empty
 * and the expiry is 0. readidstr reads the key "idstr", which no method here writes.
 */
package com.elmetra.jiakao.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 保存新浪微博的授权信息
 */
public class AccessTokenKeeperforSina {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously and returns only after the prefs are saved.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * The stored values are read back into a fresh object, so changes to the returned token are
	 * not saved.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(pref.getString("token", ""));
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}

	public static String readidstr(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString("idstr", "");
	}
}
