/*
 * One row of the school table: province, city and school name, as read by DbSchool and grouped by
 * DrivingMessageAsyn.
 */
package com.elmetra.jiakao.entity;

/** 驾校 */
public class SchoolEntity {
	private String province, city, school;

	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
}
