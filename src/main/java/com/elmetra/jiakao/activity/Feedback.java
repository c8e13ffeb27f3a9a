/*
 * Sends the user's feedback text to the server's feedback.php in a background AsyncTask and
 * reports the outcome with a toast. The click handler rejects empty input and checks connectivity
 * before starting the task, and onPostExecute closes the screen only when the server's reply
 * signals success.
 */
package com.elmetra.jiakao.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.api.AndroidServerFactory;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.utils.NetCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 意见反馈
 */
public class Feedback extends ModelActivity implements View.OnClickListener {
	private EditText edFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		setTitle("意见反馈");
		edFeedback = (EditText) findViewById(R.id.edFeedback);
		findViewById(R.id.btnFeedbackSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = edFeedback.getText().toString().trim();
		// Input is trimmed first, so whitespace-only text counts as empty.
		if (content.equals("")) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
		} else if (NetCheck.checkNet(this)) {
			new SendTask().execute(content);
		} else {
			Toast.makeText(this, getResources().getString(R.string.unNetMain), Toast.LENGTH_SHORT).show();
		}
	}

	class SendTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(AndroidServerFactory.getBaseUrl() + "feedback.php").openConnection();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				// The text is URL-encoded as GBK for a form body; the encoded result is plain
				// ASCII, so the outer GBK getBytes leaves it unchanged.
				out.write(("content=" + URLEncoder.encode(params[0], "GBK")).getBytes("GBK"));
				out.close();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				// Only the first line of the reply is read; success means that line contains "ok"
				// in double quotes.
				String reply = reader.readLine();
				reader.close();
				conn.disconnect();
				return reply != null && reply.contains("\"ok\"");
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				Toast.makeText(Feedback.this, "反馈成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Feedback.this, "反馈失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
