/*
 * Builds entity objects from JSON reply strings with org.json. Keys read with getInt or getString
 * are required: a missing key or invalid JSON throws JSONException, which is caught and turned
 * into null. Keys read with opt fall back to empty or 0.
 */
package com.elmetra.jiakao.utils;

import com.elmetra.jiakao.entity.UpDataMessage;
import com.elmetra.jiakao.entity.UpdataSql;
import com.elmetra.jiakao.entity.WeiboStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的json, 格式不对时返回null
 */
public class ParseJson {

	public static UpDataMessage getUpdataMessage(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			UpDataMessage message = new UpDataMessage();
			// getInt also accepts a numeric string, so "12" becomes 12.
			message.setVerCode(obj.getInt("verCode"));
			message.setVerName(obj.optString("verName"));
			message.setUrl(obj.getString("url"));
			message.setDesc(obj.optString("desc"));
			return message;
		} catch (JSONException e) {
			return null;
		}
	}

	public static UpdataSql getUpdataSql(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			UpdataSql sql = new UpdataSql();
			sql.setVerCode(obj.getInt("verCode"));
			sql.setUrl(obj.getString("url"));
			sql.setDesc(obj.optString("desc"));
			return sql;
		} catch (JSONException e) {
			return null;
		}
	}

	public static WeiboStatus getWeiBoStatus(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			WeiboStatus status = new WeiboStatus();
			// optInt gives 0 for a missing key, so an absent error_code reads the same as 0.
			status.setError_code(obj.optInt("error_code"));
			return status;
		} catch (JSONException e) {
			return null;
		}
	}
}
