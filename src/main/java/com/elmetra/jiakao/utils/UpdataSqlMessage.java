/*
 * Offers the question-bank update described by an UpdataSql entry and, if the user accepts,
 * applies it on a background thread. checkUpdateInfo shows a confirm dialog whose positive button
 * starts UpdateTask. The task shows a progress dialog, downloads a SQL script from the entry's URL
 * as resolved by AndroidServerFactory, runs it on the local DbConfig database and stores the
 * entry's version code. It then dismisses the dialog and toasts either success or failure. Any
 * exception raised during the download or the database steps is reported as a failure.
 */
package com.elmetra.jiakao.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elmetra.jiakao.api.AndroidServerFactory;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.entity.UpdataSql;

import java.net.URL;

/**
 * 题库更新: 提示新题库, 下载更新脚本并写入题库
 */
public class UpdataSqlMessage {
	private Context mContext;
	private UpdataSql updataSql;
	/**
	 * Set in onPreExecute and dismissed in onPostExecute; both run on the UI thread.
	 */
	private ProgressDialog progressDialog;

	public UpdataSqlMessage(Context context, UpdataSql updataSql) {
		this.mContext = context;
		this.updataSql = updataSql;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("题库更新")
				.setMessage(updataSql.getDesc())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new UpdateTask().execute();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	class UpdateTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(mContext, null, "正在更新题库...");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// openStream does blocking network I/O, which is why this runs in doInBackground.
				String sql = DbConfig.readScript(new URL(AndroidServerFactory.getUrl(updataSql.getUrl())).openStream());
				DbConfig dbConfig = new DbConfig(mContext);
				dbConfig.execScript(sql);
				// The version is written only after execScript returns, so a script that throws
				// leaves the stored version unchanged.
				dbConfig.setSqlVersion(updataSql.getVerCode());
				dbConfig.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// Runs on the UI thread after doInBackground; ok is false whenever an exception was
			// caught.
			progressDialog.dismiss();
			Toast.makeText(mContext, ok ? "题库更新成功" : "题库更新失败", Toast.LENGTH_SHORT).show();
		}
	}
}
