/*
 * Lists past exams from DbHistory and opens HistoryExamActivity for the exam on the clicked row,
 * either with all its questions or only the wrong ones. Each clicked view carries its row index in
 * its tag, which links it back to the history list.
 */
package com.elmetra.jiakao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.HistoryScoreAdapter;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbHistory;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.List;

/**
 * 历史成绩：每次考试一行，查看全部题或只看错题
 */
public class HistoryScoreActivity extends ModelActivity implements View.OnClickListener {
	private DbHistory dbHistory;
	private List<QuestionsEntity> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_score_layout);
		setTitle("历史成绩");
		dbHistory = new DbHistory(this);
		history = dbHistory.getHistory();
		HistoryScoreAdapter adapter = new HistoryScoreAdapter(this, history);
		adapter.setOnClickListener(this);
		((ListView) findViewById(R.id.lvHistoryScore)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position in history, used to find that exam's serial.
		String random = history.get((Integer) v.getTag()).getRandom();
		// The wrong-only image opens just the wrong questions; any other clicked view opens all
		// questions.
		boolean onlyWrong = v.getId() == R.id.imgHistoryExamErr;
		// Checking first avoids opening an empty review pager when the exam had no wrong answers.
		if (onlyWrong && dbHistory.getExamQuestions(random, true).isEmpty()) {
			Toast.makeText(this, "本次考试没有错题", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, HistoryExamActivity.class);
		intent.putExtra("random", random);
		intent.putExtra("onlyWrong", onlyWrong);
		startActivity(intent);
	}
}
