/*
 * Downloads a JSON text from the server and parses it into an UpDataMessage on a background
 * thread. The constructor stores the Handler and the path, then starts the task at once; a
 * listener set afterwards is still used because it is read only in onPostExecute. The Handler,
 * when present, gets what=1 messages with "load" before the request and "over" after it. The
 * listener receives the parsed object, or null on any failure, with a null second argument.
 */
package com.elmetra.jiakao.asy;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elmetra.jiakao.api.AndroidServerFactory;
import com.elmetra.jiakao.entity.UpDataMessage;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;
import com.elmetra.jiakao.utils.ParseJson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpDataAsyn {
	private Handler handler;
	private String type;
	private onAsyncTaskUpdateListener listener;

	public UpDataAsyn(Handler handle, String type) {
		this.handler = handle;
		this.type = type;
		new DownloadTask().execute();
	}

	public void setListener(onAsyncTaskUpdateListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("rawtypes")
	class DownloadTask extends AsyncTask<Void, Void, UpDataMessage> {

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
		protected UpDataMessage doInBackground(Void... params) {
			UpDataMessage result = null;
			String json = null;
			// type is appended unencoded, so it must already be a valid path with any query
			// included.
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
					// Only the last line survives, so a one-line JSON body is assumed.
					while ((responseStr = reader.readLine()) != null) {
						json = responseStr;
					}
					// An empty body or a blank last line skips parsing and returns null.
					if (json != null && !json.equals("")) {
						result = ParseJson.getUpdataMessage(json);
					}
					reader.close();
					// Returning inside the try still runs the finally block, so the connection is
					// disconnected on success as well.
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
			// Reached only after one of the exceptions above has been caught.
			return null;
		}

		/* 在doInBackground方法执行结束之后运行,并且运行在UI线程当中 */
		@Override
		protected void onPostExecute(UpDataMessage result) {
			super.onPostExecute(result);
			if (null != handler) {
				Message mes = new Message();
				mes.what = 1;
				mes.obj = "over";
				handler.sendMessage(mes);
			}
			if (listener != null) {
				// Null here can mean no body, a blank last line, a caught exception, or whatever
				// the parser returned.
				listener.getData(result, null);
			}
		}

	}
}
