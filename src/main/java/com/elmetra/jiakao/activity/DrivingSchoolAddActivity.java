/*
 * Lets the user submit a new driving school under a chosen province and city. The city picker is a
 * dialog from SchoolAddExpandListview built on the province list cached in
 * DrivingMessageActivity.lProvinces, and its child clicks come back through handle. Submitting
 * checks the city, then the name, then the network before starting SchoolAddAsyn, whose reply
 * arrives in getData. On success the school is written to the local table and appended to the
 * cached list, and RESULT_OK is set for the caller.
 */
package com.elmetra.jiakao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.asy.SchoolAddAsyn;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbSchool;
import com.elmetra.jiakao.entity.SchoolEntity;
import com.elmetra.jiakao.interfaces.onAsyncTaskUpdateListener;
import com.elmetra.jiakao.utils.NetCheck;
import com.elmetra.jiakao.utils.SchoolAddExpandListview;
import com.elmetra.jiakao.weight.FilterLoaingDialog;

@SuppressLint("HandlerLeak") 
public class DrivingSchoolAddActivity extends ModelActivity implements SchoolAddExpandListview.DialogHandle,onAsyncTaskUpdateListener{
	private TextView tvCity;
	private Button btnCity;
	private Button btnSub;
	private EditText edSchool;
	private SchoolAddExpandListview schoolAddExpandListview;
	String province;
	String city;
	String school;
	private DbSchool dbSchool;
	private FilterLoaingDialog filterLoaingDialog;
	private final String LOAD = "load";
    private final String OVER = "over";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_add_layout);
		setTitle("添加驾校");
		tvCity = (TextView) findViewById(R.id.tvSchoolCity);
		edSchool = (EditText) findViewById(R.id.edDrivingAdd);
		btnSub = (Button) findViewById(R.id.btnSchoolAdd);
		btnCity = (Button) findViewById(R.id.btnSchoolCity);
        dbSchool = new DbSchool(this);
		filterLoaingDialog = new FilterLoaingDialog(this, R.style.LoginDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.login_loading_layout, null);
		((TextView)view.findViewById(R.id.loginText)).setText("请稍等...");
		filterLoaingDialog.setContentView(view);
		// The picker gets the static list as it stands when this screen is created, so
		// DrivingMessageActivity must have loaded it first.
		schoolAddExpandListview = new SchoolAddExpandListview(this, DrivingMessageActivity.lProvinces);
		schoolAddExpandListview.setDialogHandle(this);
		// Local to onCreate and captured by the submit listener, which hands it to SchoolAddAsyn;
		// what 1 with "load" or "over" shows or cancels the wait dialog.
		final Handler handler = new Handler() {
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
		btnCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				schoolAddExpandListview.createDialog();
			
			}
		});
		btnSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
					// province and city are set only in handle, so until a city is picked in the
					// dialog every submit stops here.
					if (province == null || province.equals("") ||city == null || city.equals("")) {
						 Toast.makeText(getApplicationContext(), "请选择城市", Toast.LENGTH_SHORT).show();
					} else {
					school = edSchool.getText().toString().trim();
					if (school == null || school.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入驾校名称", Toast.LENGTH_SHORT).show();
					} else {
							if (NetCheck.checkNet(DrivingSchoolAddActivity.this)) {
								SchoolAddAsyn asSchoolAddAsyn = new SchoolAddAsyn(province,city,school,handler);
								asSchoolAddAsyn.setListener(DrivingSchoolAddActivity.this);
							}else {
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.unNetMain), Toast.LENGTH_SHORT).show();
							}
						   }
					   }
			 }
		});
	}
	@Override
	public boolean handle(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
		province = schoolAddExpandListview.getListGroup().get(groupPosition);
		city = schoolAddExpandListview.getListChild().get(groupPosition).get(childPosition);
		if (tvCity.getVisibility() == View.GONE) {
			tvCity.setVisibility(View.VISIBLE);
		}
		tvCity.setText(province+"->"+city);
		schoolAddExpandListview.getDialog().dismiss();
		return false;
	}

	@Override
	public void getData(Object obj, String message) {
		// A non-null message is treated as an error text and shown as is; only otherwise is obj
		// read as the server reply.
		if (message != null) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		} else {
			String status = (String) obj;
			if (status != null && !status.equals("")) {
				// The reply is expected to look like key:"ok", for example {"status":"ok"}. This
				// simple split compares the text after the first colon including its quotes, less
				// the object's closing brace, so any extra field after the value stops both "ok"
				// and "no" from matching.
				String[] s = status.split(":");
				if (s.length >= 2) {
					String str = s[1].replace("}", "");
					if (str.equals("\"ok\"")) {
						// setResult only records RESULT_OK; the caller receives it when this
						// screen finishes.
						setResult(RESULT_OK);
						dbSchool.insertSchool(province, city, school);
						// Appends the new school to every city in the cached list whose province
						// and city names match the chosen pair, so the picker shows it without a
						// reload; this relies on lProvinces being non-null.
						if (DrivingMessageActivity.lProvinces.size() > 0) {
							for (int i = 0; i < DrivingMessageActivity.lProvinces.size(); i++) {
								if (DrivingMessageActivity.lProvinces.get(i).getProvince().equals(province)) {
									for (int j = 0; j < DrivingMessageActivity.lProvinces.get(i).getCityList().size(); j++) {
										if (DrivingMessageActivity.lProvinces.get(i).getCityList().get(j).getCity().equals(city)) {
											SchoolEntity scEntity = new SchoolEntity();
											scEntity.setProvince(province);
											scEntity.setCity(city);
											scEntity.setSchool(school);
											DrivingMessageActivity.lProvinces.get(i).getCityList().get(j).getSchoolList().add(scEntity);
										}
									}
								}
							}
						}
						Toast.makeText(this, "添加驾校成功！", Toast.LENGTH_SHORT).show();
					} else if (str.equals("\"no\"")) {
						Toast.makeText(this, "添加驾校失败！", Toast.LENGTH_SHORT).show();
					}

				}
			}
		}
	}
}
