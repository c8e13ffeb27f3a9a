/*
 * Creates an app-wide main-thread Handler that logs server replies, and keeps a list of setup
 * activities so intent2C can close them all once MainActivity is opened.
 */
package com.elmetra.jiakao.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elmetra.jiakao.activity.MainActivity;
import com.elmetra.jiakao.utils.startIntent;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {
	/** 接收 PostInfoAsy 的服务器回复 */
	public static Handler handler;
	/** 初次设置的界面, 进入主界面时一起关闭 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper so messages sent from background threads are handled on the UI
		// thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Log.i("MainApplication", "驾校信息上传: " + msg.obj);
			}
		};
	}

	public void register(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 打开主界面并关闭已登记的设置界面
	 */
	public void intent2C(Context app, Activity activity) {
		new startIntent(app, MainActivity.class);
		// Every registered activity is finished and the list cleared, so it does not keep
		// references to finished activities.
		for (Activity a : activities) {
			a.finish();
		}
		activities.clear();
	}
}
