/*
 * Pages through the questions of one past exam, identified by the random extra, using
 * HistoryExamAdapter over the list DbHistory returns; with onlyWrong set it asks DbHistory for
 * just the wrong ones and retitles the header. As a plain FragmentActivity it wires the header
 * title and back button itself.
 */
package com.elmetra.jiakao.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.HistoryExamAdapter;
import com.elmetra.jiakao.db.DbHistory;

/**
 * 历史考试逐题回顾（extras random 考试序列号，onlyWrong 只看错题）
 */
public class HistoryExamActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_exam_layout);
		boolean onlyWrong = getIntent().getBooleanExtra("onlyWrong", false);
		View head = findViewById(R.id.includeHead);
		((TextView) head.findViewById(R.id.txtHeadline)).setText(onlyWrong ? "错题回顾" : "考试回顾");
		head.findViewById(R.id.btnModelBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ViewPager) findViewById(R.id.vpHistoryExam)).setAdapter(new HistoryExamAdapter(
				getSupportFragmentManager(), this, new DbHistory(this).getExamQuestions(
						getIntent().getStringExtra("random"), onlyWrong)));
	}
}
