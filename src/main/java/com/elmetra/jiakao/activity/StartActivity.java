/*
 * Routes the launch: a missing or empty saved school sends the user to DrivingMessageActivity for
 * first-time setup, otherwise to MainActivity.
 */
package com.elmetra.jiakao.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.utils.startIntent;

/**
 * 启动界面: 未保存驾校时进入驾校信息(初次设置), 否则进入主界面
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.driving_message_sp), MODE_PRIVATE);
		if (pref.getString("driving_school", "").equals("")) {
			new startIntent(this, DrivingMessageActivity.class);
		} else {
			new startIntent(this, MainActivity.class);
		}
		// Finishing keeps this routing screen out of the back stack.
		finish();
	}
}
