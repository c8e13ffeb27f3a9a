/*
 * Shows the exam city, car type and subject passed in as extras together with the fixed exam
 * rules, and on the start button opens MultipeOrJudgeActivity in exam mode with the same subject
 * and car type.
 */
package com.elmetra.jiakao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.baseclass.ModelActivity;

/**
 * 模拟考试说明：车型、科目、城市和考试规则，开始后进入考试
 */
public class ExamHintActivity extends ModelActivity implements View.OnClickListener {
	private int km;
	private String cx, city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_hint_layout);
		setTitle("模拟考试");
		// Without extras km stays 0 and cx and city stay null, and the hint text is built from
		// those values.
		if (getIntent().getExtras() != null) {
			km = getIntent().getExtras().getInt("km");
			cx = getIntent().getExtras().getString("cx");
			city = getIntent().getExtras().getString("city");
		}
		((TextView) findViewById(R.id.tvExamHint)).setText("考试城市：" + city
				+ "\n考试车型：" + cx + "\n考试科目：科目" + km
				+ "\n考试题目：从题库中随机抽取，最多100题\n考试时间：45分钟\n合格标准：满分100分，90分及格");
		findViewById(R.id.btnExamStart).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MultipeOrJudgeActivity.class);
		intent.putExtra("km", km);
		intent.putExtra("cx", cx);
		// TYPE "E" selects exam mode; times carries the 45-minute limit as a String, not an int.
		intent.putExtra("TYPE", "E");
		intent.putExtra("times", "45");
		startActivity(intent);
		// Finishing here means leaving the exam does not come back to this hint page.
		finish();
	}
}
