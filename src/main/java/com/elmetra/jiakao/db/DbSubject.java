/*
 * Lists the vehicle type and subject pairs from the subject table in insertion (rowid) order. Each
 * is returned as a SubjectEntiy whose click flag is left false.
 */
package com.elmetra.jiakao.db;

import android.content.Context;
import android.database.Cursor;

import com.elmetra.jiakao.entity.SubjectEntiy;

import java.util.ArrayList;
import java.util.List;

/** 可选的车型和科目 */
public class DbSubject {
	private DbConfig dbConfig;

	public DbSubject(Context context) {
		dbConfig = new DbConfig(context);
	}

	public List<SubjectEntiy> getMessList() {
		Cursor c = dbConfig.getWritableDatabase().rawQuery("SELECT CX, KM FROM subject ORDER BY rowid", null);
		List<SubjectEntiy> list = new ArrayList<SubjectEntiy>();
		while (c.moveToNext()) {
			SubjectEntiy s = new SubjectEntiy();
			s.setCx(c.getString(0));
			s.setKm(c.getInt(1));
			list.add(s);
		}
		c.close();
		return list;
	}
}
