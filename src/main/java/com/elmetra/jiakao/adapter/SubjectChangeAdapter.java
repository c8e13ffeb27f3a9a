/*
 * Shows car type and subject pairs as plain TextView rows, each with a marker drawable on the
 * right that reflects the SubjectEntiy click flag. setClick keeps at most one row marked and
 * redraws the list.
 */
package com.elmetra.jiakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.entity.SubjectEntiy;

import java.util.List;

/**
 * 车型科目列表, 选中的一行带选中标记
 */
public class SubjectChangeAdapter extends BaseAdapter {
	private Context context;
	private List<SubjectEntiy> list;

	public SubjectChangeAdapter(Context context, List<SubjectEntiy> list) {
		this.context = context;
		this.list = list;
	}

	/** 只标记 position 这一行 */
	public void setClick(int position) {
		// Every entry is rewritten, so the previous mark is cleared; a position outside the list
		// clears all marks.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setClick(i == position);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled TextViews, so padding, size and drawable are set again on each call.
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		SubjectEntiy s = list.get(position);
		tv.setPadding(24, 24, 24, 24);
		tv.setTextSize(18);
		tv.setText("车型" + s.getCx() + " 科目" + s.getKm());
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, s.isClick() ? R.drawable.subject_change_click : R.drawable.subject_change_unclick, 0);
		return tv;
	}
}
