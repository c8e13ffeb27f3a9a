/*
 * Posts to Tencent Weibo through TAPI in a background task, adding an image when picString is set,
 * and turns the JSON reply into a success or failure text. The constructor takes the listener
 * directly and starts the task, so nothing needs calling afterwards. doInBackground calls
 * showLoadingProgressDialog, sends the post, judges the reply and shuts the TAPI connection in its
 * finally block. onPostExecute dismisses the dialog and hands the same text to the listener as
 * both arguments.
 */
package com.elmetra.jiakao.asy;

import android.content.Context;

import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;
import com.elmetra.jiakao.utils.AsyncTaskEx;
import com.elmetra.jiakao.utils.LocalAddressUtil;

import org.json.JSONObject;

public class SendTWeiboTask {
	private String contentsString;
	private String picString;
	private OAuthV1 oAuthV1;
	private Context context;
	private String resultMessage;
	private String message;
	private TAPI tAPI;
	private onAsyncTaskUpdateListener listener;

	public SendTWeiboTask(String contentsString, String picString,
			OAuthV1 oAuthV1, Context context, onAsyncTaskUpdateListener listener) {
		this.contentsString = contentsString;
		this.picString = picString;
		this.oAuthV1 = oAuthV1;
		this.context = context;
		this.listener = listener;
		SendTWeibo sendTWeibo = new SendTWeibo();
		sendTWeibo.execute();

	}

	class SendTWeibo extends AsyncTaskEx<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			showLoadingProgressDialog(context);
			tAPI = new TAPI("1.0");
			// The local IP address is sent along with the post.
			String ip = LocalAddressUtil.getLocalIpAddress();
			try {
				if (picString == null) {
					resultMessage = tAPI.add(oAuthV1, "json", contentsString,
							ip);
				} else {
					resultMessage = tAPI.addPic(oAuthV1, "json",
							contentsString, ip, picString);
				}

				JSONObject jsonObject = new JSONObject(resultMessage);
				int errcode = jsonObject.getInt("errcode");
				int ret = jsonObject.getInt("ret");
				String msg = jsonObject.getString("msg");
				// Success only when errcode is 0, ret is 0 and msg is "ok". A reply such as
				// errcode 0, ret 1 counts as failure.
				if (errcode == 0 && msg.equals("ok") && ret == 0) {
					message = "发送成功";
				} else {
					message = "发送失败";
				}

			} catch (Exception e) {
				// A network error or a missing JSON key skips the assignment, so message stays
				// null and the listener gets null twice.
				e.printStackTrace();
			} finally {
				if (tAPI != null) {
					tAPI.shutdownConnection();
				}
			}
			return message;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			dismissProgressDialog(context);
			if (listener != null) {
				listener.getData(result, message);
			}
		}

	}
}
