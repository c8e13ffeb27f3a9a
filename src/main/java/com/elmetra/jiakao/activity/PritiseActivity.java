/*
 * Lists the chapters for the car type and subject saved in preferences and starts chapter practice
 * when a row's button is pressed. The click passes the chapter id with TYPE "C" to
 * MultipeOrJudgeActivity, and randomOrOrder tells whether the random button was used.
 */
package com.elmetra.jiakao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.PractiseAdapter;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.ModuleEntity;

import java.util.List;

/**
 * 章节练习：当前车型科目的章节，每章可随机或顺序练习
 */
public class PritiseActivity extends ModelActivity implements View.OnClickListener {
	private ListView listView;
	private PractiseAdapter practiseAdapter;
	private List<ModuleEntity> modEntities;
	private String cx;
	private int km;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pritise_layout);
		setTitle("章节练习");
		SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.driving_message_sp), Context.MODE_APPEND);
		cx = pref.getString("driving_cx", "");
		// Missing preferences give an empty car type and subject 0.
		km = pref.getInt("driving_subject", 0);
		modEntities = new DbQuestions(this).getChapters(km, cx);
		listView = (ListView) findViewById(R.id.lvPractise);
		practiseAdapter = new PractiseAdapter(this, modEntities);
		practiseAdapter.setListener(this);
		listView.setAdapter(practiseAdapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MultipeOrJudgeActivity.class);
		intent.putExtra("km", km);
		intent.putExtra("cx", cx);
		intent.putExtra("TYPE", "C");
		// The tag holds the row position in modEntities, which is turned into the chapter id here.
		intent.putExtra("id", modEntities.get((Integer) v.getTag()).getId());
		// 1 for the random button, 0 for any other clicked view.
		intent.putExtra("randomOrOrder", v.getId() == R.id.btnPractiseRandom ? 1 : 0);
		startActivity(intent);
	}
}
