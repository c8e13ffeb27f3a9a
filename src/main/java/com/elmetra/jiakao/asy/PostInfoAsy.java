/*
 * Sends school and coach details to the server as a GET query on a background thread, which starts
 * as soon as the object is built. The handler then receives what 2 with one line of the reply as
 * obj. obj is null when the request throws IOException or the reply has no lines.
 */
package com.elmetra.jiakao.asy;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.elmetra.jiakao.api.AndroidServerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * @ClassName: PostInfoAsy
 * @Description: 上传驾校信息, 服务器回复交给 handler (what 2)
 */
public class PostInfoAsy {
	private String province;
	private String coach;
	private String coachPhone;
	private String city;
	private String school;
	private Handler handler = null;

	public PostInfoAsy(String province, String coach, String coachPhone, String city, String school, Handler handle) {
		this.province = province;
		this.coach = coach;
		this.coachPhone = coachPhone;
		this.city = city;
		this.school = school;
		this.handler = handle;
		new PostTask().execute();
	}

	class PostTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			// Each value is URL-encoded as GBK and the reply is read as GBK, so all five fields
			// must be non-null when the object is built.
			try {
				// 参数按 GBK 编码, 同 SchoolAddAsyn
				URL url = new URL(AndroidServerFactory.getBaseUrl() + "jxinfo_post.php?province="
						+ URLEncoder.encode(province, "GBK") + "&city=" + URLEncoder.encode(city, "GBK")
						+ "&school=" + URLEncoder.encode(school, "GBK") + "&coach=" + URLEncoder.encode(coach, "GBK")
						+ "&phone=" + URLEncoder.encode(coachPhone, "GBK"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "GBK"));
				String responseStr;
				// Every line overwrites result, so only the last line of the reply is kept.
				// Example: a reply of "ok" then "1" yields "1".
				while ((responseStr = reader.readLine()) != null) {
					result = responseStr;
				}
				reader.close();
				conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != handler) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}
	}
}
