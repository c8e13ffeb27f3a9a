/*
 * Loads the wrong-answer questions for the km and cx extras and starts MultipeOrJudgeActivity with
 * them as TYPE "Q", or shows a toast when there are none. It has no layout of its own and finishes
 * in both cases.
 */
package com.elmetra.jiakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.ArrayList;

/**
 * 我的错题：练习做错过的题，错得最多的在前
 */
public class MyErrorActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<QuestionsEntity> list = new ArrayList<QuestionsEntity>(new DbQuestions(this).getAllWrong(
				getIntent().getIntExtra("km", 0), getIntent().getStringExtra("cx")));
		if (list.isEmpty()) {
			Toast.makeText(this, "暂无错题", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(this, MultipeOrJudgeActivity.class).putExtra("TYPE", "Q")
					.putParcelableArrayListExtra("questionsEntities", list));
		}
		finish();
	}
}
