/*
 * A province name plus a list of its cities, created empty and filled in place during grouping.
 */
package com.elmetra.jiakao.entity;

import java.util.ArrayList;
import java.util.List;

/** 省份及其城市 */
public class Province {
	private String province;
	private List<City> cityList = new ArrayList<City>();

	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public List<City> getCityList() { return cityList; }
}
