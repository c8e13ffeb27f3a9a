/*
 * Shows a grid of question numbers from 1 to the count passed in the intent, marking those whose
 * zero-based indices appear in the answered list, and returns the picked position to the caller.
 * init reads the extras, builds the Topics array and sets the column width to one fifth of the
 * stored screen width. Both go to the adapter. A tap marks the cell, sets RESULT_OK with the
 * position and closes the screen.
 */
package com.elmetra.jiakao.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.TopicsAdapter;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.entity.Topics;

import java.util.ArrayList;
import java.util.List;

public class TopicsActivity extends ModelActivity implements AdapterView.OnItemClickListener{
	
	private GridView gridView;
	/** 获取屏幕大小*/
	private Point displayMetric;
	/** 题号列宽度*/
	private int itemWidth;
	
	/** 数量*/
	private int countNum;
	/** 做过的题序号*/
	private List<Integer> numList;
	
	private TopicsAdapter topicsAdapter;
	private Topics[] topics;
	private List<Topics> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topics_layout);
		setTitle(getResources().getString(R.string.topics_title));
		init();
	}

	private void init() {
		// 获取传过来的数据
		if (getIntent().getExtras() != null) {
			numList = getIntent().getExtras().getIntegerArrayList("yidaTopics");
			countNum = getIntent().getExtras().getInt("countTopics");
		}
		initTopics(numList, countNum);
		
		if(displayMetric == null){
			DbConfig dbConfig = new DbConfig(TopicsActivity.this);
			displayMetric = dbConfig.getDisplayMetric();
			//  根据屏幕大小算出一行有五个题号显示的 列 宽度
			itemWidth = displayMetric.x/5;
		}
		gridView = (GridView)findViewById(R.id.gvTopics);
		topicsAdapter = new TopicsAdapter(this, topics, itemWidth);
		gridView.setAdapter(topicsAdapter);
		gridView.setOnItemClickListener(this);
	}
	
	/**
	 * 设置List队列
	 * @param numList
	 * @param countNum
	 * @return
	 */
	private Topics[] initTopics(List<Integer> numList, int countNum) {
		// Without extras countNum is 0, so the loop never runs, the null numList is never read,
		// and the grid is empty.
		list = new ArrayList<Topics>();
		for (int i = 0; i < countNum; i++) {
			Topics topics = new Topics();
			topics.setNum(i+1);
			for(int j = 0; j < numList.size(); j++){
				// numList holds zero-based indices while the shown number is i+1: with countNum 3
				// and numList [0, 2], cells 1 and 3 are marked.
				if(i == numList.get(j)){
					topics.setClick(true);
				}
			}
			list.add(topics);
		}
		// The array is also stored in the topics field, which init passes to the adapter; init
		// ignores the return value.
		topics = new Topics[list.size()];
		list.toArray(topics);

		return topics;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (topicsAdapter != null) {
			topicsAdapter.setClick(position);
			// The returned ID is the zero-based grid position, one less than the number shown.
			setResult(RESULT_OK, new Intent().putExtra("ID", position));
			finish();
		}
	}
}
