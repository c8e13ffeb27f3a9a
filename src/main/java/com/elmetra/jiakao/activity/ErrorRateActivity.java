/*
 * Lists the questions that DbQuestions.getAllWrong returns for the km and cx values passed in the
 * intent, shown through ErrorRateAdapter.
 */
package com.elmetra.jiakao.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.ErrorRateAdapter;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbQuestions;
import com.elmetra.jiakao.entity.QuestionsEntity;

import java.util.List;

public class ErrorRateActivity extends ModelActivity {
	private ListView listView;
	private  ErrorRateAdapter rateAdapter;
	private DbQuestions dbQuestions;
	private List<QuestionsEntity> questionsEntities;
	private int km;
	private String cx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errtitle_rate_layout);
		setTitle(getResources().getString(R.string.main_err_rate));
		init();
	}
	
	private void init() {
		// Without extras km stays 0 and cx stays null, and both are still passed to getAllWrong.
		if (this.getIntent().getExtras() != null) {
			km = getIntent().getExtras().getInt("km");
			cx = getIntent().getExtras().getString("cx");
		}
		dbQuestions = new DbQuestions(this);
		questionsEntities = dbQuestions.getAllWrong(km, cx);
		listView = (ListView) findViewById(R.id.llErrRate);
		// The query runs only in onCreate, so coming back to this screen does not repeat it.
		rateAdapter = new ErrorRateAdapter(this, questionsEntities);
		listView.setAdapter(rateAdapter);
	}
}
