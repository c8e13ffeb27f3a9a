/*
 * Shows the question categories from DbQuestions in a three-column grid, lets the user mark some
 * of them, and starts practice on the questions of the marked categories. The start button
 * collects the ids of marked FilterQuestion entries, loads matching questions for the subject and
 * car type saved in preferences, and hands that list to MultipeOrJudgeActivity as TYPE "Q".
 */
package com.elmetra.jiakao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.FilterPritiseAdapter;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.FilterQuestion;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项练习：选几个类型，练习这些类型的题
 */
public class FilterPritiseActivity extends ModelActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	private FilterPritiseAdapter filterAdapter;
	private List<FilterQuestion> filterQuestions;
	private DbQuestions dbQuestions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_pritise_layout);
		setTitle("专项练习");
		dbQuestions = new DbQuestions(this);
		filterQuestions = dbQuestions.getFilters();
		gridView = (GridView) findViewById(R.id.gvFilter);
		// 一行三个类型
		filterAdapter = new FilterPritiseAdapter(this, filterQuestions, new DbConfig(this).getDisplayMetric().x / 3);
		gridView.setAdapter(filterAdapter);
		gridView.setOnItemClickListener(this);
		findViewById(R.id.btnFilterStart).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Selection state lives in the FilterQuestion objects themselves, which onClick reads back
		// through filterQuestions.
		filterAdapter.setClick(position);
	}

	@Override
	public void onClick(View v) {
		List<Integer> tcIds = new ArrayList<Integer>();
		for (FilterQuestion f : filterQuestions) {
			if (f.isClick()) {
				tcIds.add(f.getId());
			}
		}
		// With nothing marked it stops before any database query.
		if (tcIds.isEmpty()) {
			Toast.makeText(this, "请选择练习类型", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.driving_message_sp), Context.MODE_APPEND);
		// Missing preferences fall back to subject 0 and an empty car type.
		ArrayList<QuestionsEntity> list = new ArrayList<QuestionsEntity>(dbQuestions.getFilterQuestions(
				pref.getInt("driving_subject", 0), pref.getString("driving_cx", ""), tcIds));
		if (list.isEmpty()) {
			Toast.makeText(this, "所选类型暂无题目", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, MultipeOrJudgeActivity.class);
		intent.putExtra("TYPE", "Q");
		// With TYPE "Q" FragmentParent uses this list as given instead of querying the database
		// again.
		intent.putParcelableArrayListExtra("questionsEntities", list);
		startActivity(intent);
	}
}
