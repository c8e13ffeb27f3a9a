/*
 * Lets the user check for a newer question database or a newer app build. Each button, when a
 * network is present, creates an async check for its own server script, passing a Handler and
 * registering this activity as listener. The handler shows or cancels the loading dialog on what 1
 * with LOAD or OVER. getData tells the two results apart by type and compares the server version
 * code with the local one. It hands the result to the matching update helper only when the
 * server's code is higher.
 */
package com.elmetra.jiakao.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.asy.UpDataAsyn;
import com.elmetra.jiakao.asy.UpDataSqlAsyn;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.entity.UpDataMessage;
import com.elmetra.jiakao.entity.UpdataSql;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;
import com.elmetra.jiakao.utils.NetCheck;
import com.elmetra.jiakao.utils.UpdataSqlMessage;
import com.elmetra.jiakao.utils.UpdateManager;
import com.elmetra.jiakao.weight.FilterLoaingDialog;

@SuppressLint("HandlerLeak")
public class UpData extends ModelActivity implements View.OnClickListener, onAsyncTaskUpdateListener{

	private FilterLoaingDialog dialog;
	/**
	 * handleMessage matches msg.obj against these two markers with equals.
	 */
	private final String LOAD = "load";
	private final String OVER = "over";
	private Handler handler;
	private UpDataMessage upDataMessage;
	private UpdataSql updataSql;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up_data);
		setTitle(getResources().getString(R.string.title_activity_up_data));
		init();
	}
	private void init() {
		// 初始化解进度对话框
		dialog = new FilterLoaingDialog(this, R.style.LoginDialog);
		// Inflated without a parent so it can become the dialog's content; its label is set to the
		// checking text.
		View view = LayoutInflater.from(this).inflate(R.layout.login_loading_layout, null);
		((TextView)view.findViewById(R.id.loginText)).setText("检查中...");
		dialog.setContentView(view);
		// 检查数据库更新
		findViewById(R.id.btnUpdata).setOnClickListener(this);
		// 检查软件更新
		findViewById(R.id.btnUpdataForApp).setOnClickListener(this);
		// 实例化handler
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any other what, or what 1 with another obj, is ignored; obj must not be null
				// when what is 1.
				if(msg.what == 1){
					if(msg.obj.equals(LOAD)){
						dialog.show();
					}else if(msg.obj.equals(OVER)){
						dialog.cancel();
					}
				}
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdata:
			if(NetCheck.checkNet(this)){
				// The check result reaches getData later through the listener, so the toast only
				// tells the user that the check has begun.
				new UpDataSqlAsyn(handler, "tkver.php")
				.setListener(this);
				Toast.makeText(UpData.this, getResources().getString(R.string.check_update_ing), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, getResources().getString(R.string.unNetMain), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnUpdataForApp:
			if(NetCheck.checkNet(this)){
				new UpDataAsyn(handler, "sysver.php")
				.setListener(this);
				Toast.makeText(UpData.this, getResources().getString(R.string.check_update_ing), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, getResources().getString(R.string.unNetMain), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void getData(Object obj, String message) {
		// A null result ends here with no message to the user.
		if(obj == null) return;
		
		if(obj instanceof UpDataMessage){
			upDataMessage = (UpDataMessage)obj;
			int versionCode = 0;
			try {
				// If the package lookup fails, versionCode stays 0, so any positive server code is
				// treated as newer.
				versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The comparison is strict: server 5 against installed 4 opens the update helper,
			// while 4 against 4 shows the latest-version toast.
			if(upDataMessage.getVerCode() > versionCode){
				UpdateManager mUpdateManager = new UpdateManager(UpData.this, upDataMessage);
				mUpdateManager.checkUpdateInfo();
			}else {
				// 无新版本
				Toast.makeText(UpData.this, getResources().getString(R.string.latestVersion), Toast.LENGTH_SHORT).show();
			}
		}else if(obj instanceof UpdataSql){
			updataSql = (UpdataSql)obj;
			// The database result is compared with the SQL version kept by DbConfig, not with the
			// package version.
			int versionCode =  new DbConfig(this).getSqlVersion();
			// The same strict rule applies: a stored version equal to the server's counts as
			// current.
			if(updataSql.getVerCode() > versionCode){
				UpdataSqlMessage mUpdateSqlManager = new UpdataSqlMessage(UpData.this, updataSql);
				mUpdateSqlManager.checkUpdateInfo();
			}else {
				// 无新版本
				Toast.makeText(UpData.this, getResources().getString(R.string.latestVersion), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
