/*
 * Fills a grid of square question-number cells from a Topics array, giving a highlight background
 * to entries whose click flag is set. setClick only ever sets the flag, so marks accumulate until
 * the array is replaced.
 */
package com.elmetra.jiakao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.entity.Topics;

/**
 * 题号表格，做过的题号标出
 */
public class TopicsAdapter extends BaseAdapter {
	private Context context;
	private Topics[] topics;
	private int itemWidth;

	public TopicsAdapter(Context context, Topics[] topics, int itemWidth) {
		this.context = context;
		this.topics = topics;
		this.itemWidth = itemWidth;
	}

	/** 标出选中的题号 */
	public void setClick(int pos) {
		topics[pos].setClick(true);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topics == null ? 0 : topics.length;
	}

	@Override
	public Object getItem(int position) {
		return topics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// Size and gravity are set only when a cell is first created; recycled cells keep
			// them.
			tv.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
			tv.setGravity(Gravity.CENTER);
		}
		tv.setText(String.valueOf(topics[position].getNum()));
		// Resource 0 removes the background, so a recycled cell drops an earlier highlight.
		tv.setBackgroundResource(topics[position].isClick() ? R.drawable.topic_sure_icon : 0);
		return tv;
	}
}
