package com.elmetra.jiakao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.SubjectChangeAdapter;
import com.elmetra.jiakao.app.MainApplication;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbDrivingMessage;
import com.elmetra.jiakao.db.DbSubject;
import com.elmetra.jiakao.entity.SubjectEntiy;

import java.util.List;

public class SubjectChangeActivity extends ModelActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	// 车型
	private String cx;
	// 科目
	private int km;
	// 是否从主界面打开来修改
	private boolean isEdit;
	private List<SubjectEntiy> subEntiys;
	private DbSubject sDbSubjiet;
	private SubjectChangeAdapter subAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_change_layout);
		setTitle(getResources().getString(R.string.subject_change));
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Any extras mark a change opened from the main screen; without extras (first-run setup)
		// cx stays null and km stays 0, so no row gets highlighted.
		if (getIntent().getExtras() != null) {
			isEdit = true;
			cx = getIntent().getExtras().getString("driving_cx");
			km = getIntent().getExtras().getInt("driving_subject");
		} else {
			isEdit = false;
		}

		// 获取本地数据库存储的车型和科目
		sDbSubjiet = new DbSubject(SubjectChangeActivity.this);
		// 获取要显示车型列表
		subEntiys = sDbSubjiet.getMessList();
		// 判断点击状态
		for (int i = 0; i < subEntiys.size(); i++) {
			// Marks the row whose vehicle type and subject both match the passed values.
			if (subEntiys.get(i).getCx().equals(cx)
					&& subEntiys.get(i).getKm() == km) {
				subEntiys.get(i).setClick(true);
			}
		}
		// 实例化控件
		listView = (ListView) findViewById(R.id.lvSubject);
		// 实例化适配器
		subAdapter = new SubjectChangeAdapter(SubjectChangeActivity.this,
				subEntiys);
		// 给listView设置适配器
		listView.setAdapter(subAdapter);
		// 绑定点击事件
		listView.setOnItemClickListener(SubjectChangeActivity.this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (subAdapter != null) {
			subAdapter.setClick(position);
			String cx = subEntiys.get(position).getCx();
			int km = subEntiys.get(position).getKm();
			// 往系统保存车型科目
			DbDrivingMessage.keepSubject(SubjectChangeActivity.this, cx, km);
			// A change returns to the main screen by finishing; on first-run setup the main screen
			// is opened from here.
			if (!isEdit) {
				MainApplication app = (MainApplication) getApplication();
				app.intent2C(app, SubjectChangeActivity.this);
			}
			finish();
		}
	}
}
