/*
 * Abstract AsyncTask that adds a loading dialog. Both methods post to a Handler on the main
 * looper, so they may be called from any thread. Show and dismiss run in the order they were
 * posted.
 */
package com.elmetra.jiakao.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * AsyncTask加上加载对话框; 对话框可从后台线程打开, 都在主线程执行
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private ProgressDialog progressDialog;
	/**
	 * Bound to the main looper whichever thread creates the task.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public void showLoadingProgressDialog(final Context context) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Each show replaces the stored reference, so dismiss reaches only the most recent
				// dialog.
				progressDialog = ProgressDialog.show(context, null, "请稍等...");
			}
		});
	}

	public void dismissProgressDialog(Context context) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Dismissing before any show, or after the dialog is gone, does nothing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
