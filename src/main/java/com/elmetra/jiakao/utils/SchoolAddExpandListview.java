/*
 * Builds and shows a two-level picker dialog in which each province is a group and its cities are
 * the children. createDialog rebuilds two parallel structures from the same provinces: plain
 * string lists, returned by getListGroup and getListChild, and the single-key maps that
 * SimpleExpandableListAdapter needs. Because both are built in the same order, the group and child
 * positions from a click index either one the same way. A child click is passed straight to the
 * DialogHandle, so setDialogHandle must be called before any city is tapped. The last dialog shown
 * is kept and returned by getDialog.
 */
package com.elmetra.jiakao.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.elmetra.jiakao.entity.City;
import com.elmetra.jiakao.entity.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 城市选择对话框: 省份 -> 城市, 点击城市交给 DialogHandle
 */
public class SchoolAddExpandListview {
	private Context context;
	private List<Province> provinces;
	private List<String> listGroup = new ArrayList<String>();
	private List<List<String>> listChild = new ArrayList<List<String>>();
	private DialogHandle handle;
	private AlertDialog dialog;
	private final String NAME = "name";

	public interface DialogHandle {
		boolean handle(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);
	}

	public SchoolAddExpandListview(Context context, List<Province> provinces) {
		this.context = context;
		this.provinces = provinces;
	}

	public void setDialogHandle(DialogHandle handle) {
		this.handle = handle;
	}

	public void createDialog() {
		// The lists are cleared so that a second createDialog call does not append every province
		// and city a second time.
		listGroup.clear();
		listChild.clear();
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();
		for (Province p : provinces) {
			listGroup.add(p.getProvince());
			// Each row is a map with one NAME key, which the from and to arrays below bind to
			// text1 in the built-in item layout.
			groups.add(Collections.singletonMap(NAME, p.getProvince()));
			List<String> cities = new ArrayList<String>();
			List<Map<String, String>> cityMaps = new ArrayList<Map<String, String>>();
			for (City c : p.getCityList()) {
				cities.add(c.getCity());
				cityMaps.add(Collections.singletonMap(NAME, c.getCity()));
			}
			listChild.add(cities);
			childs.add(cityMaps);
		}
		ExpandableListView elv = new ExpandableListView(context);
		String[] from = new String[] { NAME };
		int[] to = new int[] { android.R.id.text1 };
		elv.setAdapter(new SimpleExpandableListAdapter(context, groups, android.R.layout.simple_expandable_list_item_1, from, to,
				childs, android.R.layout.simple_expandable_list_item_1, from, to));
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The handler's boolean is returned as is, so it decides whether the click counts
				// as consumed. handle is used without a null check.
				return handle.handle(parent, v, groupPosition, childPosition, id);
			}
		});
		dialog = new AlertDialog.Builder(context).setTitle("选择城市").setView(elv).create();
		dialog.show();
	}

	public List<String> getListGroup() {
		return listGroup;
	}

	public List<List<String>> getListChild() {
		return listChild;
	}

	public AlertDialog getDialog() {
		return dialog;
	}
}
