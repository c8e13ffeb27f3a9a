/*
 * Lists practice modules as numbered rows, each with a random-order button and a sequential-order
 * button. Both buttons carry the row position as their tag and share one externally set listener,
 * which must use the view id to choose the mode and the tag to choose the module.
 */
package com.elmetra.jiakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.entity.ModuleEntity;

import java.util.List;

public class PractiseAdapter extends BaseAdapter{
		
	private Context context;
	private List<ModuleEntity> modEntities;
	/**
	 * One listener for both buttons of every row; it is attached again on each bind.
	 */
	private View.OnClickListener listener;

	public PractiseAdapter(Context context, List<ModuleEntity> modEntities) {
		this.context = context;
		this.modEntities = modEntities;
	}

	@Override
	public int getCount() {
		return modEntities == null ? 0 : modEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return modEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModuleEntity m = (ModuleEntity) getItem(position);

		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.practise_item, null);
			vHolder.tv = (TextView) convertView.findViewById(R.id.tvPractiseContent);
			vHolder.btnRandom = (Button) convertView.findViewById(R.id.btnPractiseRandom);
			vHolder.btnOrder = (Button) convertView.findViewById(R.id.btnPractiseOrder);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Numbering starts at 1, so position 0 shows as "1、" followed by the module name.
		vHolder.tv.setText((position+1) + "、" + m.getName());
		// Both buttons share the same tag, so only the button's identity separates random practice
		// from ordered practice.
		vHolder.btnOrder.setTag(position);
		vHolder.btnRandom.setTag(position);
		vHolder.btnRandom.setOnClickListener(listener);
		vHolder.btnOrder.setOnClickListener(listener);
		return convertView;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	/**
	 * Takes effect only for rows bound after the call; rows already shown keep their old listener
	 * until they are redrawn.
	 */
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}


	class ViewHolder {
		TextView tv;
		Button btnRandom,btnOrder;
	}
}
