/*
 * Collects the user's driving school, coach name and coach phone, both on first run and when
 * editing saved details. When the intent carries extras the screen is in edit mode: fields are
 * prefilled, Back simply finishes and saving closes the screen; without extras Back offers to quit
 * the app and saving moves on to SubjectChangeActivity. The province and school list is loaded
 * through DrivingMessageAsyn, delivered to getData and kept in the static lProvinces, which
 * DrivingSchoolAddActivity also reads. isLegal must pass before anything is saved, and it also
 * fills province and city from the local school table.
 */
package com.elmetra.jiakao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.app.MainApplication;
import com.elmetra.jiakao.asy.DrivingMessageAsyn;
import com.elmetra.jiakao.asy.PostInfoAsy;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbDrivingMessage;
import com.elmetra.jiakao.db.DbSchool;
import com.elmetra.jiakao.entity.Province;
import com.elmetra.jiakao.entity.SchoolEntity;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;
import com.elmetra.jiakao.utils.CheckNum;
import com.elmetra.jiakao.utils.startIntent;
import com.elmetra.jiakao.weight.FilterLoaingDialog;

import java.util.List;

/**
 * 驾校相关信息输入
 */
@SuppressLint("HandlerLeak") 
public class DrivingMessageActivity extends ModelActivity implements View.OnClickListener ,onAsyncTaskUpdateListener{
    private Button btnChange;          //城市切换
    private Button btnSend;            //驾校信息上传
    private EditText edDrivingFor;
    private EditText edCoach;
    private EditText edCoachPhone;
    String city;
    String province;
    String sch;
    private DbSchool dbSchool;
    private String school;
    /**
     * Shared across instances and screens; null or empty means the list is not loaded yet, and a
     * non-empty value lets the city button open the picker at once.
     */
    public static List<Province> lProvinces;
    private FilterLoaingDialog filterLoaingDialog;
    private Handler handler;
    /**
     * True only when the starting intent has extras; it decides what Back and a successful save
     * do.
     */
    private boolean isEdit;
    private final int GETCITY_RESULT = 1;
    private final String LOAD = "load";
    private final String OVER = "over";
    private String coach;
    private String coachPhone;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.driving_message_layout);
        setTitle(getResources().getString(R.string.title_activity_school_infor));
        init();
        // Only first-run setup registers the screen, so that it closes on reaching home.
        if (!isEdit) {
			MainApplication app = (MainApplication) getApplication();
			app.register(this);
		} 
        findView();
    }
	
    private void init() {
        dbSchool = new DbSchool(this);
        filterLoaingDialog = new FilterLoaingDialog(this, R.style.LoginDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.login_loading_layout, null);
		((TextView)view.findViewById(R.id.loginText)).setText("加载中...");
		filterLoaingDialog.setContentView(view);
        setBackButtonListener(this);
    	btnChange = (Button) findViewById(R.id.btnDrivingChange);
    	btnChange.setOnClickListener(this);
    	btnSend = (Button) findViewById(R.id.btnDrivingSend);
    	btnSend.setOnClickListener(this);
    	edDrivingFor = (EditText) findViewById(R.id.edDrivingFor);
    	edCoach = (EditText) findViewById(R.id.edDrivingCoach);
    	edCoachPhone = (EditText) findViewById(R.id.edDrivingCoachph);
    	// Any extras at all switch to edit mode; a key that is absent leaves its value null.
    	if (getIntent().getExtras() != null) {
			isEdit = true;
			province = getIntent().getExtras().getString("province");
			city = getIntent().getExtras().getString("city");
			school = getIntent().getExtras().getString("driving_school");
			coach = getIntent().getExtras().getString("driving_coach");
			coachPhone = getIntent().getExtras().getString("driving_coachPhone");
			edDrivingFor.setText(school);
			edCoach.setText(coach);
			edCoachPhone.setText(coachPhone);
		}else {
			isEdit = false;
		}
	}

	private void findView() {
		// Built in onCreate after init, before any click can pass it to DrivingMessageAsyn. Only
		// messages with what 1 are handled: obj "load" shows the loading dialog and "over" cancels
		// it, and anything else is ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (msg.obj.equals(LOAD)) {
						filterLoaingDialog.show();
					} else if (msg.obj.equals(OVER)) {
						filterLoaingDialog.cancel();
					}
				}
			}

		};
	}
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDrivingChange:
			// The first tap starts DrivingMessageAsyn, whose result reaches getData, which caches
			// the list and opens the picker; later taps find the cached list and open the picker
			// directly.
			if (lProvinces != null && lProvinces.size() >0) {
				Intent intent = new Intent(DrivingMessageActivity.this, DrivingSchoolActivity.class);
				startActivityForResult(intent, GETCITY_RESULT);
			}else {
				new DrivingMessageAsyn(dbSchool, handler).setListener(this);
			}
			break;
        case R.id.btnDrivingSend:
    		String DrivingFor = edDrivingFor.getText().toString().trim(); // 驾校
        	String coach = edCoach.getText().toString().trim();           //教练名字
        	String coachPhone = edCoachPhone.getText().toString().trim();                                   //教练电话
			// isLegal runs before saving because it overwrites province and city with those of the
			// school found in the local table under the typed name, so the values saved and posted
			// follow the typed name rather than the last picker choice.
			if (isLegal()) {
				DbDrivingMessage.keepDrivingMessage(this, DrivingFor, coach, coachPhone, province, city);
				new PostInfoAsy(province, coach, coachPhone, city, DrivingFor, MainApplication.handler);
				if (!isEdit) {
					new startIntent(this, SubjectChangeActivity.class);
				}else {
					finish();
				}
			}
			break;
		case R.id.btnModelBack:
			// Same choice as onBackPressed: on first run, confirming the dialog ends the whole
			// process with System.exit(0), while edit mode only finishes this screen.
			if (!isEdit) {
				new AlertDialog.Builder(DrivingMessageActivity.this)
				.setTitle("温馨提示")
				.setMessage("您确定要退出应用程序吗?").setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						System.exit(0);
					}
				}).setNegativeButton("取消", null).create().show();
				;
			}else {
				finish();
			}
			
			break;
		
		default:
			break;
		}
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without RESULT_OK, such as a cancelled picker, leave province, city and the
		// school field unchanged.
		if (resultCode == RESULT_OK && requestCode == GETCITY_RESULT &&data != null) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			sch = data.getStringExtra("school");
			edDrivingFor.setText(sch);
			Toast.makeText(this, province+city+sch, Toast.LENGTH_SHORT).show();
		}
	}

	/**
     * 判断驾校相关信息的合法性
     */
    @SuppressLint("ShowToast") 
	private Boolean isLegal() {
    	// Checks run in a fixed order and the first failure sets a status code that picks the
    	// toast: 2 empty school, 3 empty coach, 4 empty phone, 1 bad phone, 5 school not in the
    	// local table; 0 means every check passed and is the only case that returns true.
    	Boolean flag = false;
    	int status = 0;
    	List<SchoolEntity> lEntities;
    	if (edDrivingFor.getText().toString().trim() != null && !edDrivingFor.getText().toString().trim().equals("")) {
    		if (edCoach.getText().toString().trim() != null && !edCoach.getText().toString().trim().equals("")) {
    			if (edCoachPhone.getText().toString() != null && !edCoachPhone.getText().toString().equals("")) {
    				// A space anywhere in the untrimmed phone text, even a leading or trailing
    				// one, rejects it. Otherwise the trimmed text must pass CheckNum.judgeNum and
    				// be exactly 11 characters long, so "1380013800" with 10 characters gets
    				// status 1.
    				if (isBlank(edCoachPhone.getText().toString())) {
    					status = 1;
    				} else if (edCoachPhone.getText().toString().trim() != null && !edCoachPhone.getText().toString().trim().equals("")
    						&& (isBlank(edCoachPhone.getText().toString()) || !CheckNum.judgeNum(edCoachPhone.getText().toString().trim())
    						|| edCoachPhone.getText().toString().trim().length() < 1 || edCoachPhone.getText().toString().trim().length() != 11)) {
    					status = 1;
    				} else if (edDrivingFor.getText().toString().trim() != null && !edDrivingFor.getText().toString().trim().equals("")) {
    					// When several rows match the typed name, the loop leaves province, city
    					// and sch from the last one.
    					lEntities = dbSchool.getSchoolBySchool(edDrivingFor.getText().toString().trim());
    					if (lEntities != null && lEntities.size() > 0) {
    						for (int i = 0; i < lEntities.size(); i++) {
    							province = lEntities.get(i).getProvince();
    							city = lEntities.get(i).getCity();
    							sch = lEntities.get(i).getSchool();
    						}
    					} else { 
    						status = 5;
    					}
    				}
    			} else {
    				status = 4;
    			}
    		} else {
    			status = 3;
    		}
		} else {
			status = 2;
 		}
    	switch (status) {
		case 0:
			flag = true;
			break;
		case 1:
			Toast.makeText(DrivingMessageActivity.this, "手机号码格式不对", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(DrivingMessageActivity.this, "驾校不能为空", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(DrivingMessageActivity.this, "教练姓名不能为空", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(DrivingMessageActivity.this, "教练手机不能为空", Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(DrivingMessageActivity.this, "没有该驾校",Toast.LENGTH_LONG).show();
			break;
		}
		return flag;
    }
    

	@Override
	public void getData(Object obj, String message) {
		// A null or empty result shows a toast and leaves lProvinces as it was, so the next tap on
		// the city button starts a new load.
		if (obj == null) {
			Toast.makeText(this, "没找到数据", Toast.LENGTH_SHORT).show();
			return;
		}
		List<Province> listGroup = (List<Province>) obj;
     	if (listGroup.size() > 0) {
     		lProvinces = listGroup;
     	    Intent intent = new Intent(DrivingMessageActivity.this, DrivingSchoolActivity.class);
    		startActivityForResult(intent, GETCITY_RESULT);
		}else {
			Toast.makeText(this, "没找到数据", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Returns true if any character is a plain space, e.g. "138 0013 8000" gives true; tabs and
	 * other whitespace do not count, and an empty string gives false.
	 */
	private boolean isBlank(String str) {
		boolean isBlank = false;
		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i+1).equals(" ")) {
				isBlank = true;
			}
		}
		return isBlank;
	}
	
	@Override
	public void onBackPressed() {
		if (!isEdit) {
			new AlertDialog.Builder(DrivingMessageActivity.this)
			.setTitle("温馨提示")
			.setMessage("您确定要退出应用程序吗?").setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					System.exit(0);
				}
			}).setNegativeButton("取消", null).create().show();
			;
		}else {
			finish();
		}
	}
}
