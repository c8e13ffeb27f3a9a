/*
 * Backs an expandable list with a single group, one city, whose children are that city's driving
 * schools. The group row and the child rows use the same layout, and the row height depends on the
 * screen height that DbConfig reports. Each child row carries a "province,city,school" tag and the
 * shared click listener, so a click hands the listener the full selection as one string. All
 * lookups ignore groupPosition and read the school list of the one city.
 */
package com.elmetra.jiakao.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.db.DbConfig;
import com.elmetra.jiakao.entity.City;
import com.elmetra.jiakao.entity.SchoolEntity;

/**
 * Description: 为扩展列表填充数据
 */
public class SchoolChangeChildExpandable extends BaseExpandableListAdapter{

	/**
	 * Public and replaced by the constructor, so the default empty City is used only until then.
	 */
	public City listGroup=new City();
	private Context context;
	private View.OnClickListener onClickListener;
	private String province;
	/**
	 * Screen size from DbConfig, read once in the constructor; only its y value is used, to choose
	 * the row height.
	 */
	private Point displayMetric;//屏幕参数
	DbConfig dbConfig;
    /**
     * Heights are given in pixels straight to LayoutParams, so they are not scaled for screen
     * density.
     */
    public final static int ItemHeight = 80;//item的高度 
    public final static int ItemBigHeight=100;//item的高度
    public final static int PaddingLeft=38;//item左边间距

	public SchoolChangeChildExpandable(Context context, City listGroup,String province,View.OnClickListener onClickListener) {
		this.context=context;
		this.listGroup=listGroup;
		this.onClickListener=onClickListener;
		this.province=province;
		dbConfig=new DbConfig(context);
		displayMetric=dbConfig.getDisplayMetric();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the school name rather than the entity; groupPosition is ignored because only
		// one group exists.
		return listGroup.getSchoolList().get(childPosition).getSchool();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {//获得子视图
		SchoolEntity s=listGroup.getSchoolList().get(childPosition);
		
		View view=convertView;
		if(convertView==null){
			view=LayoutInflater.from(context).inflate(R.layout.city_school_group, null);
		}
		TextView tvshengfen=(TextView)view.findViewById(R.id.tvGroupName);
		LinearLayout.LayoutParams lp;
		// Screens taller than 800 pixels get 100-pixel rows and others get 80-pixel rows; a height
		// of exactly 800 gets 80.
		if(displayMetric.y>800){
			 lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ItemBigHeight );
		}else{
			lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight );
		}
		tvshengfen.setLayoutParams(lp);
		tvshengfen.setGravity(Gravity.CENTER_VERTICAL);
		tvshengfen.setText(s.getSchool());
		ImageView image=(ImageView)view.findViewById(R.id.imgGroup);
		image.setBackgroundResource(R.drawable.city_schhool_group_unclick);
		// INVISIBLE rather than GONE keeps the arrow's space, so school names line up with the
		// city name above them.
		image.setVisibility(View.INVISIBLE);
		// Fields are joined with commas; a comma inside any name would add an extra field when the
		// listener splits the tag.
		view.setTag(province+","+listGroup.getCity()+","+s.getSchool());
		view.setOnClickListener(onClickListener);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listGroup.getSchoolList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listGroup.getCity();
	}

	@Override
	public int getGroupCount() {
		// Always one group, the city held in listGroup.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	/**
	 * groupPosition	组位置
	 * isExpanded	是否展开
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {//获得父视图
		String city=listGroup.getCity();
		
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.city_school_group, null);
		}
		TextView tvshengfen=(TextView)convertView.findViewById(R.id.tvGroupName);
		LinearLayout.LayoutParams lp;
		if(displayMetric.y>800){
			 lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ItemBigHeight );
		}else{
			lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight );
		}
		tvshengfen.setLayoutParams(lp);
		tvshengfen.setGravity(Gravity.CENTER_VERTICAL);
		tvshengfen.setText(city);
		ImageView image=(ImageView)convertView.findViewById(R.id.imgGroup);
		// The arrow drawable switches between the expanded and collapsed images to show the
		// group's state.
		if(isExpanded){
			image.setBackgroundResource(R.drawable.city_schhool_group_click);
		}else{
			image.setBackgroundResource(R.drawable.city_schhool_group_unclick);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are list positions, so they are not stable when the school list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
