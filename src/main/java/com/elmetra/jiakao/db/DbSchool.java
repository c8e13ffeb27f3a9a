/*
 * Reads and inserts rows of the school table. query maps columns by position, so every SELECT must
 * list PROVINCE, CITY, SCHOOL in that order.
 */
package com.elmetra.jiakao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elmetra.jiakao.entity.SchoolEntity;

import java.util.ArrayList;
import java.util.List;

/** 驾校 */
public class DbSchool {
	private DbConfig dbConfig;

	public DbSchool(Context context) {
		dbConfig = new DbConfig(context);
	}

	private List<SchoolEntity> query(String sql, String... args) {
		Cursor c = dbConfig.getWritableDatabase().rawQuery(sql, args);
		List<SchoolEntity> list = new ArrayList<SchoolEntity>();
		while (c.moveToNext()) {
			SchoolEntity s = new SchoolEntity();
			s.setProvince(c.getString(0));
			s.setCity(c.getString(1));
			s.setSchool(c.getString(2));
			list.add(s);
		}
		c.close();
		return list;
	}

	public List<SchoolEntity> getSchoolBySchool(String school) {
		// An exact name match; the same name in several cities gives several entries.
		return query("SELECT PROVINCE, CITY, SCHOOL FROM school WHERE SCHOOL=?", school);
	}

	public List<SchoolEntity> getAllSchools() {
		// The ordering keeps rows of the same province and city next to each other, which the
		// grouping in DrivingMessageAsyn needs.
		return query("SELECT PROVINCE, CITY, SCHOOL FROM school ORDER BY PROVINCE, CITY, SCHOOL");
	}

	public void insertSchool(String province, String city, String school) {
		ContentValues v = new ContentValues();
		v.put("PROVINCE", province);
		v.put("CITY", city);
		v.put("SCHOOL", school);
		dbConfig.getWritableDatabase().insert("school", null, v);
	}
}
