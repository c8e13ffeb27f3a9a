/*
 * Offers three ways to recommend the app: two microblog share rows and an SMS row. With a network
 * present, each microblog row only shows a not-supported toast. The SMS row opens the device's
 * messaging app with the fixed sendMsg text. onActivityResult exchanges the returned OAuth v1
 * state for an access token, stores it and builds a posting task. onSinaListener builds the other
 * posting task, and getData receives task results, closing the screen once a non-null result
 * arrives.
 */
package com.elmetra.jiakao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;
import com.elmetra.jiakao.R;
import com.elmetra.jiakao.asy.SendSinaWeiboTask;
import com.elmetra.jiakao.asy.SendTWeiboTask;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.AccessTokenKeeperforTencent;
import com.elmetra.jiakao.entity.WeiboStatus;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;
import com.elmetra.jiakao.utils.NetCheck;
import com.elmetra.jiakao.utils.ParseJson;
import com.elmetra.jiakao.utils.WeibforSinaLogin;

public class Recomment extends ModelActivity implements View.OnClickListener,
		onAsyncTaskUpdateListener, WeibforSinaLogin.SinaListener {
	/**
	 * Static, so it is shared by every instance; it first holds the state from the authorization
	 * result and is then replaced by the token exchange's result.
	 */
	public static OAuthV1 oAuth;
	private String sendMsg = "您好，驾考助手是示例门户推出的一款移动版驾照考试软件，功能有各种练习、模拟考试、错题回顾、错题分析等，是学车的好帮手。请点击下面链接下载软件。官方网址:http://www.sample-portal.example;驾考助手网址:http://soft.sample-portal.example";
	/**
	 * Picture path handed to the posting task; nothing here assigns it, so the task always
	 * receives null.
	 */
	private String picString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recomment);
		setTitle(getString(R.string.title_activity_recomment));
		findView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_recomment, menu);
		return true;
	}

	private void findView() {
		findViewById(R.id.rlSina).setOnClickListener(this);
		findViewById(R.id.rlTenxun).setOnClickListener(this);
		findViewById(R.id.rlMessage).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlSina:
			// The network is checked first so an offline user gets the no-network message rather
			// than the not-supported one.
			if (NetCheck.checkNet(this)) {
				
				Toast.makeText(this, "暂不支持此功能!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getResources().getString(R.string.unNetMain), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rlTenxun:
			if (NetCheck.checkNet(this)) {
				
				Toast.makeText(this, "暂不支持此功能!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getResources().getString(R.string.unNetMain), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rlMessage:
			recommentSMS();
			break;
		default:
			break;
		}

	}

	/**
	 * 短信分享
	 */
	private void recommentSMS() {
		// An empty smsto: URI leaves the recipient for the user to choose, and the sms_body extra
		// pre-fills the message with sendMsg.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO,
				smsToUri);
		mIntent.putExtra("sms_body", sendMsg);
		startActivity(mIntent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 is handled; any other result, including a cancel,
		// is ignored. data must carry a serialized OAuthV1 under "oauth", because that read sits
		// outside the try block.
		if (requestCode == 1 && resultCode == 1) {
			oAuth = (OAuthV1) data.getExtras().getSerializable("oauth");
			try {
				// Any exception from the token exchange, the storing or the task creation is only
				// printed, and no post is made.
				oAuth = OAuthV1Client.accessToken(oAuth);
				AccessTokenKeeperforTencent.keepAccessToken(Recomment.this,
						oAuth);
				new SendTWeiboTask(sendMsg, picString,
						AccessTokenKeeperforTencent.getOauth(this), this, Recomment.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getData(Object obj, String message) {

		// A null result counts as a failed send; the toast is shown and the screen stays open for
		// another try.
		if (obj == null) {
			Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
		} else {
			if (message != null) {
				// Message "1" marks a status string of the form prefix:json. For "x:{...}",
				// indexOf gives 1 and substring(2) yields the JSON; with no colon, indexOf is -1
				// and the whole string is parsed.
				if (message.equals("1")) {
					String status = (String) obj;
					int index = status.indexOf(":");
					String json = status.substring(index + 1, status.length());
					WeiboStatus s = ParseJson.getWeiBoStatus(json);
					// Only this one error code gets its own toast; any other parsed status, or a
					// null parse, closes the screen without a message.
					if (s != null && s.getError_code() == 20019) {
						Toast.makeText(Recomment.this, "不能连续分享相同内容!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// For any other message, obj itself is treated as user-facing text.
					Toast.makeText(Recomment.this, (String) obj,
							Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every non-null result, including one with a null message, which finishes
			// without a toast.
			finish();
		}

	}

	@Override
	public void onSinaListener() {
		// Callback of the login helper's listener interface; it builds the posting task with
		// sendMsg and registers this activity, so the result comes back through getData.
		new SendSinaWeiboTask(sendMsg, Recomment.this)
				.setListener(Recomment.this);

	}

}
