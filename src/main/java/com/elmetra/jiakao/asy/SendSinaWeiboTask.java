/*
 * Posts a status to Sina Weibo through the SDK's StatusesAPI and relays the outcome to a listener.
 * A picture path turns the post into an upload. Both constructors create myHandler and then call
 * sendSinMeg immediately, so the access token is read during construction. Each request callback
 * puts a text in a Bundle under "msg" and posts it to myHandler, with what=1 for an error and
 * what=2 for success. handleMessage then calls listener.getData(text, what as a string). myHandler
 * is built with no Looper, so it binds to the constructing thread and handleMessage runs there.
 */
package com.elmetra.jiakao.asy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.elmetra.jiakao.db.AccessTokenKeeperforSina;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;

import java.io.IOException;

public class SendSinaWeiboTask {
	private String contentString;
	private String picString;
	private Context context;
	private Oauth2AccessToken accessToken;
	private onAsyncTaskUpdateListener listener;

	public SendSinaWeiboTask(String contentsString, String picString,
			Context context) {
		this.contentString = contentsString;
		this.picString = picString;
		this.context = context;
		// Must be set before sendSinMeg, since the request callbacks post to it.
		myHandler = new MyHandler();
		sendSinMeg();
	}

	/**
	 * Leaves picString null, which selects the text-only update branch.
	 */
	public SendSinaWeiboTask(String contentsString, Context context) {
		this.contentString = contentsString;
		this.context = context;
		myHandler = new MyHandler();
		sendSinMeg();
	}

	/**
	 * Overwritten by whichever callback runs last.
	 */
	private String resultString;

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			// Reads the "msg" key that every callback sets.
			String mesg = msg.getData().getString("msg");
			int what = msg.what;
			// The listener is read when the message arrives. So setListener works after
			// construction, as long as it runs before the callback's message is handled.
			if (listener != null) {
				listener.getData(mesg, String.valueOf(what));
			}
		}

	}

	MyHandler myHandler;

	public void sendSinMeg() {
		resultString = new String();
		accessToken = AccessTokenKeeperforSina.readAccessToken(context);
		// Null selects update with text only; any other value goes to upload along with the
		// content.
		if (picString == null) {
			StatusesAPI statusesAPI = new StatusesAPI(accessToken);
			statusesAPI.update(contentString, "0.0", "0.0",
					new RequestListener() {

						@Override
						public void onIOException(IOException arg0) {
							// IO failures are wrapped and routed through onError, so they too
							// arrive as what=1 with the exception text.
							onError(new WeiboException(arg0.toString()));
						}

						@Override
						public void onError(WeiboException arg0) {
							resultString = arg0.toString();
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("msg", resultString);
							msg.setData(data);
							msg.what = 1;
							myHandler.sendMessage(msg);
						}

						@Override
						public void onComplete(String arg0) {
							// The server's reply in arg0 is discarded. Only the fixed success text
							// reaches the listener.
							try {
								resultString = "发送成功";
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("msg", resultString);
								msg.setData(data);
								msg.what = 2;
								myHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			StatusesAPI statusesAPI = new StatusesAPI(accessToken);
			statusesAPI.upload(contentString, picString, "0.0", "0.0",
					new RequestListener() {

						@Override
						public void onIOException(IOException arg0) {
							// Same routing as the text-only branch: IO errors become what=1
							// messages carrying the exception text.
							onError(new WeiboException(arg0.toString()));
						}

						@Override
						public void onError(WeiboException arg0) {
							resultString = arg0.toString();
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("msg", resultString);
							msg.setData(data);
							msg.what = 1;
							myHandler.sendMessage(msg);
						}

						@Override
						public void onComplete(String arg0) {
							try {
								resultString = "发送成功";
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("msg", resultString);
								msg.setData(data);
								msg.what = 2;
								myHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	public void setListener(onAsyncTaskUpdateListener listener) {
		this.listener = listener;
	}
}
