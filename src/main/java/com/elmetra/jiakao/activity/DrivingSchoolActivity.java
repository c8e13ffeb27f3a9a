/*
 * Lets the user drill from a province list to a city list and then to an expandable list of
 * schools, and returns the chosen province, city and school to the caller as result extras. One
 * ListView is reused for both the province and city levels, while the ExpandableListView shows
 * schools; the province field records which list level is on screen. Back steps up one level at a
 * time. Adding a school through DrivingSchoolAddActivity refreshes the open school list.
 */
package com.elmetra.jiakao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.elmetra.jiakao.R;
import com.elmetra.jiakao.adapter.SchoolChangeChildExpandable;
import com.elmetra.jiakao.baseclass.ModelActivity;
import com.elmetra.jiakao.entity.City;
import com.elmetra.jiakao.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校选择: 省份 -> 城市 -> 驾校, 选中后返回 province, city, school
 */
public class DrivingSchoolActivity extends ModelActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView lvSchool;
	private ExpandableListView elvSchool;
	/**
	 * Non-null only while the school list is shown; showList clears it so onActivityResult skips
	 * refreshing a hidden list.
	 */
	private SchoolChangeChildExpandable schoolAdapter;
	/** 当前省份, 为 null 时显示省份列表 */
	private Province province;
	/**
	 * Request code that onActivityResult uses to recognise the reply from
	 * DrivingSchoolAddActivity.
	 */
	private final int ADD_RESULT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_school_layout);
		setTitle("选择驾校");
		lvSchool = (ListView) findViewById(R.id.lvSchool);
		lvSchool.setOnItemClickListener(this);
		elvSchool = (ExpandableListView) findViewById(R.id.elvSchool);
		findViewById(R.id.btnSchoolAddOpen).setOnClickListener(this);
		showList(null);
	}

	/**
	 * Null builds names from DrivingMessageActivity.lProvinces, otherwise from p's cities, so list
	 * positions match the same list that onItemClick later indexes.
	 */
	private void showList(Province p) {
		province = p;
		List<String> names = new ArrayList<String>();
		if (p == null) {
			for (Province pr : DrivingMessageActivity.lProvinces) {
				names.add(pr.getProvince());
			}
		} else {
			for (City c : p.getCityList()) {
				names.add(c.getCity());
			}
		}
		lvSchool.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvSchool.setVisibility(View.VISIBLE);
		elvSchool.setVisibility(View.GONE);
		schoolAdapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (province == null) {
			// At the province level the clicked position indexes lProvinces directly, in the order
			// showList listed them.
			showList(DrivingMessageActivity.lProvinces.get(position));
		} else {
			schoolAdapter = new SchoolChangeChildExpandable(this, province.getCityList().get(position), province.getProvince(), this);
			elvSchool.setAdapter(schoolAdapter);
			// The school list for one city opens with its first group already expanded.
			elvSchool.expandGroup(0);
			lvSchool.setVisibility(View.GONE);
			elvSchool.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSchoolAddOpen) {
			startActivityForResult(new Intent(this, DrivingSchoolAddActivity.class), ADD_RESULT);
		} else {
			// 驾校行的 tag 为 "province,city,school"
			String[] s = ((String) v.getTag()).split(",");
			setResult(RESULT_OK, new Intent().putExtra("province", s[0]).putExtra("city", s[1]).putExtra("school", s[2]));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新驾校已加入 lProvinces, 刷新正在显示的驾校列表
		if (requestCode == ADD_RESULT && resultCode == RESULT_OK && schoolAdapter != null) {
			schoolAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// The school list goes back to the cities of the same province, the city list goes back to
		// provinces, and only the province list leaves the activity.
		if (elvSchool.getVisibility() == View.VISIBLE) {
			showList(province);
		} else if (province != null) {
			showList(null);
		} else {
			super.onBackPressed();
		}
	}
}
