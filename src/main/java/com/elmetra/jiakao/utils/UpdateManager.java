/*
 * Offers an app update described by an UpDataMessage and, if the user accepts, downloads the
 * package and hands it to the system. checkUpdateInfo shows a dialog whose positive button starts
 * DownloadTask. The task shows a non-cancelable horizontal progress dialog and streams the package
 * from the URL resolved by AndroidServerFactory into a file, publishing a percentage as it goes.
 * Afterwards it either toasts a failure or starts an ACTION_VIEW intent with the package-archive
 * type. Only IOException counts as a failure; doInBackground returns null in that case.
 */
package com.elmetra.jiakao.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elmetra.jiakao.api.AndroidServerFactory;
import com.elmetra.jiakao.entity.UpDataMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新: 提示新版本, 下载安装包后交给安装程序
 */
public class UpdateManager {
	private Context mContext;
	private UpDataMessage message;
	private ProgressDialog progressDialog;

	public UpdateManager(Context context, UpDataMessage message) {
		this.mContext = context;
		this.message = message;
	}

	public void checkUpdateInfo() {
		new AlertDialog.Builder(mContext).setTitle("软件版本更新 " + message.getVerName())
				.setMessage(message.getDesc())
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new DownloadTask().execute();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	class DownloadTask extends AsyncTask<Void, Integer, File> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle("正在下载");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected File doInBackground(Void... params) {
			// getExternalCacheDir returns null when external storage is unavailable, so the
			// download falls back to the internal files directory.
			File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getFilesDir();
			// The file name is fixed, so each download overwrites the previous package.
			File file = new File(dir, "jiakao.apk");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(AndroidServerFactory.getUrl(message.getUrl())).openConnection();
				// getContentLength returns -1 when the server gives no length, and then no
				// progress is published.
				int length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				int count = 0, n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					count += n;
					// This is a percentage of the bytes read so far; 2048 of 8192 bytes publishes
					// 25.
					if (length > 0) publishProgress(count * 100 / length);
				}
				out.close();
				in.close();
				conn.disconnect();
				return file;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Called on the UI thread with the 0 to 100 value, which matches the dialog's default
			// maximum of 100.
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File file) {
			progressDialog.dismiss();
			// A null file means doInBackground caught an IOException.
			if (file == null) {
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A file URI with the package-archive MIME type lets the system's installer handle the
			// intent.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is required when mContext is not an Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
}
