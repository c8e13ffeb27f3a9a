/*
 * A city name plus its schools. The list is created with the object and only exposed, and callers
 * such as DrivingMessageAsyn fill it in place.
 */
package com.elmetra.jiakao.entity;

import java.util.ArrayList;
import java.util.List;

/** 城市及其驾校 */
public class City {
	private String city;
	private List<SchoolEntity> schoolList = new ArrayList<SchoolEntity>();

	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public List<SchoolEntity> getSchoolList() { return schoolList; }
}
