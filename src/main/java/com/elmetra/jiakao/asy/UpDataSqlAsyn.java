/*
 * Downloads a JSON text from the server and parses it into an UpdataSql on a background thread.
 * The constructor stores the Handler and the path, then starts the task immediately; setListener
 * may follow, since the listener is read only in onPostExecute. When a Handler is given, it gets
 * what=1 messages, "load" before the request and "over" after it. The listener receives the parsed
 * object, or null on any failure, always with a null second argument.
 */
package com.elmetra.jiakao.asy;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elmetra.jiakao.api.AndroidServerFactory;
import com.elmetra.jiakao.entity.UpdataSql;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;
import com.elmetra.jiakao.utils.ParseJson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpDataSqlAsyn {
	private Handler handler;
	private String type;
	private onAsyncTaskUpdateListener listener;

	public UpDataSqlAsyn(Handler handle, String type) {
		this.handler = handle;
		this.type = type;
		new DownloadTask().execute();
	}

	public void setListener(onAsyncTaskUpdateListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("rawtypes")
	class DownloadTask extends AsyncTask<Void, Void, UpdataSql> {

		public DownloadTask() {
			super();
		}

		/* 此方法在主线程中执行,在doInBackground之前 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (null != handler) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "load";
				handler.sendMessage(msg);
			}
		}

		/* 此方法运行在后台线程中 */
		@SuppressWarnings("resource")
		@Override
		protected UpdataSql doInBackground(Void... params) {
			UpdataSql result = null;
			String json = null;
			// The path in type is appended unencoded, so it must already be complete, with any
			// query string.
			String urlStr = AndroidServerFactory.getBaseUrl() + type;
			HttpURLConnection conn = null;
			try {
				try {
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					String responseStr = null;
					// 读取返回数据
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					// Each line overwrites json, so for a body of "x" then "y" only "y" is parsed.
					while ((responseStr = reader.readLine()) != null) {
						json = responseStr;
					}
					// An empty body or a blank last line leaves result null without calling the
					// parser.
					if (json != null && !json.equals("")) {
						result = ParseJson.getUpdataSql(json);
					}
					reader.close();
					// The finally block still disconnects after this return.
					return result;
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Disconnecting also closes the stream that the reader wraps, on failure too.
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Only reached when an exception was caught above.
			return null;
		}

		/* 在doInBackground方法执行结束之后运行,并且运行在UI线程当中 */
		@Override
		protected void onPostExecute(UpdataSql result) {
			super.onPostExecute(result);
			if (null != handler) {
				Message mes = new Message();
				mes.what = 1;
				mes.obj = "over";
				handler.sendMessage(mes);
			}
			if (listener != null) {
				// The listener cannot tell a network error from an empty reply; both arrive as
				// null.
				listener.getData(result, null);
			}
		}
	}
}
