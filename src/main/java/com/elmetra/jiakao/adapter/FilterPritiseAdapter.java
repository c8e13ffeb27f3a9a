/*
 * Shows a grid or list of filter options, each with a name, a selection icon and a text colour
 * taken from its click flag. The adapter shares its list objects with the caller: setClick flips
 * an item's flag in place and redraws, and the caller can read the updated list back through
 * getFilterQuestions. Every row is forced to the width given to the constructor.
 */
package com.elmetra.jiakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.entity.FilterQuestion;

import java.util.List;

public class FilterPritiseAdapter extends BaseAdapter{
		
	private Context context;
	private List<FilterQuestion> filterQuestions;
	/**
	 * The row width in pixels, applied to each row's outer layout on every bind.
	 */
	private int width;

	public FilterPritiseAdapter(Context context, List<FilterQuestion> filterQuestions,int width) {
		this.context = context;
		this.filterQuestions = filterQuestions;
		this.width=width;
	}
	
	/**
	 * Toggles the selection flag of one item in the shared list and redraws every visible row.
	 * Throws if pos is out of range.
	 */
	public void setClick(int pos){
		if(filterQuestions.get(pos).isClick()){
			filterQuestions.get(pos).setClick(false);
		}else{
			filterQuestions.get(pos).setClick(true);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return filterQuestions == null ? 0 : filterQuestions.size();
	}

	@Override
	public Object getItem(int position) {
		return filterQuestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterQuestion f = (FilterQuestion) getItem(position);

		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.filter_pritise_itme, null);
			vHolder.llLayout=(LinearLayout)convertView.findViewById(R.id.llFilterItem);
			vHolder.imgBut=(ImageView)convertView.findViewById(R.id.imgFilterItem);
			vHolder.tView=(TextView)convertView.findViewById(R.id.tvFilterItem);
		
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		// New params are built on each bind with the fixed width and wrap-content height, so
		// recycled rows never keep an earlier size.
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams( 
				(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		vHolder.llLayout.setLayoutParams(lParams);
		vHolder.tView.setText(f.getTcname());
		// The click flag alone chooses both the text colour and the icon, so both always match the
		// item's state.
		if(f.isClick()){
			vHolder.tView.setTextColor(context.getResources().getColor(R.color.about_text_color));
			vHolder.imgBut.setBackgroundResource(R.drawable.filter_pritise_click);
		}else{
			vHolder.tView.setTextColor(context.getResources().getColor(R.color.black));
			vHolder.imgBut.setBackgroundResource(R.drawable.filter_pritise_unclick);
		}
		return convertView;
	}
	

	class ViewHolder {
		LinearLayout llLayout;
		ImageView imgBut;
		TextView tView;
	}
	
	public List<FilterQuestion> getFilterQuestions() {
		return filterQuestions;
	}

	/**
	 * Replaces the list without redrawing; call notifyDataSetChanged afterwards for the view to
	 * show it.
	 */
	public void setFilterQuestions(List<FilterQuestion> filterQuestions) {
		this.filterQuestions = filterQuestions;
	}
	
}
