/*
 * Adds a school record on the server from a province, city and school name, on a background
 * thread, and reports the server's reply. The constructor stores the values and the optional
 * Handler, then starts the task at once. A listener passed to setListener after construction is
 * still used, because the listener field is read only in onPostExecute. The Handler gets what=1
 * messages, "load" before the request and "over" after it. The listener gets the decoded reply, or
 * a failure text when there is none.
 */
package com.elmetra.jiakao.asy;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elmetra.jiakao.api.AndroidServerFactory;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * @ClassName: SchoolAddAsyn
 * @Description: 添加学校异步类
 * 
 */
public class SchoolAddAsyn {
	private String province;
	private String city;
	private String school;
	/**
	 * Optional; when null, the "load" and "over" messages are skipped and only the listener is
	 * told.
	 */
	private Handler handler = null;
	private onAsyncTaskUpdateListener listener;

	public SchoolAddAsyn(String pro, String city, String school, Handler handle) {
		this.province = pro;
		this.city = city;
		this.school = school;
		this.handler = handle;
		new DownloadTask().execute();
	}

	public void setListener(onAsyncTaskUpdateListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("rawtypes")
	class DownloadTask extends AsyncTask<Void, Void, String> {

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
		protected String doInBackground(Void... params) {
			String result = null;
			String urlStr = AndroidServerFactory.getBaseUrl()
					+ "jxinfo_add.php?province=";
			HttpURLConnection conn = null;
			try {
				// Each value is URL-encoded as GBK. An UnsupportedEncodingException thrown here
				// falls to the outer IOException catch, because the inner try has not started yet.
				urlStr += URLEncoder.encode(province, "GBK") + "&city="
						+ URLEncoder.encode(city, "GBK") + "&school="
						+ URLEncoder.encode(school, "GBK");
				try {
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					String responseStr = null;
					// 读取返回数据
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					// Each line is GBK-decoded and overwrites result, so only the last line is
					// kept: a body of "a" then "b" yields "b".
					while ((responseStr = reader.readLine()) != null) {
						result = URLDecoder.decode(responseStr, "GBK");
					}
					reader.close();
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
			// Stays null after any caught exception or an empty body.
			return result;
		}

		/* 在doInBackground方法执行结束之后运行,并且运行在UI线程当中 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != handler) {
				Message mes = new Message();
				mes.what = 1;
				mes.obj = "over";
				handler.sendMessage(mes);
			}
			if (listener != null) {
				String msg = null;
				// Null or empty counts as failure and gets a fixed text. Otherwise msg stays null,
				// so a listener sees (reply, null) on success.
				if (result == null || result.equals("")) {
					msg = "添加失败";
				}
				listener.getData(result, msg);
			}
		}
	}
}
